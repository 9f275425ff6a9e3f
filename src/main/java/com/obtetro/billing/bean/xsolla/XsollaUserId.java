/*
 * Jackson writes value and hidden. NON_NULL can drop a null value but never hidden, a primitive
 * boolean that is written as false unless setHidden(true) is called.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user id in the token request: {"value": ..., "hidden": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaUserId {

    @JsonProperty("value")
    private String value;

    @JsonProperty("hidden")
    private boolean hidden;

    public void setValue(String value) {
        this.value = value;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
