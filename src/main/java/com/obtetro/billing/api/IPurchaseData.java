package com.obtetro.billing.api;

/**
 * A store purchase's original JSON and its signature, handed to IAPVerifyListener.
 */
public class IPurchaseData {

    private String data;
    private String signature;

    public void setData(String data) {
        this.data = data;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
