/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which Maven Central does not serve: only the
 * members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded ad: shown, watched to the end (the reward is earned), then closed by the player, each
 * later on the main looper. The reward is the one that the ad unit is set up with on the ad server:
 * here REWARD_TYPE and REWARD_AMOUNT. It fails to show over an activity that is finishing.
 */
public class RewardedAd {
    public static String REWARD_TYPE = "coins";
    public static int REWARD_AMOUNT = 10;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        request.send(context, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        }, new AdRequest.AdLoadFailure() {
            @Override
            public void onFailed(LoadAdError error) {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final String type = REWARD_TYPE;
        final int amount = REWARD_AMOUNT;
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity.isFinishing()) {
            // An ad is shown only over an activity in the foreground.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdShowedFullScreenContent();
            }
        });
        // The reward always comes here, right after showing; with the SDK it comes only if the
        // player watches long enough.
        handler.post(new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() { return type; }

                    @Override
                    public int getAmount() { return amount; }
                });
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
