// Stand-in for Google Mobile Ads (play-services-ads 17.x) formats.NativeAdOptions: options of a native ad load.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
