// Stand-in for Google Mobile Ads (play-services-ads 17.x) VideoController: a native ad's video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
