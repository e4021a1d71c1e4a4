package com.google.android.gms.ads;

/** Plain stand-in for an ad listener; the ad service is not rebuilt and no ad is served. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
