/*
 * Loads full-screen ad providers (interstitial and reward) by reflection from a list of keys in
 * the app's resources, forwards activity lifecycle, consent and child-directed calls to each
 * loaded provider, and decides when an ad may be shown. Setup runs in initProviders, either from
 * the constructor or from the first onStart, and fills _loadedProviders; _provider is then taken
 * from it by the default key. Both showAd overloads share _isShowingAd and _lastTimeAdShown: a
 * shown ad sets the busy flag and the time before its request is posted to the UI thread, and
 * onAdFinished clears the flag. When no ad is shown, the activity's onAdFinished is called at
 * once, so the activity gets the finished callback either way.
 */
package com.welbelia.player.ad.base;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;

import com.welbelia.common.GSIFullScreenAdManager;
import com.welbelia.common.GSPlayerActivity;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class GSFullScreenAdManager implements GSIFullScreenAdManager {
	protected static final String LOG_TAG = "GSAds_Fullscreen";
	/**
	 * Setup progress: NOT before any setup, SKIPPED when the constructor defers it, PRE while
	 * initProviders runs, DONE once it has finished.
	 */
	protected enum InitStates { NOT, PRE, SKIPPED, DONE };
	
	private InitStates _initState = InitStates.NOT;
	
	private Integer _queuedConsentState = null;
	
	private String _selectedProvider = null;
	private boolean _showAtStart = false;
	private boolean _showBetweenScenes = false;
	/**
	 * Minimum gap in seconds between ads, compared with a strict greater-than; it is replaced by
	 * the InterstitialAdDelaySecs resource when a default provider is set.
	 */
	private long _secsBetweenViews = 10;
	/**
	 * Seconds from SystemClock.elapsedRealtime, so the starting 0 lets the first ad through once
	 * device uptime exceeds the gap.
	 */
	private long _lastTimeAdShown = 0;
	
	private int _privacyConsentState = -2;
	
	/**
	 * Keyed by provider key, and it holds only instances that were created; a key repeated in the
	 * resource array replaces the earlier instance.
	 */
	private HashMap<String,GSFullScreenAdProvider> _loadedProviders = new HashMap<String, GSFullScreenAdProvider>();
	/**
	 * Instance for the default key, used only by the startOfGame overload of showAd; it is null
	 * when that key did not load or after onDestroy.
	 */
	private GSFullScreenAdProvider _provider;
	
	public GSFullScreenAdManager() {
		GSPlayerActivity activity = GSPlayerActivity.Instance;
		Resources res = activity.getResources();
		
		// When the GSAdmobUMP flag is set, provider setup is deferred and state stays SKIPPED;
		// onStart later runs initProviders because no provider is loaded yet.
		boolean useUMP = res.getBoolean(res.getIdentifier("GSAdmobUMP", "bool", activity.getPackageName()));
		
		if(useUMP) {
			_initState = InitStates.SKIPPED;
		} else {
			initProviders();

			if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
				Log.d(LOG_TAG,"Full Screen Ad Provider: " + _selectedProvider );
			}
		}
	}
	
	/**
	 * Maps a provider key to a fully qualified class name, or returns null for an unknown key; a
	 * null key makes the string switch throw NullPointerException.
	 */
	public static String providerToClassString(String providerKey) {
		switch(providerKey) {
		case "admob":
			return "com.welbelia.player.ad.admob.AdmobFullscreenAd";
			
		case "chartboost":
			return "com.welbelia.player.ad.chartboost.ChartboostFullscreenAd";
			
			case "pollfish":
				return  "com.welbelia.player.ad.pollfish.PollfishFullscreenAd";

			case "ironsrc":
				return  "com.welbelia.player.ad.ironsource.IronSourceFullscreenAd";

		}
		
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static GSFullScreenAdProvider getProviderInstance(String providerKey) {
		String className = providerToClassString(providerKey);
		
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"Fullscreen Ad Provider class: "+className );
		}
		
		Class<GSFullScreenAdProvider> adClass = null;
		if(className != null) {
			try {
				adClass = (Class<GSFullScreenAdProvider>) Class.forName(className);
			} catch(Exception e) {
				Log.e(LOG_TAG, "Ad Provider class not found: "+className, e);
			}
			
			if(adClass != null) {
					try {
						if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
							Log.d(LOG_TAG,"Instantiating Fullscreen Ad Provider class "+className );
						}

						Constructor<GSFullScreenAdProvider> adConstructor = adClass.getConstructor();
						return adConstructor.newInstance();

						} catch (Exception e) {
						Log.e(LOG_TAG, "Unable to create Full Screen Ad provider: "+providerKey, e);
						}
			}else{
				// Reached when the class name is known but the class could not be loaded.
				Log.e(LOG_TAG, "Unknown Full Screen Ad provider requested: "+providerKey);
			}
		}
		
		return null;
	}
	
	/**
	 * Example: an array of {"admob","pollfish"} yields two map entries if both classes load, and a
	 * default string of "admob" then makes _provider the admob instance and turns on between-scene
	 * ads.
	 */
	private void initProviders() {
		_initState = InitStates.PRE;
		
		GSPlayerActivity activity = GSPlayerActivity.Instance;
		Resources res = activity.getResources();
		
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"Checking For Enabled Fullscreen Providers" );
		}
		
		String[] adProviders = res.getStringArray(res.getIdentifier("GSFullscreenAdProviders", "array", activity.getPackageName()));
		if(adProviders != null && adProviders.length > 0) {
			for(String providerKey: adProviders) {
				GSFullScreenAdProvider provider = getProviderInstance(providerKey);
				
				if(provider != null) {
					_loadedProviders.put(providerKey, provider);
				}
			}
		}
		
		
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"Checking For Default Fullscreen Provider" );
		}
		String defaultProvider = res.getString(res.getIdentifier("GSFullscreenAdProvider", "string", activity.getPackageName()));
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"Fullscreen Ad Provider: " + defaultProvider );
		}
		
		
		if(defaultProvider != null) {
			_selectedProvider = defaultProvider;
			_showBetweenScenes = true;
			_secsBetweenViews = res.getInteger(res.getIdentifier("InterstitialAdDelaySecs", "integer", activity.getPackageName()));
			// Stays null if the default key is absent from the array or its class failed to load.
			_provider = _loadedProviders.get(_selectedProvider);
		} else {
			_selectedProvider = "";
		}
		
		_initState = InitStates.DONE;
		
		// Consent is forwarded only here, after the providers exist, because updateConsentState
		// reaches only loaded providers.
		if(_queuedConsentState != null) {
			updateConsentState();
		}
	}
	
	public void onStart() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onStart" );
		}
		
		// Runs setup on first start when the constructor skipped it; this also re-runs it after
		// onDestroy, which clears the loaded providers.
		if(_loadedProviders.isEmpty()) initProviders();
		
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().onStart();
            }
        }
	}
	
	public void onPause() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onPause" );
		}
		
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().onPause();
            }
        }
	}
	
	public void onResume() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onResume" );
		}
		
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().onResume();
            }
        }

		// Tells the activity that an interrupted ad is over; the busy flag itself is cleared only
		// by this manager's onAdFinished.
		if (_isShowingAd) {
			GSPlayerActivity.Instance.onAdFinished();
		}

	}
	
	public void onStop() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onStop" );
		}
		
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().onStop();
            }
        }
	}
	
	public void onDestroy() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onDestroy" );
		}
		
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().onDestroy();
            }
            
            // Providers are dropped only after each has received onDestroy; clearing them lets
            // the next onStart rebuild them.
            _loadedProviders.clear();
            _provider = null;
        }
	}
	
	public boolean onBackPressed() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onBackPressed" );
		}
		
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().onBackPressed();
            }
        }
		
		// Returns false whatever the providers return, so the back press is never reported as
		// consumed here.
		return false;
	}
	/**
	 * Guards both showAd overloads so a second ad is not requested while one is still in progress.
	 */
	private boolean _isShowingAd = false;
	public void onAdFinished() {
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"onAdFinished" );
		}

		// Used only for the debug log; _lastTimeAdShown is not updated here.
		long currentTime = SystemClock.elapsedRealtime()/1000;
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"GSFullScreenAdManager.onAdFinished currentTime=" + currentTime + ", _lastTimeAdShown = " + _lastTimeAdShown );
		}
		_isShowingAd = false;
	}
	
	public void updateConsentState() {
		// Does nothing while the map is empty, for example before deferred setup has run.
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().updateConsentState();
            }
        }
	}
	
	public void updateChildDirected() {
		if (_loadedProviders.size() > 0) {
            for (Map.Entry<String, GSFullScreenAdProvider> entry : _loadedProviders.entrySet()) {
                entry.getValue().updateChildDirected();
            }
        }
	}
	
	
	/**
	 * Shows an ad through the provider named by forProvider, without the isEnabled check or scene
	 * flags of the other overload; type 0 never shows, 2 asks for a reward ad, and any other
	 * non-zero type asks for an interstitial.
	 */
	public void showAd(final int type, String forProvider) {

		if( _isShowingAd ) {
			return;
		}
		final GSPlayerActivity activity = GSPlayerActivity.Instance;

		long currentTime = SystemClock.elapsedRealtime() / 1000;
		// Example: with a 10-second gap and the last ad at 100, a call at 110 gives 10 > 10, which
		// is false, so nothing is shown; at 111 it is allowed.
		boolean acceptable = ( type != 0 && currentTime - _lastTimeAdShown > _secsBetweenViews );

		boolean displayed = false;
		if( acceptable ) {
			// make sure it's loaded
			final GSFullScreenAdProvider provider = _loadedProviders.get( forProvider );

			if( Log.isLoggable(LOG_TAG, Log.DEBUG) ) {
				Log.d(LOG_TAG,"showAd Provider : " + forProvider + " -- " + (provider != null ? provider.toString() : "null") );
			}

			if( provider != null ) {
				// The flag and time are set on the calling thread before the post, so a second
				// call arriving before the runnable runs returns early.
				_isShowingAd = true;
				displayed = true;
				_lastTimeAdShown = currentTime;

				// Provider requests run on the UI thread; the final type and provider captured
				// here are what the runnable uses.
				activity.runOnUiThread( new Runnable() {
					@Override
					public void run() {
						switch (type) {
							case 2:
								if( Log.isLoggable(LOG_TAG, Log.DEBUG) ) {
									Log.d(LOG_TAG,"GSFullScreenAdManager.showAd - Reward Ad" );
								}

								provider.requestRewardAd();
								break;

							case 1:
							case 0:
							default:
								if( Log.isLoggable(LOG_TAG, Log.DEBUG) ) {
									Log.d(LOG_TAG,"GSFullScreenAdManager.showAd - Interstitial Ad" );
								}

								provider.requestAd();
								break;
						}
					}
				});
			}
		}

		// Covers a busy-free refusal, a type of 0, a gap that is too short, and an unknown
		// provider.
		if( !displayed ) {
			activity.onAdFinished();
		}

	}

	/**
	 * Shows an ad through the default provider, gated by the start or between-scene flag, a
	 * non-empty selected key, a non-zero type, the time gap and the provider's isEnabled.
	 */
	public void showAd(final int type, boolean startOfGame) {
		if(_isShowingAd) {
			return;
		}
		final GSPlayerActivity activity = GSPlayerActivity.Instance;

		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Log.d(LOG_TAG,"GSFullScreenAdManager.showAd startOfGame=" + startOfGame + ", _showAtStart " + _showAtStart + ", _showBetweenScenes = " + _showBetweenScenes );
		}

		boolean displayed = false;
		// With && binding tighter than ||, this reads as (startOfGame and _showAtStart) or (not
		// startOfGame and _showBetweenScenes).
		if (startOfGame && _showAtStart || !startOfGame && _showBetweenScenes) {
			if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
				Log.d(LOG_TAG,"GSFullScreenAdManager.showAd _selectedProvider=" + _selectedProvider + ", _selectedProvider.isEmpty() = " + _selectedProvider.isEmpty()  + ", showAdType " + type );
			}

			if (_selectedProvider != null && !_selectedProvider.isEmpty() && type != 0) {
				long currentTime = SystemClock.elapsedRealtime()/1000;
				if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
					Log.d(LOG_TAG,"GSFullScreenAdManager.showAd currentTime=" + currentTime + ", _lastTimeAdShown = " + _lastTimeAdShown );
				}
				boolean canPlayAd = (type != 0) && ( currentTime - _lastTimeAdShown > _secsBetweenViews );
				if (canPlayAd) {

					if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
						Log.d(LOG_TAG,"Can Play Ad " + (_provider != null ? "Provider Enabled" : "No Provider") );
					}

					// A provider that is loaded but reports itself disabled is skipped, and the
					// activity is told the ad finished.
					if (_provider != null && _provider.isEnabled()) {
						if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
							Log.d(LOG_TAG,"GSFullScreenAdManager.showAd - Showing ad - type:" + type );
						}
						_isShowingAd = true;
						displayed = true;

						_lastTimeAdShown = currentTime;

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								switch (type) {
									case 2:
										if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
											Log.d(LOG_TAG,"GSFullScreenAdManager.showAd - Reward Ad" );
										}

										// Reads the _provider field when the runnable runs, not
										// the value checked above.
										_provider.requestRewardAd();
										break;

									case 1:
									case 0:
									default:
										if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
											Log.d(LOG_TAG,"GSFullScreenAdManager.showAd - Interstitial Ad" );
										}

										_provider.requestAd();
										break;
								}
							}
						});
					}
				}

			}
		}
		// Also reached when the call is refused by the scene flags, the empty key, the gap or a
		// missing or disabled provider.
		if( !displayed ) {
			activity.onAdFinished();
		}

	}
}
