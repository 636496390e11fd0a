/*
 * Implements the child-channel SDK API on BaseCommonApi: most overrides only log and delegate to
 * the superclass, while activation, logout, the login page and payment throttling are handled
 * here. The constructor stores the Context through initData, and init, active, logout and
 * operatorUser all read it. init checks the "activeStatus" flag in the "phoneMessage" preferences
 * and, until it reads "1", fetches the Play install referrer and hands it to active. active posts
 * game and device data to the activation endpoint and sets the flag on response code 1. logout
 * calls the server first and clears local session state only when the server succeeds.
 */
package com.landenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.BaseApi;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.ActiveUrlInfo;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.listener.FbShareListener;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.QuerySkuDetailListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.EmailVerifyActivity;
import com.common.lib.sdk.GameAction;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.sdk.SDKLoginActivity;
import com.common.lib.sdk.SDKRegisterActivity;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.L;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.floatview.FloatView;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 子渠道SDK api实现类
 */
public class BaseChildApi extends BaseCommonApi implements BaseApi.AbsBaseApi {

    /**
     * Set by initData from the constructor. init, active, querySkuDetail, logout and operatorUser
     * all read it, so it must be set before any of them run.
     */
    private Context context;
    /**
     * Built only by init while activation is pending. The referrer listener reads this field both
     * to fetch the details and to end the connection.
     */
    InstallReferrerClient referrerClient;
    /**
     * Static, so it can run from the Application before any BaseChildApi exists. It configures the
     * Kochava Tracker, so later Tracker.sendEvent calls, such as the logout event, run against a
     * configured tracker.
     */
    public static void initApplication(Application application) {

        //Kochava 初始化
        final Tracker.Configuration trackerConfiguration =
                new Tracker.Configuration(application)
                        //Kochava app ID: (欲使用的 Kochava 後台 app ID )
                        .setAppGuid("ko-android-YOUR_KOCHAVA_APP_GUID");
        Tracker.configure(trackerConfiguration);
    }

    /**
     * Only logs; no tracker, listener or SDK state is released here.
     */
    public static void terminateApplication() {
        L.e("terminateApplication--->", "terminateApplication");
    }

    /**
     * initData runs before LanguageUtils.initLanguage, so the superclass setup and the context
     * field are in place first.
     */
    public BaseChildApi(Context context) {
        initData(context);
        LanguageUtils.initLanguage(context);
    }

    @Override
    public void initData(Context context) {
        L.i("==========initData==========");
        // The superclass is initialised before the local field is assigned. The local field is the
        // one this class's own methods use.
        super.initData(context);
        this.context = context;
    }

    @Override
    public void destroySDK() {
        L.i("==========destroySDK==========");
        super.destroySDK();
    }

    @Override
    public void initGooglePay(Context context, String productId, String extension) {
        L.i("==========initGooglePay==========");
        super.initGooglePay(context, productId, extension);
    }

