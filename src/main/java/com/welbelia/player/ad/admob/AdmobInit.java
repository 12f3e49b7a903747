/*
 * Sets up the Mobile Ads SDK once per process and keeps the stored consent preference in step with
 * the consent manager. init builds a RequestConfiguration from resources: an optional test device,
 * an optional maximum content rating and child-directed tags. It then writes consent, applies the
 * configuration and starts SDK initialization, whose completion callback sets _isReady. All state
 * is static and shared by every caller, and init is synchronized. Because _isInitializing is set
 * before any setup work, every call after the first returns early.
 */
package com.welbelia.player.ad.admob;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSConsentManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;

/**
 * This component does the initial bits for Admob just once.
 */
class AdmobInit {

    private static final String LOG_TAG = "GSAds";

    /**
     * Set on the first init call and never reset in this class, so the setup below runs once per
     * process.
     */
    private static boolean _isInitializing = false;
    private static boolean _isReady        = false;

    private static boolean _isDebugging = false;

    /**
     * Null means the value has not been read yet; a null _consentState forces the first preference
     * write.
     */
    private static Boolean _isChildDirected = null;
    private static Boolean _consentState    = null;

    public synchronized static void init (){

        Log.d(LOG_TAG, "AdmobInit.init()");

        if (_isInitializing) return;
        Log.d(LOG_TAG, "AdmobInit Running First Time");
        _isInitializing = true;

        GSPlayerActivity mainActivity = GSPlayerActivity.Instance;
        // A non-zero result of masking the application flags with FLAG_DEBUGGABLE means the app is
        // built as debuggable.
        _isDebugging = ( 0 != (mainActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        Resources res = mainActivity.getResources();

        final RequestConfiguration.Builder requestConfigurationBuilder = MobileAds.getRequestConfiguration().toBuilder();

        // Setting Debug mode
        String testDeviceId = res.getString(R.string.GSAdmobTestDeviceId);
        if ((testDeviceId != null) && ! testDeviceId.isEmpty()) {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG, "Admob.init - Adding test device:" + testDeviceId);
            }
            // Registers only this single configured ID as a test device.
            requestConfigurationBuilder.setTestDeviceIds(Arrays.asList(testDeviceId));
        }

        // Setting Age Ratings
        String maxAdContentRating = res.getString(R.string.GSAdmobAgeRating);
        if ((maxAdContentRating != null) && ! maxAdContentRating.isEmpty()){
            requestConfigurationBuilder.setMaxAdContentRating(maxAdContentRating);
        }

        // getBoolean returns a primitive, so after autoboxing this value is never null here.
        _isChildDirected = res.getBoolean(R.bool.GSAdmobChildDirected);
        if(_isChildDirected != null && _isChildDirected) {
            requestConfigurationBuilder
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
        }

        updateConsentState();

        // The configuration is applied before initialize is called.
        MobileAds.setRequestConfiguration(requestConfigurationBuilder.build());

        MobileAds.initialize(mainActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(LOG_TAG, "AdmobInit Admob Ready");
                // Read by AdmobFullscreenAd.isEnabled, which reports false until this callback has
                // run.
                _isReady = true;
            }
        });
    }

    /**
     * Example: true on the first call writes 0, another true writes nothing, and a later false
     * writes 1.
     */
    public static void updateConsentState(){
        boolean isConsentGiven = GSConsentManager.isConsentGiven();

        // Preferences are written only when consent changes, or the first time this runs. The
        // "gad_rdp" (restricted data processing) key gets 0 when consent is given and 1 otherwise.
        if(_consentState == null || _consentState != isConsentGiven) {
            _consentState = isConsentGiven;
            SharedPreferences deprecatedSharedPrefs = PreferenceManager.getDefaultSharedPreferences(GSPlayerActivity.Instance);
            deprecatedSharedPrefs.edit().putInt("gad_rdp", _consentState ? 0 : 1).apply();
        }
    }

    public static boolean isReady(){
        return _isReady;
    }

}
