/*
 * Checks that GSAnalyticsManager hands lifecycle and tracking calls to its providers in order,
 * using GameDriver's recording provider.
 */
package com.welbelia.player.analytics;

import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GSAnalyticsManagerTest {

	@Test
	public void everyCallFansOutToTheProviders() {
		// The looper is not idled here, and the lifecycle steps of setup run before the recorder
		// is added, so they are not recorded.
		ActivityController<GSGameWrapperActivity> controller = Robolectric.buildActivity(GSGameWrapperActivity.class).setup();
		GSAnalyticsManager analytics = controller.get().getAnalyticsManager();
		// A started activity has no providers by default.
		assertTrue(analytics._providers.isEmpty());
		List<String> calls = GameDriver.recordAnalytics(controller.get());

		controller.pause().resume();
		// The one-argument trackEvent is expected to arrive with a null value, and the blank " "
		// previous scene as null.
		analytics.trackEvent("LevelUp");
		analytics.trackSceneChange(" ", "Level1");
		analytics.trackAdRewarded("admob", "unit");
		controller.pause().stop().destroy();

		// The exact list also checks order: lifecycle and tracking calls interleave as they were
		// made.
		assertEquals(Arrays.asList("onPause", "onResume", "trackEvent[LevelUp, null]", "trackSceneChange[null, Level1]",
				"trackAdRewarded[admob, unit]", "onPause", "onStop", "onDestroy"), calls);
	}
}