    @Override
    public void init() {
        Log.e("test", "191213>>1>");
        // "activeStatus" is written as "1" only by active's response handler, and only when the
        // server returns code 1. Any other value, including the empty default for a first launch,
        // means activation is still pending, and the referrer lookup runs again on this init.
        SharedPreferences sharedPreferences = context.getSharedPreferences("phoneMessage", Context.MODE_PRIVATE);
        String isActive = sharedPreferences.getString("activeStatus", "");
        if(!isActive.equals("1")){
            Log.e("test", "191213>>2>");
            // startConnection is asynchronous. All referrer work happens in
            // onInstallReferrerSetupFinished, after init has already returned.
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        // On OK the referrer is sent to the activation endpoint and also stored
                        // under "refer". The connection is ended either way; when
                        // getInstallReferrer throws, activation waits for the next init.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                final ReferrerDetails response = referrerClient.getInstallReferrer();
                                final String referrerUrl = response.getInstallReferrer();
                                final long referrerClickTime = response.getReferrerClickTimestampSeconds();
                                final long appInstallTime = response.getInstallBeginTimestampSeconds();
                                final boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                                Log.e("test", "191213>>referrerUrl>" + referrerUrl);
                                Log.e("test", "191213>>referrerClickTime>" + referrerClickTime);
                                Log.e("test", "191213>>appInstallTime>" + appInstallTime);
                                Log.e("test", "191213>>instantExperienceLaunched>" + instantExperienceLaunched);
                                // active is called before the referrer is saved and posts its
                                // request asynchronously. "refer" is therefore written as soon as
                                // the request is queued, whatever the activation outcome.
                                active(referrerUrl);
                                SharedPreferences sharedPreferences = context.getSharedPreferences("phoneMessage", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("refer", referrerUrl);
                                // commit writes synchronously on the thread running this callback.
                                editor.commit();
                                referrerClient.endConnection();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                referrerClient.endConnection();
                            }
                            break;
                        // No call to active is made here, and none for any response code the
                        // switch does not list. activeStatus stays unset, so the next init call
                        // tries again.
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            break;
                    }
                }

                // Left empty: a dropped connection is not retried here. The next init reconnects
                // while activeStatus is still unset.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }

    /**
     * 查询 SKU 列表详情
     */
    public void querySkuDetail(String[] list, QuerySkuDetailListener listener){
        // Uses the context stored by initData rather than a caller-supplied one, passing the SKU
        // ids and listener on to the superclass's initGooglePay2.
        initGooglePay2(context, list, listener);
    }

