/*
 * Holds at most one streaming music provider in a static field, created by initialize only when
 * the feed token resource is non-empty, and forwards play and pause to it; before initialize, or
 * after a failed creation, both calls do nothing.
 */
package com.welbelia.player.streaming;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;

import java.lang.reflect.Constructor;

public class GSStreamingMusicManager {
	private static String LOG_TAG = "GSStreamingMusicManager";
	private static GSStreamingMusicProvider _streamingMusicProvider = null;

	public static void initialize(Context ctx)
	{
		// Resources come from GSPlayerActivity.Instance rather than ctx, so that instance must be
		// set first; ctx goes only to the provider constructor.
		Resources res = GSPlayerActivity.Instance.getResources(); 

		String feedToken = res.getString(R.string.GSFeedFmToken);

		if(feedToken != null && !feedToken.isEmpty())
		{
			try {
				Class<?> cls = Class.forName( "com.welbelia.player.streaming.feedfm.FeedFmProvider" );
				
				if( cls != null)
				{
					Constructor c = cls.getDeclaredConstructor(Context.class);
					_streamingMusicProvider = (GSStreamingMusicProvider) c.newInstance(ctx);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}
		}
	}

	public static void play(String station)
	{
		if(_streamingMusicProvider != null)
		{
			_streamingMusicProvider.play(station);
		}
	}

	public static void pause()
	{
		if(_streamingMusicProvider != null)
		{
			_streamingMusicProvider.pause();
		}
	}

}
