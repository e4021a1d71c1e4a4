package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** Plain stand-in for a rewarded video ad; the ad service is not rebuilt and no ad is served. */
public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }
}
