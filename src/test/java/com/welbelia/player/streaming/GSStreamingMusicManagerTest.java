/*
 * Plays and pauses through GSStreamingMusicManager and reads the FeedAudioPlayer state lines
 * logged under "FeedAudioPlayer".
 */
package com.welbelia.player.streaming;

import com.welbelia.player.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GSStreamingMusicManagerTest {

	static String lastState() {
		List<String> logs = GameDriver.logs("FeedAudioPlayer");
		// Only "station=" lines describe player state; the last one is the current state, or null
		// when none was logged.
		logs.removeIf(message -> !message.startsWith("station="));
		return logs.isEmpty() ? null : logs.get(logs.size() - 1);
	}

	@Test
	public void playAndPauseReachTheFeedFmStation() {
		GameDriver.start();

		GSStreamingMusicManager.play("Rock");
		assertEquals("station=Rock playing=true", lastState());
		// Switching to another station keeps playing on the new one.
		GSStreamingMusicManager.play("Jazz");
		assertEquals("station=Jazz playing=true", lastState());
		// Pausing stops playback but keeps the last station.
		GSStreamingMusicManager.pause();
		assertEquals("station=Jazz playing=false", lastState());
	}
}
