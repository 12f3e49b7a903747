package com.welbelia.player.ad.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * A mediation network's hooks inside AdmobFullscreenAd: the activity's lifecycle, the consent sent
 * on each ad request, and the request itself.
 */
public interface MediationAdapter {
    void onPause();
    void onResume();
    void onStart();
    void onStop();
    void onDestroy();
    boolean onBackPressed();
    /**
     * Receives the current consent, which goes out with each ad request.
     */
    void updateConsent(boolean consentGiven);
    /**
     * Lets the network add its own extras to each AdMob request.
     */
    void updateRequest(AdRequest.Builder adRequestBuilder);
}
