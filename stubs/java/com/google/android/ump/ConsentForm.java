/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which Maven Central does not serve:
 * only the members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
