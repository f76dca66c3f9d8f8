package unnamed;

import android.content.Context;

/**
 * Stand-in for the second ad SDK's full-screen interstitial. No ad network is reachable:
 * loadAd answers onAdFailedToLoad(), isAdLoaded() stays false and show() shows nothing.
 */
public class InterstitialHelper {
    private AdListener adListener;

    public InterstitialHelper(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adListener.onAdFailedToLoad();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
