/*
 * Holds the SDK's runtime state in one process-wide object: device and game parameters,
 * configuration such as the base URL and keys, the login session and user, the current product and
 * role, the Facebook event logger and the float-view listener. Setters return this, so several
 * values can be set in one chain. Only the activation URL data leaves memory: it is written to
 * SharedPreferences and read back lazily, which needs setContext to have run first. clearData
 * swaps in an empty instance for later getInstance calls.
 */
package com.common.lib;

import android.content.Context;

import com.common.lib.entity.ActiveUrlInfo;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.SharedPreferenceUtil;
import com.facebook.appevents.AppEventsLogger;

/**
 * SDK 运行时数据
 */
public class DataStore {
    private static DataStore instance;

    private Context context;
    private DeviceInfo deviceInfo;
    private GameParams gameParams;
    private String googleClientId;
    private String afDevKey;
    private String baseUrl;
    private boolean showLog;
    private String sessionId;
    private boolean login;
    private UserInfo.DataBean userInfo;
    private ProductData productData;
    private CosumerData cosumerData;
    private ActiveUrlInfo.DataBean urlData;
    private AppEventsLogger fbLogger;
    private FloatAccountChangeListner floatAccountChangeListener;

    /**
     * Lazily creates the single instance; synchronized so two threads calling it first at the same
     * moment do not each build one.
     */
    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * Replaces the shared instance rather than resetting fields. Code still holding the old
     * reference keeps seeing old values. The new instance has no context, so the URL data methods
     * skip SharedPreferences until setContext runs again.
     */
    public void clearData() {
        instance = new DataStore();
    }

    public DataStore setContext(Context context) {
        this.context = context;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DataStore setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public GameParams getGameParams() {
        return gameParams;
    }

    public DataStore setGameParams(GameParams gameParams) {
        this.gameParams = gameParams;
        return this;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public DataStore setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
        return this;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public DataStore setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Also hands the URL to Constant.setBaseUrl, so both hold the same value after this call.
     */
    public DataStore setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        Constant.setBaseUrl(baseUrl);
        return this;
    }

    public DataStore setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public DataStore setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public boolean isLogin() {
        return login;
    }

    public DataStore setLogin(boolean login) {
        this.login = login;
        return this;
    }

    public UserInfo.DataBean getUserInfo() {
        return userInfo;
    }

    public DataStore setUserInfo(UserInfo.DataBean userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public ProductData getProductData() {
        return productData;
    }

    public DataStore setProductData(ProductData productData) {
        this.productData = productData;
        return this;
    }

    public CosumerData getCosumerData() {
        return cosumerData;
    }

    public DataStore setCosumerData(CosumerData cosumerData) {
        this.cosumerData = cosumerData;
        return this;
    }

    /**
     * 激活返回的地址；只在首次启动激活，之后的启动从保存的数据读取
     */
    public ActiveUrlInfo.DataBean getUrlData() {
        // Loads from the url_data preference only when nothing is cached and a context is set;
        // once loaded, the cached object is returned without rereading storage.
        if (urlData == null && context != null) {
            urlData = FastJson.pareseObject((String) SharedPreferenceUtil.getPreference(context, "url_data", ""), ActiveUrlInfo.DataBean.class);
        }
        return urlData;
    }

    public DataStore setUrlData(ActiveUrlInfo.DataBean urlData) {
        this.urlData = urlData;
        // Saves the data as JSON under url_data for later launches. Passing null clears only the
        // in-memory copy; the saved value stays, and the next getUrlData with a context reads it
        // back.
        if (urlData != null && context != null) {
            SharedPreferenceUtil.savePreference(context, "url_data", FastJson.toJson(urlData).toJSONString());
        }
        return this;
    }

    public AppEventsLogger getFbLogger() {
        return fbLogger;
    }

    public DataStore setFbLogger(AppEventsLogger fbLogger) {
        this.fbLogger = fbLogger;
        return this;
    }

    public FloatAccountChangeListner getmFloatAccountChangeListner() {
        return floatAccountChangeListener;
    }

    public DataStore setFloatAccountChangeListener(FloatAccountChangeListner listener) {
        this.floatAccountChangeListener = listener;
        return this;
    }
}
