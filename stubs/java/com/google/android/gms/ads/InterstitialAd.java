package com.google.android.gms.ads;

import android.content.Context;

/** Plain stand-in for a full-screen ad; the ad service is not rebuilt and no ad is served. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Never loaded here, unlike the real ad once a load succeeds.
        return false;
    }

    public void show() {
    }
}
