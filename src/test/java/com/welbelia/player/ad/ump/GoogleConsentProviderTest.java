/*
 * Walks GoogleConsentProvider through a stored consent and two form answers. It checks the state
 * saved in the activity's preferences and GSConsentManager's consent flag. It also checks the
 * "gad_rdp" value AdMob reads from default preferences and the consent pushed to Chartboost.
 */
package com.welbelia.player.ad.ump;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.welbelia.common.GSAdFactory;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GameDriver;
import com.welbelia.player.ad.base.GSConsentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoogleConsentProviderTest {

	@Test
	public void savedConsentLoadsAndTheFormsAnswerIsSavedAndPushed() {
		// The file name matches what the activity's getPreferences uses, so the state 1 is loaded
		// as obtained consent when the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("GSGameWrapperActivity", Context.MODE_PRIVATE)
				.edit().putInt("GSConsentState", 1).commit();
		GSGameWrapperActivity activity = GameDriver.start().get();
		SharedPreferences saved = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences admob = PreferenceManager.getDefaultSharedPreferences(activity);
		assertTrue(GSConsentManager.isConsentGiven());
		// With consent loaded, gad_rdp is 0 and Chartboost gets behavioral GDPR consent.
		assertEquals(0, admob.getInt("gad_rdp", -1));
		assertEquals(GDPR.GDPR_CONSENT.BEHAVIORAL, Chartboost.getDataUseConsent(activity, GDPR.GDPR_STANDARD).getConsent());

		// The default answer leaves consent required, so PENDING is saved, consent is withdrawn
		// and gad_rdp flips to 1.
		GSConsentManager.requestConsent();
		GameDriver.idle();
		assertEquals(GSConsentManager.ConsentState.PENDING.getValue(), saved.getInt("GSConsentState", 0));
		assertFalse(GSConsentManager.isConsentGiven());
		assertEquals(1, admob.getInt("gad_rdp", -1));
		GameDriver.idleFor(11);
		// The withdrawn consent reaches Chartboost only when a full-screen ad is shown.
		GSAdFactory.getFullScreenAdManager().showAd(1, "admob");
		GameDriver.idle();
		assertEquals(GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.getDataUseConsent(activity, GDPR.GDPR_STANDARD).getConsent());
		assertEquals(true, Chartboost.getDataUseConsent(activity, COPPA.COPPA_STANDARD).getConsent());

		// Makes the form report OBTAINED, so the next request saves OBTAINED and restores consent
		// with gad_rdp 0.
		UserMessagingPlatform.setPersonAnswer(ConsentInformation.ConsentStatus.OBTAINED);
		GSConsentManager.requestConsent();
		GameDriver.idle();
		assertEquals(GSConsentManager.ConsentState.OBTAINED.getValue(), saved.getInt("GSConsentState", 0));
		assertTrue(GSConsentManager.isConsentGiven());
		assertEquals(0, admob.getInt("gad_rdp", -1));
	}
}
