/*
 * Stand-in for the ad network's SDK: no network, no real ads.
 */
package h2;

import android.app.Activity;

/**
 * A full-screen ad. Showing it reports onShown, then onDismissed as if the user closed it at once.
 */
public class InterstitialAd {

    private LoadCallback loadCallback;

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void show(Activity activity) {
        if (loadCallback != null) {
            loadCallback.onShown();
            loadCallback.onDismissed();
        }
    }
}
