/*
 * Gets consent through Google's User Messaging Platform. It asks for a consent-information update,
 * tagged as under age of consent when the game is child-directed, and on success lets UMP show the
 * form when one is required. When the form is dismissed, the current status is mapped to a
 * GSConsentManager state, saved, and pushed to GSConsentManager. The whole flow is asynchronous,
 * and nothing is saved when the update fails.
 */
package com.welbelia.player.ad.ump;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.ad.base.GSConsentProvider;

/**
 * Consent through Google's User Messaging Platform: asks for a consent-information update, shows
 * the consent form when it is required, then saves and pushes the resulting state.
 */
public class GoogleConsentProvider extends GSConsentProvider
{
	@Override
	public void requestConsent()
	{
		// The activity must already be created, since Instance is set in
		// GSGameWrapperActivity.onCreate.
		final Activity activity = GSPlayerActivity.Instance;
		final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(GSConsentManager.isChildDirected())
				.build();

		consentInformation.requestConsentInfoUpdate(activity, params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						// UMP calls the dismissal listener even when no form is needed, so the
						// state is saved on every successful update.
						UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
							@Override
							public void onConsentFormDismissed(FormError formError) {
								// A form error is only logged, and the state is still read from
								// the consent status and saved.
								if (formError != null) {
									Log.e(LOG_TAG, "Consent form error: " + formError.getMessage());
								}
								GSConsentManager.ConsentState state = toConsentState(consentInformation.getConsentStatus());
								saveConsentState(state);
								GSConsentManager.updatePrivateDataConsentState(state);
							}
						});
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError formError) {
						// On failure neither the stored state nor GSConsentManager changes.
						Log.e(LOG_TAG, "Consent information update failed: " + formError.getMessage());
					}
				});
	}

	/**
	 * NOT_REQUIRED counts as obtained. REQUIRED, as after a form dismissed without an answer,
	 * becomes PENDING. Any other status, such as UNKNOWN, becomes UNKNOWN, which
	 * GSConsentProviderTest shows leaves the stored value as it was.
	 */
	private static GSConsentManager.ConsentState toConsentState(int consentStatus)
	{
		switch (consentStatus) {
			case ConsentInformation.ConsentStatus.OBTAINED:
			case ConsentInformation.ConsentStatus.NOT_REQUIRED:
				return GSConsentManager.ConsentState.OBTAINED;
			case ConsentInformation.ConsentStatus.REQUIRED:
				return GSConsentManager.ConsentState.PENDING;
			default:
				return GSConsentManager.ConsentState.UNKNOWN;
		}
	}
}
