/*
 * Launcher activity that builds the game's managers in onCreate and forwards each lifecycle step
 * to the analytics, banner and full-screen managers. The managers it creates are published through
 * GSAdFactory and GSPlayerActivity.Instance, so the rest of the code reaches them statically. On
 * start and resume it calls super first and then the managers. On pause, stop and destroy it calls
 * the managers first and super last.
 */
package com.welbelia.player;

import android.os.Bundle;

import com.welbelia.common.GSAdFactory;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.ad.base.GSBannerAdManager;
import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.ad.base.GSFullScreenAdManager;
import com.welbelia.player.analytics.GSAnalyticsManager;
import com.welbelia.player.streaming.GSStreamingMusicManager;

/**
 * The launcher activity: creates the analytics, consent, ad and music managers and forwards its
 * lifecycle to them.
 */
public class GSGameWrapperActivity extends GSPlayerActivity {

	private GSAnalyticsManager _analyticsManager;
	private GSBannerAdManager _bannerAdManager;
	private GSFullScreenAdManager _fullScreenAdManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Instance is set before any manager is built, because the consent and music providers
		// read GSPlayerActivity.Instance when they start.
		Instance = this;
		setContentView(R.layout.gs_game_wrapper);

		_analyticsManager = new GSAnalyticsManager();
		_analyticsManager.onCreate(this);

		GSConsentManager.init();

		_bannerAdManager = new GSBannerAdManager();
		_fullScreenAdManager = new GSFullScreenAdManager();
		// After this, GSAdFactory's static getters and its consent and child-directed pushes reach
		// these two managers. Before it runs, those pushes skip the null managers.
		GSAdFactory.init(_bannerAdManager, _fullScreenAdManager);

		GSStreamingMusicManager.initialize(this);
	}

	@Override
	public GSAnalyticsManager getAnalyticsManager() {
		return _analyticsManager;
	}

	@Override
	public void onAdFinished() {
		// A finished full-screen ad, whether it showed or not, is handed back to the manager that
		// showed it.
		_fullScreenAdManager.onAdFinished();
	}

	@Override
	protected void onStart() {
		super.onStart();
		_analyticsManager.onStart(this);
		_bannerAdManager.onStart();
		_fullScreenAdManager.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		_analyticsManager.onResume(this);
		_bannerAdManager.onResume();
		_fullScreenAdManager.onResume();
	}

	@Override
	protected void onPause() {
		// The managers pause while the activity is still resumed; super.onPause comes last, and
		// the same order holds for stop and destroy.
		_analyticsManager.onPause(this);
		_bannerAdManager.onPause();
		_fullScreenAdManager.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		_analyticsManager.onStop(this);
		_bannerAdManager.onStop();
		_fullScreenAdManager.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		_analyticsManager.onDestroy(this);
		_bannerAdManager.onDestroy();
		_fullScreenAdManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the full-screen manager returns true it has consumed the press, and the activity
		// stays open.
		if (!_fullScreenAdManager.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
