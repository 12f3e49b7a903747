/*
 * Checks how GSConsentProvider stores consent in the activity's preferences under
 * "GSConsentState", and that the child-directed flag overrides given consent in GSConsentManager.
 */
package com.welbelia.player.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GameDriver;
import com.welbelia.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GSConsentProviderTest {

	@Test
	public void saveConsentStateRulesAndChildDirectedMeansNoConsent() {
		GSGameWrapperActivity activity = GameDriver.start().get();
		SharedPreferences saved = activity.getPreferences(Context.MODE_PRIVATE);
		GSConsentProvider provider = new GSConsentProvider() {};

		// INITIAL writes nothing, OBTAINED writes 1, UNKNOWN keeps the 1, and REJECTED writes 0;
		// -9 only marks a missing key.
		provider.saveConsentState(GSConsentManager.ConsentState.INITIAL);
		assertFalse(saved.contains("GSConsentState"));
		provider.saveConsentState(GSConsentManager.ConsentState.OBTAINED);
		assertEquals(1, saved.getInt("GSConsentState", -9));
		provider.saveConsentState(GSConsentManager.ConsentState.UNKNOWN);
		assertEquals(1, saved.getInt("GSConsentState", -9));
		provider.saveConsentState(GSConsentManager.ConsentState.REJECTED);
		assertEquals(0, saved.getInt("GSConsentState", -9));
		// The value is set back to 1 behind the provider's back; the test expects a second
		// REJECTED not to write 0 again.
		saved.edit().putInt("GSConsentState", 1).commit();
		provider.saveConsentState(GSConsentManager.ConsentState.REJECTED);
		assertEquals(1, saved.getInt("GSConsentState", -9));

		// Consent counts as given only until the game becomes child-directed.
		GSConsentManager.updatePrivateDataConsentState(GSConsentManager.ConsentState.OBTAINED);
		assertTrue(GSConsentManager.isConsentGiven());
		GSConsentManager.updateIsChildDirected(true);
		assertFalse(GSConsentManager.isConsentGiven());
	}

	@Test
	public void theAdChildDirectedFlagAloneMakesTheGameChildDirected() {
		// Only the AdMob child-directed bool is overridden, and it alone must make
		// GSConsentManager report child-directed.
		GameDriver.start(Collections.<Integer, Object>singletonMap(R.bool.GSAdmobChildDirected, true));
		assertTrue(GSConsentManager.isChildDirected());
	}
}
