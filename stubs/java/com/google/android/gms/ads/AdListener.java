/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which Maven Central does not serve: only the
 * members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
}
