package com.welbelia.player;

import android.os.Looper;

import com.welbelia.common.IGSAnalyticsProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Plays the game's part in tests: starts the activity, lets time pass, records analytics. */
public class GameDriver {

	public static ActivityController<GSGameWrapperActivity> start() {
		ActivityController<GSGameWrapperActivity> controller = Robolectric.buildActivity(GSGameWrapperActivity.class).setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Adds a provider to the activity's analytics manager that records each call as "name[args]". */
	public static List<String> recordAnalytics(GSGameWrapperActivity activity) {
		final List<String> calls = new ArrayList<String>();
		IGSAnalyticsProvider recorder = (IGSAnalyticsProvider) Proxy.newProxyInstance(
				IGSAnalyticsProvider.class.getClassLoader(), new Class<?>[] { IGSAnalyticsProvider.class },
				(proxy, method, args) -> {
					boolean lifecycle = args != null && args.length == 1 && args[0] == activity;
					calls.add(method.getName() + (lifecycle || args == null ? "" : Arrays.toString(args)));
					return null;
				});
		activity.getAnalyticsManager()._providers.add(recorder);
		return calls;
	}

	/** The messages logged under a tag, in order. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
