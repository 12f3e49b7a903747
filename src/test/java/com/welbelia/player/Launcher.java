package com.welbelia.player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import android.os.Looper;
import android.util.Log;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here: launches GSGameWrapperActivity, lets the
 * main looper run, then takes the activity through pause, stop and destroy, printing the log.
 * Run with: mvn -q test -Dtest=Launcher (left out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		// Prints every log line to standard output, so a run shows the program's trace.
		ShadowLog.stream = System.out;
		// Makes these tags loggable at debug level, so debug lines guarded by Log.isLoggable
		// appear.
		for (String tag : new String[] { "GSAds", "GSAds_Fullscreen", "GSConsent", "GSAds_Consent", "GSAnalytics", "GSChartboostAdapter" }) {
			ShadowLog.setLoggable(tag, Log.DEBUG);
		}
		ActivityController<GSGameWrapperActivity> controller = Robolectric.buildActivity(GSGameWrapperActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The teardown runs after the looper has drained, so the managers' stop and destroy paths
		// appear in the trace too.
		controller.pause().stop().destroy();
	}
}