    @Override
    public void active(final String refer) {
        L.i("==========active==========");
        Log.e("test", "191213>>3>");
        DataStore dataStore = DataStore.getInstance();
        Map<String, String> map = new HashMap<>();
        // The map is filled only when both game params and device info exist in DataStore.
        // Otherwise an empty map is still posted to the activation endpoint.
        if (dataStore.getGameParams() != null && dataStore.getDeviceInfo() != null ) {

            map.put("pid", dataStore.getGameParams().getPid());
            map.put("gid", dataStore.getGameParams().getGid());
            map.put("version", dataStore.getDeviceInfo().getVersion());
            map.put("refer", refer);
            map.put("device", dataStore.getDeviceInfo().getDevice());
            map.put("device_brand", dataStore.getDeviceInfo().getDevice_brand());
            map.put("device_manufacturer", dataStore.getDeviceInfo().getDevice_manufacturer());
            map.put("device_model", dataStore.getDeviceInfo().getDevice_model());
            map.put("device_id", dataStore.getDeviceInfo().getDevice_id());

            Log.e("test", "191218>>>"+dataStore.getDeviceInfo().getDevice());
            Log.e("test", "191218>>>"+dataStore.getDeviceInfo().getDevice_brand());
            Log.e("test", "191218>>>"+dataStore.getDeviceInfo().getDevice_manufacturer());
            Log.e("test", "191218>>>"+dataStore.getDeviceInfo().getDevice_model());
            Log.e("test", "191218>>>"+dataStore.getDeviceInfo().getDevice_id());
        }
        // Each failure schedules another active(refer) one second later. This repeats for as long
        // as the request keeps failing, and each retry rebuilds the map from the current
        // DataStore.
        UrlHttpUtil.post(Constant.DATA_ACTIVE, map, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String message) {
                L.e("请求返回", message);
                // new Handler() binds to the Looper of the thread running onFailureData, so the
                // delayed retry runs on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        active(refer);
                    }
                }, 1000);
            }

            @Override
            public void onResponseData(String message) {
                Log.e("test", "191213>>4>");
                L.e("请求返回", message);
                // The parsed data is stored in DataStore whatever the code. Only code 1 marks the
                // device active. For example, a response with code 0 still updates the URL data
                // but leaves activeStatus empty, so the next init fetches the referrer and calls
                // active again.
                ActiveUrlInfo activeUrlInfo = FastJson.pareseObject(message, ActiveUrlInfo.class);
                DataStore.getInstance().setUrlData(activeUrlInfo.getData());
                Log.e("test", "191213>>response>"+message);
                Log.e("test", "191213>>Code>"+activeUrlInfo.getCode());
                if(activeUrlInfo.getCode() == 1){
                    SharedPreferences sharedPreferences = context.getSharedPreferences("phoneMessage", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("activeStatus", "1");
                    editor.commit();
                }

            }
        });
    }

    /**
     * Login and registration both go through operatorUser, which opens the same web login page.
     * The SDK's native screens are reached through sdkLogin and sdkRegister instead.
     */
    @Override
    public void useLogin() {
        L.i("==========useLogin==========");
        operatorUser();
    }

    @Override
    public void userRegister() {
        L.i("==========userRegister==========");
        operatorUser();
    }

    @Override
    public void logout(LogoutListener listener) {
        L.i("==========logout==========");
        // When not logged in, it only finishes all activities and returns. Neither the server nor
        // the listener is called.
        if (!DataStore.getInstance().isLogin()) {
            AppManager.getAppManager().finishAllActivity();
            return;
        }

        // 登出谷歌
        googleLogout();
        // 登出Facebook
        facebookLogout();
        // 调用登出接口
        Map<String, String> map = new HashMap<>();

        // Google and Facebook have already been logged out by this point. The local token is
        // cleared only in the success handler, so a server failure leaves the stored token and the
        // DataStore login state unchanged.
        map.put("token", (String) SharedPreferenceUtil.getPreference(context, "token", ""));
        UrlHttpUtil.post(Constant.DATA_LOGOUT, map, new CallBackUtil.CallBackStringWarp() {

            @Override
            public void onFailureData(int code, String message) {
                // Failure reaches only the listener; no local state is reset.
                listener.onLogoutFailed(message);
                Log.e("token", "token>>>outfail");
                L.e("请求返回", message);
            }

            @Override
            public void onResponseData(String message) {
                L.e("请求返回", message);
                Log.e("token", "token>>>outsuccess");
                // Local cleanup runs before the analytics events and before
                // listener.onLogoutSuccess. The listener therefore sees a session that is already
                // cleared: login false, token empty and token_expire 0.
                AppManager.getAppManager().finishActivity(MenuActivity.class);
                FloatMenuManager.getInstance().destroyFloatView();
                // 注销登录
                DataStore.getInstance().setLogin(false);
                // 清空token过期时间
                SharedPreferenceUtil.savePreference(context, "token_expire", 0L);
                // 清空本地token
                SharedPreferenceUtil.savePreference(context, "token", "");
                // 清空本地存储登录信息
                SharedPreferenceUtil.savePreference(context, "key_login_res", "");
                //appflyer
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("user_logout", "user_logout");
                // Uses mContext, not this class's context field, for both the AppsFlyer and
                // Facebook calls.
                AppsFlyerLib.getInstance().trackEvent(mContext, "註銷登入", eventValue);
                //Facebook
                if (DataStore.getInstance().getFbLogger() == null){
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
                    DataStore.getInstance().setFbLogger(logger);
                }

                Tracker.Event tracker = new Tracker.Event("Logout")
                        .addCustom("user_logout", "user_logout");
                Tracker.sendEvent(tracker);

                DataStore.getInstance().getFbLogger().logEvent("logout");
                //关闭悬浮球显示
                FloatView.shutDown();
                listener.onLogoutSuccess();
            }
        });
    }

    /* 登入註冊 */
    private void operatorUser(){
        // Opens the page with the context set by initData. It depends on the constructor having
        // run, not on the caller's Activity.
        String url = "https://m.game.example/login/?client=1";
        new WebViewActivity.Builder()
                .setContext(context)
                .setUrl(url)
                .build();
    }

    /**
     * Like initGooglePay, checkGoogleOrder, queryGoods and consumeGoods, this only logs and
     * delegates. The payment flow itself lives in BaseCommonApi.
     */
    @Override
    public void googlePay(Context context, String productId, String extension) {
        L.i("==========googlePay==========");
        super.googlePay(context, productId, extension);
    }

    @Override
    public void checkGoogleOrder(String inapp_purchase_data, String inapp_data_signature, CosumerData cosumerData, ProductData productData, OnPayListener payListener, int[] purchaseRetry) {
        L.i("==========checkGoogleOrder==========");
        super.checkGoogleOrder(inapp_purchase_data, inapp_data_signature, cosumerData, productData, payListener, purchaseRetry);
    }

    @Override
    public void queryGoods(Context context) {
        L.i("==========queryGoods==========");
        super.queryGoods(context);
    }

    @Override
    public void consumeGoods(Context context, String purchaseToken, String purchaseData, final String dataSignature, final CosumerData cosumerData, ProductData productData, final OnPayListener payListener) {
        L.i("==========consumeGoods==========");
        super.consumeGoods(context, purchaseToken, purchaseData, dataSignature, cosumerData, productData, payListener);
    }

    @Override
    public void showFloatView(Context context) {
        super.showFloatView(context);
    }

    /**
     * Opens the SDK's own registration screen directly rather than going through the superclass;
     * sdkLogin and emailVerify follow the same pattern.
     */
    @Override
    public void sdkRegister(Activity activity) {
        // SDK 的註冊功能
        SDKRegisterActivity.Open(activity);
    }

    @Override
    public void sdkLogin(Activity activity) {
        // SDK 的登入功能
        SDKLoginActivity.Open(activity);
    }

    /**
     * Millisecond timestamps used only by sdkPay. A lastMilles of 0 means no earlier tap, so the
     * first tap is never throttled.
     */
    long currentMilles = 0;
    long lastMilles = 0;
    @Override
    public void sdkPay(Activity activity, String extension, CosumerData data, String productId) {
        // 判断1：3秒内不能多次点击
        currentMilles = System.currentTimeMillis();
        // Taps at 10000 ms and 11500 ms: the second sees a gap of 1500, which is less than 3000,
        // so it is only logged. lastMilles is updated even on a rejected tap. Taps every 2000 ms
        // therefore keep being rejected after the first, until a gap of at least 3000 ms occurs.
        if(lastMilles !=0 && currentMilles-lastMilles<3000){
            L.e("time: " + (currentMilles - lastMilles));
        } else {
            GooglePayActivity.open(activity, extension, data, productId);
        }
        // 记录上一个充值点击事件的时间
        lastMilles = currentMilles;
    }

    /**
     * Web payment, user-info and pay-info reporting, Facebook sharing and the activity-result
     * callbacks all delegate unchanged to BaseCommonApi.
     */
    @Override
    public void webPay(Activity activity, CosumerData data, String url) {
        // SDK web pay 充值的功能
        super.webPay(activity, data, url);
    }

    @Override
    public void emailVerify(Activity activity) {
        // 绑定Email 账号
        EmailVerifyActivity.Open(activity);
    }

    @Override
    public void submitUserInfo(Context context, GameAction action, CosumerData data) {
        // 调用数据上报API
        super.submitUserInfo(context, action, data);
    }

    @Override
    public void submitPayInfo(Context context, ProductData productData) {
        // 提交支付数据统计API
        super.submitPayInfo(context, productData);
    }

    @Override
    public void fbShare(Activity activity, String content, FbShareListener listener) {
        // facebook Share接口
        super.fbShare(activity, content, listener);
    }

    @Override
    public void onFacebookLoginResult(
            int requestCode, int resultCode, Intent data) {
        super.onFacebookLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayResult(int resultCode, Intent data) {
        super.onPayResult(resultCode, data);
    }

}
