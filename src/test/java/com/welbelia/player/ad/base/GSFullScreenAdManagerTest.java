/*
 * Drives the full-screen ad manager through GSAdFactory for interstitials (type 1) and rewarded
 * ads (type 2). It checks the analytics calls and the reward event passed to GameState. It counts
 * "onAdFinished" log lines to prove that each request, shown or not, finishes exactly once. It
 * also covers reloading after shows and failures, refused requests, and the consent values pushed
 * to Chartboost.
 */
package com.welbelia.player.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.welbelia.common.GSAdFactory;
import com.welbelia.common.GSIFullScreenAdManager;
import com.welbelia.common.GameState;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GameDriver;
import com.welbelia.player.R;
import com.welbelia.player.ad.admob.AdmobFullscreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSFullScreenAdManagerTest {
	private static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
	private static final String REWARDED_UNIT = "ca-app-pub-3940256099942544/5224354917";
	/**
	 * Counted rather than just looked up, since repeated shows must each be tracked once.
	 */
	private static final String SHOWN = "trackAdShown[admob, interstitial, " + INTERSTITIAL_UNIT + "]";

	@Before
	public void logFullScreenAds() {
		// Both tags are made loggable so the finish, request and Chartboost back-press messages
		// are captured for the assertions.
		ShadowLog.setLoggable(GSFullScreenAdManager.LOG_TAG, Log.DEBUG);
		ShadowLog.setLoggable("GSChartboostAdapter", Log.DEBUG);
	}

	private static int finishedCount() {
		return Collections.frequency(GameDriver.logs(GSFullScreenAdManager.LOG_TAG), "onAdFinished");
	}

	@Test
	public void interstitialShowsClosesReloadsAndFinishes() {
		GSGameWrapperActivity activity = GameDriver.start().get();
		List<String> calls = GameDriver.recordAnalytics(activity);
		GSIFullScreenAdManager ads = GSAdFactory.getFullScreenAdManager();
		// Each test advances the clock 11 seconds before showing, so ads requested at start are
		// loaded.
		GameDriver.idleFor(11);

		// The interstitial shows and closes within one idle, giving one show, one close and one
		// finish.
		ads.showAd(1, "admob");
		GameDriver.idle();
		assertEquals(1, Collections.frequency(calls, SHOWN));
		assertTrue(calls.contains("trackAdClosed[admob, interstitial, " + INTERSTITIAL_UNIT + "]"));
		assertEquals(1, finishedCount());

		// After another 11 seconds a replacement is loaded, so the boolean overload shows a second
		// interstitial.
		GameDriver.idleFor(11);
		ads.showAd(1, false);
		GameDriver.idle();
		assertEquals(2, Collections.frequency(calls, SHOWN));

		// With no consent stored, the test expects Chartboost to receive opt-out of sale,
		// non-behavioral GDPR consent and COPPA set.
		assertEquals(CCPA.CCPA_CONSENT.OPT_OUT_SALE, Chartboost.getDataUseConsent(activity, CCPA.CCPA_STANDARD).getConsent());
		assertEquals(GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.getDataUseConsent(activity, GDPR.GDPR_STANDARD).getConsent());
		assertEquals(true, Chartboost.getDataUseConsent(activity, COPPA.COPPA_STANDARD).getConsent());
		// The back press must reach the Chartboost adapter through the full-screen manager.
		activity.onBackPressed();
		assertTrue(GameDriver.logs("GSChartboostAdapter").contains("ChartboostFullscreen onBackpressed()"));
	}

	@Test
	public void rewardedAdPaysTheRewardToTheGame() {
		GSGameWrapperActivity activity = GameDriver.start().get();
		List<String> calls = GameDriver.recordAnalytics(activity);
		GameDriver.idleFor(11);

		// The reward reaches the game as event "GiveAdReward" with reward type and amount as
		// strings. The recorded calls must be exactly shown, rewarded, then closed, in that order.
		GSAdFactory.getFullScreenAdManager().showAd(2, "admob");
		GameDriver.idle();
		assertEquals("GiveAdReward", GameState.LastEventName);
		assertArrayEquals(new String[] { RewardedAd.REWARD_TYPE, Integer.toString(RewardedAd.REWARD_AMOUNT) }, GameState.LastEventParams);
		assertEquals(Arrays.asList("trackAdShown[admob, rewarded, " + REWARDED_UNIT + "]", "trackAdRewarded[admob, " + REWARDED_UNIT + "]",
				"trackAdClosed[admob, rewarded, " + REWARDED_UNIT + "]"), calls);
		assertEquals(1, finishedCount());
	}

	@Test
	public void adsThatFailToShowFinishAndAreReplaced() {
		GSGameWrapperActivity activity = GameDriver.start().get();
		List<String> calls = GameDriver.recordAnalytics(activity);
		GSIFullScreenAdManager ads = GSAdFactory.getFullScreenAdManager();
		GameDriver.idleFor(11);
		// Finishing the activity makes each show fail; the test still expects one finish per
		// request and a fresh request for each failed ad, so each unit is requested twice.
		activity.finish();

		ads.showAd(1, "admob");
		GameDriver.idle();
		assertEquals(1, finishedCount());
		GameDriver.idleFor(11);
		ads.showAd(2, "admob");
		GameDriver.idle();
		assertEquals(2, finishedCount());

		List<String> logs = GameDriver.logs(GSFullScreenAdManager.LOG_TAG);
		assertEquals(2, Collections.frequency(logs, "Requesting interstitial ad for cache:" + INTERSTITIAL_UNIT));
		assertEquals(2, Collections.frequency(logs, "Requesting reward video ad for cache:" + REWARDED_UNIT));
		// Both failures are tracked as load failures, and nothing else is tracked.
		assertEquals(Arrays.asList("trackAdLoadFailed[admob, interstitial, " + INTERSTITIAL_UNIT + "]",
				"trackAdLoadFailed[admob, rewarded, " + REWARDED_UNIT + "]"), calls);
	}

	@Test
	public void withNoDefaultProviderARestartKeepsTheLoadedProviders() {
		// With the provider string set to "", stop and restart must not request the interstitial a
		// second time.
		GameDriver.start(Collections.<Integer, Object>singletonMap(R.string.GSFullscreenAdProvider, "")).stop().restart();

		assertEquals(1, Collections.frequency(GameDriver.logs(GSFullScreenAdManager.LOG_TAG), "Requesting interstitial ad for cache:" + INTERSTITIAL_UNIT));
	}

	@Test
	public void refusedRequestsAndAFailedLoadFinishAtOnce() {
		GSGameWrapperActivity activity = GameDriver.start().get();
		List<String> calls = GameDriver.recordAnalytics(activity);
		GSIFullScreenAdManager ads = GSAdFactory.getFullScreenAdManager();
		GameDriver.idleFor(11);

		// Type 0 and the unknown provider "nope" both finish at once without showing.
		ads.showAd(0, "admob");
		ads.showAd(1, "nope");
		assertEquals(2, finishedCount());
		// The first show succeeds; the second comes before a replacement can load, so it finishes
		// without a second show, bringing the count to 4.
		ads.showAd(1, "admob");
		GameDriver.idle();
		ads.showAd(1, "admob");
		assertEquals(4, finishedCount());
		assertEquals(1, Collections.frequency(calls, SHOWN));

		// A request on a new ad that has not loaded finishes at once.
		AdmobFullscreenAd unloaded = new AdmobFullscreenAd();
		unloaded.requestAd();
		assertEquals(5, finishedCount());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network, a new ad's load fails on idle, disables it, and finishes once more,
		// bringing the count to 6.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AdmobFullscreenAd failing = new AdmobFullscreenAd();
		GameDriver.idle();
		assertFalse(failing.isEnabled());
		assertEquals(6, finishedCount());
	}
}
