// Stand-in for Facebook Audience Network 4.x com.facebook.ads.Ad: an ad; no ad is ever loaded.
package com.facebook.ads;

public interface Ad {
}
