/*
 * Fans analytics calls out to a list of provider objects chosen at startup. onCreate reads the
 * GSAnalyticsProviders string array resource, turns each entry into an instance by reflection, and
 * keeps the ones that load in _providers. Every later lifecycle or tracking call is then repeated,
 * in list order, on each kept provider. Because the list is filled only inside onCreate, calls
 * made before it reach no provider. Scene changes pass through only when the
 * GSAnalyticsTrackSceneChanges boolean resource is true.
 */
package com.welbelia.player.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.player.R;

import java.util.ArrayList;

/**
 * Implements the same interface it forwards to, so callers can treat the whole set as one
 * provider.
 */
public class GSAnalyticsManager implements IGSAnalyticsProvider {
   private static final String LOG_TAG = "GSAnalytics";
   /**
    * Starts empty and is filled by initialize in the order of the resource entries; it is public,
    * and each forwarding method checks it for null and emptiness before looping.
    */
   public ArrayList<IGSAnalyticsProvider> _providers = new ArrayList<>();
   /**
    * False until initialize reads the boolean resource; trackSceneChange checks it before
    * forwarding anything.
    */
   private boolean _trackSceneChanges = false;

   /**
    * Reads both resources from the given context and appends to _providers without clearing it, so
    * each call adds another round of instances.
    */
   private void initialize(Context context) {
      // Debug messages are built only when the LOG_TAG level allows DEBUG, while the error logs in
      // getImplementationForProvider are written unconditionally.
      if(Log.isLoggable(LOG_TAG, Log.DEBUG)) {
         Log.d(LOG_TAG, "Checking For Enabled Analytics Providers");
      }

      Resources res = context.getResources();
      String[] entries = res.getStringArray(R.array.GSAnalyticsProviders);

      for(String entry : entries) {
         if(Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Requesting Analytics Provider: " + entry);
         }

         // Null here means the key was empty, rejected or failed to load; that entry is skipped
         // and the loop goes on, so one bad entry does not stop the rest. For entries A, Missing,
         // B where Missing has no class, _providers ends as [A, B].
         IGSAnalyticsProvider impl = this.getImplementationForProvider(entry);
         if(impl != null) {
            if(Log.isLoggable(LOG_TAG, Log.DEBUG)) {
               Log.d(LOG_TAG, "Analytics Provider Found: " + entry);
            }

            this._providers.add(impl);
         } else if(Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Analytics Provider Not Found: " + entry);
         }
      }

      this._trackSceneChanges = res.getBoolean(R.bool.GSAnalyticsTrackSceneChanges);
      if(Log.isLoggable(LOG_TAG, Log.DEBUG)) {
         Log.d(LOG_TAG, "Tracking Scene Changes: " + Boolean.toString(this._trackSceneChanges));
      }

   }

   /**
    * Treats null, "" and the placeholder "default" as unset. Nothing calls it.
    */
   private boolean isKeyValid(String key) {
      return key != null && !key.equals("") && !key.equals("default");
   }

