// Stands in for Purchase of the Google Play In-app Billing v3 helper: one purchase as the Play
// Store reports it (its JSON and signature). The IabHelper stand-in never makes one; only tests do.
package com.obtetro.billing.provider.google;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String sku;
    private final long purchaseTime;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
