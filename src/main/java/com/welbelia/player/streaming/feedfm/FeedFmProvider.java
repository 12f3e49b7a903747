/*
 * Streams music from Feed.fm with a single FeedAudioPlayer created from the GSFeedFmToken string
 * resource; play switches stations and pause stops playback.
 */
package com.welbelia.player.streaming.feedfm;

import android.content.Context;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;
import com.welbelia.player.streaming.GSStreamingMusicProvider;

import fm.feed.android.playersdk.FeedAudioPlayer;

/**
 * Streaming music from Feed.fm: one player opened with the GSFeedFmToken.
 */
public class FeedFmProvider extends GSStreamingMusicProvider {
	private final FeedAudioPlayer _player;

	public FeedFmProvider(Context context) {
		// The token is read through GSPlayerActivity.Instance, not the given context, so the
		// activity must exist first.
		_player = new FeedAudioPlayer(context, GSPlayerActivity.Instance.getResources().getString(R.string.GSFeedFmToken));
	}

	@Override
	public void play(String station) {
		// Playback starts only when the player accepts the station; otherwise nothing changes.
		if (_player.setActiveStation(station)) {
			_player.play();
		}
	}

	@Override
	public void pause() {
		_player.pause();
	}
}
