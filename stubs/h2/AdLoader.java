/*
 * Stand-in for the ad network's SDK: no network, no real ads.
 */
package h2;

import android.content.Context;

/**
 * Loads ads for one screen. Here every interstitial loads at once.
 */
public class AdLoader {

    public AdLoader(Context context) {
    }

    public InterstitialAd loadInterstitial() {
        return new InterstitialAd();
    }
}
