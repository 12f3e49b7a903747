/*
 * Picks a banner ad provider from the GSBannerAdProvider string resource, creates it by
 * reflection, and places the views it returns into the activity's rootViewGroup RelativeLayout.
 * showBanner and hideBanner hand their view work to the UI thread, where cleanupBannerAd first
 * removes any banner already shown, so only one banner view is held in _bannerView. When the
 * provider is not ready, the requested format is parked and the manager subscribes to the
 * provider's isReady change, retrying in propertyChange. Consent, child-directed and lifecycle
 * calls are forwarded to the provider when one exists.
 */
package com.welbelia.player.ad.base;

import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.welbelia.common.GSIBannerAdManager;
import com.welbelia.common.GSPlayerActivity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;

public class GSBannerAdManager implements GSIBannerAdManager, PropertyChangeListener
{
	private static final String		PROVIDER_CONFIG_KEY		= "GSBannerAdProvider";
	private static final String		LOG_TAG					= "GSAds";
	private GSBannerAdProvider		_bannerAdProvider		= null;
	private View					_bannerView				= null;
	private Integer 				_queuedConsentState		= null;
	private int 					_privacyConsentState	= -2;
	/**
	 * Set while a show request waits on the provider; a second request during the wait does not
	 * overwrite the stored format, so the first requested format is the one retried.
	 */
	private boolean                 _showBannerWhenManagerIsReady = false;
	private int 					_showBannerWhenManagerIsReadyAdFormat = GSBannerAdProvider.GSShowBannerFormat320x50Top;
	/**
	 * Maps the configured name case-insensitively to a class for admob, ironsrc or viewer; any
	 * other value leaves _bannerAdProvider null, which turns later calls into no-ops or error
	 * logs. The first public constructor is invoked with no arguments, and any exception on the
	 * way (missing resource, class lookup, cast) is caught and logged, again leaving the provider
	 * null.
	 */
	public GSBannerAdManager()
	{
		try
		{
			GSPlayerActivity context = GSPlayerActivity.Instance;
			Resources resources = context.getResources();
			String providerString = context.getString(resources.getIdentifier(PROVIDER_CONFIG_KEY, "string", context.getPackageName()));
			if(Log.isLoggable(LOG_TAG, Log.DEBUG))
			{
				Log.d(LOG_TAG, "GSBannerAdManager. Finding banner ad provider for: "+providerString);
			}
			Class<?> class_type = null;
			String class_name = null;
			if( "admob".equalsIgnoreCase(providerString) )
			{
				class_name = "com.welbelia.player.ad.admob.AdmobBannerAd";
			}
			else if( "ironsrc".equalsIgnoreCase(providerString) )
			{
				class_name = "com.welbelia.player.ad.ironsource.IronSourceBannerAd";
			}
			else if( "viewer".equalsIgnoreCase(providerString) )
			{
				class_name = "com.welbelia.viewer.GSBannerAdStub";
			}

            if(class_name != null)
            {
                 class_type = Class.forName(class_name);
            }

			if(class_type != null)
			{
				Log.e(LOG_TAG, "GSBannerAdManager. Create banner ad object for: "+providerString);
				Constructor<?> constructor = class_type.getConstructors()[0];
				_bannerAdProvider = (GSBannerAdProvider) constructor.newInstance();				
			} 
			else 
			{
                if(class_name != null)
                {
                    Log.e(LOG_TAG, "GSBannerAdManager. Class Not Found For: " + class_name);
                }
			}
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "GSBannerAdManager. Unable to create banner ad class " + e.getMessage());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
    {
		// Reacts only to this provider's isReady event when it is now true. The listener is
		// removed before retrying so a later ready change cannot trigger a second retry, and the
		// flag is cleared first so that, if the provider is not ready inside showBanner, the
		// request can be parked again.
		if (evt.getSource() == _bannerAdProvider
                && evt.getPropertyName() == "isReady"
                && _bannerAdProvider.getIsReady() )
		{
			_bannerAdProvider.removeIsReadyListener(this);
			if (_showBannerWhenManagerIsReady)
            {
				Log.e(LOG_TAG, "GSBannerAdManager. Re-Trying to show banner");
				_showBannerWhenManagerIsReady = false;
				showBanner(_showBannerWhenManagerIsReadyAdFormat);//re attempt now manager is ready.
			}
		}
	}

	@Override
	public void updateConsentState() {
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.updateConsentState();
		}
	}

