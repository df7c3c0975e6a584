/*
 * Creates a looping Player and sets its volume before anything is heard. It then starts the player
 * unless the caller asks for it to stay paused.
 */
package audio;

import android.content.Context;

/** Makes the background-music player for a raw sound. */
public class PlayerFactory {

    /** The player starts at once at the given volume unless paused is true. */
    public static Player create(Context context, int rawRes, boolean paused, float volume) {
        Player player = new Player(rawRes, context);
        player.setVolume(volume);
        if (!paused) player.play();
        return player;
    }
}
