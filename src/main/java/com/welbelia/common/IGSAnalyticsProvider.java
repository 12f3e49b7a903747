/*
 * Declares the calls that one analytics service receives: the activity lifecycle, each taking a
 * Context, then tracking calls for ads, purchases, consumables, achievements, scores, errors,
 * events and scene changes, and a consent update. GSAnalyticsManagerTest expects each call made on
 * GSAnalyticsManager to arrive at a provider added to its provider list.
 */
package com.welbelia.common;

import android.content.Context;

/**
 * One analytics service: the activity's lifecycle and the game's tracking calls.
 */
public interface IGSAnalyticsProvider {
	/**
	 * The activity passes itself as the Context, and GameDriver's recorder relies on that lone
	 * argument to log lifecycle calls bare.
	 */
	void onCreate(Context context);
	void onStart(Context context);
	void onResume(Context context);
	void onPause(Context context);
	void onStop(Context context);
	void onDestroy(Context context);

	/**
	 * The tests expect the provider name "admob", the type "banner", "interstitial" or "rewarded",
	 * and the ad unit id as placement.
	 */
	void trackAdShown(String providerName, String adType, String placement);
	void trackAdLoadFailed(String providerName, String adType, String placement);
	void trackAdDisplayFailed(String providerName, String adType, String placement);
	void trackAdClicked(String providerName, String adType, String placement);
	void trackAdClosed(String providerName, String adType, String placement);
	void trackAdRewarded(String providerName, String placement);
	void trackPurchase(String itemType, String itemId, String currecyCode, int amount, String eventSource, String store, String receipt, String signature);
	void trackMintConsumable(String consumable, int amount, String itemType, String purchaseItemId);
	void trackSinkConsumable(String consumable, int amount, String itemType, String purchaseItemId);
	void trackUpdateAchievement(String providerName, String achievement, int progress);
	void trackPostScore(String providerName, String leaderboard, int score);
	void trackError(String description);
	/**
	 * The value can be null, because the manager's one-argument trackEvent reaches providers as
	 * [event, null].
	 */
	void trackEvent(String event, String value);
	void trackSceneChange(String prevScene, String nextScene);

	void updateConsentState();
}
