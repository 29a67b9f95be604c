package com.jaltatec.grandparkauto.billing.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store returns it: a JSON object with the SKU, the developer payload and the
 * token that consumes it.
 */
public class Purchase {

    private String itemType;
    private String sku;
    private String developerPayload;
    private String token;
    private String originalJson;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
