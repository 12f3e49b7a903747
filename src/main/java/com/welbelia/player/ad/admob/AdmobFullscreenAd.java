/*
 * Loads and shows AdMob interstitial and rewarded ads for the game's fullscreen ad slot. The
 * constructor reads ad units from resources, starts the one-time SDK setup in AdmobInit, then
 * starts one load for each non-empty unit. Each loaded ad is cached in mInterstitialAd or
 * mRewardedAd. requestAd and requestRewardAd either show the cached ad or call finishedRequest at
 * once. When a shown ad is dismissed or fails to show, the content callback starts a replacement
 * load and reports back through finishedRequest. A pending flag and the cached reference decide
 * whether createNewInterstitialAd or createNewRewardVideoAd may start another load, and lifecycle
 * events go to an optional mediation adapter.
 */
package com.welbelia.player.ad.admob;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Extends GSFullScreenAdProvider, which supplies getAnalyticsManager and giveVideoAdReward used by
 * the callbacks below.
 */
public class AdmobFullscreenAd extends GSFullScreenAdProvider {

    private static final String LOG_FULLSCREEN = "GSAds_Fullscreen";
    private static final String PROVIDER = "admob";

    /**
     * True only when configure found at least one ad unit and setup threw nothing; a failed
     * interstitial load sets it back to false.
     */
    private boolean mEnabled = false;
    /**
     * A single unit that configure copies into both formats when neither format-specific unit is
     * set.
     */
    private String mLegacyAdUnit;
    private String mInterstitialAdUnit;
    private String mRewardVideoAdUnit;

    /**
     * Each flag is set just before a load starts and cleared when that load succeeds or when
     * onAdFailedToLoad disables the component; while it is set, the matching createNew method
     * starts no second load.
     */
    private boolean mAdRequestPending = false;
    private boolean mRewardedAdRequestPending = false;

    /**
     * Stays null unless Chartboost mediation is switched on and the adapter class could be
     * created, so every use checks for null.
     */
    private MediationAdapter mMediationAdapter;

