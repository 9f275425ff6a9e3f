// Stand-in for Facebook Audience Network 4.x com.facebook.ads.AdSettings: global ad settings.
package com.facebook.ads;

public class AdSettings {
    public static void setIsChildDirected(boolean isChildDirected) {
    }
}
