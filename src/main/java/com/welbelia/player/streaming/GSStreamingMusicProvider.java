package com.welbelia.player.streaming;

/**
 * One streaming music service, created by GSStreamingMusicManager.
 */
public abstract class GSStreamingMusicProvider {
	/**
	 * station is the service's station name, such as "Rock" in the tests.
	 */
	public abstract void play(String station);
	public abstract void pause();
}
