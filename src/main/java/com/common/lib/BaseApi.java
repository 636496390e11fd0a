/*
 * Declares the operations a game calls on the SDK: setup and teardown, Google and Facebook sign-in
 * with server token exchange, Google Play and web payments with order checking and consumption,
 * the floating view, and reporting of role, payment and activation data. It holds no state or
 * logic. Every method returns void, so results come back only through listener arguments.
 * AbsBaseApi is a separate, smaller contract with login, register and logout for sub-channels.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.sdk.GameAction;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * SDK 对外接口
 */
public interface BaseApi {
    void initData(Context context);

    void destroySDK();

    void initGooglePay(Context context, String productId, String extension);

    void googlePay(Context context, String productId, String extension);

    /**
     * purchaseRetry is an int array, so an implementation can change a retry count in place and
     * the caller sees the new value on later calls.
     */
    void checkGoogleOrder(String inapp_purchase_data, String inapp_data_signature, CosumerData cosumerData,
                          ProductData productData, OnPayListener payListener, int[] purchaseRetry);

    void queryGoods(Context context);

    /**
     * Receives the purchase token together with the raw purchase data and its signature, plus the
     * role and product records; results go to payListener.
     */
    void consumeGoods(Context context, String purchaseToken, String purchaseData, String dataSignature,
                      CosumerData cosumerData, ProductData productData, OnPayListener payListener);

    void showFloatView(Context context);

    void hideFloatView(Context context);

    void googleLogin(Activity activity);

    void initGoogleLogin(Context context);

    void tokenSign(GoogleSignInAccount account, AppLoginListener listener, String channel);

    void fbTokenSign(AppLoginListener listener, String channel);

    void checkIsLogin(Context context, AppLoginListener listener);

    void googleLogout();

    void firebaseAuthWithGoogle(GoogleSignInAccount acct, AppLoginListener listener, String channel);

    void facebookLogin(Activity activity, FaceBookLoginListener listener);

    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void handleFacebookAccessToken(AccessToken token, AppLoginListener listener, String channel);

    void facebookLogout();

    void setOnFloatAccountChangeListener(FloatAccountChangeListner listner);

    void webPay(Activity activity, CosumerData cosumerData, String extension);

    void submitUserInfo(Context context, GameAction gameAction, CosumerData cosumerData);

    void submitPayInfo(Context context, ProductData productData);

    void active(String refer);

    void emailVerify(Activity activity);

    void init();

    void sdkLogin(Activity activity);

    void sdkPay(Activity activity, String extension, CosumerData data, String productId);

    void sdkRegister(Activity activity);

    /**
     * 子渠道接口
     */
    interface AbsBaseApi {
        void useLogin();

        void userRegister();

        void logout(LogoutListener listener);
    }
}
