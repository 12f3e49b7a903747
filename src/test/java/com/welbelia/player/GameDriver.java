/*
 * Test helper that stands in for the game. It starts GSGameWrapperActivity, or a subclass whose
 * resources answer chosen ids from a map, and runs the main looper. It advances the looper's clock
 * and collects log messages by tag. It can also add a proxy analytics provider that records each
 * call as a string for later assertions.
 */
package com.welbelia.player;

import android.content.res.Resources;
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
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Plays the game's part in tests: starts the activity, lets time pass, records analytics. */
public class GameDriver {

	public static ActivityController<GSGameWrapperActivity> start() {
		return start(GSGameWrapperActivity.class);
	}

	/** Starts the activity with some config values (resource id to value) as another build sets them. */
	public static ActivityController<ConfiguredActivity> start(Map<Integer, Object> config) {
		// The map is static and set before the activity is built, because onCreate already reads
		// resources through getResources.
		ConfiguredActivity.config = config;
		return start(ConfiguredActivity.class);
	}

	private static <T extends GSGameWrapperActivity> ActivityController<T> start(Class<T> type) {
		// setup takes the activity through create, start and resume; idle then runs what those
		// steps posted to the main looper.
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		idle();
		return controller;
	}

	public static class ConfiguredActivity extends GSGameWrapperActivity {
		static Map<Integer, Object> config;
		private Resources resources;

		@Override
		public Resources getResources() {
			// The wrapper is built once and reuses the base resources' assets, metrics and
			// configuration, so only the two overridden getters differ.
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public boolean getBoolean(int id) {
						// Ids in the map win; a bool id must map to a Boolean and a string id to a
						// String, or the cast fails. Ids not in the map fall back to the real
						// resources.
						return config.containsKey(id) ? (Boolean) config.get(id) : super.getBoolean(id);
					}

					@Override
					public String getString(int id) {
						return config.containsKey(id) ? (String) config.get(id) : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	public static void idle() {
		// Runs only tasks already due, without moving the clock; idleFor also advances time, so
		// delayed tasks run.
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
					// A call whose only argument is the activity is a lifecycle call and is logged
					// by name alone, for example "onPause".
					boolean lifecycle = args != null && args.length == 1 && args[0] == activity;
					// Other calls log as name plus their arguments, for example
					// "trackAdShown[admob, banner, unit]"; calls with no arguments log the name
					// only.
					calls.add(method.getName() + (lifecycle || args == null ? "" : Arrays.toString(args)));
					return null;
				});
		// The recorder is appended to the manager's live list and hears only calls made after this
		// point; the returned list keeps growing as calls arrive.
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
