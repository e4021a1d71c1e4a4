package com.google.android.gms.ads;

/** Plain stand-in for an ad request; the ad service is not rebuilt and no ad is served. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
