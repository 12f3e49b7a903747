package com.welbelia.common;

/**
 * The full-screen ad manager as the activity and the game see it.
 */
public interface GSIFullScreenAdManager {
	void onStart();
	void onPause();
	void onResume();
	void onStop();
	void onDestroy();
	/**
	 * Returns true when it handled the back press, and then the activity does not.
	 */
	boolean onBackPressed();
	void onAdFinished();
	void updateConsentState();
	void updateChildDirected();
	void showAd(int type, String forProvider);
	void showAd(int type, boolean startOfGame);
}