   @Override
   public void onCreate(Context context) {
      // Loads providers first so the ones just added also receive onCreate in this same call.
      this.initialize(context);
      // With an empty resource array the loop never runs, and every later call is forwarded to
      // nobody.
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.onCreate(context);
         }
      }

   }

   @Override
   public void onStart(Context context) {
      // Like every forwarder below, this calls providers in list order with no try/catch, so an
      // exception from one provider propagates and the providers after it are not called.
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.onStart(context);
         }
      }

   }

   @Override
   public void onResume(Context context) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.onResume(context);
         }
      }

   }

   @Override
   public void onPause(Context context) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.onPause(context);
         }
      }

   }

   @Override
   public void onStop(Context context) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.onStop(context);
         }
      }

   }

   @Override
   public void onDestroy(Context context) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.onDestroy(context);
         }
      }

   }

   @Override
   public void trackAdShown(String providerName, String adType, String placement) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackAdShown(providerName, adType, placement);
         }
      }

   }

   @Override
   public void trackAdLoadFailed(String providerName, String adType, String placement) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackAdLoadFailed(providerName, adType, placement);
         }
      }

   }

   @Override
   public void trackAdDisplayFailed(String providerName, String adType, String placement) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackAdDisplayFailed(providerName, adType, placement);
         }
      }

   }

   @Override
   public void trackAdClicked(String providerName, String adType, String placement) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackAdClicked(providerName, adType, placement);
         }
      }

   }

   @Override
   public void trackAdClosed(String providerName, String adType, String placement) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackAdClosed(providerName, adType, placement);
         }
      }

   }

   @Override
   public void trackAdRewarded(String providerName, String placement) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackAdRewarded(providerName, placement);
         }
      }

   }

   @Override
   public void trackPurchase(String itemType, String itemId, String currecyCode, int amount, String eventSource, String store, String receipt, String signature) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackPurchase(itemType, itemId, currecyCode, amount, eventSource, store, receipt, signature);
         }
      }

   }

   @Override
   public void trackMintConsumable(String consumable, int amount, String itemType, String purchaseItemId) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackMintConsumable(consumable, amount, itemType, purchaseItemId);
         }
      }

   }

   @Override
   public void trackSinkConsumable(String consumable, int amount, String itemType, String purchaseItemId) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackSinkConsumable(consumable, amount, itemType, purchaseItemId);
         }
      }

   }

   @Override
   public void trackUpdateAchievement(String providerName, String achievement, int progress) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackUpdateAchievement(providerName, achievement, progress);
         }
      }

   }

   @Override
   public void trackPostScore(String providerName, String leaderboard, int score) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackPostScore(providerName, leaderboard, score);
         }
      }

   }

   @Override
   public void trackError(String description) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackError(description);
         }
      }

   }

   /**
    * Not an interface override; it forwards to the two-argument form with a null value, so
    * providers receive the same call either way.
    */
   public void trackEvent(String event) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackEvent(event, null);
         }
      }

   }

   @Override
   public void trackEvent(String event, String value) {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.trackEvent(event, value);
         }
      }

   }

   @Override
   public void trackSceneChange(String prevScene, String nextScene) {
      // The flag is checked once per call, before the loop; with it false, no provider sees scene
      // changes. Example: (" ", "Menu") reaches each provider as (null, "Menu").
      if(this._trackSceneChanges && this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            // a single space stands for "no scene"
            provider.trackSceneChange(" ".equals(prevScene)?null:prevScene, " ".equals(nextScene)?null:nextScene);
         }
      }

   }

   /**
    * Consent updates are forwarded like any other call, with no state kept here.
    */
   @Override
   public void updateConsentState() {
      if(this._providers != null && this._providers.size() > 0) {
         for(IGSAnalyticsProvider provider : this._providers) {
            provider.updateConsentState();
         }
      }

   }

   /**
    * Resolves a key by convention: key "Foo" loads class
    * com.welbelia.player.analytics.FooProvider through its public no-argument constructor. Null,
    * empty or failed lookups return null, so the entry is skipped and no exception reaches the
    * caller.
    */
   private IGSAnalyticsProvider getImplementationForProvider(String providerKey) {
      // A key equal to GSAnalyticsManager is rejected outright and returns null, the same as an
      // empty key.
      if(providerKey != null && !providerKey.isEmpty() && !"GSAnalyticsManager".equals(providerKey)) {
         Class<?> cls = null;
         String className = "com.welbelia.player.analytics." + providerKey + "Provider";

         try {
            // A failed lookup leaves cls null, which falls to the else branch below, so a missing
            // class logs two errors.
            cls = Class.forName(className);
         } catch (Exception e) {
            Log.e(LOG_TAG, "Analytics Provider class not found: " + className, e);
         }

         if(cls != null) {
            try {
               if(Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                  Log.d(LOG_TAG, "Instantiating Analytics Provider class " + className);
               }

               // The cast fails unless the class implements IGSAnalyticsProvider; that failure, a
               // missing constructor, or a constructor that throws is caught below and yields
               // null.
               return (IGSAnalyticsProvider)cls.getConstructor().newInstance();
            } catch (Exception e) {
               Log.e(LOG_TAG, "Unable to create Analytics Provider: " + providerKey, e);
               return null;
            }
         } else {
            Log.e(LOG_TAG, "Unknown Analytics Provider requested: " + providerKey);
            return null;
         }
      } else {
         return null;
      }
   }
}
