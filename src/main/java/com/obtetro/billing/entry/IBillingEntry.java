/*
 * Holds one provider's app id, secret key, merchant id and live flag, all fixed by the constructor
 * because the class has no setters. Provider names the store that issued a purchase handed to an
 * IAPVerifyListener.
 */
package com.obtetro.billing.entry;

/**
 * A provider's account settings, built by ObteTroBillinglibUtils.createBillingEntry.
 */
public class IBillingEntry {

    /**
     * Passed with each purchase to IAPVerifyListener.doIAPVerify, so the verifier knows which of
     * the three stores the purchase data came from.
     */
    public enum Provider {
        BILLING_PROVIDER_GOOGLE,
        BILLING_PROVIDER_PAYPAL,
        BILLING_PROVIDER_XSOLLA
    }

    private String appId;
    private String appSecretKey;
    private String merchantId;
    private boolean liveMode;

    public IBillingEntry(String appId, String appSecretKey, String merchantId, boolean liveMode) {
        this.appId = appId;
        this.appSecretKey = appSecretKey;
        this.merchantId = merchantId;
        this.liveMode = liveMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

}
