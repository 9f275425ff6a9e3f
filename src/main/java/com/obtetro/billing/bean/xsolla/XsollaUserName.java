package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user name in the token request: {"value": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaUserName {

    @JsonProperty("value")
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

}
