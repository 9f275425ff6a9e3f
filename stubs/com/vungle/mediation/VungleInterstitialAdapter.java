// Stand-in for the Vungle AdMob mediation adapter com.vungle.mediation.VungleInterstitialAdapter: named as the key of network extras only.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
