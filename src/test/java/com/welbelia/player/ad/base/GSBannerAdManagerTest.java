/*
 * Drives the banner manager through GSAdFactory and checks the AdMob view in the activity's root
 * layout, its visibility and alignment, the AdView pause, resume and destroy log lines, and the
 * analytics calls for shown and failed banners.
 */
package com.welbelia.player.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.welbelia.common.GSAdFactory;
import com.welbelia.common.GSIBannerAdManager;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GameDriver;
import com.welbelia.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSBannerAdManagerTest {
	private static final String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";

	/**
	 * Reads the RelativeLayout rule set for a verb on the banner view; RelativeLayout.TRUE means
	 * the rule is set.
	 */
	private static int rule(View view, int verb) {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
	}

	@Test
	public void showBannerPutsTheAdmobBannerIntoTheRootAndHideTakesItOut() {
		ActivityController<GSGameWrapperActivity> controller = GameDriver.start();
		GSGameWrapperActivity activity = controller.get();
		List<String> calls = GameDriver.recordAnalytics(activity);
		RelativeLayout root = activity.findViewById(R.id.rootViewGroup);
		GSIBannerAdManager banners = GSAdFactory.getBannerAdManager();

		// The view is added at once but stays GONE until the posted load completes on the idle
		// that follows.
		banners.showBanner(GSBannerAdProvider.GSShowBannerFormat320x50Bottom);
		View bottom = root.getChildAt(0);
		assertTrue(bottom instanceof AdView);
		assertEquals(View.GONE, bottom.getVisibility());
		GameDriver.idle();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertTrue(calls.contains("trackAdShown[admob, banner, " + BANNER_UNIT + "]"));

		// Switching from bottom to top leaves one child, aligned to the top, so the old banner is
		// replaced rather than stacked.
		banners.showBanner(GSBannerAdProvider.GSShowBannerFormat320x50Top);
		GameDriver.idle();
		assertEquals(1, root.getChildCount());
		View top = root.getChildAt(0);
		assertEquals(RelativeLayout.TRUE, rule(top, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(View.VISIBLE, top.getVisibility());

		// Pausing and resuming the activity must reach the AdView, and the log records both under
		// the unit id.
		controller.pause().resume();
		// hideBanner removes the view synchronously, and the last AdView log line must be its
		// destroy.
		banners.hideBanner();
		assertEquals(0, root.getChildCount());
		List<String> adView = GameDriver.logs("AdView");
		assertEquals("destroy " + BANNER_UNIT, adView.get(adView.size() - 1));
		assertTrue(adView.containsAll(List.of("pause " + BANNER_UNIT, "resume " + BANNER_UNIT)));
	}

	@Test
	public void formatsOutsideTheRangeAndFailedLoadsShowNoBanner() {
		GSGameWrapperActivity activity = GameDriver.start().get();
		List<String> calls = GameDriver.recordAnalytics(activity);
		RelativeLayout root = activity.findViewById(R.id.rootViewGroup);
		GSIBannerAdManager banners = GSAdFactory.getBannerAdManager();

		// Neither 16 nor -1 may add a view.
		banners.showBanner(16);
		banners.showBanner(-1);
		assertEquals(0, root.getChildCount());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the load fails; the added view stays GONE, the failure is
		// tracked, no show is tracked, and the AdView is destroyed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		banners.showBanner(GSBannerAdProvider.GSShowBannerFormat320x50Bottom);
		GameDriver.idle();
		assertEquals(View.GONE, root.getChildAt(0).getVisibility());
		assertTrue(calls.contains("trackAdLoadFailed[admob, banner, " + BANNER_UNIT + "]"));
		assertFalse(calls.contains("trackAdShown[admob, banner, " + BANNER_UNIT + "]"));
		assertTrue(GameDriver.logs("AdView").contains("destroy " + BANNER_UNIT));
	}
}
