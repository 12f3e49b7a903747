/*
 * Passes consent to the Chartboost SDK for AdMob's Chartboost mediation. AdmobFullscreenAd creates
 * it by class name and calls updateConsent before every ad load. Of the lifecycle hooks only
 * onStart does anything, back presses are never consumed, and updateRequest leaves the builder
 * unchanged.
 */
package com.welbelia.player.ad.admob;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;
import com.google.android.gms.ads.AdRequest;

/**
 * Class.newInstance needs the implicit public no-argument constructor, so adding a constructor
 * with parameters would make the reflective creation fail.
 */
public class GSChartboostAdapter implements MediationAdapter {

    static final String LOG_TAG = "GSChartboostAdapter";
    private String creatorVersion;

         @Override
         public void onPause() {
         }

         @Override
         public void onResume() {
         }
         @Override
         public void onStart() {
             // creatorVersion is read on every start but nothing else uses it.
             creatorVersion = GSPlayerActivity.Instance.getResources().getString(R.string.creatorVersion);
         }
         @Override
         public void onStop() {
         }
         @Override
         public void onDestroy() {
         }



    @Override
    public boolean onBackPressed() {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "ChartboostFullscreen onBackpressed()");
        }
        return false;
    }

    @Override
    public void updateConsent(boolean consentGiven) {

        GSPlayerActivity mainActivity = GSPlayerActivity.Instance;
        // Both branches send the same CCPA opt-out; consent only switches GDPR between behavioral
        // and non-behavioral, and adds the COPPA flag when consent is not given.
        if (consentGiven) {
            Chartboost.addDataUseConsent(mainActivity, new CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE));
            Chartboost.addDataUseConsent(mainActivity, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        }else{
            Chartboost.addDataUseConsent(mainActivity, new CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE));
            Chartboost.addDataUseConsent(mainActivity, new COPPA(true));
            Chartboost.addDataUseConsent(mainActivity, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        }
    }

    @Override
    public void updateRequest(AdRequest.Builder adRequestBuilder) {
    }
}
