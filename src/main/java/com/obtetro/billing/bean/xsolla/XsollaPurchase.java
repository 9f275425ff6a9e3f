/*
 * JSON object, mapped by Jackson, holding the checkout and description parts of the purchase
 * section of a token request; the NON_NULL rule leaves any member that is still null out of the
 * serialized output.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaPurchase {

    @JsonProperty("checkout")
    private XsollaPurchaseCheckout checkout;

    @JsonProperty("description")
    private XsollaPurchaseDescription description;

    public XsollaPurchaseCheckout getCheckout() {
        return checkout;
    }

    public void setCheckout(XsollaPurchaseCheckout checkout) {
        this.checkout = checkout;
    }

    public XsollaPurchaseDescription getDescription() {
        return description;
    }

    public void setDescription(XsollaPurchaseDescription description) {
        this.description = description;
    }

}
