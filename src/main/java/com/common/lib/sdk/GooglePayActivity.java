/*
 * Runs one purchase per launch and ends through finishWith, which sets the result Intent and
 * closes the screen. open() stores the CosumerData in the DataStore singleton before starting, and
 * onActivityResult reads it back for consumeGoods, so the two share that state. onCreate hands the
 * product id and extension from the Intent to initGooglePay, only the result for REQUEST_BUY is
 * handled, and onDestroy releases the pay service.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.listener.OnPayListener;
import com.common.lib.utils.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 购买：查询商品、获取 developerPayload、调起购买，购买后消耗并到服务器验证，
 * 结果 1010 成功，1011 失败（error_message_google_pay）
 */
public class GooglePayActivity extends Activity {
    public static final int REQUEST_CODE = 1009;
    public static final int REQUEST_BUY = 1001;
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_EXTENSION = "extension";
    private final BaseCommonApi api = new BaseCommonApi();

    /**
     * @param extension 透传参数（角色 id）
     * @param productId 商品 id
     */
    public static void open(Activity activity, String extension, CosumerData data, String productId) {
        DataStore.getInstance().setCosumerData(data);
        Intent intent = new Intent(activity, GooglePayActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_EXTENSION, extension);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, so it stays ahead of super.onCreate and
        // api.initData.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registered so AppManager can finish it; removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        api.initData(this);
        api.initGooglePay(this, getIntent().getStringExtra(EXTRA_PRODUCT_ID), getIntent().getStringExtra(EXTRA_EXTENSION));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BUY) {
            return;
        }
        // A missing RESPONSE_CODE reads as the default 0 and so passes; e.g. RESULT_OK with
        // RESPONSE_CODE 1 ends as RESULT_CANCELED with no message.
        if (resultCode != RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", 0) != 0) {
            finishWith(RESULT_CANCELED, null);
            return;
        }
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        String purchaseToken;
        try {
            // Missing purchase data or malformed JSON ends the screen with 1011 and no error text.
            purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
        } catch (JSONException | NullPointerException e) {
            finishWith(1011, null);
            return;
        }
        final ProductData productData = DataStore.getInstance().getProductData();
        api.consumeGoods(this, purchaseToken, purchaseData, signature, DataStore.getInstance().getCosumerData(), productData, new OnPayListener() {
            private int retries = 0;

            @Override
            public void onSuccess(String returnData) {
                // Both events are sent before finishing, using the same productData that was
                // verified.
                api.commitPayEvent(productData, GooglePayActivity.this);
                api.KochavaPayEvent(productData, GooglePayActivity.this);
                finishWith(1010, null);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // checkGoogleOrder 对 exception_error 最多再验证 5 次
                if (errorMessage != null && errorMessage.endsWith("exception_error") && retries++ < 5) {
                    return;
                }
                finishWith(1011, errorMessage);
            }
        });
    }

    private void finishWith(int resultCode, String errorMessage) {
        Intent result = new Intent();
        // The error extra is added only when there is a message, so callers must handle its
        // absence.
        if (errorMessage != null) {
            result.putExtra("error_message_google_pay", errorMessage);
        }
        setResult(resultCode, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        api.destroyGooglePayService(this);
        super.onDestroy();
    }
}
