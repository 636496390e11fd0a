/*
 * Helpers for price micros and random strings.
 */
package com.common.lib.utils;

import java.security.SecureRandom;

public class CommonUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * price_amount_micros 转为金额，不是数字时返回 -1
     */
    public static double getDoubleValue(String micros) {
        try {
            // Divides by one million: "990000" gives 0.99. Null or non-numeric text makes
            // parseLong throw, giving -1.
            return Long.parseLong(micros) / 1000000d;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits with SecureRandom;
            // length 0 gives an empty string.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
