/*
 * Runs a game SDK's sign-in, in-app purchase and analytics entry points. Configuration is read
 * from the app manifest into the shared DataStore. Logins go through a full-screen overlay on the
 * activity's window, or through Google and Facebook sign-in, and each ends in a token exchange
 * with the SDK server. Purchases bind the Play billing service, fetch product details on worker
 * threads, get a payload from the server, launch the buy flow and later consume and verify the
 * order. Call order matters: initData first, initGoogleAuth before Firebase sign-in, checkIsLogin
 * before any overlay or private login path, and a billing bind before anything that uses mService.
 */
package com.common.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.EmailBean;
import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.entity.GameParams;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.TokenBean;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FbShareListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.QuerySkuDetailListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.GameAction;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.sdk.LoginApi;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.DeviceUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.KeyboardUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.SharedPreferencesUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.utils.VersionUtil;
import com.common.lib.widget.LoadView;
import com.common.lib.widget.floatview.FloatView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.kochava.base.Tracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a great deal of mutable state: the bound billing service, every overlay
 * screen's views, two countdown timers, the saved-account popup lists and the product batch
 * buffers. It should be used from one activity at a time, because the screens, setResult codes and
 * toasts all go through mActivity and mContext.
 */
public class BaseCommonApi implements BaseApi {
    private static final String TAG = "Google Login";
    /**
     * Request code that googleLogin passes to startActivityForResult; onActivityResult sends
     * results carrying this code to onGoogleLoginResult.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Set by initData and initGoogleAuth. The Firebase listeners, tokenSign and fbTokenSign cast
     * it to Activity, so it must hold an Activity whenever those paths run.
     */
    public Context mContext;
    private GoogleSignInClient mGoogleSignInClient;
    private Handler handlerRegisterPage;
    private Handler handlerRegisterPage_reset_password;
    private Runnable runnable;
    private Runnable runnable_reset_password;
    public FirebaseAuth mAuth;
    private Bitmap imgTemp;
    private Bitmap imgMarker;
    private View view;
    private View view2;
    private View register_float_layout;
    private View view_fwtk_layout;
    private ProgressBar pg1;
    private View temp_v;
    private View view_forget_password1;
    private View view_forget_password3;
    private View view_reset_password_success_layout;
    private View reset_password_float_layout;
    private View confirm_aggrement_layout_view;
    /**
     * Full-screen layout built once in openLoginView and passed to every addView on
     * floatWindowManager, so every overlay screen shares the same size and position.
     */
    WindowManager.LayoutParams wmParams;
    /**
     * Set in checkIsLogin. Overlay screens are inflated from it, and it receives the setResult
     * codes 1004, 1006 and 1008 after a register, Facebook or Google login.
     */
    private Activity mActivity;
    private LinearLayout fb_login_ll;
    private LinearLayout google_login_ll;
    private LinearLayout back_ll;
    private LinearLayout back_regest_possword1_ll;
    private LinearLayout view_fwtk_back;
    private LinearLayout remember_password_select_ll;
    private LinearLayout delete_ll;
    private LinearLayout delete_forget_password_ll;
    private LinearLayout code_ll;
    private LinearLayout delete_iv_regester;
    private LinearLayout account_ll;
    private LinearLayout testback;
    private WebView fwtk_wv;
    private EditText qsrzh_et;
    private EditText qsrmm_et;
    private EditText qsrzh_forget_et;
    private EditText qsrzh_et_regester;
    private EditText qsrmm_et_regester;
    private EditText enter_email_et;
    private EditText email_code_et;
    private EditText code_reset_password_et;
    private EditText reset_password1_et;
    private EditText reset_password2_et;
    protected TextView kszc_tv;
    private TextView wjmm_tv;
    private TextView login_tv;
    private TextView ptzhdr;
    private TextView title_tv;
    private TextView aggre_tv;
    private TextView fwtk_tv;
    private TextView ysxy_tv;
    private TextView next_tv;
    private TextView register_tv;
    private TextView ysxy_register;
    private TextView fwtk_register;
    private TextView code_line_tv;
    private TextView confirm_point_register_tv;
    private TextView getCode;
    private TextView getCode_set_password_tv;
    private TextView confirm_tv;
    private TextView comfirm_fwtk_back;
    private ImageView confirm_point_register_iv;
    private TextView next_forget3_tv;
    private TextView email_reset_password1_tv;
    private TextView comfirm_tip_forget3_tv;
    private TextView confirm_reset_password_tv;
    private TextView reset_password_tv;
    private TextView back_tv;
    private ImageView confirm_point_iv;
    private ImageView noconfirm_point_iv;
    private ImageView hint_password_lv;
    private ImageView unhint_password_lv;
    private ImageView hint_password_lv_regester;
    private ImageView unhint_password_lv_regester;
    private ImageView hint_password_reset1_lv;
    private ImageView unhint_password_reset1_lv;
    private ImageView hint_password_reset2_lv;
    private ImageView unhint_password_reset2_lv;
    private ImageView remember_password_select_iv;
    private FrameLayout hint_password_fl;
    private FrameLayout confirm_fl;
    private FrameLayout hint_password_fl_regester;
    private FrameLayout confirm_register_fl;
    private FrameLayout hint_password_reset1_fl;
    private FrameLayout hint_password_reset2_fl;
    /**
     * Context of the most recent initGooglePay or initGooglePay2 call. The main-thread handlers
     * use it for toasts, and the batch retry uses it to bind the billing service again.
     */
    private Context payContext;
    /**
     * Billing service proxy. It is set in querySkuDetails and querySkuDetails2 from the connected
     * binder and cleared on disconnect. startPay, queryGoods and consumeGoods call through it, so
     * a connection must have completed before they run.
     */
    public IInAppBillingService mService;
    /**
     * Replaced on every initGooglePay or initGooglePay2 call; destroyGooglePayService unbinds only
     * the latest one.
     */
    ServiceConnection mServiceConn;
    public QuerySkuDetailListener mQuerySkuDetailListener;
    /**
     * Static, so it is shared by every instance. fbShare creates it lazily and onActivityResult
     * feeds it, which is how share-dialog results reach the registered FbShareListener.
     */
    public static CallbackManager sCallbackManager;
    private int selectItem;
    private int width;
    private int height;
    /**
     * Holds the last value the pay-token request returned in its data field; startPay passes it to
     * getBuyIntent.
     */
    public String developerPayload = "";
    AppLoginListener mAppLoginListener;
    /**
     * Decides whether loginServer stores the typed password. It starts true. ptzhdr turns it off
     * when no password is saved, the checkbox toggles it, and a popup pick sets it from whether
     * that account has a stored password.
     */
    private Boolean isRememberPsw=true;
    /**
     * list and list2 are parallel lists filled by showListPopulWindow: saved account names other
     * than the current one, and the password stored for the name at the same index.
     */
    List<String> list;
    List<String> list2;
    /**
     * Login path to run once the agreement is accepted: 1 runs the account screen, 2 runs Google,
     * and any other value runs Facebook. It is set when a login option is tapped while the
     * agreement box is unticked.
     */
    private int LoginType=1;
    private CallbackManager callbackManager;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;
    /**
     * Product ids of the current batch query. Its length marks when a round of SKU responses is
     * complete, and the 2-second retry reuses it.
     */
    private String productIds[];
    int floatIgSize = 40;
    /**
     * 1 while the agreement box on the main login screen is ticked. It starts ticked, and
     * accepting in the agreement dialog sets it back to 1.
     */
    private int confirm_aggrement = 1;
    /**
     * Agreement box on the register screen. It is reset to 0 each time that screen opens, and
     * register_tv refuses to submit unless it is 1.
     */
    private int confirm_aggrement_register = 0;
    /**
     * Value 1 means the matching password field is masked; the eye buttons flip it between 1 and
     * 0.
     */
    private int hint_password_control = 1;
    private int hint_password_control_regester = 1;
    private int hint_password_control_reset1 = 1;
    private int hint_password_control_reset2 = 1;
    /**
     * Value 0 lets the matching get-code button send a request. It becomes 1 while the 60-second
     * countdown runs and returns to 0 when the countdown reaches zero.
     */
    private int getCodeControl = 0;
    private int getCodeControl_reset_password = 0;
    /**
     * Seconds left in the register and reset-password countdowns.
     */
    private int Codei;
    private int Codei_reset_password;
    /**
     * Values copied from whichever screen last submitted. loginServer, registerServer and the
     * password-reset requests read these fields, not the views, so they must be assigned before
     * those calls.
     */
    private String account;
    private String psd;
    private String email;
    private String captcha_code;
    /**
     * Created in checkIsLogin. The private googleLogin, facebookLogin and onGoogleLoginResult
     * paths go through it, so checkIsLogin must run first.
     */
    private LoginApi loginApi;
    /**
     * Creates the Facebook AppEventsLogger only when DataStore has none yet. submitUserInfo and
     * the login, register and purchase logging methods then fetch it from DataStore.
     */
    private void initFaceBookLogger(Context context){
        if (DataStore.getInstance().getFbLogger()==null)
        {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            DataStore.getInstance().setFbLogger(logger);
        }
    }
    /**
     * Receives SKU details from the querySkuDetails worker thread. A no-argument Handler binds to
     * the Looper of the thread that constructed this object, so the purchase steps and toasts run
     * there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Bundle.getInt gives 0 for a missing key, so a bundle without RESPONSE_CODE takes the
            // success path.
            int response = bundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                saveProductInfo(bundle);//保存商品数据
            } else {
                onResponseError(response);
            }
        }
    };
    /**
     * Same handoff for the batch query. Errors go to onResponseError2, which still counts the
     * response toward the current round, so a failed id cannot stall the round.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int response = bundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                saveProductInfo2(bundle,mQuerySkuDetailListener);//保存商品数据
            } else {
                onResponseError2();
            }
        }
    };

    /**
     * Reads manifest meta-data into DataStore: game ids, the Google client id, the AppsFlyer key,
     * the API base URL and the log switch. It also builds DeviceInfo from DeviceUtil. If the
     * meta-data block is missing, every string stays empty and logging stays on.
     */
    public void saveConfigParams(Context context) {
        String pid = "";
        String gid = "";
        String google_client_id = "";
        String af_dev_key = "";
        String is_test = "";
        String baseUrl = "";
        boolean is_log = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Appending an empty string turns a missing key into the text "null" and a numeric
                // value into its digits, so later checks compare text only.
                pid = appInfo.metaData.get("PID") + "";
                gid = appInfo.metaData.get("GID") + "";
                google_client_id = appInfo.metaData.get("GOOGLE_CLIENT_ID") + "";
                af_dev_key = appInfo.metaData.get("AF_DEV_KEY") + "";
                is_test = appInfo.metaData.get("IS_TEST") + "";
                // IS_TEST picks the base URL. A missing, empty or "0" value selects the production
                // address, "1" selects the test address, and any other text is used as the base
                // URL itself.
                if (TextUtils.isEmpty(is_test) || "null".equals(is_test)
                        || "0".equals(is_test)) {
                    baseUrl = "https://api.sdkportal.example/v1/";
                } else if ("1".equals(is_test) ){
                    baseUrl = "https://api.test.sdkportal.example/v1/";
                } else {
                    // 其他取值直接作为接口地址使用
                    baseUrl = is_test;
                }
                // Logging is turned off only when SHOW_LOG is exactly "0"; a missing key reads as
                // "null" and keeps logging on.
                is_log = !(appInfo.metaData.get("SHOW_LOG") + "").equals("0");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        GameParams gameParams = new GameParams();
        gameParams.setPid(pid);
        gameParams.setGid(gid);
        deviceInfo.setVersion(VersionUtil.versionName(context));
        deviceInfo.setRefer("android");
        deviceInfo.setDevice_manufacturer(DeviceUtil.getOsName());
        deviceInfo.setDevice_model(DeviceUtil.getModel());
        deviceInfo.setDevice_id(DeviceUtil.getGUID(context));
        L.setProLog(is_log);
        // Chained setters fill the DataStore singleton. Later steps read these values back:
        // initAppsFlyer needs the AppsFlyer key, initGoogleLogin needs the client id, and the
        // presence of GameParams marks initialisation as done.
        DataStore.getInstance().setDeviceInfo(deviceInfo).setGameParams(gameParams)
                .setGoogleClientId(google_client_id)
                .setAfDevKey(af_dev_key)
                .setBaseUrl(baseUrl)
                .setShowLog(is_log);
    }
    /**
     * Starts AppsFlyer on a background thread, using the developer key that saveConfigParams put
     * in DataStore, so it must run after that method.
     */
    private void initAppsFlyer(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empty listener handed to init; the callbacks that log come from the listener
                // registered by addConversionListener.
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    }

