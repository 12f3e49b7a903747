/*
 * Supplies an AdMob banner view to the player activity and drives it through load, display,
 * analytics and lifecycle events. The constructor takes the ad unit from the banner-specific
 * string resource, falls back to the generic AdMob one, and marks the provider not ready when both
 * are empty. getBanner builds a hidden AdView sized as a full-width anchored adaptive banner,
 * starts loading it and keeps it in _adView. Its listener shows the view once loaded and destroys
 * it on failure, reporting each event to the activity's analytics provider. The pause, resume and
 * destroy hooks forward to whichever view _adView holds.
 */
package com.welbelia.player.ad.admob;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSBannerAdProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerAd extends GSBannerAdProvider {

	private final static String LOG_TAG = "GSAds";
	private final static String PROVIDER = "admob";

	private AdView _adView;
	private String _appId;
	private String _adUnit;
	private boolean _isChildDirected = true;
	private boolean _isDesignedForFamilies = true;
	private String _maxAdContentRating = "";

	public AdmobBannerAd() {
		Resources resources = GSPlayerActivity.Instance.getResources();

		_adUnit = resources.getString(R.string.GSAdmobBannerAdUnit);
		Log.d(LOG_TAG, "AdmobBannerAd - Ad Unit: " + _adUnit);
		// Shared SDK setup through AdmobInit runs only when a non-empty ad unit was found.
		if (_adUnit != null && !_adUnit.isEmpty()) {
			AdmobInit.init();

			if (Log.isLoggable(LOG_TAG, Log.DEBUG))
				Log.d(LOG_TAG, "AdmobBannerAd - Ad Unit: " + _adUnit);
		} else {
			// Fall back to the generic AdMob ad unit
			_adUnit = resources.getString(R.string.GSAdMobAdUnit);
			if (_adUnit != null && !_adUnit.isEmpty()) {
				AdmobInit.init();
			} else {
				// With no usable ad unit, the base ready flag is cleared, so getIsReady returns
				// false even when AdmobInit is ready.
				setIsReady(false);
			}
		}
	}

	@Override
	public boolean getIsReady() {
		// Both the shared SDK state and this provider's own flag must hold before a banner is
		// offered.
		return AdmobInit.isReady() && super.getIsReady();
	}

	@Override
	public void updateChildDirected() {
	}

	@Override
	public void updateConsentState() {
		AdmobInit.updateConsentState();
	}

	private AdSize getFullWidthAdaptiveSize() {
		Display display = GSPlayerActivity.Instance.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to density-independent units, the width the adaptive size expects: 1080
		// px at density 2.625 gives 411, since the cast truncates 411.4.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive banner (full width)
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(GSPlayerActivity.Instance, adWidth);
	}

	private AdRequest createAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();

		return builder.build();
	}

	@Override
	public View getBanner(int adFormat) {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG))
			Log.d(LOG_TAG, "Admob.getBanner - " + Integer.toString(adFormat));

		// Get the parent activity
		final GSPlayerActivity vc = GSPlayerActivity.Instance;

		// Build AD Request
		final AdRequest adRequest = createAdRequest();

		if (Log.isLoggable(LOG_TAG, Log.DEBUG))
			Log.d(LOG_TAG, "Admob.getBanner - Creating adview.");
		AdView view = new AdView(vc);
		// GONE takes no layout space, so the slot stays empty until onAdLoaded makes the view
		// visible.
		view.setVisibility(View.GONE);
		// Set the ad unit ID and ad size.
		view.setAdSize(getFullWidthAdaptiveSize());
		view.setAdUnitId(_adUnit);
		final IGSAnalyticsProvider tracker = vc.getAnalyticsManager();
		view.setAdListener(new AdListener() {

			// Code to be executed when an ad finishes loading.
			@Override
			public void onAdLoaded() {
				if (Log.isLoggable(LOG_TAG, Log.DEBUG))
					Log.d(LOG_TAG, "Admob.getBanner - Ad loaded.");
				// Reads the field rather than the local view: if cleanupBanner ran before loading
				// finished, the field is null and nothing is shown or counted as shown.
				if (null != _adView) {
					if (Log.isLoggable(LOG_TAG, Log.DEBUG))
						Log.d(LOG_TAG, "Admob.getBanner - Ad visible.");
					_adView.setVisibility(View.VISIBLE);
					tracker.trackAdShown(PROVIDER, "banner", _adUnit);
				}
				
			}

			// Code to be executed when an ad request fails.
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				// The failure is reported even when the view was already cleaned up.
				tracker.trackAdLoadFailed(PROVIDER,"banner", _adUnit);
				if (null != _adView) {
					if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
						Log.d(LOG_TAG, "AdmobBannerAd.onAdFailedToLoad: " + errorCode.toString());
					}
					// Destroying and clearing the field turns the lifecycle hooks and
					// cleanupBanner into no-ops for the failed view.
					_adView.destroy();
					_adView = null;
				}
			}

			// Code to be executed when an ad is clicked.
			@Override
			public void onAdOpened() {
				tracker.trackAdClicked(PROVIDER,"banner", _adUnit);
				if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
					Log.d(LOG_TAG, "AdmobBannerAd.onAdOpened");
				}
			}

			@Override
			public void onAdClosed() {
				tracker.trackAdClosed(PROVIDER,"banner", _adUnit);
			}

		});
		// Start loading the ad in the background.
		view.loadAd(adRequest);
		// The listener callbacks and lifecycle hooks act on this field, not on the local variable.
		_adView = view;
		return view;
	}

	@Override
	public void cleanupBanner() {
		if (_adView != null) {
			// Hiding first removes the slot from layout; clearing the field stops later callbacks
			// from touching the destroyed view.
			_adView.setVisibility(View.GONE);
			_adView.destroy();
			_adView = null;
		}
	}

	@Override
	public void onPause() {
		if (_adView != null) {
			_adView.pause();
		}
	}

	@Override
	public void onResume() {
		if (_adView != null) {
			_adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (_adView != null) {
			_adView.destroy();
		}
	}

}
