// Stand-in for Facebook Audience Network 4.x com.facebook.ads.AdError: why a load failed.
package com.facebook.ads;

public class AdError {
    /** The error every stand-in load ends with. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
