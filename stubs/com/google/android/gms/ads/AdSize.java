// Stand-in for Google Mobile Ads (play-services-ads 17.x) AdSize: banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
