/*
 * Loads the consent state saved in the activity's private preferences, publishes it to
 * GSConsentManager, and writes later changes back. The state lives in static fields, so every
 * provider instance shares it and the preference is read only until it has been loaded.
 */
package com.welbelia.player.ad.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;

public abstract class GSConsentProvider
{
	protected static final String LOG_TAG = "GSAds_Consent";

	private static int consentState = GSConsentManager.ConsentState.INITIAL.getValue();
	private static String CONSENT_PREF_KEY = "GSConsentState";
	private static int lastPrefConsentState =  GSConsentManager.ConsentState.INITIAL.getValue();

	public void init()
	{
		//LOAD CURRENT CONSENT STATUS
		if(Log.isLoggable(LOG_TAG, Log.DEBUG)){
			Log.d(LOG_TAG, "================= Figuring out consent state");
		}

		// Skipped once loaded; with no activity nothing is read and a later init tries again. A
		// missing key yields UNKNOWN (-2).
		if(lastPrefConsentState == GSConsentManager.ConsentState.INITIAL.getValue()) {

			GSPlayerActivity context = GSPlayerActivity.Instance;

			if (context != null) {
				SharedPreferences settings = context.getPreferences(Context.MODE_PRIVATE);

				lastPrefConsentState = settings.getInt(CONSENT_PREF_KEY, GSConsentManager.ConsentState.UNKNOWN.getValue());

				if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
					Log.d(LOG_TAG, "Loaded Consent State: " + lastPrefConsentState);
				}
			}
		}

		// A state already set in this process wins over the stored one.
		if(consentState == GSConsentManager.ConsentState.INITIAL.getValue()) {
			//Current is initial, take the stored state
			consentState = lastPrefConsentState;
		}

		if(Log.isLoggable(LOG_TAG, Log.DEBUG)){
			Log.d(LOG_TAG, "Consent State: " + consentState);
		}

		GSConsentManager.updatePrivateDataConsentState(GSConsentManager.ConsentState.getByValue(consentState));
	}

	public void saveConsentState(GSConsentManager.ConsentState state) {
		int stateVal = state.getValue();
		// INITIAL and unchanged values are ignored; only PENDING, REJECTED and OBTAINED (above -2)
		// are written, so a change to UNKNOWN stays in memory only.
		if(stateVal != GSConsentManager.ConsentState.INITIAL.getValue() && stateVal != consentState)
		{
			consentState = stateVal;

			if(consentState > GSConsentManager.ConsentState.UNKNOWN.getValue()) {
				SharedPreferences.Editor editor = GSPlayerActivity.Instance.getPreferences(Context.MODE_PRIVATE).edit();

				editor.putInt(CONSENT_PREF_KEY, consentState);
				editor.commit();
			}
		}
	}

	public void requestConsent() {}
}
