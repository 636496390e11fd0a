/*
 * Sends a form POST with OkHttp and reports the outcome to a CallBackStringWarp on the main
 * thread. Transport errors and unreadable bodies go to onFailureData(-1, message); non-2xx
 * responses pass their HTTP status and raw body to onFailureData; 2xx bodies go through
 * CallBackStringWarp.onResponse, which checks the JSON code.
 */
package com.common.lib.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求，在子线程发送，在主线程回调
 */
public class UrlHttpUtil {
    /**
     * One client is shared by every call, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(String url, Map<String, String> params, final CallBackUtil.CallBackStringWarp callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings; a null params map throws before any request
            // is made.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailureData(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                final boolean successful = response.isSuccessful();
                final String body;
                try {
                    // string() reads the whole body, so it runs here on OkHttp's thread rather
                    // than the main thread; a read error reuses onFailure, giving code -1.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onFailureData(status, body);
                        }
                    }
                });
            }
        });
    }
}
