package com.welbelia.common;

/**
 * Holds the ad managers that the activity creates, so that the game and the consent manager
 * reach them without knowing their classes.
 */
public class GSAdFactory {
	/**
	 * Both stay null until the activity's onCreate calls init. The update methods below skip a
	 * null manager, but the getters return null as it is.
	 */
	private static GSIBannerAdManager _bannerAdManager = null;
	private static GSIFullScreenAdManager _fullScreenAdManager = null;

	public static void init(GSIBannerAdManager bannerAdManager, GSIFullScreenAdManager fullScreenAdManager) {
		_bannerAdManager = bannerAdManager;
		_fullScreenAdManager = fullScreenAdManager;
	}

	public static GSIBannerAdManager getBannerAdManager() {
		return _bannerAdManager;
	}

	public static GSIFullScreenAdManager getFullScreenAdManager() {
		return _fullScreenAdManager;
	}

	/**
	 * Before init this does nothing, so a consent change made then reaches no manager.
	 */
	public static void updateConsentState() {
		if (_bannerAdManager != null) _bannerAdManager.updateConsentState();
		if (_fullScreenAdManager != null) _fullScreenAdManager.updateConsentState();
	}

	public static void updateChildDirected() {
		if (_bannerAdManager != null) _bannerAdManager.updateChildDirected();
		if (_fullScreenAdManager != null) _fullScreenAdManager.updateChildDirected();
	}
}
