/*
 * Checks that music calls made before GameDriver.start() reach no player, and that after start an
 * empty station name is refused while the station already playing keeps playing.
 */
package com.welbelia.player.streaming;

import com.welbelia.player.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GSStreamingMusicRefusalsTest {

	@Test
	public void nothingPlaysBeforeInitializeAndAnEmptyStationIsRefused() {
		GSStreamingMusicManager.play("Rock");
		GSStreamingMusicManager.pause();
		assertTrue(GameDriver.logs("FeedAudioPlayer").isEmpty());

		GameDriver.start();
		assertNull(GSStreamingMusicManagerTest.lastState());
		GSStreamingMusicManager.play("Rock");
		GSStreamingMusicManager.play("");
		// The refusal logs no new state, so the last state is still the one from playing Rock.
		assertEquals("station=Rock playing=true", GSStreamingMusicManagerTest.lastState());
		assertTrue(GameDriver.logs("FeedAudioPlayer").contains("refused: empty station name"));
	}
}
