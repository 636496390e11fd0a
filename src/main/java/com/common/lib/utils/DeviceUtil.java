/*
 * Reads device details: OS label, model, a saved random ID and the wlan0 MAC address.
 */
package com.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceUtil {
    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备唯一标识，第一次生成后保存
     */
    public static String getGUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_guid", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            // commit writes synchronously, so later calls return the same ID; clearing app data
            // loses it, and a new one is made.
            preferences.edit().putString("guid", guid).commit();
        }
        return guid;
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Only wlan0 with a hardware address counts; each byte becomes two hex digits plus
                // a colon, and the last colon is cut off.
                if (networkInterface.getName().equals("wlan0") && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(String.format("%02X:", b));
                    }
                    return sb.substring(0, sb.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no such interface is found or listing the interfaces throws.
        return "02:00:00:00:00:00";
    }
}
