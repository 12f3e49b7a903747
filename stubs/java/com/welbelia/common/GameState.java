/*
 * Stand-in for the game engine's bridge, which the native engine provides: raising an event in the
 * game's Lua scripts. Here each event is logged and the last one kept for the game to read. See
 * README.md, "Stand-ins".
 */
package com.welbelia.common;

import android.util.Log;

import java.util.Arrays;

public class GameState {
	private static final String LOG_TAG = "GameState";

	public static String LastEventName = null;
	public static String[] LastEventParams = null;

	public static void RaiseExternalEvent(long luaState, String name, String[] params, int count) {
		String[] sent = Arrays.copyOf(params, count);
		Log.d(LOG_TAG, "RaiseExternalEvent " + name + " " + Arrays.toString(sent));
		LastEventName = name;
		LastEventParams = sent;
	}
}
