/*
 * Turns a raw response body into a call to either onResponseData or onFailureData.
 */
package com.common.lib.net;

import org.json.JSONObject;

/**
 * 网络请求回调
 */
public class CallBackUtil {
    /**
     * 解析服务器返回的 {code, msg, data}：code 为 1 时回调 onResponseData(整个返回)，
     * 其他 code 回调 onFailureData(code, msg)
     */
    public static abstract class CallBackStringWarp {
        public abstract void onFailureData(int code, String errorMessage);

        public abstract void onResponseData(String response);

        void onResponse(String body) {
            int code;
            String msg;
            try {
                JSONObject jsonObject = new JSONObject(body);
                // getInt throws when code is missing or not a number, which is reported as failure
                // -1 with the parser's message; a missing msg becomes an empty string. E.g.
                // {"code":0,"msg":"bad"} gives onFailureData(0, "bad").
                code = jsonObject.getInt("code");
                msg = jsonObject.optString("msg");
            } catch (Exception e) {
                onFailureData(-1, e.getMessage());
                return;
            }
            if (code == 1) {
                onResponseData(body);
            } else {
                onFailureData(code, msg);
            }
        }
    }
}
