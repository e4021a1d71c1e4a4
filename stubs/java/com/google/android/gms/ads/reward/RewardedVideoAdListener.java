package com.google.android.gms.ads.reward;

/** Plain stand-in for the rewarded video ad listener; the ad service is not rebuilt and no ad is served. */
public interface RewardedVideoAdListener {
}
