/*
 * Payment callback: returned data on success, or an error code and message.
 */
package com.common.lib.listener;

public interface OnPayListener {
    void onSuccess(String returnData);

    void onFailed(int errorCode, String errorMessage);
}