	@Override
	public void updateChildDirected() {
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.updateChildDirected();
		}
	}

	@Override
	public void showBanner(final int showBannerFormat)
	{
		Log.d(LOG_TAG, "showBanner(" + Integer.toString(showBannerFormat) + ")");

		// Accepts formats 0 through 15; anything outside that range, or a missing provider, only
		// logs an error.
		if(_bannerAdProvider != null && showBannerFormat >= GSBannerAdProvider.GSShowBannerFormat320x50Top && showBannerFormat <= GSBannerAdProvider.GSShowBannerFormat728x90Right)
		{
			if(_bannerAdProvider.getIsReady() == false)
			{
				if(Log.isLoggable(LOG_TAG, Log.DEBUG))
				{
					Log.d(LOG_TAG, "GSBannerAdManager. Unable to show banner will wait for manager to be ready");
				}
				// Registers the listener only once per wait, so repeated calls while waiting do
				// not stack duplicate listeners.
				if (_showBannerWhenManagerIsReady == false)
                {
				    _showBannerWhenManagerIsReady = true;
					_showBannerWhenManagerIsReadyAdFormat = showBannerFormat;
					_bannerAdProvider.addIsReadyListener(this);
                }
				return;
			}
			
			Log.d(LOG_TAG, "Running banner add fetch on UI thread.");

			GSPlayerActivity context = GSPlayerActivity.Instance;
			context.runOnUiThread(new Runnable()
			{
				public void run()
				{
					try
					{
						// Removing the previous banner first keeps a single banner in the root
						// layout and lets the provider release its old one before building a new
						// view.
						cleanupBannerAd();
						if(Log.isLoggable(LOG_TAG, Log.DEBUG))
						{
							Log.d(LOG_TAG, "GSBannerAdManager. Getting Banner from Provider.");
						}
						View newView = _bannerAdProvider.getBanner(showBannerFormat);

						if(newView != null)
						{
							GSPlayerActivity context = GSPlayerActivity.Instance;
							
							if(Log.isLoggable(LOG_TAG, Log.DEBUG))
							{
								Log.d(LOG_TAG, "GSBannerAdManager. Adjusting banner layout.");
							}

			                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			                // Only bottom formats pin to the bottom; top, left and right all pin
			                // to the top. Example: format 13 (728x90 bottom) gives GSBannerBottom
			                // and aligns bottom, while format 6 (120x600 left) aligns top.
			                if (GSBannerAdProvider.convertToPositionIndexForBannerFormat(showBannerFormat) == GSBannerAdProvider.GSBannerPosition.GSBannerBottom)
                            {
								rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							}
							else
                            {
								rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							}

			                if(Log.isLoggable(LOG_TAG, Log.DEBUG))
							{
								Log.d(LOG_TAG, "GSBannerAdManager. Adding to activity root view group.");
							}

			                // The root is looked up by the resource name rootViewGroup and cast to
			                // RelativeLayout, which the align rules need; if it is missing the
			                // banner is not attached and _bannerView stays null.
			                RelativeLayout root_layout = (RelativeLayout) context.findViewById(context.getResources().getIdentifier("rootViewGroup", "id", context.getPackageName()));
		                    if (root_layout != null)
		                    {
		                    	boolean isProviderCenteredBanner = _bannerAdProvider.needsCentering();
		                    	if (isProviderCenteredBanner)
		                    	{
	                               // Gravity is set on the whole root layout and cleanupBannerAd
	                               // does not reset it.
	                               root_layout.setGravity(Gravity.CENTER_HORIZONTAL);	                               
		                    	}
	                            
	                            root_layout.addView(
	                            	newView,
	                            	rlp
	                            );
	                            newView.bringToFront(); // keep the banner above the other views of the root layout
	                            // Stored only after it is attached, so cleanupBannerAd finds it
	                            // with a parent to remove it from.
	                            _bannerView = newView;
	                        }
	    		            else
	                        {
	    		            	Log.e(LOG_TAG, "GSBannerAdManager. rootLayout is null");
	    		            }
						}
					}
					catch(Exception e)
					{
						// Prefers the cause's message when the exception wraps another one.
						Log.e(LOG_TAG, "GSBannerAdManager. Error displaying banner cause: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
					}
				}
			});	  
		}
		else
		{
			Log.e(LOG_TAG, "GSBannerAdManager. Can not show banner format " + showBannerFormat);
		}	
	}

	@Override
	public void hideBanner()
	{
		if(_bannerAdProvider != null)
		{
			if(Log.isLoggable(LOG_TAG, Log.DEBUG))
			{
				Log.d(LOG_TAG, "GSBannerAdManager.hideBanner");
			}

			GSPlayerActivity context = GSPlayerActivity.Instance;
			// View removal is posted to the UI thread, as Android requires for view changes;
			// without a provider nothing happens.
			context.runOnUiThread(new Runnable()
			{
				public void run()
				{
					cleanupBannerAd();					
				}
			});	  
		}
	}

	/**
	 * Must run on the UI thread; both callers post it there. Detaches the shown view and clears
	 * the reference before telling the provider to clean up, and still calls the provider when no
	 * view is shown.
	 */
	private void cleanupBannerAd()
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSBannerAdManager.cleanupBannerAd");
		}

		if(_bannerView != null)
		{
			((ViewGroup) _bannerView.getParent()).removeView(_bannerView);
			_bannerView = null;
		}
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.cleanupBanner();
		}
	}

	/**
	 * This and the other lifecycle methods only forward to the provider when one was created.
	 */
	@Override
	public void onStart() 
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSBannerAdManager.onStart");
		}
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.onStart();
		}
	}

	@Override
	public void onPause() 
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSBannerAdManager.onPause");
		}
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.onPause();
		}
	}

	@Override
	public void onResume() 
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSBannerAdManager.onResume");
		}
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.onResume();
		}
	}

	@Override
	public void onStop() 
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSBannerAdManager.onStop");
		}
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.onStop();
		}
	}

	@Override
	public void onDestroy() 
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSBannerAdManager.onDestroy");
		}
		if(_bannerAdProvider != null)
		{
			_bannerAdProvider.onDestroy();
		}
	}

}
