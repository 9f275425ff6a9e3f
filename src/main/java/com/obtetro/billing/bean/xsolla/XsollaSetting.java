/*
 * Jackson writes the four annotated private fields, reached only through their setters, under
 * snake_case keys. Any field left null is omitted from the JSON, including projectId, which is a
 * boxed Long for this reason.
 */
package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Settings section of the token request. mode is left out (NON_NULL) in live mode.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaSetting {

    @JsonProperty("language")
    private String language;

    @JsonProperty("mode")
    private String mode;

    @JsonProperty("project_id")
    private Long projectId;

    /**
     * The JSON key is external_id while the Java name is externalOrderId, so renaming the field
     * does not change what is sent.
     */
    @JsonProperty("external_id")
    private String externalOrderId;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

}
