// Stand-in for the AdMob mediation adapter (play-services-ads 17.x) com.google.ads.mediation.admob.AdMobAdapter: named as the key of network extras only.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
