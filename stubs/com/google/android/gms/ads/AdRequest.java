// Stand-in for Google Mobile Ads (play-services-ads 17.x) AdRequest: an ad request; the stand-in ads never fill it.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The error code every stand-in load ends with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
