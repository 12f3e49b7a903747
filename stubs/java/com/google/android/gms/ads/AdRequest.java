/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which Maven Central does not serve: only the
 * members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /**
     * Sends the request: the answer comes later on the main looper, a LoadAdError while the device
     * has no connected network, else the ad.
     */
    public void send(Context context, final Runnable onLoaded, final AdLoadFailure onFailed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With a network, loading never fails here; the SDK can also find no fill.
                if (connected) {
                    onLoaded.run();
                } else {
                    onFailed.onFailed(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error"));
                }
            }
        });
    }

    public interface AdLoadFailure {
        void onFailed(LoadAdError error);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
