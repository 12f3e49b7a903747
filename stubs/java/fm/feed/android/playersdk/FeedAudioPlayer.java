/*
 * Stand-in for the Feed.fm player SDK and its audio output, which Maven Central does not serve:
 * only the members this project calls. It keeps the active station and whether it plays, and logs
 * each change. See README.md, "Stand-ins".
 */
package fm.feed.android.playersdk;

import android.content.Context;
import android.util.Log;

public class FeedAudioPlayer {
    private static final String LOG_TAG = "FeedAudioPlayer";
    private String activeStation = null;
    private boolean playing = false;

    public FeedAudioPlayer(Context context, String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("A Feed.fm token is required");
        }
    }

    /** Makes the named station the active one; an empty name is refused and changes nothing. */
    public boolean setActiveStation(String name) {
        if (name == null || name.isEmpty()) {
            Log.w(LOG_TAG, "refused: empty station name");
            return false;
        }
        if (!name.equals(activeStation)) {
            activeStation = name;
            playing = false;
            logState();
        }
        return true;
    }

    public void play() {
        if (activeStation == null) {
            Log.w(LOG_TAG, "refused: no active station");
            return;
        }
        playing = true;
        logState();
    }

    public void pause() {
        playing = false;
        logState();
    }

    private void logState() {
        Log.i(LOG_TAG, "station=" + activeStation + " playing=" + playing);
    }
}
