/*
 * User section of a token request, with id, name, email and country each held as its own wrapper
 * type rather than a plain string.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaUser {

    /**
     * Jackson maps by the JsonProperty keys on the fields, so getter order does not change the
     * JSON keys, and NON_NULL drops any member left unset.
     */
    @JsonProperty("id")
    private XsollaUserId id;

    @JsonProperty("name")
    private XsollaUserName name;

    @JsonProperty("email")
    private XsollaUserEmail email;

    @JsonProperty("country")
    private XsollaUserCountry country;

    public XsollaUserName getName() {
        return name;
    }

    public void setName(XsollaUserName name) {
        this.name = name;
    }

    public XsollaUserId getId() {
        return id;
    }

    public void setId(XsollaUserId id) {
        this.id = id;
    }

    public XsollaUserEmail getEmail() {
        return email;
    }

    public void setEmail(XsollaUserEmail email) {
        this.email = email;
    }

    public XsollaUserCountry getCountry() {
        return country;
    }

    public void setCountry(XsollaUserCountry country) {
        this.country = country;
    }

}
