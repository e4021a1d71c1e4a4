/*
 * Loads a rewarded video ad into one static instance shared app-wide. ShowAds initializes the ads
 * SDK, attaches the caller's listener, replacing any earlier one, and starts loading; it does not
 * display the ad.
 */
package com.ixlalio.android.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixlalio.app.R;

public class ChapterRewarded {
    private static RewardedVideoAd mRewardedVideoAd;

    public static RewardedVideoAd getmRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    public static void ShowAds(Context con, RewardedVideoAdListener listener) {
        MobileAds.initialize(con, con.getString(R.string.admob_reward_video));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(con);
        mRewardedVideoAd.setRewardedVideoAdListener(listener);

        mRewardedVideoAd.loadAd(con.getString(R.string.admob_reward_video),
                new AdRequest.Builder().build());
    }
}
