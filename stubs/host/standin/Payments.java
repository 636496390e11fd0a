// Stands in for the SDK's backend server: developer payloads for Google Play purchases and the
// verification of those purchases.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Accounts.User;
import standin.BackendServer.Fail;
import standin.BackendServer.Req;

import static standin.BackendServer.obj;

final class Payments {
    private static final String[] ORDER_FIELDS = {"gid", "sid", "role_id", "role_name", "product_id", "product_name",
            "price_amount", "product_price", "currency_code", "extension"};

    /** What each issued payload was issued for. */
    static final Map<String, JSONObject> payloads = new HashMap<>();
    static final Set<String> purchaseTokens = new HashSet<>();
    static final List<JSONObject> orders = new ArrayList<>();
    static PublicKey billingKey;

    private Payments() {
    }

    static void reset() {
        payloads.clear();
        purchaseTokens.clear();
        orders.clear();
    }

    /** Issues the developer payload for the user, role and product; the answer's data is the payload. */
    static Object payToken(Req r) {
        User u = Accounts.user(r);
        if (!r.s("user_id").equals(String.valueOf(u.id))) {
            throw new Fail("用戶資訊不符");
        }
        r.need("product_id", "商品不存在");
        r.need("sid", "請先選擇伺服器");
        r.need("role_id", "找不到角色資訊");
        JSONObject order = obj("user_id", String.valueOf(u.id));
        for (String field : ORDER_FIELDS) {
            order.put(field, r.s(field));
        }
        String payload = UUID.randomUUID().toString().replace("-", "");
        payloads.put(payload, order);
        return payload;
    }

    /**
     * Accepts a signed purchase of an issued payload, once per purchaseToken. Without the billing
     * key the check cannot run: that answers "exception_error", which the app asks again on.
     */
    static Object verify(Req r) {
        if (billingKey == null) {
            throw new Fail("exception_error");
        }
        String purchaseData = r.s("inapp_purchase_data");
        if (!signed(purchaseData, r.s("inapp_data_signature"))) {
            throw new Fail("購買憑證驗證失敗");
        }
        JSONObject purchase;
        try {
            purchase = JSON.parseObject(purchaseData);
        } catch (RuntimeException e) {
            purchase = null;
        }
        String purchaseToken = purchase == null ? null : purchase.getString("purchaseToken");
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            throw new Fail("購買資料格式錯誤");
        }
        JSONObject issued = payloads.get(purchase.getString("developerPayload"));
        if (issued == null) {
            throw new Fail("訂單不存在");
        }
        if (!issued.getString("product_id").equals(purchase.getString("productId"))) {
            throw new Fail("商品與訂單不符");
        }
        if (purchase.getIntValue("purchaseState") != 0) {
            throw new Fail("訂單尚未付款");
        }
        if (!purchaseTokens.add(purchaseToken)) {
            throw new Fail("此筆購買已處理");
        }
        JSONObject order = obj("order_id", purchase.getString("orderId"), "purchase_token", purchaseToken);
        order.putAll(issued);
        orders.add(order);
        return order;
    }

    private static boolean signed(String data, String signature) {
        if (data.isEmpty() || signature.isEmpty()) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(billingKey);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getMimeDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }
}
