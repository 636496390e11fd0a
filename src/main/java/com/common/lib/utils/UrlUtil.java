/*
 * Builds the request parameters that are common to every call, and the web payment URL, from state
 * held in DataStore.
 */
package com.common.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.common.lib.DataStore;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.UserInfo;

import java.util.HashMap;

public class UrlUtil {
    /**
     * 每个请求都带的公共参数
     */
    public static HashMap<String, String> getUrlDataParams() {
        DataStore dataStore = DataStore.getInstance();
        HashMap<String, String> params = new HashMap<>();
        // The pid/gid and device_id/version keys are left out while game params or device info are
        // not set; session_id is always put, even when it is null.
        if (dataStore.getGameParams() != null) {
            params.put("pid", dataStore.getGameParams().getPid());
            params.put("gid", dataStore.getGameParams().getGid());
        }
        if (dataStore.getDeviceInfo() != null) {
            params.put("device_id", dataStore.getDeviceInfo().getDevice_id());
            params.put("version", dataStore.getDeviceInfo().getVersion());
        }
        params.put("session_id", dataStore.getSessionId());
        return params;
    }

    /**
     * 网页支付地址加上用户、角色、伺服器和透传参数
     */
    public static String addPayParams(String payUrl, Context context, CosumerData cosumerData, String extension) {
        // The user info must already be set, since its fields are read with no null check.
        UserInfo.DataBean userInfo = DataStore.getInstance().getUserInfo();
        // buildUpon keeps any query already in payUrl and appends these pairs after it;
        // Uri.Builder percent-encodes each value, so names with spaces or non-ASCII text stay
        // valid.
        return Uri.parse(payUrl).buildUpon()
                .appendQueryParameter("user_id", userInfo.getId())
                .appendQueryParameter("token", userInfo.getToken())
                .appendQueryParameter("gid", cosumerData.getGame_id())
                .appendQueryParameter("server_id", cosumerData.getServer_id())
                .appendQueryParameter("server_name", cosumerData.getServer_name())
                .appendQueryParameter("role_id", cosumerData.getRole_id())
                .appendQueryParameter("role_name", cosumerData.getRole_name())
                .appendQueryParameter("extension", extension)
                .build().toString();
    }
}
