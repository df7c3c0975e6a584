/*
 * Checks a looping player built by PlayerFactory against Robolectric's shadow MediaPlayer. The
 * player starts at once on the raw resource at the given volume. When the first MediaPlayer
 * reaches its end, a fresh one takes over. After that the player follows play, pause and stop. The
 * registered media info gives the clip its length, so idling the looper can reach the end.
 */
package audio

import android.os.Looper
import com.galbetec.atmospherebinauraltherapy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @Test
    fun loopsTheRawSoundAtItsVolumeAndObeysPlayPauseAndStop() {
        val app = RuntimeEnvironment.getApplication()
        val res = R.raw.neptune
        // The shadow player only prepares a data source it has media info for; MediaInfo(1000, 0)
        // gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://${app.packageName}/$res"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = PlayerFactory.create(app, res, false, 0.3f)
        val first = player.getmCurrentPlayer()
        assertTrue(first.isPlaying)
        assertEquals(res, shadowOf(first).sourceResId)
        assertEquals(0.3f, shadowOf(first).leftVolume)

        // Moving the main looper clock 1000 ms plays the clip to its end, so the loop must have
        // swapped in a second player and released the first (State.END).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val next = player.getmCurrentPlayer()
        assertNotSame(first, next)
        assertEquals(State.END, shadowOf(first).state)
        assertEquals(res, shadowOf(next).sourceResId)
        assertEquals(0.3f, shadowOf(next).leftVolume)

        // The second player must keep the resource and the 0.3 volume and answer the controls as
        // the first did.
        player.play()
        assertTrue(next.isPlaying)
        player.pause()
        assertFalse(next.isPlaying)
        // stop leaves no current player and releases the one that was playing.
        player.stop()
        assertNull(player.getmCurrentPlayer())
        assertEquals(State.END, shadowOf(next).state)
    }
}
