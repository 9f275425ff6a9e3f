/*
 * Jackson reads this through the annotated private field. getToken returns null when the answer
 * has no token key.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The token API's answer: {"token": ...}.
 */
public class XsollaTokenResponse {

    @JsonProperty("token")
    private String token;

    public String getToken() {
        return token;
    }

}
