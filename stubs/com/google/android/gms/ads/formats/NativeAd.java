// Stand-in for Google Mobile Ads (play-services-ads 17.x) formats.NativeAd: base of the native ad formats and their images. No native ad is ever loaded.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
