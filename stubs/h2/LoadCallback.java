/*
 * Stand-in for the ad network's SDK: no network, no real ads.
 */
package h2;

/**
 * What an ad reports while it is loaded, shown and closed.
 */
public interface LoadCallback {

    void onClicked();

    void onDismissed();

    void onFailed(LoadError loadError);

    void onImpression();

    void onShown();
}
