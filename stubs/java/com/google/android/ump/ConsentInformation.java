/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which Maven Central does not serve:
 * only the members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent status of this device. It starts UNKNOWN; an update makes it REQUIRED (NOT_REQUIRED
 * for a person under the age of consent, who is shown no form) unless it is known already.
 */
public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;

    public int getConsentStatus() {
        return consentStatus;
    }

    void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }

    /** Answers later on the main looper; fails while the device has no connected network. */
    public void requestConsentInfoUpdate(Activity activity, final ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener onSuccess, final OnConsentInfoUpdateFailureListener onFailure) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    onFailure.onConsentInfoUpdateFailure(new FormError("No network connection"));
                    return;
                }
                // Only the under-age tag and the prior status decide here; the UMP SDK also weighs
                // the device's region.
                if (params.isTagForUnderAgeOfConsent()) {
                    consentStatus = ConsentStatus.NOT_REQUIRED;
                } else if (consentStatus == ConsentStatus.UNKNOWN) {
                    consentStatus = ConsentStatus.REQUIRED;
                }
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }
}
