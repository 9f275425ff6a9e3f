package com.obtetro.billing.utils;

import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.type.ProductType;

import org.json.JSONException;
import org.json.JSONObject;

public class ObteTroBillinglibUtils {

    /**
     * The obj of a billing message: its text, the SKU and any further data.
     */
    public static Object[] createIMessage(String message, String sku, Object data) {
        return new Object[]{message, sku, data};
    }

    public static IBillingEntry createBillingEntry(String appId, String appSecretKey, String merchantId, boolean isLiveMode) {
        return new IBillingEntry(appId, appSecretKey, merchantId, isLiveMode);
    }

    public static IPaymentOrderEntry createPaymentOrderEntry(String productID, String productName, String paymentOrderId,
                                                             String currency, double price, ProductType productType) {
        return new IPaymentOrderEntry(productID, productName, paymentOrderId, currency, price, productType);
    }

    /**
     * Keeps the PayPal payment id from the confirmation as the order's transaction id.
     */
    public static void parsePaypalPayment(IPaymentOrderEntry paymentOrder, String confirmJson, String paymentJson) throws JSONException {
        paymentOrder.setPaymentTransId(new JSONObject(confirmJson).getJSONObject("response").getString("id"));
    }

}
