/*
 * Base class for one ad network, whose lifecycle, consent and request methods are called by the
 * full-screen ad manager and implemented by subclasses, with shared helpers for analytics lookup
 * and for passing rewards to Lua.
 */
package com.welbelia.player.ad.base;

import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameState;
import com.welbelia.common.IGSAnalyticsProvider;

public abstract class GSFullScreenAdProvider
{
	public static final String LOG_TAG = "GSAds_Fullscreen";
	protected IGSAnalyticsProvider mTracker = null;
	
	/**
	 * Caches the activity's analytics manager after the first non-null lookup; a null result is
	 * fetched again on the next call.
	 */
	protected IGSAnalyticsProvider getAnalyticsManager(){
		if(mTracker == null){
			mTracker = GSPlayerActivity.Instance.getAnalyticsManager();
		}
		return mTracker;
	}

	public abstract void onStart();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract boolean onBackPressed();
	
	public abstract void updateConsentState();
	public abstract void updateChildDirected();
	
	public abstract void requestAd();
	public abstract void requestRewardAd();
	
	public abstract boolean isEnabled();
	
	/**
	 * Raises the GiveAdReward event with the network name and the quantity as a string, for
	 * example ("net", 5) becomes {"net","5"}; any exception is logged and not passed on.
	 */
	protected void giveVideoAdReward(String networkName, int quantity)
	{
		String[] parameters = { networkName, Integer.toString(quantity) };
		try
		{
			GameState.RaiseExternalEvent( GSPlayerActivity.getLuaState(), "GiveAdReward", parameters, 2 );
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG,"Unable to send video ad reward to lua: " + e.toString());
		}
	}
}
