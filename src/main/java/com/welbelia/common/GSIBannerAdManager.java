package com.welbelia.common;

/**
 * The banner ad manager as the activity and the game see it.
 */
public interface GSIBannerAdManager {
	void updateConsentState();
	void updateChildDirected();
	/**
	 * Takes a GSBannerAdProvider format constant. Values outside the range, such as 16 or -1, show
	 * no banner.
	 */
	void showBanner(int showBannerFormat);
	void hideBanner();
	void onStart();
	void onPause();
	void onResume();
	void onStop();
	void onDestroy();
}
