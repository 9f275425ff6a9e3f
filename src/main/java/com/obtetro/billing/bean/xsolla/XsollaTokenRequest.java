/*
 * Top-level JSON body made of user, settings and purchase objects, serialized by Jackson under
 * those keys. Because of NON_NULL, a part never set stays out of the JSON entirely instead of
 * being written as null, so callers fill only the parts they need.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaTokenRequest {

    @JsonProperty("user")
    private XsollaUser user;

    @JsonProperty("settings")
    private XsollaSetting settings;

    @JsonProperty("purchase")
    private XsollaPurchase purchase;

    public XsollaUser getUser() {
        return user;
    }

    public void setUser(XsollaUser user) {
        this.user = user;
    }

    public XsollaSetting getSettings() {
        return settings;
    }

    public void setSettings(XsollaSetting settings) {
        this.settings = settings;
    }

    public XsollaPurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(XsollaPurchase purchase) {
        this.purchase = purchase;
    }

}
