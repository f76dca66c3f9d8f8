/*
 * onAdFailedToLoad runs synchronously inside loadAd, unlike the real SDK, which reports later;
 * setAdUnitId is ignored here.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's Mobile Ads SDK's full-screen interstitial. No ad network is reachable:
 * loadAd answers onAdFailedToLoad(ERROR_CODE_NO_FILL), isLoaded() stays false and show() shows nothing.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
