/*
 * Holds the endpoint URLs as mutable statics built by plain concatenation in setBaseUrl, plus the
 * login-window flag. Every URL field is null until setBaseUrl runs, so it must be called before
 * any request uses one. The base is joined with no separator, so it must end with one: a base of
 * "X/" gives "X/active", while "X" gives "Xactive".
 */
package com.common.lib.sdk;

/**
 * 接口地址：每个地址都是 base url 加上接口路径，base url 变化时（DataStore.setBaseUrl）重新拼接
 */
public class Constant {
    /** 登录窗口开关：1 可以打开登录窗口，0 登录窗口已打开 */
    public static int LOGIN_VIEW_CONTROL = 1;

    public static String DATA_ACTIVE;
    public static String DATA_LOGOUT;
    public static String DATA_PAY_TOKEN;
    public static String DATA_PURCHASE_VERIFY;
    public static String DATA_APP_LOGIN;
    public static String TOUCH_BAR;
    public static String DATA_GAME_REFRESH_TOKEN;
    public static String DATA_SDK_LOGIN;
    public static String DATA_SDK_REGISTER;
    public static String DATA_SEND_EMAIL_VERIFICATION_CODE;
    public static String DATA_CHECK_EMAIL;
    public static String RESET_PASSWORD_BY_CODE;
    public static String DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER;
    public static String DATA_SEND_EMAIL_VERIFICATION_CODE_USER;
    public static String DATA_BIND_EMAIL;
    public static String User_Reset_Pwd;
    public static String User_Reset_Password_By_Code;
    public static String User_Profile;
    public static String User_Info;
    public static String Question_Index;
    public static String Question_List;
    public static String Question_Ask;
    public static String Question_Mark;
    public static String Question_Append;
    public static String Question_Type;
    public static String Question_Reply;
    public static String Server_Role;
    public static String Server_Index;
    public static String Upload_Index;

    /**
     * Rewrites all 29 URL fields from one base at once; calling it again replaces every one of
     * them. A null base gives strings starting with "null", not null fields.
     */
    public static void setBaseUrl(String baseUrl) {
        DATA_ACTIVE = baseUrl + "active";
        DATA_LOGOUT = baseUrl + "logout";
        DATA_PAY_TOKEN = baseUrl + "pay/token";
        DATA_PURCHASE_VERIFY = baseUrl + "pay/verify";
        DATA_APP_LOGIN = baseUrl + "app/login";
        TOUCH_BAR = baseUrl + "touch/bar";
        DATA_GAME_REFRESH_TOKEN = baseUrl + "token/refresh";
        DATA_SDK_LOGIN = baseUrl + "sdk/login";
        DATA_SDK_REGISTER = baseUrl + "sdk/register";
        DATA_SEND_EMAIL_VERIFICATION_CODE = baseUrl + "email/code";
        DATA_CHECK_EMAIL = baseUrl + "email/check";
        RESET_PASSWORD_BY_CODE = baseUrl + "password/reset";
        // Differs from DATA_SEND_EMAIL_VERIFICATION_CODE only by the trailing "/name", and from
        // DATA_SEND_EMAIL_VERIFICATION_CODE_USER by its prefix; keep the three paths apart when
        // editing.
        DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER = baseUrl + "email/code/name";
        DATA_SEND_EMAIL_VERIFICATION_CODE_USER = baseUrl + "user/email/code";
        DATA_BIND_EMAIL = baseUrl + "user/email/bind";
        // User_Reset_Pwd and User_Reset_Password_By_Code differ only by the "/code" suffix.
        User_Reset_Pwd = baseUrl + "user/password";
        User_Reset_Password_By_Code = baseUrl + "user/password/code";
        User_Profile = baseUrl + "user/profile";
        User_Info = baseUrl + "user/info";
        Question_Index = baseUrl + "question/index";
        Question_List = baseUrl + "question/list";
        Question_Ask = baseUrl + "question/ask";
        Question_Mark = baseUrl + "question/mark";
        Question_Append = baseUrl + "question/append";
        Question_Type = baseUrl + "question/type";
        Question_Reply = baseUrl + "question/reply";
        Server_Role = baseUrl + "server/role";
        Server_Index = baseUrl + "server/index";
        Upload_Index = baseUrl + "upload/index";
    }
}
