/*
 * Checks what starting GSGameWrapperActivity sets up: Instance, the root layout, both ad managers
 * in GSAdFactory, the analytics manager, the AdMob content rating and the AdMob init log.
 */
package com.welbelia.player;

import com.google.android.gms.ads.MobileAds;
import com.welbelia.common.GSAdFactory;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.ad.base.GSBannerAdManager;
import com.welbelia.player.ad.base.GSFullScreenAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GSGameWrapperActivityTest {

	@Test
	public void startShowsTheLayoutAndJoinsEveryManager() {
		GSGameWrapperActivity activity = GameDriver.start().get();

		assertSame(activity, GSPlayerActivity.Instance);
		assertNotNull(activity.findViewById(R.id.rootViewGroup));
		assertTrue(GSAdFactory.getBannerAdManager() instanceof GSBannerAdManager);
		assertTrue(GSAdFactory.getFullScreenAdManager() instanceof GSFullScreenAdManager);
		assertNotNull(activity.getAnalyticsManager());
		// Starting the activity is expected to cap the AdMob content rating at "T".
		assertEquals("T", MobileAds.getRequestConfiguration().getMaxAdContentRating());
		// The "Ready" message is logged only after the looper is idled, which GameDriver.start
		// already does.
		assertTrue(GameDriver.logs("GSAds").contains("AdmobInit Admob Ready"));
	}
}
