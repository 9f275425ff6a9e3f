/*
 * Jackson writes this as {"amount": ..., "currency": ...}. NON_NULL can drop only a null currency;
 * amount is a primitive double, so it is always written, as 0.0 if setAmount was never called.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The amount and currency in the token request's purchase section.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaPurchaseCheckout {

    @JsonProperty("amount")
    private double amount;

    @JsonProperty("currency")
    private String currency;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
