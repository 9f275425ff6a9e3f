/*
 * Carries one order. The six-argument constructor, also reached through
 * ObteTroBillinglibUtils.createPaymentOrderEntry, fixes the product data, and the order id and
 * transaction id can be filled in later with their setters.
 */
package com.obtetro.billing.entry;

import com.obtetro.billing.type.ProductType;

/**
 * One order: the product bought, its price, and the order and transaction ids.
 */
public class IPaymentOrderEntry {

    private String productID;
    private String productName;
    private String productCurrency;
    private double productPrice;
    private ProductType productType;
    private String paymentOrderId;
    /**
     * ObteTroBillinglibUtils.parsePaypalPayment sets this to the id inside the confirmation JSON's
     * response object.
     */
    private String paymentTransId;
    private String gpUserId;

    /**
     * Leaves every String and productType null and productPrice at 0.0.
     */
    public IPaymentOrderEntry() {
    }

    /**
     * The argument order puts paymentOrderId third, before currency and price, unlike the field
     * order. Swapping two of the String arguments still compiles without any error.
     */
    public IPaymentOrderEntry(String productID, String productName, String paymentOrderId,
                              String productCurrency, double productPrice, ProductType productType) {
        this.productID = productID;
        this.productName = productName;
        this.paymentOrderId = paymentOrderId;
        this.productCurrency = productCurrency;
        this.productPrice = productPrice;
        this.productType = productType;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    public void setPaymentOrderId(String paymentOrderId) {
        this.paymentOrderId = paymentOrderId;
    }

    public void setPaymentTransId(String paymentTransId) {
        this.paymentTransId = paymentTransId;
    }

    public String getGpUserId() {
        return gpUserId;
    }

}
