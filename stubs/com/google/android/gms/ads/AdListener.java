package com.google.android.gms.ads;

/** Stand-in for Google's Mobile Ads SDK's interstitial listener; every callback is empty unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