                    @Override
                    public void onInstallConversionFailure(String errorMessage) {
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                    }
                };
                AppsFlyerLib.getInstance().init(DataStore
                        .getInstance().getAfDevKey(), conversionListener, context.getApplicationContext());
                AppsFlyerLib.getInstance().setCustomerUserId("funGame");
                AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5, "");
                // The device GUID is sent to AppsFlyer as the Android id data.
                String androidId = DeviceUtil.getGUID(context);
                AppsFlyerLib.getInstance().setAndroidIdData(androidId);
                addConversionListener(context);

                // startTracking needs an Application, hence the cast of the application context.
                AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext());
            }
        }).start();

    }

    /**
     * Registers a conversion listener that writes each install attribution key and value to the
     * debug log, and logs install and attribution failures. App-open attribution is ignored.
     */
    public void addConversionListener(Context query_context) {
        AppsFlyerLib.getInstance().registerConversionListener(query_context, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.17", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorString) {
                Log.d("AppsFlyer_4.8.17", "error getting conversion data: " + errorString);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorString) {
                Log.d("AppsFlyer_4.8.17", "error onAttributionFailure : " + errorString);
            }
        });

    }

    /**
     * Runs setup once per DataStore lifetime: context, manifest config, AppsFlyer and the Facebook
     * logger. Order matters, because initAppsFlyer reads the key that saveConfigParams stores.
     */
    @Override
    public void initData(Context context) {
        mContext = context;
        // GameParams is set only by saveConfigParams, so a second call returns here. After
        // destroySDK clears DataStore, the next call runs the full setup again.
        if (DataStore.getInstance().getGameParams() != null) {
            return;
        }
        DataStore.getInstance().setContext(mContext);
        saveConfigParams(context);
        initAppsFlyer(context);
        initFaceBookLogger(context);

    }

    /**
     * Removes both floating views and wipes DataStore. Errors from FloatView are swallowed, so
     * DataStore is cleared even if the view cannot be reached.
     */
    @Override
    public void destroySDK() {
        FloatMenuManager.getInstance().destroyFloatView();
        try {
            FloatView.getInstance(mActivity).destroyFloatView();
        } catch (Exception e) {

        }
        DataStore.getInstance().clearData();
    }

    /**
     * 获取商品信息
     *
     * @param productId
     */
    @Override
    public void initGooglePay(final Context context, final String productId, final String extension) {
        // Binds the Play Store billing service; the purchase continues asynchronously from
        // onServiceConnected. Path: querySkuDetails, then handler, saveProductInfo, googlePay,
        // getDeveloperPayload and finally startPay, which launches the buy screen.
        payContext = context;
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // When the service drops, the binder is cleared and GooglePayActivity is closed,
                // so no later step calls a dead service.
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           final IBinder binder) {
                querySkuDetails(context, productId, binder, extension);
            }
        };
        // The Play Store package is set explicitly because Android rejects implicit intents for
        // bindService.
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    /**
     * Batch version that only reports product details to the listener and never starts a purchase.
     * The ids are kept in a field so the 2-second retry can rebind with the same array. Each id
     * gets its own query thread, so responses may come back in any order.
     */
    public void initGooglePay2(final Context context, final String productIds[], final QuerySkuDetailListener mQuerySkuDetailListener) {
        payContext = context;
        this.productIds = productIds;
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           final IBinder binder) {
                for (int i = 0; i < BaseCommonApi.this.productIds.length; i++) {
                    querySkuDetails2(context, BaseCommonApi.this.productIds[i], binder, mQuerySkuDetailListener);
                    Log.e("test", "1118>>7>productId1>" + BaseCommonApi.this.productIds[i]);
                }

            }
        };
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds a single-id query and runs getSkuDetails on a new thread, because it is a blocking
     * IPC call. The extension is added to the result bundle so saveProductInfo can pass it on. A
     * RemoteException is only printed, and no message then reaches the handler.
     */
    private void querySkuDetails(final Context context, final String productId, IBinder binder, final String extension) {
        mService = IInAppBillingService.Stub.asInterface(binder);
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);
        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        // This catch covers only failures while creating or starting the thread. It shows the
        // error, drains unconsumed purchases through queryGoods and closes the pay screen.
        try {
            //由于网络请求 采用异步方式
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 3 is the billing interface version and "inapp" the product type; the
                        // same pair is used for every call on mService in this class.
                        Bundle skuDetails = mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        //接收到消息传递给Handler 在其中保存数据
                        Message message = new Message();
                        skuDetails.putString("extension", extension);
                        message.setData(skuDetails);
                        handler.sendMessage(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // 捕获异常 处理未消耗的商品
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            L.e("--->支付", e.getMessage());
            Log.e("test", "test>>>queryGoods1");
            queryGoods(context);
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }

    }

    /**
     * Like querySkuDetails, but it saves the listener in mQuerySkuDetailListener so handler2 can
     * reach it, and it sends no extension.
     */
    private void querySkuDetails2(final Context context, final String productId, IBinder binder, final QuerySkuDetailListener mQuerySkuDetailListener) {
        mService = IInAppBillingService.Stub.asInterface(binder);
        this.mQuerySkuDetailListener = mQuerySkuDetailListener;
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);
        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            //由于网络请求 采用异步方式
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle skuDetails = mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        //接收到消息传递给Handler 在其中保存数据
                        Message message = new Message();
                        message.setData(skuDetails);
                        handler2.sendMessage(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // 捕获异常 处理未消耗的商品
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            L.e("--->支付", e.getMessage());
            Log.e("test", "test>>>queryGoods1");
            queryGoods(context);
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
    }

    /**
     * Maps billing codes 1 to 8 to string resources for a toast; other codes show nothing. Every
     * code then drains unconsumed purchases with queryGoods and closes GooglePayActivity. It runs
     * on a Looper thread, called from handler or posted to the main looper.
     */
    private void onResponseError(int response) {
        switch (response) {
            case 1:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "user_cancel"), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "please_check_net"), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "type_not_support"), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "product_not_sale_yet"), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "params_error"), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "seriousness_error"), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "already_owned"), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "not_own_product"), Toast.LENGTH_SHORT).show();
                break;
        }
        L.e("--->支付", "response:" + response);
        Log.e("test", "test>>>queryGoods2");
        queryGoods(payContext);
        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
    }

    /**
     * 保存商品信息并吊起支付
     *
     * @param bundle
     */
    private void saveProductInfo(Bundle bundle) {
        // Only the first details entry is read, because the query asked for one id. An empty list
        // means the store returned nothing for that id: the method toasts and closes the pay
        // screen. price_amount_micros holds micro-units, for example "990000" for 0.99, and is
        // stored unchanged as the price amount.
        ArrayList<String> skuDetailsList = bundle.getStringArrayList("DETAILS_LIST");
        String extension = bundle.getString("extension");
        if (skuDetailsList.size() == 0) {
            L.e("商品信息--->", "商品ID未配置");
            Toast.makeText(payContext, ResourceUtil.getStringId(payContext, "produce_id_not_config"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        String skuDetails = skuDetailsList.get(0);
        L.e("商品信息--->", skuDetails);
        Log.e("test", "1115>>>goods detail" + skuDetails);
        //解析数据
        try {
            JSONObject jsonObject = new JSONObject(skuDetails);
            String productId = jsonObject.getString("productId");
            String price = jsonObject.getString("price");
            String title = jsonObject.getString("title");
            String price_amount_micros = jsonObject.getString("price_amount_micros");
            String price_currency_code = jsonObject.getString("price_currency_code");
            ProductData product = new ProductData();
            product.setId(productId);
            product.setPrice(price);
            product.setTitle(title);
            product.setPrice_amount(price_amount_micros);
            product.setPrice_currency_code(price_currency_code);
            DataStore.getInstance().setProductData(product);
            // The product must be in DataStore before googlePay, because getDeveloperPayload reads
            // its title, price and currency from there, not from this local object.
            googlePay(payContext, DataStore.getInstance().getProductData().getId(), extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scratch copies of the most recently parsed SKU fields, shared by saveProductInfo2 and
     * onResponseError2.
     */
    String productId = "";
    String type = "";
    String price = "";
    String title = "";
    String price_amount_micros = "";
    String price_currency_code = "";
    String description = "";
    /**
     * Entries gathered in the current batch round; it is replaced by a new array when the round
     * closes.
     */
    JSONArray jsonArray = new JSONArray();
    JSONObject result;
    /**
     * Rounds counted toward the cap of 300. It is raised once per closed round while below 300 and
     * never reset, so retries stop for good after 300 rounds.
     */
    int requestSkuTimes = 0;
    /**
     * One-based position of the response being handled in the current round. When it equals
     * productIds.length the round closes; responses are counted in arrival order, whichever id
     * they belong to.
     */
    int count = 1;

    /**
     * Gathers batch results. Example with ids A, B and C where B has no details: A arrives (count
     * 1), is added and count becomes 2; B arrives empty and count becomes 3; C arrives with count
     * equal to 3, is added, and the listener gets two entries. Because 2 is not 3, another full
     * query is scheduled 2 seconds later, and count and jsonArray are reset.
     */
    private void saveProductInfo2(Bundle bundle, final QuerySkuDetailListener mQuerySkuDetailListener) {
        ArrayList<String> skuDetailsList = bundle.getStringArrayList("DETAILS_LIST");

        // An empty details list adds nothing to jsonArray but still advances count, so the round
        // can close.
        if (skuDetailsList.size() == 0) {
            L.e("商品信息--->", "商品ID未配置");
            result = new JSONObject();
            try {
                result.put("productId", "");
                result.put("type", "");
                result.put("price", "");
                result.put("price_amount_micros", "");
                result.put("price_currency_code", "");
                result.put("title", "");
                result.put("description", "");

            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            if (productIds.length == count) {
                JSONObject allProductObject = new JSONObject();
                try {
                    // The array is stored as a string, so the listener gets {"data":"[...]"} with
                    // the list encoded inside a string value.
                    allProductObject.put("data", jsonArray.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                mQuerySkuDetailListener.onResponseData(allProductObject.toString());
                // Up to 300 rounds are counted. A retry is scheduled only when some id came back
                // without details, and each retry rebinds the service and queries every id again.
                if (requestSkuTimes < 300) {
                    if (jsonArray.length() != productIds.length) {
                        // The retry Handler is created on the thread running this callback and
                        // posts initGooglePay2 after 2000 ms.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                initGooglePay2(payContext, productIds, mQuerySkuDetailListener);
                            }
                        }, 2000);
                    }
                    requestSkuTimes++;
                }
                // The round state is reset after the listener call, so a retried round starts
                // counting from 1 with an empty array.
                count = 1;
                jsonArray = new JSONArray();
            } else {
                count++;
            }
        } else {
            String skuDetails = skuDetailsList.get(0);
            L.e("商品信息--->", skuDetails);
            //解析数据
            try {
                // Each field is read with getString, so a details entry lacking any of them
                // throws, and result is not rebuilt from it.
                JSONObject jsonObject = new JSONObject(skuDetails);
                productId = jsonObject.getString("productId");
                type = jsonObject.getString("type");
                price = jsonObject.getString("price");
                price_amount_micros = jsonObject.getString("price_amount_micros");
                price_currency_code = jsonObject.getString("price_currency_code");
                title = jsonObject.getString("title");
                description = jsonObject.getString("description");

                result = new JSONObject();
                try {
                    result.put("productId", productId);
                    Log.e("test", "1118>>7>productId>2" + productId);
                    result.put("type", type);
                    result.put("price", price);
                    result.put("price_amount_micros", price_amount_micros);
                    result.put("price_currency_code", price_currency_code);
                    result.put("title", title);
                    result.put("description", description);

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Last response of the round: its entry is added before the array is sent, so the
            // listener sees every entry gathered in the round.
            if (productIds.length == count) {
                jsonArray.put(result);
                JSONObject allProductObject = new JSONObject();
                try {
                    allProductObject.put("data", jsonArray.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                mQuerySkuDetailListener.onResponseData(allProductObject.toString());

                if (requestSkuTimes < 300) {
                    if (jsonArray.length() != productIds.length) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                initGooglePay2(payContext, productIds, mQuerySkuDetailListener);
                            }
                        }, 2000);
                    }
                    requestSkuTimes++;
                }
                count = 1;
                jsonArray = new JSONArray();
            } else {
                // Not the last response yet: the entry is kept and the position advances.
                jsonArray.put(result);
                count++;
            }
        }
    }

    /**
     * A failed billing response counts like an empty one and adds no entry. Example with two ids
     * that both fail: the first raises count to 2; the second closes the round, the listener gets
     * {"data":"[]"}, and a retry is scheduled because 0 is not 2.
     */
    private void onResponseError2() {
        result = new JSONObject();
        try {
            result.put("productId", "");
            result.put("type", "");
            result.put("price", "");
            result.put("price_amount_micros", "");
            result.put("price_currency_code", "");
            result.put("title", "");
            result.put("description", "");

        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (productIds.length == count) {
            JSONObject allProductObject = new JSONObject();
            try {
                allProductObject.put("data", jsonArray.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            mQuerySkuDetailListener.onResponseData(allProductObject.toString());

            if (requestSkuTimes < 300) {
                if (jsonArray.length() != productIds.length) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            initGooglePay2(payContext, productIds, mQuerySkuDetailListener);

                        }
                    }, 2000);
                }
                requestSkuTimes++;
            }
            count = 1;
            jsonArray = new JSONArray();
        } else {
            count++;
        }

    }

    /**
     * @param context
     * @param productId 商品id
     */
    @Override
    public void googlePay(Context context, String productId, String extension) {
        // The buy screen is not opened here; it opens only after the server returns a developer
        // payload.
        getDeveloperPayload(context, productId, extension);
    }

    /**
     * 请求服务器获取developerPayload后吊起支付
     *
     * @param context
     * @param productSku
     */
    private void getDeveloperPayload(final Context context, final String productSku, String extension) {
        // Needs a logged-in user and CosumerData in DataStore; if either is missing it toasts and
        // closes the pay screen. Product fields come from DataStore, so saveProductInfo must
        // already have stored them.
        LoadView.showLoading(context);
        //从DataStore获取最新商品信息
        final ProductData productData = DataStore.getInstance().getProductData();

        if (DataStore.getInstance().getUserInfo() == null) {
            Toast.makeText(context, ResourceUtil.getStringId(context, "please_login_first"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        UserInfo.DataBean userInfo = DataStore.getInstance().getUserInfo();
        if (DataStore.getInstance().getCosumerData() == null) {
            Toast.makeText(context, ResourceUtil.getStringId(context, "role_info_not_find"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        CosumerData cosumerData = DataStore.getInstance().getCosumerData();

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getId());
        params.put("token", userInfo.getToken());
        params.put("gid", cosumerData.getGame_id());
        params.put("sid", cosumerData.getServer_id());
        params.put("role_id", cosumerData.getRole_id());
        params.put("role_name", cosumerData.getRole_name());
        params.put("product_id", productData.getId());
        params.put("product_name", productData.getTitle());
        // If conversion throws, 0 is sent; the double is appended to an empty string, so the
        // server gets Java's double text, for example "0.0".
        double price_amount = 0;
        try {
            price_amount = CommonUtil.getDoubleValue(productData.getPrice_amount()); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("price_amount", price_amount + "");
        params.put("product_price", productData.getPrice());
        params.put("currency_code", productData.getPrice_currency_code());
        params.put("extension", extension);
        // On failure the server message is toasted, and the pay screen closes once the loading
        // view has dismissed. On success the response's data field becomes the payload passed to
        // startPay; a malformed response is only printed.
        UrlHttpUtil.post(Constant.DATA_PAY_TOKEN, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                LoadView.stopLoading(3, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                    }
                });
            }

            @Override
            public void onResponseData(String response) {
                LoadView.stopLoading(2);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    developerPayload = jsonObject.getString("data");
                    L.e("请求返回", response);
                    startPay(context, productSku, developerPayload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //用户选择商品吊起支付
    private void startPay(Context context, String productId, String developerPayload) {
        // Asks the bound service for a buy intent and launches its PendingIntent with
        // startIntentSenderForResult. The outcome then reaches the calling activity under
        // GooglePayActivity.REQUEST_BUY, so context must be an Activity.
        Bundle buyIntent = null;
        Log.e("Test", "developerPayload>>11>" + developerPayload);

        try {
            if (mService != null) {
                buyIntent = mService.getBuyIntent(3, context
                        .getPackageName(), productId, "inapp", developerPayload);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        PendingIntent pendingIntent = buyIntent
                .getParcelable("BUY_INTENT");
        try {
            // Without a usable PendingIntent, the method toasts, drains unconsumed purchases
            // through queryGoods and closes the pay screen.
            if (context != null && pendingIntent != null && pendingIntent.getIntentSender() != null) {
                ((Activity) context).startIntentSenderForResult(pendingIntent
                                .getIntentSender(), GooglePayActivity.REQUEST_BUY,
                        new Intent(), 0, 0, 0);
            } else {
                Toast.makeText(context, ResourceUtil.getStringId(context, "pendingintent_is_null"), Toast.LENGTH_SHORT).show();
                L.e("--->支付", "pendingIntent为空");
                Log.e("test", "test>>>queryGoods3");
                queryGoods(context);
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the purchase data, signature and JSON forms of the consumer and product to the verify
     * endpoint. purchaseRetry is a one-element array shared across the recursive calls, so the
     * count survives them. A failure ending in "exception_error" is retried while the count is
     * under 5, so there are at most 6 posts, and payListener.onFailed fires on each failed post.
     */
    @Override
    public void checkGoogleOrder(final String inapp_purchase_data, final String inapp_data_signature, final CosumerData cosumerData,
                                 final ProductData productData, final OnPayListener payListener, final int[] purchaseRetry) {
        Map<String, String> params = new HashMap<>();
        params.put("inapp_purchase_data", inapp_purchase_data);
        params.put("inapp_data_signature", inapp_data_signature);
        params.put("consumer_data", FastJson.toJson(cosumerData).toString());
        params.put("product_data", FastJson.toJson(productData).toString());
        UrlHttpUtil.post(Constant.DATA_PURCHASE_VERIFY, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回", code + errorMessage);
                payListener.onFailed(code, errorMessage);
                if (errorMessage.endsWith("exception_error") && purchaseRetry[0] < 5) {
                    purchaseRetry[0]++;
                    checkGoogleOrder(inapp_purchase_data, inapp_data_signature, cosumerData, productData, payListener, purchaseRetry);
                }
            }

            @Override
            public void onResponseData(String response) {
                payListener.onSuccess(response);
                L.e("请求返回", response);
            }
        });
    }

    /**
     * 查询未消耗的商品订单
     */
    @Override
    public void queryGoods(final Context context) {
        // Drains purchases that were bought but not consumed. Each one is consumed on its own
        // thread, because consumePurchase blocks, and then verified with the server. mService must
        // already be bound.
        try {
            Bundle ownedItems = mService.getPurchases(3, context
                    .getPackageName(), "inapp", null);
            if (ownedItems.getInt("RESPONSE_CODE") == 0) {//成功返回
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                // The three lists are read by the same index, so entry i of each describes one
                // purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    final String purchaseData = purchaseDataList.get(i);
                    final String signature = signatureList.get(i);
                    final String sku = ownedSkus.get(i);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(purchaseData);
                        final String purchaseToken = jo.getString("purchaseToken");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Verification runs whatever code consumePurchase returned. It
                                    // sends DataStore's current consumer and product, not values
                                    // taken from the purchase itself.
                                    int response = mService.consumePurchase(3, context
                                            .getPackageName(), purchaseToken);
                                    L.e("consumeGoods--->", response + "");
                                    // Each purchase gets its own retry counter starting at 0.
                                    final int[] purchaseRetry = {0};
                                    checkGoogleOrder(purchaseData, signature, DataStore.getInstance().getCosumerData(), DataStore.getInstance().getProductData(), new OnPayListener() {
                                        @Override
                                        public void onSuccess(String returnData) {
                                            // A verified purchase is reported to AppsFlyer and
                                            // Kochava with the product currently in DataStore.
                                            commitPayEvent(DataStore.getInstance().getProductData(), context);
                                            KochavaPayEvent(DataStore.getInstance().getProductData(), context);

                                        }

                                        @Override
                                        public void onFailed(int errorCode, String errorMessage) {

                                        }

                                    }, purchaseRetry);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Shown whenever getPurchases answered 0, including when it found no purchases.
                Toast.makeText(context, ResourceUtil.getStringId(context, "please_retry"), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes on a worker thread and returns to the main looper for each outcome, because the
     * follow-up code shows toasts and starts network calls. A non-zero code goes to
     * onResponseError. Zero starts checkGoogleOrder with a fresh retry counter.
     */
    @Override
    public void consumeGoods(final Context context, final String purchaseToken, final String purchaseData, final String dataSignature, final CosumerData cosumerData
            , final ProductData productData, final OnPayListener payListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int response = mService.consumePurchase(3, context
                            .getPackageName(), purchaseToken);
                    L.e("consumeGoods--->", response + "");
                    if (response != 0) {//非0是失败
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onResponseError(response);
                            }
                        });
                        return;
                    }
                    final int[] purchaseRetry = {0};
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            checkGoogleOrder(purchaseData, dataSignature, cosumerData, productData, payListener, purchaseRetry);
                        }
                    });


                } catch (RemoteException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void showFloatView(Context context) {
        // Shows the floating menu managed by FloatMenuManager.
        FloatMenuManager.getInstance().showFloatMenu(context);
    }

    @Override
    public void hideFloatView(Context context) {
        // Removes only the FloatMenuManager view; the FloatView set up by initFloatView stays.
        FloatMenuManager.getInstance().destroyFloatView();
    }

    @Override
    public void googleLogin(Activity activity) {

        // initGoogleLogin must have run. The call is also refused when DataStore already marks a
        // user as logged in. The result comes back through onActivityResult with RC_SIGN_IN.
        if (mGoogleSignInClient == null) {
            Toast.makeText(activity, ResourceUtil.getStringId(mActivity, "google_not_init"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(activity, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void initGoogleLogin(Context context) {
        // Asks Google for an id token for the client id that saveConfigParams stored, plus the
        // email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DataStore.getInstance().getGoogleClientId())
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    @Override
    public void tokenSign(GoogleSignInAccount account, final AppLoginListener listener, final String channel) {
        // Exchanges a Google account for an SDK login. The server gets the id token, names, email,
        // channel and device GUID.
        Map<String, String> params = new HashMap<>();
        params.put("id_token", account.getIdToken());
        params.put("name", account.getDisplayName());
        params.put("email", account.getEmail());
        params.put("nickname", account.getGivenName());
        params.put("channel", channel);
        params.put("device_id", DeviceUtil.getGUID(mContext));
        UrlHttpUtil.post(Constant.DATA_APP_LOGIN, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                listener.onLoginFailed(code, errorMessage);
                L.e("请求返回:", errorMessage);
            }

            @Override

            @SuppressLint("LongLogTag")
            public void onResponseData(String response) {
                // The listener is told before the response is parsed or saved, so it sees
                // DataStore and preferences as they were before this login.
                listener.onLoginSuccess(response);

                // mContext is cast to Activity here.
                initFloatView((Activity) mContext);
                L.e("请求返回:", response);
                UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                if (userInfo == null || userInfo.getData() == null) {
                    return;
                }
                // Marks the session logged in and caches the raw response and token fields;
                // checkIsLogin uses the cached token later to refresh the session.
                DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());


                SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());

                // The saved-account list is synced only when this name differs from the last saved
                // account.
                if (!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext, "account", ""))) {
                    SharedPreferenceUtil.savePreference(mContext, "account", userInfo.getData().getName());
                    SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
                    Map<String, ?> allEntries = preferences.getAll();
                    Boolean isLoginAccountRepeat = false;
                    String pswItem = "";
                    // accountMessage stores pairs named accountN and pswN, so half the entry count
                    // is the number of saved accounts. With 4 entries the loop checks account1 and
                    // account2.
                    for (int i = 0; i < allEntries.size() / 2; i++) {
                        String accountItem = preferences.getString("account" + (i + 1), "");
                        if (accountItem.equals(userInfo.getData().getName())) {
                            pswItem = preferences.getString("psw" + (i + 1), "");
                            isLoginAccountRepeat = true;
                        }
                    }
                    Log.e("test", "1114>>>pswItem found:" + isLoginAccountRepeat);
                    // "psd" becomes the password stored for this name, or empty when none is
                    // found, so the login screen's prefill matches the new account.
                    SharedPreferenceUtil.savePreference(mContext, "psd", pswItem);
                    if (!isLoginAccountRepeat) {
                        // A new name gets the next slot with an empty password; with 2 saved
                        // accounts it is written as account3 and psw3.
                        int count = allEntries.size() / 2;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("account" + (count + 1), userInfo.getData().getName());
                        editor.putString("psw" + (count + 1), "");
                        editor.commit();
                    }
                }
            }
        });
    }

    /**
     * Exchanges the current Facebook session for an SDK login. A current AccessToken must exist;
     * the profile name may be missing and then becomes an empty string. The Facebook user id goes
     * inside a small user_info JSON object, and email is sent empty.
     */
    @Override
    public void fbTokenSign(final AppLoginListener listener, final String channel) {
        Map<String, String> params = new HashMap<>();
        String name = "";
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.getName() != null) {
            name = profile.getName();
        }

        AccessToken token = AccessToken.getCurrentAccessToken();
        params.put("id_token", token.getToken());
        JSONObject user_info_object = new JSONObject();
        try {
            user_info_object.put("id", token.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("user_info", user_info_object.toString());
        params.put("name", name);
        params.put("email", "");
        params.put("nickname", name);
        params.put("channel", channel);
        params.put("device_id", DeviceUtil.getGUID(mContext));
        UrlHttpUtil.post(Constant.DATA_APP_LOGIN, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回:", errorMessage);
                // A rejected server login also signs out of Facebook before the listener hears of
                // it.
                facebookLogout();
                listener.onLoginFailed(code, errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回:", response);
                Log.e("test", "1114>>fb>" + response);
                listener.onLoginSuccess(response);
                initFloatView((Activity) mContext);
                // After the listener call, the same persistence and saved-account sync as
                // tokenSign follow.
                UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                if (userInfo == null || userInfo.getData() == null) {
                    return;
                }
                DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
                if (!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext, "account", ""))) {
                    SharedPreferenceUtil.savePreference(mContext, "account", userInfo.getData().getName());
                    SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
                    Map<String, ?> allEntries = preferences.getAll();
                    Boolean isLoginAccountRepeat = false;
                    String pswItem = "";
                    for (int i = 0; i < allEntries.size() / 2; i++) {
                        String accountItem = preferences.getString("account" + (i + 1), "");
                        if (accountItem.equals(userInfo.getData().getName())) {
                            pswItem = preferences.getString("psw" + (i + 1), "");
                            isLoginAccountRepeat = true;
                        }
                    }
                    Log.e("test", "1114>>>pswItem found:" + isLoginAccountRepeat);
                    SharedPreferenceUtil.savePreference(mContext, "psd", pswItem);
                    if (!isLoginAccountRepeat) {
                        int count = allEntries.size() / 2;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("account" + (count + 1), userInfo.getData().getName());
                        editor.putString("psw" + (count + 1), "");
                        editor.commit();
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether to show the floating button, sending the token when a user is
     * stored. With status 1 it saves -100, -100 through SharedPreferencesUtil.SaveData and then
     * shows the first view; any other status shuts the view down. Request failures are only
     * logged.
     */
    public void initFloatView(final Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        UrlHttpUtil.post(Constant.TOUCH_BAR, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Log.e("test", "test_appid<<<response<" + response);

                FloatViewMessageBean bean = FastJson.pareseObject(response, FloatViewMessageBean.class);
                if (bean.getData().getStatus() == 1) {
                    SharedPreferencesUtil.SaveData(activity, -100, -100);
                    FloatView.getInstance(activity).showFirstView(bean);
                } else {
                    FloatView.shutDown();
                }

            }
        });
    }

    /**
     * Entry point for login. It creates loginApi, stores a new 32-character random session id, and
     * keeps the context as mActivity, so it must be an Activity. A saved token is refreshed
     * silently; without one the overlay opens.
     */
    @Override
    public void checkIsLogin(final Context context, final AppLoginListener mAppLoginListener) {
        loginApi = new LoginApi(context);
        this.mAppLoginListener = mAppLoginListener;
        String sessionId = CommonUtil.getRandomString(32);
        L.e("请求session_id:", sessionId);
        DataStore.getInstance().setSessionId(sessionId);
        this.mActivity = (Activity) context;

        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        Log.e("test", "test>onLoginSuccess>has token>" + !TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {
            refreshToken(context, token, mAppLoginListener);
        } else {
            openLoginView();
        }
    }

    /**
     * Exit needs two presses within 2 seconds. With firstTime 0, a press at 10,000 ms shows the
     * toast and stores 10,000; a press at 11,500 ms is 1,500 ms later and finishes the activity,
     * while one at 12,500 ms would toast again.
     */
    public void onBackPressed(Activity activity) {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            activity.finish();
        }
    }

    /**
     * Trades the saved token for a new one. Any failure, including an exception while handling the
     * reply, goes to reLogin, which clears the stored login and shows the overlay.
     */
    private void refreshToken(final Context context, final String token, final AppLoginListener mAppLoginListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        Log.e("token", "token>>>auto1");
        UrlHttpUtil.post(Constant.DATA_GAME_REFRESH_TOKEN, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                reLogin(context);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                try {
                    TokenBean tokenBean = FastJson.pareseObject(response, TokenBean.class);
                    if (tokenBean != null && tokenBean.getData() != null) {
                        String new_token = tokenBean.getData().getToken();
                        String new_token_expire = tokenBean.getData().getToken_expire();
                        String id = tokenBean.getData().getId();

                        String oldResponse = SharedPreferenceUtil.getPreference(context, "key_login_res", "").toString();
                        Log.e("test", "test>onLoginSuccess>oldResponse>" + oldResponse);

                        // The cached login response supplies the profile fields; the refresh reply
                        // carries only token, expiry and id.
                        UserInfo userInfo = FastJson.pareseObject(oldResponse, UserInfo.class);
                        String _id = userInfo.getData().getId();
                        String _name = userInfo.getData().getName();
                        int _reg_time = userInfo.getData().getReg_time();
                        String _reg_ip = userInfo.getData().getReg_ip();
                        String _device = userInfo.getData().getDevice();
                        String _device_id = userInfo.getData().getDevice_id();
                        String _device_brand = userInfo.getData().getDevice_brand();
                        String _device_model = userInfo.getData().getDevice_model();
                        String _realname = userInfo.getData().getRealname();
                        String _nickname = userInfo.getData().getNickname();
                        String _avatar = userInfo.getData().getAvatar();
                        int _gender = userInfo.getData().getGender();
                        String _mobile = userInfo.getData().getMobile();
                        String _email = userInfo.getData().getEmail();
                        String _passport = userInfo.getData().getPassport();
                        String _birthday = userInfo.getData().getBirthday();
                        String _last_login_ip = userInfo.getData().getLast_login_ip();
                        String _last_login_time = userInfo.getData().getLast_login_time();
                        String _channel = userInfo.getData().getChannel();
                        String _question = userInfo.getData().getQuestion();
                        String _mibao = userInfo.getData().getMibao();
                        int _status = userInfo.getData().getStatus();
                        int _created_at = userInfo.getData().getCreated_at();
                        String _updated_at = userInfo.getData().getUpdated_at();
                        int _complete_rate = userInfo.getData().getComplete_rate();
                        int _safe_rate = userInfo.getData().getSafe_rate();
                        Log.e("test", "test>>response>>>" + response);
                        String newResponse;
                        // The merge edits text: every "}}" in the reply is replaced by the cached
                        // fields plus "}}". A reply ending {"token":"t","id":""}} becomes
                        // {"token":"t","id":"","id":"42","name":"n",...}}. So the reply must close
                        // its data object only at the end, and the cached id is added only when
                        // the new id is empty.
                        if (id.equals("")) {
                            newResponse = response.replace("}}", ",\"id\":\"" + _id + "\",\"name\":\"" + _name + "\",\"reg_time\":\"" + _reg_time + "\",\"reg_ip\":\"" + _reg_ip + "\",\"device\":\""
                                    + _device + "\",\"device_id\":\"" + _device_id + "\",\"device_brand\":\"" + _device_brand + "\",\"device_model\":\"" + _device_model + "\",\"realname\":\"" + _realname
                                    + "\",\"nickname\":\"" + _nickname + "\",\"avatar\":\"" + _avatar + "\",\"gender\":\"" + _gender + "\",\"mobile\":\"" + _mobile
                                    + "\",\"email\":\"" + _email + "\",\"passport\":\"" + _passport + "\",\"birthday\":\"" + _birthday + "\",\"last_login_ip\":\""
                                    + _last_login_ip + "\",\"last_login_time\":\"" + _last_login_time + "\",\"channel\":\"" + _channel + "\",\"question\":\""
                                    + _question + "\",\"mibao\":\"" + _mibao + "\",\"status\":\"" + _status + "\",\"created_at\":\"" + _created_at + "\",\"updated_at\":\"" + _updated_at
                                    + "\",\"complete_rate\":" + _complete_rate + ",\"safe_rate\":" + _safe_rate + "}}");
                        } else {
                            // gender, status, reg_time and created_at are written as quoted text,
                            // while complete_rate and safe_rate stay unquoted numbers.
                            newResponse = response.replace("}}", ",\"name\":\"" + _name + "\",\"reg_time\":\"" + _reg_time + "\",\"reg_ip\":\"" + _reg_ip + "\",\"device\":\""
                                    + _device + "\",\"device_id\":\"" + _device_id + "\",\"device_brand\":\"" + _device_brand + "\",\"device_model\":\"" + _device_model + "\",\"realname\":\"" + _realname
                                    + "\",\"nickname\":\"" + _nickname + "\",\"avatar\":\"" + _avatar + "\",\"gender\":\"" + _gender + "\",\"mobile\":\"" + _mobile
                                    + "\",\"email\":\"" + _email + "\",\"passport\":\"" + _passport + "\",\"birthday\":\"" + _birthday + "\",\"last_login_ip\":\""
                                    + _last_login_ip + "\",\"last_login_time\":\"" + _last_login_time + "\",\"channel\":\"" + _channel + "\",\"question\":\""
                                    + _question + "\",\"mibao\":\"" + _mibao + "\",\"status\":\"" + _status + "\",\"created_at\":\"" + _created_at + "\",\"updated_at\":\"" + _updated_at
                                    + "\",\"complete_rate\":" + _complete_rate + ",\"safe_rate\":" + _safe_rate + "}}");
                        }
                        // The merged text replaces the cached response, so autoLogin, which reads
                        // only the cache, sees the new token with the old profile.
                        SharedPreferenceUtil.savePreference(context, "key_login_res", newResponse);
                        SharedPreferenceUtil.savePreference(context, "token", new_token);
                        SharedPreferenceUtil.savePreference(context, "token_expire", new_token_expire);
                        autoLogin(context, mAppLoginListener);
                        Log.e("token", "token>>>auto2");


                    } else {
                        reLogin(context);
                    }
                } catch (Exception e) {
                    reLogin(context);
                }

            }
        });
    }

    /**
     * Drops the saved session: the login flag, expiry, token and cached response are cleared
     * before the overlay opens.
     */
    private void reLogin(Context context) {
        DataStore.getInstance().setLogin(false);
        SharedPreferenceUtil.savePreference(context, "token_expire", 0L);
        SharedPreferenceUtil.savePreference(context, "token", "");
        SharedPreferenceUtil.savePreference(context, "key_login_res", "");
        openLoginView();
    }

    /**
     * Finishes a silent login from the cached response. It sets DataStore, sends login events to
     * AppsFlyer, Kochava and Facebook, toasts, passes the cached text to the listener and loads
     * the floating button for mActivity.
     */
    private void autoLogin(Context context, AppLoginListener mAppLoginListener) {

        String userInfoRes = (String) SharedPreferenceUtil.getPreference(context, "key_login_res", "");
        UserInfo userInfo = FastJson.pareseObject(userInfoRes, UserInfo.class);
        if (userInfo != null && userInfo.getData() != null) {
            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
        }
        Map<String, Object> afData = new HashMap<>();
        if (userInfo != null && userInfo.getData() != null) {
            afData.put("user_name", userInfo.getData().getName());
        }
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", afData);
        Tracker.sendEvent(new Tracker.Event("Login")
                .addCustom("user_name", userInfo.getData().getName())
        );
        if (userInfo != null && userInfo.getData() != null) {
            logLoginEvent(userInfo.getData().getName());
        }
        Toast.makeText(mContext, ResourceUtil.getStringId(context, "login_success"), Toast.LENGTH_SHORT).show();
        mAppLoginListener.onLoginSuccess(userInfoRes);
        initFloatView(mActivity);
    }

    @Override
    public void googleLogout() {
        // Signs out of Firebase only when initGoogleAuth has set mAuth and a user is signed in;
        // the Google sign-in client is left as it is.
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    /**
     * Needs initGoogleAuth to have set mAuth, and needs mContext to be an Activity for the
     * listener. After Firebase accepts the Google credential, tokenSign completes the server login
     * with the given channel; a failure reaches the listener with code -1.
     */
    @Override
    public void firebaseAuthWithGoogle(final GoogleSignInAccount acct, final AppLoginListener listener, final String channel) {
        L.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            tokenSign(acct, listener, channel);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            listener.onLoginFailed(-1, task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Refused when already logged in. A new CallbackManager is made each time, and
     * onFacebookResult forwards results to the latest one; the result arrives through
     * onActivityResult, after the callback is registered.
     */
    @Override
    public void facebookLogin(Activity activity, final FaceBookLoginListener listener) {
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(activity, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                listener.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFailed(error.getMessage());
            }
        });
    }

    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Signs into Firebase with the Facebook token and only logs the outcome.
     */
    @Override
    public void handleFacebookAccessToken(AccessToken token, final AppLoginListener listener, final String channel) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            L.e(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                        } else {
                            L.e(TAG, task.getException().getMessage());
                        }
                    }
                });
    }

    @Override
    public void facebookLogout() {
        // Logs out only when the current token exists and has not expired.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void setOnFloatAccountChangeListener(FloatAccountChangeListner listner) {
        DataStore.getInstance().setFloatAccountChangeListener(listner);
    }

    /**
     * Needs a logged-in user. It opens the pay page from DataStore's URL data, with the consumer
     * and extension added by UrlUtil.addPayParams, in WebViewActivity.
     */
    @Override
    public void webPay(final Activity activity, CosumerData cosumerData, String extension) {
        if (DataStore.getInstance().getUserInfo() == null) {
            Toast.makeText(activity, ResourceUtil.getStringId(mActivity, "please_login_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        new WebViewActivity.Builder()
                .setContext(activity)
                .setUrl(UrlUtil.addPayParams(DataStore.getInstance().getUrlData().getPay(), activity, cosumerData, extension))
                .build();

    }

    /**
     * Sends game milestones to AppsFlyer and Facebook with role and server fields; only
     * ENTER_SERVER also goes to Kochava. The Facebook logger comes from DataStore, so initData
     * must have created it. Unknown actions are only logged.
     */
    @Override
    public void submitUserInfo(Context context, GameAction gameAction, CosumerData cosumerData) {
        if (gameAction == GameAction.CREATE_ROLE) {
            Map<String, Object> afData = new HashMap<>();
            afData.put("role_id", cosumerData.getRole_id());
            afData.put("role_name", cosumerData.getRole_name());
            afData.put("server_id", cosumerData.getServer_id());
            afData.put("server_name", cosumerData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "createRole", afData);

            Bundle parameters = new Bundle();
            parameters.putString("role_id", cosumerData.getRole_id());
            parameters.putString("role_name",cosumerData.getRole_name());
            parameters.putString("server_id",cosumerData.getServer_id());
            parameters.putString("server_name",cosumerData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("createRole",parameters);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED_65) {
            Map<String, Object> afData = new HashMap<>();
            afData.put("af_level", "65");
            afData.put("role_id", cosumerData.getRole_id());
            afData.put("role_name", cosumerData.getRole_name());
            afData.put("server_id", cosumerData.getServer_id());
            afData.put("server_name", cosumerData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_65", afData);
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", "65");
            parameters.putString("role_id", cosumerData.getRole_id());
            parameters.putString("role_name",cosumerData.getRole_name());
            parameters.putString("server_id",cosumerData.getServer_id());
            parameters.putString("server_name",cosumerData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_65",parameters);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED_100) {
            Map<String, Object> afData = new HashMap<>();
            afData.put("af_level", "100");
            afData.put("role_id", cosumerData.getRole_id());
            afData.put("role_name", cosumerData.getRole_name());
            afData.put("server_id", cosumerData.getServer_id());
            afData.put("server_name", cosumerData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_100", afData);
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", "100");
            parameters.putString("role_id", cosumerData.getRole_id());
            parameters.putString("role_name",cosumerData.getRole_name());
            parameters.putString("server_id",cosumerData.getServer_id());
            parameters.putString("server_name",cosumerData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_100",parameters);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED_150) {
            Map<String, Object> afData = new HashMap<>();
            afData.put("af_level", "150");
            afData.put("role_id", cosumerData.getRole_id());
            afData.put("role_name", cosumerData.getRole_name());
            afData.put("server_id", cosumerData.getServer_id());
            afData.put("server_name", cosumerData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_150", afData);
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", "150");
            parameters.putString("role_id", cosumerData.getRole_id());
            parameters.putString("role_name",cosumerData.getRole_name());
            parameters.putString("server_id",cosumerData.getServer_id());
            parameters.putString("server_name",cosumerData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_150",parameters);
        } else if (gameAction == GameAction.LEVEL_ACHEVIED) {
            Map<String, Object> afData = new HashMap<>();
            afData.put("af_level", cosumerData.getRole_level());
            afData.put("role_id", cosumerData.getRole_id());
            afData.put("role_name", cosumerData.getRole_name());
            afData.put("server_id", cosumerData.getServer_id());
            afData.put("server_name", cosumerData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "level_achieved_" + cosumerData.getRole_level(), afData);
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", cosumerData.getRole_level());
            parameters.putString("role_id", cosumerData.getRole_id());
            parameters.putString("role_name",cosumerData.getRole_name());
            parameters.putString("server_id",cosumerData.getServer_id());
            parameters.putString("server_name",cosumerData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("level_achieved_" + cosumerData.getRole_level(),parameters);
        } else if (gameAction == GameAction.ENTER_SERVER) {
            Map<String, Object> afData = new HashMap<>();
            afData.put("role_id", cosumerData.getRole_id());
            afData.put("role_name", cosumerData.getRole_name());
            afData.put("server_id", cosumerData.getServer_id());
            afData.put("server_name", cosumerData.getServer_name());
            AppsFlyerLib.getInstance().trackEvent(context, "enterServer", afData);
            Tracker.sendEvent(new Tracker.Event("enterServer")
                    .addCustom("role_id", cosumerData.getRole_id())
                    .addCustom("role_name", cosumerData.getRole_name())
                    .addCustom("server_id", cosumerData.getServer_id())
                    .addCustom("server_name", cosumerData.getServer_name())
            );
            Bundle parameters = new Bundle();
            parameters.putString("role_id", cosumerData.getRole_id());
            parameters.putString("role_name",cosumerData.getRole_name());
            parameters.putString("server_id",cosumerData.getServer_id());
            parameters.putString("server_name",cosumerData.getServer_name());
            DataStore.getInstance().getFbLogger().logEvent("enterServer",parameters);
        } else {
            L.e("--->", "GameAction not found");
        }
    }

    @Override
    public void submitPayInfo(Context context, ProductData productData) {
        // A web purchase is reported to AppsFlyer, Facebook and Kochava.
        commitPayEventWeb(productData,context);
        logPurchaseEventWeb(productData,context);
        KochavaPurchaseEventWeb(productData,context);
    }

    /**
     * Unlike commitPayEvent, revenue is passed as the raw price-amount string, with no -1 check.
     */
    public void commitPayEventWeb(ProductData product,Context context){
        Map<String, Object> afData = new HashMap<>();
        afData.put("af_content_type", "inapp");
        afData.put("af_content_id", product.getId());
        afData.put("af_currency", product.getPrice_currency_code());
        afData.put("af_revenue", product.getPrice_amount());
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", afData);

    }
    /**
     * Sends a Kochava event of type 6; revenue is converted with CommonUtil.getDoubleValue and
     * sent whatever value comes back.
     */
    public void KochavaPurchaseEventWeb(ProductData productData,Context context){

        Tracker.sendEvent(
                new Tracker.Event(6)
                        .addCustom("content_type","inapp")
                        .addCustom("content_id",productData.getId())
                        .addCustom("currency",productData.getPrice_currency_code())
                        .addCustom("revenue",CommonUtil.getDoubleValue(productData.getPrice_amount()))
        );
    }
    /**
     * The event is skipped when CommonUtil.getDoubleValue returns -1, so AppsFlyer gets no
     * purchase without a usable revenue.
     */
    public void commitPayEvent(ProductData product,Context context){
        Map<String, Object> afData = new HashMap<>();
        afData.put("af_content_type", "inapp");
        afData.put("af_content_id", product.getId());
        afData.put("af_currency", product.getPrice_currency_code());
        double revenue=CommonUtil.getDoubleValue(product.getPrice_amount());
        if (revenue==-1){
            return;
        }
        afData.put("af_revenue", revenue);
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", afData);

    }
    /**
     * Same -1 rule as commitPayEvent, then a Kochava event of type 6.
     */
    public void KochavaPayEvent(ProductData product,Context context){
        double revenue=CommonUtil.getDoubleValue(product.getPrice_amount());
        if (revenue==-1){
            return;
        }
        Tracker.sendEvent(
                new Tracker.Event(6)
                        .addCustom("content_type","inapp")
                        .addCustom("content_id",product.getId())
                        .addCustom("currency",product.getPrice_currency_code())
                        .addCustom("revenue",CommonUtil.getDoubleValue(product.getPrice_amount()))
        );
    }
    /**
     * Creates the Facebook logger if needed, then logs the purchase. The amount must be whole
     * digits: "990000" logs 990000, while "0.99" fails to parse and logs 0. Currency.getInstance
     * throws IllegalArgumentException for a code that is not ISO 4217.
     */
    private void logPurchaseEventWeb(ProductData product, Context context) {
        if (DataStore.getInstance().getFbLogger()==null){
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            DataStore.getInstance().setFbLogger(logger);
        }
        Long priceAmount = 0L;
        try {
            priceAmount = Long.parseLong(product.getPrice_amount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        BigDecimal price_amount = BigDecimal.valueOf(priceAmount);
        Currency currency = Currency.getInstance(product.getPrice_currency_code());
        Bundle parameters = new Bundle();
        parameters.putString("content_type", "inapp");
        parameters.putString("content_id", product.getId());
        DataStore.getInstance().getFbLogger().logPurchase(price_amount, currency, parameters);

    }

    /**
     * Unbinds the latest connection only while a service proxy is held.
     */
    public void destroyGooglePayService(Context context) {
        if (mService != null) {
            context.unbindService(mServiceConn);
        }
    }

    /**
     * Must run before firebaseAuthWithGoogle, handleFacebookAccessToken or googleLogout, which all
     * use mAuth.
     */
    public void initGoogleAuth(Context context) {
        mContext = context;
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Logs a Facebook "login" event with the user name and creates the logger first if DataStore
     * has none.
     */
    public void logLoginEvent(String userName) {
        if (DataStore.getInstance().getFbLogger()==null){
            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle parameters = new Bundle();
        parameters.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("login",parameters);
    }
    /**
     * Same as logLoginEvent, but the event is named "register".
     */
    public void logRegisterEvent(String userName) {
        if (DataStore.getInstance().getFbLogger()==null){
            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle parameters = new Bundle();
        parameters.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("register",parameters);
    }
    /**
     * Built once with the first activity passed to fbShare and reused by later calls.
     */
    private ShareDialog shareDialog = null;

    /**
     * Registers the share callback with request code 1111 on the shared static CallbackManager, so
     * the activity must forward results through onActivityResult. Nothing is shown when the dialog
     * cannot show link content, and the listener is not called then.
     */
    public void fbShare(Activity activity, String url, final FbShareListener listener) {
        if (sCallbackManager == null) {
            sCallbackManager = CallbackManager.Factory.create();
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
        }
        shareDialog.registerCallback(sCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                L.e("-->", result.toString());
                listener.onSuccess(result);
            }

            @Override
            public void onCancel() {
                L.e("-->", "onCancel");
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                L.e("-->", "error");
                listener.onError(error);
            }
        }, 1111);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent);
        }
    }
    /**
     * Account login with the name, password and MAC address taken from the fields. Session data is
     * saved at once. Tracking, the saved-account list and the listener call wait until the loading
     * view dismisses, but the login screen is removed and the floating button loaded right away.
     */
    private void loginServer() {
        LoadView.showLoading(mContext);
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        params.put("name", account);
        params.put("password", psd);
        params.put("mac_id",DeviceUtil.getMacAddress(mActivity));
        UrlHttpUtil.post(Constant.DATA_SDK_LOGIN,params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                LoadView.stopLoading(3);
                L.e("请求结果", errorMessage);
                mAppLoginListener.onLoginFailed(code,errorMessage);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                if (userInfo != null && userInfo.getData() != null) {
                    DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                    if (userInfo.getData().getToken()!=null) {
                        SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                    }
                    SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
                }
                Log.e("token","token>>>in");

                // Runs after the loading view closes, so mAppLoginListener.onLoginSuccess comes
                // after the tracking events and the account-list write.
                LoadView.stopLoading(2, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        Map<String, Object> afData = new HashMap<>();
                        if (userInfo != null && userInfo.getData() != null) {
                            afData.put("user_name", userInfo.getData().getName());
                        }
                        AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", afData);
                        if (userInfo != null && userInfo.getData() != null) {
                            logLoginEvent(userInfo.getData().getName());
                        }
                        if (userInfo != null && userInfo.getData() != null) {
                            Tracker.sendEvent(new Tracker.Event("Login")
                                    .addCustom("user_name", userInfo.getData().getName())
                            );
                        }
                        SharedPreferenceUtil.savePreference(mContext, "account", account);
                        if (isRememberPsw) {
                            SharedPreferenceUtil.savePreference(mContext, "psd", psd);
                        }else {
                            SharedPreferenceUtil.savePreference(mContext, "psd", "");
                        }

                        SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
                        Map<String, ?> allEntries = preferences.getAll();
                        // The next free slot number: with 4 entries, that is 2 saved accounts, so
                        // a new account goes to account3.
                        int count = allEntries.size() / 2 + 1;
                        Log.e("count", "count>>>" + count);
                        // isRepeat stays true only when no saved slot holds this name; then a new
                        // slot is appended.
                        Boolean isRepeat = true;
                        for (int i = 0; i < allEntries.size() / 2; i++) {
                            if (preferences.getString("account" + (i + 1), "").equals(account)) {
                                isRepeat = false;
                            }
                        }
                        if (isRepeat) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("account" + count, account);
                            if (isRememberPsw) {
                                editor.putString("psw" + count, psd);
                            }else {
                                editor.putString("psw" + count, "");
                            }
                            editor.commit();
                        } else {
                            // For a name already saved, only the password in its slot is
                            // rewritten, emptied when remember-password is off.
                            for (int i = 0; i < allEntries.size() / 2; i++) {
                                if (account.equals(preferences.getString("account" + (i + 1), ""))) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    if (isRememberPsw) {
                                        editor.putString("psw" + (i + 1), psd);
                                    }else {
                                        editor.putString("psw" + (i + 1), "");
                                    }
                                    editor.commit();
                                }
                            }
                        }
                        mAppLoginListener.onLoginSuccess(response);
                        Log.e("test","test>>>mAppLoginListener>>>"+mAppLoginListener);
                    }
                });
                try {
                    // The login screen may already be detached, so a failed removal is ignored.
                    floatWindowManager.removeView(view2);
                } catch (Exception e) {
                }
                initFloatView(mActivity);
                Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "login_success"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registration sends the password twice. The email and captcha are added only when an email
     * was typed, which matches the code row being visible only then.
     */
    private void registerServer() {
        LoadView.showLoading(mContext);
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        params.put("name", account);
        params.put("password", psd);
        params.put("password_2", psd);
        if (email.length()!=0) {
            params.put("email", email);
            params.put("captcha_code", captcha_code);
        }
        UrlHttpUtil.post(Constant.DATA_SDK_REGISTER, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                LoadView.stopLoading(3);
                L.e("请求结果", errorMessage);
                mAppLoginListener.onLoginFailed(code,errorMessage);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                SharedPreferenceUtil.savePreference(mContext, "account", account);
                SharedPreferenceUtil.savePreference(mContext, "psd", psd);

                // Appends a new slot without looking for an existing one, and stores the password
                // whatever the remember setting says.
                SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
                Map<String, ?> allEntries = preferences.getAll();
                int count = allEntries.size() / 2 + 1;
                Log.e("count", "count>>>" + count);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("account" + count, account);
                editor.putString("psw" + count, psd);
                editor.commit();
                final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                if (userInfo != null && userInfo.getData() != null) {
                    DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                    if (userInfo.getData().getToken()!=null) {
                        SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                    }
                    SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
                }

                Map<String, Object> afData = new HashMap<>();
                if (userInfo != null && userInfo.getData() != null) {
                    afData.put("user_name", userInfo.getData().getName());
                }
                // Registration also counts as a login: AppsFlyer, Facebook and Kochava each get a
                // register and a login event.
                AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", afData);
                Map<String, Object> afLoginData = new HashMap<>();
                if (userInfo != null && userInfo.getData() != null) {
                    afLoginData.put("user_name", userInfo.getData().getName());
                }
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", afLoginData);
                if (userInfo != null && userInfo.getData() != null) {
                    logRegisterEvent(userInfo.getData().getName());
                }
                if (userInfo != null && userInfo.getData() != null) {
                    logLoginEvent(userInfo.getData().getName());
                }

                if (userInfo != null && userInfo.getData() != null) {
                    Tracker.sendEvent(new Tracker.Event(8)
                            .addCustom("user_name", userInfo.getData().getName())
                    );
                }
                if (userInfo != null && userInfo.getData() != null) {
                    Tracker.sendEvent(new Tracker.Event("Login")
                            .addCustom("user_name", userInfo.getData().getName())
                    );
                }
                Intent data = new Intent();
                data.putExtra("success_message_login", response);
                // Result code 1004 with the raw response marks a finished registration for the
                // calling activity.
                mActivity.setResult(1004, data);

                LoadView.stopLoading(2, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                    }
                });
                mAppLoginListener.onLoginSuccess(response);
                initFloatView(mActivity);
                // The register screen is removed right away, without waiting for the loading view.
                floatWindowManager.removeView(register_float_layout);
            }
        });
    }

    /**
     * The activity's WindowManager, set in openLoginView; every overlay screen is added to and
     * removed from it.
     */
    private WindowManager floatWindowManager;

    /**
     * Full-screen translucent layout at the top-left corner, sized from mContext's display
     * metrics.
     */
    private WindowManager.LayoutParams createWMParames(Activity activity) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 设置悬浮窗口长宽数据
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = activity.getResources().getDisplayMetrics().density;

        int iconMarginSize = (int) (floatIgSize * density);
        wmParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        wmParams.height = mContext.getResources().getDisplayMetrics().heightPixels;

        //设置悬浮窗口位置
        wmParams.x = 0;
        wmParams.y = 0;
        return wmParams;
    }

    /**
     * Builds and shows the account login screen. It wires register, forgot-password, back,
     * show-password, saved-account popup and login. Every switch adds the new screen before
     * removing the current one, and the inflated screen is kept in view2 for later returns.
     */
    protected void ptzhdr() {
        hint_password_control = 1;
        view2 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "login_float_layout"), null);
        new KeyboardUtil(mActivity, view2);
        qsrmm_et = (EditText) view2.findViewById(ResourceUtil.getId(mActivity, "qsrmm_et"));
        qsrmm_et.setHintTextColor(0xFFC6C6C6);
        qsrmm_et.setTypeface(Typeface.SANS_SERIF);
        qsrzh_et = (EditText) view2.findViewById(ResourceUtil.getId(mActivity, "qsrzh_et"));
        qsrzh_et.setHintTextColor(0xFFC6C6C6);
        // The last account and its saved password are prefilled, so the form is ready for a
        // returning user.
        account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
        if (!account.equals("")) {
            qsrzh_et.setText(account);
            qsrmm_et.setText((String) SharedPreferenceUtil.getPreference(mActivity, "psd", ""));
        }
        remember_password_select_iv = (ImageView) view2.findViewById(ResourceUtil.getId(mActivity, "remember_password_select_iv"));
        // An empty saved password turns remember-password off; this check can only turn it off.
        String savedPsd=(String) SharedPreferenceUtil.getPreference(mContext, "psd", "");
        if (savedPsd.equals("")){
            isRememberPsw=false;
        }
        if (isRememberPsw){
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_selected"));
        }else {
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_not_selected"));
        }
        remember_password_select_ll = (LinearLayout) view2.findViewById(ResourceUtil.getId(mActivity, "remember_password_select_ll"));
        remember_password_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRememberPsw){
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_not_selected"));
                    isRememberPsw=false;
                }else {
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_selected"));
                    isRememberPsw=true;
                }
            }
        });
        kszc_tv = (TextView) view2.findViewById(ResourceUtil.getId(mActivity, "kszc_tv"));
        kszc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hint_password_control_regester = 1;
                // The register screen is inflated again on each tap, and its agreement box resets
                // to unticked.
                register_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "register_float_layout"), null);
                new KeyboardUtil(mActivity, register_float_layout);
                floatWindowManager.addView(register_float_layout, wmParams);
                floatWindowManager.removeView(view2);
                confirm_aggrement_register = 0;
                confirm_point_register_iv = (ImageView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "confirm_point_register_iv"));
                confirm_register_fl = (FrameLayout) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "confirm_register_fl"));
                confirm_register_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (confirm_aggrement_register == 1) {
                            confirm_aggrement_register = 0;
                            confirm_point_register_iv.setVisibility(View.GONE);
                        } else {
                            confirm_aggrement_register = 1;
                            confirm_point_register_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                confirm_point_register_tv = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "confirm_point_register_tv"));
                confirm_point_register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (confirm_aggrement_register == 1) {
                            confirm_aggrement_register = 0;
                            confirm_point_register_iv.setVisibility(View.GONE);
                        } else {
                            confirm_aggrement_register = 1;
                            confirm_point_register_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                getCode = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "getCode"));
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap is ignored while a countdown runs. The flag is checked again when
                        // the reply arrives, so only one countdown can start.
                        if (getCodeControl == 0) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("email", enter_email_et.getText().toString());
                            UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, params, new CallBackUtil.CallBackStringWarp() {
                                @Override
                                public void onFailureData(int code, String errorMessage) {
                                    L.e("请求结果", errorMessage);
                                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponseData(String response) {
                                    L.e("请求结果", response);
                                    if (getCodeControl == 0) {
                                        getCodeControl = 1;
                                        // The countdown shows 59 at once, then steps down each
                                        // second; when it reaches 0 after 59 seconds, the button
                                        // text and flag are restored. Single digits get two spaces
                                        // instead of one.
                                        Codei = 60;
                                        getCode.setTextColor(0xFFCCCCCC);
                                        getCode.setText(--Codei + " ");
                                        handlerRegisterPage = new Handler();
                                        runnable = new Runnable() {
                                            public void run() {
                                                // The runnable reposts itself before counting down,
                                                // so at zero removeCallbacks must cancel that
                                                // pending post or the countdown keeps running.
                                                handlerRegisterPage.postDelayed(this, 1000);
                                                Codei--;
                                                if (Codei > 9) {
                                                    getCode.setText(Codei + " ");
                                                    getCode.setTextColor(0xFFCCCCCC);
                                                } else if (Codei <= 9 && Codei > 0) {
                                                    getCode.setText(Codei + "  ");
                                                    getCode.setTextColor(0xFFCCCCCC);
                                                } else {
                                                    handlerRegisterPage.removeCallbacks(runnable);
                                                    getCode.setText(ResourceUtil.getStringId(mActivity, "get_code"));
                                                    getCode.setTextColor(0xFF0096FF);
                                                    getCodeControl = 0;
                                                }
                                            }
                                        };
                                        handlerRegisterPage.postDelayed(runnable, 1000);
                                    }
                                }
                            });



                        }
                    }
                });
                fwtk_register = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "fwtk_register"));
                fwtk_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Terms and privacy receive the register screen, so their back buttons
                        // return there.
                        fwtk(register_float_layout);
                    }
                });
                ysxy_register = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "ysxy_register"));
                ysxy_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ysxy(register_float_layout);
                    }
                });
                temp_v = register_float_layout.findViewById(ResourceUtil.getId(mActivity, "temp_v"));
                code_ll = (LinearLayout) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "code_ll"));
                code_line_tv = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "code_line_tv"));
                qsrzh_et_regester = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "qsrzh_et"));
                qsrzh_et_regester.setHintTextColor(0xFFC6C6C6);
                qsrmm_et_regester = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "qsrmm_et"));
                qsrmm_et_regester.setTypeface(Typeface.SANS_SERIF);
                qsrmm_et_regester.setHintTextColor(0xFFC6C6C6);
                email_code_et = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "email_code_et"));
                email_code_et.setHintTextColor(0xFFC6C6C6);
                enter_email_et = (EditText) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "enter_email_et"));
                enter_email_et.setHintTextColor(0xFFC6C6C6);
                enter_email_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    // The code row is shown only while the email field has text; otherwise a
                    // spacer takes its place.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        Log.e("enter_email_et", "" + enter_email_et.getText().length());
                        if (enter_email_et.getText().length() > 0) {
                            code_ll.setVisibility(View.VISIBLE);
                            code_line_tv.setVisibility(View.VISIBLE);
                            temp_v.setVisibility(View.GONE);
                        } else {
                            code_ll.setVisibility(View.GONE);
                            code_line_tv.setVisibility(View.GONE);
                            temp_v.setVisibility(View.VISIBLE);
                        }
                    }
                });
                hint_password_lv_regester = (ImageView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "hint_password_lv"));
                unhint_password_lv_regester = (ImageView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "unhint_password_lv"));
                hint_password_fl_regester = (FrameLayout) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "hint_password_fl"));
                hint_password_fl_regester.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips between plain and masked text, swaps the eye icons and puts the
                        // cursor back at the end of the password.
                        if (hint_password_control_regester == 1) {
                            hint_password_control_regester = 0;
                            qsrmm_et_regester.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            hint_password_lv_regester.setVisibility(View.GONE);
                            unhint_password_lv_regester.setVisibility(View.VISIBLE);
                        } else {
                            hint_password_control_regester = 1;
                            qsrmm_et_regester.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            hint_password_lv_regester.setVisibility(View.VISIBLE);
                            unhint_password_lv_regester.setVisibility(View.GONE);
                        }
                        qsrmm_et_regester.setFocusable(true);
                        qsrmm_et_regester.setFocusableInTouchMode(true);
                        qsrmm_et_regester.requestFocus();
                        qsrmm_et_regester.setSelection(qsrmm_et_regester.getText().length());
                    }
                });
                delete_iv_regester = (LinearLayout) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "delete_regester_ll"));
                delete_iv_regester.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qsrzh_et_regester.setText("");
                        qsrzh_et_regester.setFocusable(true);
                        qsrzh_et_regester.setFocusableInTouchMode(true);
                        qsrzh_et_regester.requestFocus();
                    }
                });
                back_ll = (LinearLayout) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "back_ll"));
                back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back returns to the login screen kept in view2.
                        floatWindowManager.addView(view2, wmParams);
                        floatWindowManager.removeView(register_float_layout);

                    }
                });
                register_tv = (TextView) register_float_layout.findViewById(ResourceUtil.getId(mActivity, "register_tv"));
                register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Registration needs the agreement ticked. The field values are copied
                        // into the shared fields that registerServer reads.
                        if (confirm_aggrement_register == 1) {
                            account = qsrzh_et_regester.getText().toString();
                            psd = qsrmm_et_regester.getText().toString();
                            email = enter_email_et.getText().toString();
                            captcha_code = email_code_et.getText().toString();
                            registerServer();
                        } else {
                            Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "select_agreement_and_finish_register"), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
        wjmm_tv = (TextView) view2.findViewById(ResourceUtil.getId(mActivity, "wjmm_tv"));
        wjmm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forgot-password step one: the user enters an account name, and the server's
                // answer decides whether the reset screen or the no-email screen follows.
                view_forget_password1 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_forget_password1_layout"), null);
                new KeyboardUtil(mActivity, view_forget_password1);
                floatWindowManager.addView(view_forget_password1, wmParams);
                floatWindowManager.removeView(view2);

                delete_forget_password_ll = (LinearLayout) view_forget_password1.findViewById(ResourceUtil.getId(mActivity, "delete_forget_password_ll"));
                delete_forget_password_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qsrzh_forget_et.setText("");
                        qsrzh_forget_et.setFocusable(true);
                        qsrzh_forget_et.setFocusableInTouchMode(true);
                        qsrzh_forget_et.requestFocus();
                    }
                });

                back_ll = (LinearLayout) view_forget_password1.findViewById(ResourceUtil.getId(mActivity, "back_ll"));
                back_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        floatWindowManager.addView(view2, wmParams);
                        floatWindowManager.removeView(view_forget_password1);
                    }
                });
                qsrzh_forget_et = (EditText) view_forget_password1.findViewById(ResourceUtil.getId(mActivity, "qsrzh_forget_et"));
                qsrzh_forget_et.setHintTextColor(0xFFC6C6C6);
                next_tv = (TextView) view_forget_password1.findViewById(ResourceUtil.getId(mActivity, "next_tv"));
                next_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        account = qsrzh_forget_et.getText().toString();
                        if (account.equals("")) {
                            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_account"), Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, String> params = UrlUtil.getUrlDataParams();
                            params.put("name", account);
                            UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, params, new CallBackUtil.CallBackStringWarp() {
                                @Override
                                public void onFailureData(int code, String errorMessage) {
                                    L.e("请求结果", errorMessage);
                                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponseData(String response) {
                                    L.e("请求结果", response);
                                    EmailBean emailBean = FastJson.pareseObject(response, EmailBean.class);
                                    // The account counts as having an email unless the server
                                    // returned the text "null".
                                    email = emailBean.getData().getEmail();
                                    if (!emailBean.getData().getEmail().equals("null")) {
                                        hint_password_control_reset1 = 1;
                                        hint_password_control_reset2 = 1;
                                        reset_password_float_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "reset_password_float_layout"), null);
                                        new KeyboardUtil(mActivity, reset_password_float_layout);
                                        floatWindowManager.addView(reset_password_float_layout, wmParams);
                                        // The step-one screen may already be detached, so a failed
                                        // removal is ignored.
                                        try {
                                            floatWindowManager.removeView(view_forget_password1);
                                        } catch (Exception e) {

                                        }
                                        email_reset_password1_tv = (TextView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "email_reset_password1_tv"));
                                        email_reset_password1_tv.setText(email);
                                        back_regest_possword1_ll = (LinearLayout) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "back_regest_possword1_ll"));
                                        back_regest_possword1_ll.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                floatWindowManager.addView(view_forget_password1, wmParams);
                                                floatWindowManager.removeView(reset_password_float_layout);
                                            }
                                        });
                                        code_reset_password_et = (EditText) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "code_reset_password_et"));
                                        code_reset_password_et.setHintTextColor(0xFFC6C6C6);
                                        reset_password1_et = (EditText) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "reset_password1_et"));
                                        reset_password1_et.setHintTextColor(0xFFC6C6C6);

                                        reset_password2_et = (EditText) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "reset_password2_et"));
                                        reset_password2_et.setHintTextColor(0xFFC6C6C6);
                                        hint_password_reset1_lv = (ImageView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "hint_password_reset1_lv"));
                                        unhint_password_reset1_lv = (ImageView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "unhint_password_reset1_lv"));
                                        hint_password_reset2_lv = (ImageView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "hint_password_reset2_lv"));
                                        unhint_password_reset2_lv = (ImageView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "unhint_password_reset2_lv"));
                                        hint_password_reset1_fl = (FrameLayout) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "hint_password_reset1_fl"));
                                        hint_password_reset1_fl.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (hint_password_control_reset1 == 1) {
                                                    hint_password_control_reset1 = 0;
                                                    reset_password1_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                    hint_password_reset1_lv.setVisibility(View.GONE);
                                                    unhint_password_reset1_lv.setVisibility(View.VISIBLE);
                                                } else {
                                                    hint_password_control_reset1 = 1;
                                                    reset_password1_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                    hint_password_reset1_lv.setVisibility(View.VISIBLE);
                                                    unhint_password_reset1_lv.setVisibility(View.GONE);
                                                }
                                                reset_password1_et.setFocusable(true);
                                                reset_password1_et.setFocusableInTouchMode(true);
                                                reset_password1_et.requestFocus();
                                                reset_password1_et.setSelection(reset_password1_et.getText().length());
                                            }
                                        });
                                        hint_password_reset2_fl = (FrameLayout) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "hint_password_reset2_fl"));
                                        hint_password_reset2_fl.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (hint_password_control_reset2 == 1) {
                                                    hint_password_control_reset2 = 0;
                                                    reset_password2_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                    hint_password_reset2_lv.setVisibility(View.GONE);
                                                    unhint_password_reset2_lv.setVisibility(View.VISIBLE);
                                                } else {
                                                    hint_password_control_reset2 = 1;
                                                    reset_password2_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                    hint_password_reset2_lv.setVisibility(View.VISIBLE);
                                                    unhint_password_reset2_lv.setVisibility(View.GONE);
                                                }
                                                reset_password2_et.setFocusable(true);
                                                reset_password2_et.setFocusableInTouchMode(true);
                                                reset_password2_et.requestFocus();
                                                reset_password2_et.setSelection(reset_password2_et.getText().length());
                                            }
                                        });
                                        reset_password_tv = (TextView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "reset_password_tv"));
                                        reset_password_tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Checks run in order: code present, first password
                                                // present, then both passwords equal. Only the first
                                                // failing check is toasted.
                                                if (code_reset_password_et.getText().toString().equals("")) {
                                                    Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "email_vcode_please"), Toast.LENGTH_SHORT).show();
                                                } else if (reset_password1_et.getText().toString().equals("")) {
                                                    Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "login_psd_null"), Toast.LENGTH_SHORT).show();
                                                } else if (!reset_password1_et.getText().toString().equals(reset_password2_et.getText().toString())) {
                                                    Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "no_match_the_two_password"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("name", account);
                                                    params.put("email", email);
                                                    params.put("captcha_code", code_reset_password_et.getText().toString());
                                                    params.put("password", reset_password1_et.getText().toString());
                                                    params.put("confirm_password", reset_password2_et.getText().toString());
                                                    UrlHttpUtil.post(Constant.RESET_PASSWORD_BY_CODE, params, new CallBackUtil.CallBackStringWarp() {
                                                        @Override
                                                        public void onFailureData(int code, String errorMessage) {
                                                            L.e("请求结果", errorMessage);
                                                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onResponseData(String response) {
                                                            L.e("请求结果", response);
                                                            view_reset_password_success_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_reset_password_success_layout"), null);
                                                            floatWindowManager.addView(view_reset_password_success_layout, wmParams);
                                                            floatWindowManager.removeView(reset_password_float_layout);
                                                            // If the reset account is the one in the login
                                                            // field, the new password is filled in there.
                                                            if (account.equals(qsrzh_et.getText().toString())) {
                                                                qsrmm_et.setText(reset_password1_et.getText().toString());
                                                            }
                                                            confirm_reset_password_tv = (TextView) view_reset_password_success_layout.findViewById(ResourceUtil.getId(mActivity, "confirm_reset_password_tv"));
                                                            confirm_reset_password_tv.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    floatWindowManager.addView(view2, wmParams);
                                                                    floatWindowManager.removeView(view_reset_password_success_layout);
                                                                }
                                                            });
                                                        }
                                                    });


                                                }
                                            }
                                        });
                                        getCode_set_password_tv = (TextView) reset_password_float_layout.findViewById(ResourceUtil.getId(mActivity, "getCode_set_password_tv"));
                                        getCode_set_password_tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The reset code is requested by account name, not
                                                // by the email shown. Its countdown uses separate
                                                // fields, so it runs independently of the register
                                                // countdown.
                                                if (getCodeControl_reset_password == 0) {
                                                    HashMap<String, String> params1 = new HashMap<>();
                                                    params1.put("name", account);
                                                    UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER, params1, new CallBackUtil.CallBackStringWarp() {
                                                        @Override
                                                        public void onFailureData(int code, String errorMessage) {
                                                            L.e("请求结果", errorMessage);
                                                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onResponseData(String response) {
                                                            L.e("请求结果", response);
                                                            if (getCodeControl_reset_password == 0) {
                                                                getCodeControl_reset_password = 1;
                                                                Codei_reset_password = 60;
                                                                getCode_set_password_tv.setTextColor(0xFFCCCCCC);
                                                                getCode_set_password_tv.setText(--Codei_reset_password + " ");
                                                                handlerRegisterPage_reset_password = new Handler();
                                                                runnable_reset_password = new Runnable() {
                                                                    public void run() {
                                                                        handlerRegisterPage_reset_password.postDelayed(this, 1000);
                                                                        Codei_reset_password--;
                                                                        if (Codei_reset_password > 9) {
                                                                            getCode_set_password_tv.setText(Codei_reset_password + " ");
                                                                            getCode_set_password_tv.setTextColor(0xFFCCCCCC);
                                                                        } else if (Codei_reset_password <= 9 && Codei_reset_password > 0) {
                                                                            getCode_set_password_tv.setText(Codei_reset_password + "  ");
                                                                            getCode_set_password_tv.setTextColor(0xFFCCCCCC);
                                                                        } else {
                                                                            handlerRegisterPage_reset_password.removeCallbacks(runnable_reset_password);
                                                                            getCode_set_password_tv.setText(R.string.get_code);
                                                                            getCode_set_password_tv.setTextColor(0xFF0096FF);
                                                                            getCodeControl_reset_password = 0;
                                                                        }
                                                                    }
                                                                };
                                                                handlerRegisterPage_reset_password.postDelayed(runnable_reset_password, 1000);
                                                            }
                                                        }
                                                    });


                                                }
                                            }
                                        });
                                    } else {
                                        // Accounts without email get a screen showing the account
                                        // name; its button returns to step one.
                                        view_forget_password3 = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_forget_password3_layout"), null);
                                        floatWindowManager.addView(view_forget_password3, wmParams);
                                        floatWindowManager.removeView(view_forget_password1);
                                        comfirm_tip_forget3_tv = (TextView) view_forget_password3.findViewById(ResourceUtil.getId(mActivity, "comfirm_tip_forget3_tv"));
                                        comfirm_tip_forget3_tv.setText(AppUtils.getString(mContext, ResourceUtil.getStringId(mActivity, "confirm_account")) + account);
                                        next_forget3_tv = (TextView) view_forget_password3.findViewById(ResourceUtil.getId(mActivity, "next_forget3_tv"));
                                        next_forget3_tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                floatWindowManager.addView(view_forget_password1, wmParams);
                                                floatWindowManager.removeView(view_forget_password3);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }
                });
            }
        });
        back_ll = (LinearLayout) view2.findViewById(ResourceUtil.getId(mActivity, "back_ll"));
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the main screen and redraws its tick from confirm_aggrement,
                // which accepting in the agreement dialog may have changed.
                floatWindowManager.addView(BaseCommonApi.this.view, wmParams);

                floatWindowManager.removeView(view2);
                if (confirm_aggrement==1){
                    confirm_point_iv.setVisibility(View.VISIBLE);
                }else {
                    confirm_point_iv.setVisibility(View.GONE);
                }

            }
        });
        hint_password_lv = (ImageView) view2.findViewById(ResourceUtil.getId(mActivity, "hint_password_lv"));
        unhint_password_lv = (ImageView) view2.findViewById(ResourceUtil.getId(mActivity, "unhint_password_lv"));
        hint_password_fl = (FrameLayout) view2.findViewById(ResourceUtil.getId(mActivity, "hint_password_fl"));
        hint_password_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hint_password_control == 1) {
                    hint_password_control = 0;
                    qsrmm_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hint_password_lv.setVisibility(View.GONE);
                    unhint_password_lv.setVisibility(View.VISIBLE);
                } else {
                    hint_password_control = 1;
                    qsrmm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hint_password_lv.setVisibility(View.VISIBLE);
                    unhint_password_lv.setVisibility(View.GONE);
                }
                qsrmm_et.setFocusable(true);
                qsrmm_et.setFocusableInTouchMode(true);
                qsrmm_et.requestFocus();
                qsrmm_et.setSelection(qsrmm_et.getText().length());
            }
        });
        // The popup's current-account memory is cleared each time this screen opens, so the popup
        // starts from the last logged-in account.
        SharedPreferenceUtil.savePreference(mContext, "account2", "");
        SharedPreferenceUtil.savePreference(mContext, "psd2", "");
        delete_ll = (LinearLayout) view2.findViewById(ResourceUtil.getId(mActivity, "delete_ll"));
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListPopulWindow();
            }
        });
        SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
        Map<String, ?> allEntries = preferences.getAll();
        // The popup button is hidden with fewer than two saved accounts, since the popup lists
        // only accounts other than the current one.
        if (allEntries.size() / 2 < 2) {
            delete_ll.setVisibility(View.GONE);
        }
        // With no saved accounts, remember-password starts on.
        if (allEntries.size() / 2 == 0) {
            remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_selected"));
            isRememberPsw=true;
        }
        login_tv = (TextView) view2.findViewById(ResourceUtil.getId(mActivity, "login_tv"));
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login needs a non-empty account and password; empty fields only toast.
                account = qsrzh_et.getText().toString();
                if (account.equals("")) {
                    Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_account"), Toast.LENGTH_SHORT).show();
                } else {
                    psd = qsrmm_et.getText().toString();
                    if (psd.equals("")) {
                        Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "enter_password"), Toast.LENGTH_SHORT).show();
                    } else {
                        loginServer();
                    }
                }
            }
        });

        // LOGIN_VIEW_CONTROL goes back to 1 only if the main screen was removed here, which lets
        // openLoginView build it again later.
        floatWindowManager.addView(view2, wmParams);

        try {
            floatWindowManager.removeView(view);
            Constant.LOGIN_VIEW_CONTROL=1;
        } catch (Exception e) {

        }

        try {
            // The agreement dialog is removed when this screen was opened from it; a failed
            // removal is ignored.
            floatWindowManager.removeView(confirm_aggrement_layout_view);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the privacy page in place of the given screen; both back buttons put that same screen
     * back.
     */
    private void ysxy(View view) {
        view_fwtk_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_fwtk_layout"), null);
        floatWindowManager.addView(view_fwtk_layout, wmParams);
        floatWindowManager.removeView(view);
        // LOGIN_VIEW_CONTROL returns to 1, so openLoginView may build a new main screen later.
        Constant.LOGIN_VIEW_CONTROL=1;

        view_fwtk_back = (LinearLayout) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "view_fwtk_back"));
        view_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                floatWindowManager.addView(view, wmParams);
                floatWindowManager.removeView(view_fwtk_layout);

            }
        });
        title_tv = (TextView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "title_tv"));
        title_tv.setText(ResourceUtil.getStringId(mActivity, "fun_privacy_agreement"));
        comfirm_fwtk_back = (TextView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "comfirm_fwtk_back"));
        comfirm_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                floatWindowManager.addView(view, wmParams);
                floatWindowManager.removeView(view_fwtk_layout);
            }
        });
        pg1 = (ProgressBar) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "progressbar1"));
        fwtk_wv = (WebView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "fwtk_wv"));
        fwtk_wv.getSettings().setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The page is requested in the device language through the accept-language header, for
        // example "en".
        extraHeaders.put("accept-language", Locale.getDefault().getLanguage());
        fwtk_wv.loadUrl("http://sdkportal.example/static/privacy_tw.html", extraHeaders);

        // Setting a WebViewClient keeps link taps inside this WebView, since the default override
        // returns false.
        fwtk_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        fwtk_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar shows while loading and disappears at 100.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    /**
     * Same as ysxy, but it loads the terms page and uses the terms title.
     */
    private void fwtk(View view) {
        view_fwtk_layout = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "view_fwtk_layout"), null);
        floatWindowManager.addView(view_fwtk_layout, wmParams);
        floatWindowManager.removeView(view);
        Constant.LOGIN_VIEW_CONTROL=1;

        view_fwtk_back = (LinearLayout) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "view_fwtk_back"));
        view_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                floatWindowManager.addView(view, wmParams);
                floatWindowManager.removeView(view_fwtk_layout);
            }
        });
        title_tv = (TextView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "title_tv"));
        title_tv.setText(ResourceUtil.getStringId(mActivity, "terms_of_service"));
        comfirm_fwtk_back = (TextView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "comfirm_fwtk_back"));
        comfirm_fwtk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                floatWindowManager.addView(view, wmParams);
                floatWindowManager.removeView(view_fwtk_layout);
            }
        });

        pg1 = (ProgressBar) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "progressbar1"));
        fwtk_wv = (WebView) view_fwtk_layout.findViewById(ResourceUtil.getId(mActivity, "fwtk_wv"));
        fwtk_wv.getSettings().setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("accept-language", Locale.getDefault().getLanguage());
        fwtk_wv.loadUrl("http://sdkportal.example/static/serve_tw.html", extraHeaders);
        fwtk_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        fwtk_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    /**
     * Lists saved accounts other than the current one, which is account2 if set, otherwise
     * account. Example: saved a, b, c with current b gives list [a, c] and list2 with their
     * passwords at the same indexes.
     */
    private void showListPopulWindow() {
        if (SharedPreferenceUtil.getPreference(mContext, "account2", "").equals("")) {
            account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
        } else {
            account = (String) SharedPreferenceUtil.getPreference(mContext, "account2", "");
        }
        SharedPreferences preferences = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
        Map<String, ?> allEntries = preferences.getAll();
        list = new ArrayList<String>();
        list2 = new ArrayList<String>();
        for (int i = 0; i < allEntries.size() / 2; i++) {
            String accountItem = preferences.getString("account" + (i + 1), "");
            String pswItem = preferences.getString("psw" + (i + 1), "");
            if (!account.equals(accountItem)) {
                list.add(accountItem);
                list2.add(pswItem);
            }
        }
        final ListPopupWindow listPopupWindow = new ListPopupWindow(mActivity);
        String list_item = "account_item";
        String list_id = "account_item_tv";
        listPopupWindow.setAdapter(new ArrayAdapter(mActivity,
                ResourceUtil.getLayoutId(mActivity, list_item), ResourceUtil.getId(mActivity,
                list_id), list));
        listPopupWindow.setAnchorView(qsrzh_et);
        listPopupWindow.setModal(true);
        // Popup width is 140 dp converted to pixels.
        listPopupWindow.setWidth(AppUtils.dip2px(mActivity, 140));
        Drawable[] drawables = {ContextCompat.getDrawable(mActivity, R.drawable.shape_corner_textview_white_grey)};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        listPopupWindow.setBackgroundDrawable(layerDrawable);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
                // A pick fills both fields and records the choice in account2 and psd2, so
                // reopening the popup hides the picked account. Remember-password follows whether
                // a password was stored.
                selectItem = i;
                Log.e("test", "list.get(i)>>>" + selectItem);
                Log.e("test", "list.get(i)>>>" + list.get(selectItem));
                qsrzh_et.setText(list.get(selectItem));
                qsrmm_et.setText(list2.get(selectItem));
                qsrmm_et.setFocusable(true);
                qsrmm_et.setFocusableInTouchMode(true);
                qsrmm_et.requestFocus();
                qsrmm_et.setSelection(qsrmm_et.getText().length());
                SharedPreferenceUtil.savePreference(mContext, "account2", list.get(selectItem));
                SharedPreferenceUtil.savePreference(mContext, "psd2", list2.get(selectItem));
                if (list2.get(selectItem).equals("")){
                    isRememberPsw=false;
                }else {
                    isRememberPsw=true;
                }
                if (isRememberPsw){
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_selected"));
                }else {
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity,"remember_psw_not_selected"));
                }
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Replaces the main screen with the agreement dialog. Back returns to the main screen;
     * accepting ticks the agreement and runs the path stored in LoginType.
     */
    private void dialogAggrementConfirmPage() {
        confirm_aggrement_layout_view = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "confirm_aggrement_layout"), null);
        floatWindowManager.addView(confirm_aggrement_layout_view, wmParams);
        floatWindowManager.removeView(view);
        Constant.LOGIN_VIEW_CONTROL=1;
        back_tv = (TextView) confirm_aggrement_layout_view.findViewById(ResourceUtil.getId(mActivity, "back_tv"));
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatWindowManager.addView(BaseCommonApi.this.view, wmParams);

                floatWindowManager.removeView(confirm_aggrement_layout_view);
                if (confirm_aggrement==1){
                    confirm_point_iv.setVisibility(View.VISIBLE);
                }else {
                    confirm_point_iv.setVisibility(View.GONE);
                }
            }
        });
        aggre_tv = (TextView) confirm_aggrement_layout_view.findViewById(ResourceUtil.getId(mActivity, "aggre_tv"));
        aggre_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_aggrement = 1;
                if (LoginType==1){
                    ptzhdr();
                }else if (LoginType==2){
                    googleLogin();
                }else {
                    facebookLogin();
                }

            }
        });
    }

    /**
     * Refused when already logged in. The loading view stays until onGoogleLoginResult stops it.
     */
    private void googleLogin() {
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadView.showLoading(mActivity);
        loginApi.initGoogleLogin(mActivity);
        loginApi.googleLogin(mActivity);
    }

    /**
     * Facebook login through loginApi. Success is exchanged for a server login on the "facebook"
     * channel; failure or cancel only toasts.
     */
    private void facebookLogin() {
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        loginApi.facebookLogin(mActivity, new FaceBookLoginListener() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                L.e("登陆成功--->", loginResult.getAccessToken().getToken());
                LoadView.showLoading(mContext);
                loginApi.fbTokenSign(new AppLoginListener() {
                    @Override
                    public void onLoginSuccess(String response) {
                        // The result is parsed again here and DataStore is set before tracking
                        // runs.
                        final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                        if (userInfo != null && userInfo.getData() != null) {
                            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                        }
                        Map<String, Object> afData = new HashMap<>();
                        if (userInfo != null && userInfo.getData() != null) {
                            afData.put("user_name", userInfo.getData().getName());
                        }
                        AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", afData);
                        if (userInfo != null && userInfo.getData() != null) {
                            logLoginEvent(userInfo.getData().getName());
                        }
                        if (userInfo != null && userInfo.getData() != null) {
                            Tracker.sendEvent(new Tracker.Event("Login")
                                    .addCustom("user_name", userInfo.getData().getName())
                            );
                        }
                        // Register events are sent as well only when the server marks the user as
                        // new with is_new equal to 1.
                        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                            Map<String, Object> afRegData = new HashMap<>();
                            if (userInfo != null && userInfo.getData() != null) {
                                afRegData.put("user_name", userInfo.getData().getName());
                            }
                            AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", afRegData);
                            if (userInfo != null && userInfo.getData() != null) {
                                logRegisterEvent(userInfo.getData().getName());
                            }
                            if (userInfo != null && userInfo.getData() != null) {
                                Tracker.sendEvent(new Tracker.Event(8)
                                        .addCustom("user_name", userInfo.getData().getName())
                                );
                            }
                        }
                        Intent data = new Intent();
                        data.putExtra("success_message_login", response);
                        // Result code 1006 with the raw response marks a finished Facebook login
                        // for the calling activity.
                        mActivity.setResult(1006, data);
                        LoadView.stopLoading(2, new LoadView.DismissListener() {
                            @Override
                            public void dismiss() {
                            }
                        });
                        // The main screen and agreement dialog are removed if attached; failures
                        // are ignored. Restoring the flag lets a later openLoginView build the
                        // overlay again.
                        try {
                            floatWindowManager.removeView(view);
                            Constant.LOGIN_VIEW_CONTROL=1;
                        } catch (Exception e) {

                        }
                        try {
                            floatWindowManager.removeView(confirm_aggrement_layout_view);
                        } catch (Exception e) {

                        }
                        mAppLoginListener.onLoginSuccess(response);
                        initFloatView(mActivity);
                    }

                    @Override
                    public void onLoginFailed(int code, String errorMessage) {
                        LoadView.stopLoading(3);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        mAppLoginListener.onLoginFailed(code,errorMessage);
                    }
                }, "facebook");
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "account_login_cancel"), Toast.LENGTH_SHORT).show();
            }
        });

    }


    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        // loginApi must exist, so checkIsLogin must have run before any activity result arrives.
        loginApi.onFacebookResult(requestCode, resultCode, data);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to Facebook login first and then by request code to Google sign-in or
        // the pay result. The share callback manager gets it last, when one exists.
        onFacebookLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:
                onGoogleLoginResult(data);
                break;
            case GooglePayActivity.REQUEST_CODE:
                onPayResult(resultCode, data);
                break;
            default:
                break;
        }
        if (sCallbackManager!=null){
            sCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * A sign-in failure toasts and stops the loading view. Success goes through Firebase and the
     * server on the "google" channel, and ends with result code 1008, the overlay removed and the
     * floating button loaded.
     */
    public void onGoogleLoginResult(Intent data) {
        GoogleSignInAccount account = null;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            account = task.getResult(ApiException.class);
            loginApi.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(String response) {
                    final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                    if (userInfo != null && userInfo.getData() != null) {
                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    }
                    Map<String, Object> afData = new HashMap<>();
                    if (userInfo != null && userInfo.getData() != null) {
                        afData.put("user_name", userInfo.getData().getName());
                    }
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", afData);
                    if (userInfo != null && userInfo.getData() != null) {
                        logLoginEvent(userInfo.getData().getName());
                    }
                    if (userInfo != null && userInfo.getData() != null) {
                        Tracker.sendEvent(new Tracker.Event("Login")
                                .addCustom("user_name", userInfo.getData().getName())
                        );
                    }
                    if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                        Map<String, Object> afRegData = new HashMap<>();
                        if (userInfo != null && userInfo.getData() != null) {
                            afRegData.put("user_name", userInfo.getData().getName());
                        }
                        AppsFlyerLib.getInstance().trackEvent(mContext, "註冊", afRegData);
                        if (userInfo != null && userInfo.getData() != null) {
                            logRegisterEvent(userInfo.getData().getName());
                        }
                        if (userInfo != null && userInfo.getData() != null) {
                            Tracker.sendEvent(new Tracker.Event(8)
                                    .addCustom("user_name", userInfo.getData().getName())
                            );
                        }
                    }

                    Intent data = new Intent();
                    data.putExtra("success_message_login", response);
                    mActivity.setResult(1008, data);
                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                    try {
                        floatWindowManager.removeView(view);
                        Constant.LOGIN_VIEW_CONTROL=1;
                    } catch (Exception e) {

                    }
                    try {
                        floatWindowManager.removeView(confirm_aggrement_layout_view);
                    } catch (Exception e) {

                    }
                    mAppLoginListener.onLoginSuccess(response);
                    initFloatView(mActivity);
                }
                @Override
                public void onLoginFailed(int code, String errorMessage) {
                    LoadView.stopLoading(3);
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    mAppLoginListener.onLoginFailed(code,errorMessage);
                }
            }, "google");
        } catch (ApiException e) {
            Toast.makeText(mContext, ResourceUtil.getStringId(mActivity, "google_service_null"), Toast.LENGTH_SHORT).show();
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "Google sign in failed", e);
            LoadView.stopLoading(3);
        }

    }

    private void openLoginView() {
        // Runs only while LOGIN_VIEW_CONTROL is 1 and sets it to 0, so a second call cannot stack
        // another main screen; the paths that remove the main screen set it back to 1.
        if (Constant.LOGIN_VIEW_CONTROL == 1) {
            Constant.LOGIN_VIEW_CONTROL = 0;
            // The overlay uses the activity's own WindowManager with the layout from
            // createWMParames, built once here and reused by later screens.
            floatWindowManager = mActivity.getWindowManager();
            view = mActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mActivity, "min77_image_ap_folat_layout"), null);
            wmParams = createWMParames(mActivity);
            floatWindowManager.addView(view, wmParams);
            noconfirm_point_iv = (ImageView) view.findViewById(ResourceUtil.getId(mActivity, "noconfirm_point_iv"));
            confirm_point_iv = (ImageView) view.findViewById(ResourceUtil.getId(mActivity, "confirm_point_iv"));
            confirm_fl = (FrameLayout) view.findViewById(ResourceUtil.getId(mActivity, "confirm_fl"));
            confirm_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box and its label both toggle the agreement tick.
                    if (confirm_aggrement == 1) {
                        confirm_aggrement = 0;
                        confirm_point_iv.setVisibility(View.GONE);
                    } else {
                        confirm_aggrement = 1;
                        confirm_point_iv.setVisibility(View.VISIBLE);
                    }
                }
            });
            confirm_tv = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "confirm_tv"));
            confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirm_aggrement == 1) {
                        confirm_aggrement = 0;
                        confirm_point_iv.setVisibility(View.GONE);
                    } else {
                        confirm_aggrement = 1;
                        confirm_point_iv.setVisibility(View.VISIBLE);
                    }
                }
            });
            google_login_ll = (LinearLayout) view.findViewById(ResourceUtil.getId(mActivity, "google_login_ll"));
            google_login_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the agreement ticked, Google login starts at once. Otherwise the dialog
                    // opens and LoginType records 2 for when the user accepts.
                    if (confirm_aggrement == 1) {
                        googleLogin();
                    } else {
                        dialogAggrementConfirmPage();
                        LoginType = 2;
                    }
                }
            });
            fb_login_ll = (LinearLayout) view.findViewById(ResourceUtil.getId(mActivity, "fb_login_ll"));
            fb_login_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirm_aggrement == 1) {
                        facebookLogin();
                    } else {
                        dialogAggrementConfirmPage();
                        LoginType = 3;
                    }
                }
            });
            ysxy_tv = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "ysxy_tv"));
            ysxy_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ysxy(BaseCommonApi.this.view);
                }
            });
            fwtk_tv = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "fwtk_tv"));
            fwtk_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fwtk(BaseCommonApi.this.view);
                }
            });
            // The account-login entry looks up its id with mContext rather than mActivity.
            ptzhdr = (TextView) view.findViewById(ResourceUtil.getId(mContext, "ptzhdr"));
            ptzhdr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirm_aggrement == 1) {
                        ptzhdr();
                    } else {
                        dialogAggrementConfirmPage();
                        LoginType = 1;
                    }
                }
            });
        }
    }

    public void onPayResult(int resultCode, Intent data) {
        // Result 1010 toasts success. Result 1011 toasts the error message extra when present,
        // otherwise a generic failure string; other codes show nothing.
        switch (resultCode) {
            case 1010:
                Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "purchase_inspect_success"), Toast.LENGTH_SHORT).show();
                break;
            case 1011:
                String message = mContext.getString(ResourceUtil.getStringId(mActivity, "purchase_inspect_false"));
                if (data != null && data.hasExtra("error_message_google_pay")) {
                    message = data.getStringExtra("error_message_google_pay");
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The remaining BaseApi methods have empty bodies here, so calling them does nothing.
     */
    @Override
    public void active(String refer) {
    }

    @Override
    public void emailVerify(Activity activity) {
    }

    @Override
    public void init() {
    }

    @Override
    public void sdkLogin(Activity activity) {
    }

    @Override
    public void sdkPay(Activity activity, String extension, CosumerData data, String productId) {
    }

    @Override
    public void sdkRegister(Activity activity) {
    }

}
