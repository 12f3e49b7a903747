package com.welbelia.common;

import android.app.Activity;

/**
 * Base of the game's activity: the running one is Instance, which the ad, consent, analytics and
 * music code reach statically.
 */
public abstract class GSPlayerActivity extends Activity {
	/**
	 * Set in the subclass's onCreate and null before then.
	 */
	public static GSPlayerActivity Instance = null;

	/** The game engine's Lua state, set by the engine when it creates it. */
	protected static long _luaState = 0;

	/**
	 * Zero until the engine has created its Lua state.
	 */
	public static long getLuaState() {
		return _luaState;
	}

	public abstract IGSAnalyticsProvider getAnalyticsManager();

	/** Called when a full-screen ad ends, whether it showed or not. */
	public abstract void onAdFinished();
}
