/*
 * Stand-in for the Chartboost SDK, which Maven Central does not serve: only the privacy members
 * that the AdMob mediation adapter calls. See README.md, "Stand-ins".
 */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public class Chartboost {
    private static final String LOG_TAG = "Chartboost";
    private static final Map<String, DataUseConsent> consents = new HashMap<String, DataUseConsent>();

    /** Keeps the latest consent of each privacy standard. */
    public static void addDataUseConsent(Context context, DataUseConsent dataUseConsent) {
        Log.d(LOG_TAG, "addDataUseConsent " + dataUseConsent.getPrivacyStandard() + " = " + dataUseConsent.getConsent());
        consents.put(dataUseConsent.getPrivacyStandard(), dataUseConsent);
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }
}
