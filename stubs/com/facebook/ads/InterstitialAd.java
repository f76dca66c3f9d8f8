/*
 * loadAd calls onError synchronously, before returning, whereas the real SDK reports
 * asynchronously.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd. No ad network is reachable:
 * loadAd() answers onError with "no ad available" and show() shows nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onError(this, new AdError("No ad available"));
    }

    public void show() {
    }
}
