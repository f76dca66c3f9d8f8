package com.google.android.gms.ads;

/** Stand-in for Google's Mobile Ads SDK's ad request, built with new AdRequest.Builder().build(). */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
