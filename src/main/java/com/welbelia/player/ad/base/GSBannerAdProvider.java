/*
 * Base for banner ad providers: fixes the sixteen integer banner formats, converts a format into
 * its size group and screen position, and carries an isReady flag that a manager can watch through
 * property-change listeners. Subclasses build and clean up the banner view and react to consent
 * changes; the lifecycle hooks and centering default to doing nothing.
 */
package com.welbelia.player.ad.base;

import android.view.View;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.IGSAnalyticsProvider;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class GSBannerAdProvider 
{
	/**
	 * Formats are grouped by size: 0-1 and 2-3 hold top and bottom, while 4-7, 8-11 and 12-15 hold
	 * top, bottom, left and right in that order, which the position conversion relies on.
	 */
	public static final int GSShowBannerFormat320x50Top = 0;
	public static final int GSShowBannerFormat320x50Bottom = 1;
	public static final int GSShowBannerFormat300x250Top = 2;
	public static final int GSShowBannerFormat300x250Bottom = 3;
	public static final int GSShowBannerFormat120x600Top = 4;
	public static final int GSShowBannerFormat120x600Bottom = 5;
	public static final int GSShowBannerFormat120x600Left = 6;
	public static final int GSShowBannerFormat120x600Right = 7;
	public static final int GSShowBannerFormat468x60Top = 8;
	public static final int GSShowBannerFormat468x60Bottom = 9;
	public static final int GSShowBannerFormat468x60Left = 10;
	public static final int GSShowBannerFormat468x60Right = 11;
	public static final int GSShowBannerFormat728x90Top = 12;
	public static final int GSShowBannerFormat728x90Bottom = 13;
	public static final int GSShowBannerFormat728x90Left = 14;
	public static final int GSShowBannerFormat728x90Right = 15;

	protected static final String		LOG_TAG					= "GSAds_Banner";
	public enum GSBannerPosition {
		GSBannerTop,
		GSBannerBottom,
		GSBannerLeft,
		GSBannerRight
	};	

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	protected IGSAnalyticsProvider mTracker = null;
	/**
	 * Fetched from the activity on first use and cached in mTracker afterwards.
	 */
	protected IGSAnalyticsProvider getAnalyticsManager()
	{
		if(mTracker == null)
		{
			GSPlayerActivity context = GSPlayerActivity.Instance;
			mTracker = context.getAnalyticsManager();			
		}
		return mTracker;
	}
	/**
	 * Subtracts the group's first format from the format to index the enum. Example: 13 has size
	 * index 12, so 13 - 12 = 1 gives GSBannerBottom; 7 gives 7 - 4 = 3, GSBannerRight.
	 */
	public static GSBannerPosition convertToPositionIndexForBannerFormat(int bannerFormat)
	{
		int bannerSizeIndex = convertToSizeIndexFromBannerFormat(bannerFormat);
		GSBannerPosition[] positions = GSBannerPosition.values();
		return positions[bannerFormat - bannerSizeIndex];
	}

	/**
	 * Returns the first format of the size group, checking from the largest group down; any value
	 * below 2 falls through to 0.
	 */
	public static int convertToSizeIndexFromBannerFormat(int bannerFormat)
	{
		if(bannerFormat >= GSShowBannerFormat728x90Top)
		{
			return GSShowBannerFormat728x90Top;
		}
		else if(bannerFormat >= GSShowBannerFormat468x60Top)
		{
			return GSShowBannerFormat468x60Top;
		}
		else if(bannerFormat >= GSShowBannerFormat120x600Top)
		{
			return GSShowBannerFormat120x600Top;
		}
		else if(bannerFormat >= GSShowBannerFormat300x250Top)
		{
			return GSShowBannerFormat300x250Top;
		}
		
		return GSShowBannerFormat320x50Top;
	}

	/**
	 * Starts true, so a provider that never calls setIsReady is treated as ready.
	 */
	private boolean isReady = true;
	public boolean getIsReady() {
		return isReady;
	}
	protected void setIsReady(boolean newState)
	{
		boolean oldState = isReady;
		isReady = newState;
		// PropertyChangeSupport skips the event when old and new values are equal, so listeners
		// hear only real changes.
		pcs.firePropertyChange("isReady", oldState, newState);
	}
	public void addIsReadyListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
	public void removeIsReadyListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	public abstract void updateConsentState();
	public abstract void updateChildDirected();
	public abstract View getBanner(int showBannerFormat);
	public abstract void cleanupBanner();
	public boolean needsCentering() { return false; }
	public void onStart() {};
	public void onPause() {};
	public void onResume() {};
	public void onStop() {};
	public void onDestroy() {};
}