    /**
     * A non-null reference means an ad is loaded and not yet shown; the onAdShowed callbacks set
     * it back to null.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;

    public AdmobFullscreenAd() {

        try {
            // The cast requires the current activity to be a GSGameWrapperActivity; a
            // ClassCastException, like any other exception in setup, is caught below and leaves
            // the component disabled.
            GSGameWrapperActivity mainActivity = (GSGameWrapperActivity) GSPlayerActivity.Instance;
            boolean config = configure(mainActivity);

            if (!config) {
                // Disabling this component
                if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                    Log.d(LOG_FULLSCREEN, "Admob - No Ad Unit, Disabled");
                }
                mEnabled = false;
            } else {
                mEnabled = true;

                // Enabled call ini
                if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                    Log.d(LOG_FULLSCREEN, "Admob - Initing");
                }

                // AdmobInit.init does its setup only on its first call, so later instances skip
                // it; loads start right away without waiting for the SDK's completion callback.
                AdmobInit.init();
                setupInterstitialAds(mainActivity);
                setupRewardVideoAds(mainActivity);

            }
        } catch (Exception e) {
            mEnabled = false;
            Log.e(LOG_FULLSCREEN, "Error initializing AdMob: " + e);
        }

    }

    @Override
    public boolean isEnabled() {
        // Both checks must pass; for example, a configured unit whose SDK initialization callback
        // has not yet fired still reports false.
        return mEnabled && AdmobInit.isReady();
    }

    @Override
    public void onStart() {
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "onStart");
        }
        // Each lifecycle call is forwarded only when a mediation adapter was created.
        if (mMediationAdapter != null)
            mMediationAdapter.onStart();
    }

    @Override
    public void onPause() {
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "onPause");
        }
        if (mMediationAdapter != null)
            mMediationAdapter.onPause();
    }

    @Override
    public void onResume() {
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "onResume");
        }
        if (mMediationAdapter != null)
            mMediationAdapter.onResume();
    }

    @Override
    public void onStop() {
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "onStop");
        }
        if (mMediationAdapter != null)
            mMediationAdapter.onStop();
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "onDestroy");
        }
        if (mMediationAdapter != null)
            mMediationAdapter.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returns the adapter's answer; without an adapter the result is false.
        if (mMediationAdapter != null)
            return mMediationAdapter.onBackPressed();

        return false;
    }

    @Override
    public void updateChildDirected() {

    }

    @Override
    public void updateConsentState() {
        // AdmobInit rewrites the stored consent preference only when the value differs from the
        // last one it saw.
        AdmobInit.updateConsentState();
    }


    @Override
    public void requestAd() {

        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "requestAd - mEnabled = " + mEnabled +
                    ", isLoaded = " + (mInterstitialAd != null));
        }

        // Once shown, the end of the ad is reported by the FullScreenContentCallback attached at
        // load time; when disabled or nothing is cached, finishedRequest runs at once so the
        // caller still gets onAdFinished.
        if (mEnabled && mInterstitialAd != null) {
            mInterstitialAd.show(GSPlayerActivity.Instance);
        } else {
            finishedRequest();
        }

    }

    @Override
    public void requestRewardAd() {

        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "requestRewardAd - mEnabled = " + mEnabled +
                    ", isLoaded = " + (mRewardedAd != null));
        }


        if (mEnabled && mRewardedAd != null) {
            // The listener grants the reward and tracks it, while closing the ad is handled
            // separately by the content callback attached at load time.
            mRewardedAd.show(GSPlayerActivity.Instance, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                        Log.d(LOG_FULLSCREEN, "onRewarded(Reward)");
                    }
                    giveVideoAdReward(rewardItem.getType(), rewardItem.getAmount());
                    getAnalyticsManager().trackAdRewarded(PROVIDER, mRewardVideoAdUnit);
                }
            });
        } else {
            finishedRequest();
        }

    }

    /**
     * Every path of a request ends here, whether the ad was dismissed, failed to show, was not
     * available, or the component was disabled.
     */
    public void finishedRequest() {
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "finishedRequest");
        }
        GSPlayerActivity.Instance.onAdFinished();
    }

    /**
     * Interstitial load failures pass true, which turns off both formats, clears both pending
     * flags and calls finishedRequest; rewarded failures pass false and are only logged.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError, boolean disableAds){
        Log.e(LOG_FULLSCREEN, "onAdFailedToLoad error:" + loadAdError.toString() + " disableAds:" + disableAds);

        if(disableAds){
            mEnabled = false;
            mAdRequestPending = false;
            mRewardedAdRequestPending = false;
            finishedRequest();
        }
    }

    /**
     * Reads the ad units and mediation settings from the resources
     **/
    private boolean configure(GSGameWrapperActivity gameWrapperActivity) {
        Resources res = gameWrapperActivity.getResources();

        // blankIfNull turns a null string into "", so the isEmpty checks below never see null.
        mLegacyAdUnit = blankIfNull(res.getString(R.string.GSAdMobAdUnit));
        mInterstitialAdUnit = blankIfNull(res.getString(R.string.GSAdmobInterstitialAdUnit));
        mRewardVideoAdUnit = blankIfNull(res.getString(R.string.GSAdmobRewardVideoAdUnit));

        boolean chartboostMediated = res.getBoolean(R.bool.GSAdmobChartboostMediated);

        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "Chartboost mediation enabled: " + chartboostMediated);
        }

        if (chartboostMediated) {
            try {
                // The class is loaded by name; if it is not found or cannot be created, the error
                // is logged and mMediationAdapter stays null, so ads run without mediation.
                mMediationAdapter = (MediationAdapter) Class.forName("com.welbelia.player.ad.admob.GSChartboostAdapter").newInstance();
            } catch (ClassNotFoundException e) {
                Log.e(LOG_FULLSCREEN, "Chartboost Adapter not found.");
            } catch (InstantiationException e) {
                Log.e(LOG_FULLSCREEN, "Chartboost Adapter couldn't be instantiated.");
            } catch (IllegalAccessException e) {
                Log.e(LOG_FULLSCREEN, "Chartboost Adapter not accessible.");
            }
        }

        if (!mLegacyAdUnit.isEmpty() && mRewardVideoAdUnit.isEmpty() && mInterstitialAdUnit.isEmpty()) {
            //Support for older players that didn't have separate ad units for Interstitial and Rewarded Ad
            mRewardVideoAdUnit = mLegacyAdUnit;
            // Example: legacy "A" with both other units blank gives "A" to both; if either
            // specific unit is set, the legacy unit is not copied at all.
            mInterstitialAdUnit = mLegacyAdUnit;
        }

        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "Admob - Legacy Ad Unit: " + mLegacyAdUnit);
        }
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "Admob - Interstitial Ad Unit: " + mInterstitialAdUnit);
        }
        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "Admob - Reward Video Ad Unit: " + mRewardVideoAdUnit);
        }
        // True when any unit is non-empty; for example, with only a rewarded unit the component is
        // enabled and setupInterstitialAds skips its load.
        return !mLegacyAdUnit.isEmpty() || !mRewardVideoAdUnit.isEmpty() || !mInterstitialAdUnit.isEmpty();
    }

    /**
     * The builder adds nothing; the only extra step is pushing the current consent to the
     * mediation adapter before each load.
     */
    private AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (mMediationAdapter != null) {
            mMediationAdapter.updateConsent(GSConsentManager.isConsentGiven());
        }

        return builder.build();
    }

    private void setupInterstitialAds(GSGameWrapperActivity mainActivity) {
        if (!mInterstitialAdUnit.isEmpty()) {

            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                Log.d(LOG_FULLSCREEN, "Requesting interstitial ad for cache:" + mInterstitialAdUnit);
            }

            AdRequest adRequest = createAdRequest();
            // Set before the asynchronous load call, so a createNewInterstitialAd during the load
            // sees the pending flag and does not start a second one.
            mAdRequestPending = true;

            // The tracker is captured once and reused by every callback of this load.
            final IGSAnalyticsProvider tracker = getAnalyticsManager();

            InterstitialAd.load(mainActivity, mInterstitialAdUnit, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The content callback is attached to each newly loaded ad, so every show of
                    // it ends in finishedRequest.
                    mInterstitialAd = interstitialAd;

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                                Log.d(LOG_FULLSCREEN, "onAdClosed(Interstitial)");
                            }
                            // By this point onAdShowed has cleared mInterstitialAd and the pending
                            // flag is false, so a new load starts before the game is notified.
                            createNewInterstitialAd();
                            finishedRequest();
                            tracker.trackAdClosed(PROVIDER, "interstitial", mInterstitialAdUnit);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                                Log.d(LOG_FULLSCREEN, "onAdFailedToShowFullScreenContent(Interstitial)");
                            }
                            // The ad that failed is dropped and replaced, and the game is told the
                            // request finished.
                            mInterstitialAd = null;
                            createNewInterstitialAd();
                            finishedRequest();
                            tracker.trackAdLoadFailed(PROVIDER, "interstitial", mInterstitialAdUnit);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                                Log.d(LOG_FULLSCREEN, "onAdShowedFullScreenContent(Interstitial)");
                            }
                            tracker.trackAdShown(PROVIDER, "interstitial", mInterstitialAdUnit);

                        }
                    });
                    mAdRequestPending = false;
                    if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                        Log.d(LOG_FULLSCREEN, "onAdLoaded(Interstitial)");
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    tracker.trackAdLoadFailed(PROVIDER, "interstitial", mInterstitialAdUnit);
                    // Passing true makes an interstitial load failure disable the whole component.
                    AdmobFullscreenAd.this.onAdFailedToLoad(loadAdError, true);
                }
            });
        }
    }

    private void createNewInterstitialAd() {
        // shouldLoad is true when nothing is cached and no request is pending. For example, after
        // a show the reference is null and the pending flag is false, so a new load starts.
        boolean shouldLoad = !mAdRequestPending && mInterstitialAd == null;

        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "createNewInterstitialAd - " + Boolean.toString(shouldLoad));
        }

        if (shouldLoad) {
            try {
                // A failed cast or any other exception here is logged and leaves no load running.
                setupInterstitialAds((GSGameWrapperActivity) GSPlayerActivity.Instance);
            } catch (Exception e) {
                Log.e(LOG_FULLSCREEN, "Error loading AdMob ad: " + e);
            }
        }
    }

    private void setupRewardVideoAds(GSGameWrapperActivity mainActivity) {

        if (!mRewardVideoAdUnit.isEmpty()) {
            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                Log.d(LOG_FULLSCREEN, "Requesting reward video ad for cache:" + mRewardVideoAdUnit);
            }

            AdRequest adRequest = createAdRequest();
            final IGSAnalyticsProvider tracker = getAnalyticsManager();
            // Set after createAdRequest, so the adapter's consent update has already run when this
            // flag marks the load as pending.
            mRewardedAdRequestPending = true;

            RewardedAd.load(mainActivity, mRewardVideoAdUnit, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                        Log.d(LOG_FULLSCREEN, "onRewardedVideoAdFailedToLoad()");
                    }

                    tracker.trackAdLoadFailed(PROVIDER, "rewarded", mRewardVideoAdUnit);
                    // Passing false keeps the component enabled after a rewarded load failure.
                    AdmobFullscreenAd.this.onAdFailedToLoad(loadAdError, false);
                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                        Log.d(LOG_FULLSCREEN, "onRewardedVideoAdLoaded()");
                    }
                    mRewardedAd = rewardedAd;
                    mRewardedAdRequestPending = false;

                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                                Log.d(LOG_FULLSCREEN, "onAdDismissedFullScreenContent(RewardedAd)");
                            }
                            // mRewardedAd was already cleared when the ad was shown, so a
                            // replacement load starts unless one is still pending.
                            createNewRewardVideoAd();
                            finishedRequest();
                            tracker.trackAdClosed(PROVIDER, "rewarded", mRewardVideoAdUnit);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                                Log.d(LOG_FULLSCREEN, "onAdFailedToShowFullScreenContent(RewardedAd)");
                            }
                            // The ad that failed is dropped so that createNewRewardVideoAd sees
                            // nothing cached and can load a replacement.
                            mRewardedAd = null;
                            createNewRewardVideoAd();
                            finishedRequest();
                            tracker.trackAdLoadFailed(PROVIDER, "rewarded", mRewardVideoAdUnit);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            // Set the ad reference to null so you don't show the ad a second time.
                            mRewardedAd = null;
                            if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
                                Log.d(LOG_FULLSCREEN, "onAdShowedFullScreenContent(RewardedAd)");
                            }
                            tracker.trackAdShown(PROVIDER, "rewarded", mRewardVideoAdUnit);

                        }
                    });

                }
            });
        }
    }


    private void createNewRewardVideoAd() {

        // As in createNewInterstitialAd, true means a new load should start. The log below prints
        // whether an ad is still cached, not this value.
        boolean shouldLoad = !mRewardedAdRequestPending && mRewardedAd == null;

        if (Log.isLoggable(LOG_FULLSCREEN, Log.DEBUG)) {
            Log.d(LOG_FULLSCREEN, "createNewRewardVideoAd - " + (mRewardedAd != null));
        }

        if (shouldLoad) {
            try {
                setupRewardVideoAds((GSGameWrapperActivity) GSPlayerActivity.Instance);
            } catch (Exception e) {
                Log.e(LOG_FULLSCREEN, "Error loading AdMob ad: " + e);
            }
        }
    }


    private boolean isNetworkAvailable() {
        GSPlayerActivity activity = GSPlayerActivity.Instance;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports false when there is no active network, and also when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private String blankIfNull(String str) {
        if (str == null) str = "";
        return str;
    }
}
