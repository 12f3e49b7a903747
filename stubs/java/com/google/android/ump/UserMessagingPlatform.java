/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which Maven Central does not serve:
 * only the members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();
    private static int personAnswer = ConsentInformation.ConsentStatus.REQUIRED;

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * The person's choice on the next consent form; a test's own call sets it. Until then the form
     * is closed with no choice and the status stays REQUIRED.
     */
    public static void setPersonAnswer(int consentStatus) {
        personAnswer = consentStatus;
    }

    /** While consent is REQUIRED the form is shown and closed later on the main looper. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    // Set at once to the set answer; the SDK's form waits for the person's choice.
                    consentInformation.setConsentStatus(personAnswer);
                }
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
