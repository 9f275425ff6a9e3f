/*
 * Keeps every product detail as a String, including the price and the periods, and offers getters
 * only. A caller that needs a number must parse getPrice itself and handle a null or unparsable
 * value.
 */
package com.obtetro.billing.entry;

/**
 * A store product's details, as strings.
 */
public class IPlaySKUDetailBean {

    private String sku;
    private String type;
    private String price;
    private String currency;
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    private String title;
    private String description;

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
