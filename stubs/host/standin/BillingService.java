// Stands in for Google Play's in-app billing service (IInAppBillingService, API 3) and its purchase
// screen. Products come from billing-products.json beside it. The screen answers cancelled unless a
// test's own call pays it; a paid purchase is signed SHA1withRSA with the key pair made here, whose
// public key the backend stand-in verifies purchases with.
package standin;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.vending.billing.IInAppBillingService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;
import static standin.BackendServer.obj;

public final class BillingService extends IInAppBillingService.Stub {
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** The purchase screen's intent, which getBuyIntent's PendingIntent starts. */
    public static final String ACTION_PURCHASE = "standin.billing.PURCHASE";
    private static final String EXTRA_PURCHASE = "purchase";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private static KeyPair keys;
    private final Application app;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** Purchase screens shown and not answered yet, by number; a paid one holds its data and signature. */
    private final Map<Integer, JSONObject> screens = new HashMap<>();
    /** Paid purchases not consumed yet, by purchaseToken. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private int lastScreen;

    private BillingService(Application app) {
        this.app = app;
        try (InputStream in = BillingService.class.getResourceAsStream("/standin/billing-products.json")) {
            JSONArray list = JSON.parseObject(new String(BackendServer.readAll(in), StandardCharsets.UTF_8),
                    Feature.OrderedField).getJSONArray("products");
            for (int i = 0; i < list.size(); i++) {
                products.put(list.getJSONObject(i).getString("productId"), list.getJSONObject(i));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the service with its products, registers its public key with the backend stand-in and
     * has the app's bindService for the billing intent (package com.android.vending) reach it.
     */
    public static BillingService install(Application app) {
        BillingService service = new BillingService(app);
        BackendServer.setBillingPublicKey(keys().getPublic());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), service);
        return service;
    }

    private static synchronized KeyPair keys() {
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    private boolean sells(String productId, String type) {
        JSONObject p = products.get(productId);
        return p != null && p.getString("type").equals(type);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null) {
            return response(DEVELOPER_ERROR);
        }
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            if (sells(id, type)) {
                details.add(products.get(id).toJSONString());
            }
        }
        Bundle b = response(OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!sells(sku, type)) {
            return response(ITEM_UNAVAILABLE);
        }
        for (JSONObject purchase : owned.values()) {
            if (purchase.getString("productId").equals(sku)) {
                return response(ITEM_ALREADY_OWNED);
            }
        }
        int number = ++lastScreen;
        screens.put(number, obj("packageName", packageName, "productId", sku, "developerPayload", developerPayload));
        Intent screen = new Intent(ACTION_PURCHASE).putExtra(EXTRA_PURCHASE, number);
        Bundle b = response(OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, number, screen, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    /**
     * The stub ignores continuationToken and returns every owned purchase of the type in one
     * Bundle, never setting INAPP_CONTINUATION_TOKEN; Play's getPurchases can split a long list
     * over several calls, each returning a continuation token for the next.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            if (sells(purchase.getString("productId"), type)) {
                skus.add(purchase.getString("productId"));
                data.add(purchase.getString("data"));
                signatures.add(purchase.getString("signature"));
            }
        }
        Bundle b = response(OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    /** The player pays on this purchase screen: the purchase is signed and owned until consumed. */
    public synchronized void pay(Intent screen) {
        JSONObject shown = screens.get(screen.getIntExtra(EXTRA_PURCHASE, 0));
        if (shown == null || shown.containsKey("data")) {
            throw new IllegalStateException("no purchase screen open to pay");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject purchase = obj("orderId", "GPA.3300-" + token.substring(0, 12),
                "packageName", shown.getString("packageName"), "productId", shown.getString("productId"),
                "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                "developerPayload", shown.getString("developerPayload"), "purchaseToken", token);
        String data = purchase.toJSONString();
        shown.put("data", data);
        shown.put("signature", sign(data));
        owned.put(token, shown);
    }

    /**
     * The screen's answer, to be given to the activity that started it (request 1001): the paid
     * purchase as Play returns it, else RESPONSE_CODE 1 (cancelled). The screen closes.
     */
    public synchronized Intent answer(Intent screen) {
        JSONObject shown = screens.remove(screen.getIntExtra(EXTRA_PURCHASE, 0));
        Intent result = new Intent();
        if (shown == null || !shown.containsKey("data")) {
            return result.putExtra("RESPONSE_CODE", USER_CANCELED);
        }
        return result.putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", shown.getString("data"))
                .putExtra("INAPP_DATA_SIGNATURE", shown.getString("signature"));
    }

    private static String sign(String data) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(keys().getPrivate());
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
