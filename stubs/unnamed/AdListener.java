package unnamed;

/** Stand-in for the second ad SDK's interstitial listener; every callback is empty unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
