/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which Maven Central does not serve: only the
 * members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/** A banner: a plain grey strip of the ad size's height once loaded. */
public class AdView extends View {
    private static final String LOG_TAG = "AdView";
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        Log.d(LOG_TAG, "loadAd " + adUnitId);
        request.send(getContext(), new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) adListener.onAdLoaded();
            }
        }, new AdRequest.AdLoadFailure() {
            @Override
            public void onFailed(LoadAdError error) {
                if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Pause and resume only log here, while the SDK's banner also stops and restarts its own
     * processing; destroy only sets the flag that drops later load callbacks.
     */
    public void pause() { Log.d(LOG_TAG, "pause " + adUnitId); }
    public void resume() { Log.d(LOG_TAG, "resume " + adUnitId); }

    public void destroy() {
        Log.d(LOG_TAG, "destroy " + adUnitId);
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int height = adSize == null ? 0 : (int) (adSize.getHeight() * density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
