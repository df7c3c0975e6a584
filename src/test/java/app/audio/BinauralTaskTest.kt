/*
 * Drives BinauralTask under Robolectric and checks it through its log lines and through its
 * private AudioTrack, read by reflection. Each task's background build is awaited with get(), then
 * the main looper is idled so anything posted back has run. Fades are seen as a series of logged
 * volumes, whose count and order show the step schedule. The paused looper's clock is moved
 * forward to run each fade.
 */
package app.audio

import android.media.AudioTrack
import android.os.Looper
import callbacks.FadeCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/**
 * The main looper is paused, so posted fade steps only run when the test idles it or moves its
 * clock.
 */
@RunWith(RobolectricTestRunner::class)
class BinauralTaskTest {
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Waits for the background build with get(), then idles the looper so the start callback and
     * the first posted step run before any assertion.
     */
    private fun started(carrier: Float, beat: Float, fadeIn: Boolean = false, done: FadeCallback = FadeCallback {}) =
        BinauralTask(carrier, beat, 0.75f, fadeIn, done).also { it.get(); looper.idle() }

    private fun logged(prefix: String) = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith(prefix) }

    /**
     * audioTrack is private, so it is reached by reflection. Renaming that field breaks these
     * tests.
     */
    private fun trackOf(task: BinauralTask) = BinauralTask::class.java.getDeclaredField("audioTrack")
        .apply { isAccessible = true }.get(task) as AudioTrack

    private fun bufferOf(task: BinauralTask) = trackOf(task).bufferSizeInFrames

    /**
     * Each fade log line ends with the volume, taken after its last space.
     */
    private fun fadeVolumes() = logged("cambiando volumen FADE").map { it.substringAfterLast(' ').toFloat() }

    @Test
    fun earsSitHalfTheBeatAroundTheCarrierInABufferOfTwiceTheLcm() {
        var started = 0
        // The trailing lambda is the done callback, counted to show it fires exactly once on
        // start.
        val task = started(200f, 10f) { started++ }
        // Each ear sits half the beat from the carrier: 200 − 5 = 195 and 200 + 5 = 205.
        assertEquals(listOf("fLeft : 195.0 fRight: 205.0"), logged("fLeft"))
        // Samples per cycle at 44100 Hz, truncated: 44100/195 = 226.15 gives 226, and 44100/205 =
        // 215.12 gives 215.
        assertEquals(listOf("sCountLeft : 226 sCountRight: 215"), logged("sCount"))
        // 226 = 2·113 and 215 = 5·43 share no factor, so their lcm is 226 × 215 = 48590, doubled.
        assertEquals(2 * 48590, bufferOf(task))
        assertEquals(1, started)
        assertTrue(task.isPlaying())

        // A beat of 40 around a carrier of 10 would put the left ear at 10 − 20 = −10. It is
        // floored to 1 Hz, while the right ear is 10 + 20 = 30.
        val floored = started(10f, 40f)
        assertEquals("fLeft : 1.0 fRight: 30.0", logged("fLeft").last())
        // Cycle lengths are 44100/1 = 44100 and 44100/30 = 1470. Since 1470 divides 44100, the lcm
        // is 44100 itself.
        assertEquals(2 * 44100, bufferOf(floored)) // lcm(44100, 1470)
    }

    @Test
    fun fadeOutLowersTheVolumeOnTheLooperClockThenStopsAndCallsBackOnce() {
        val task = started(200f, 10f)
        var finished = 0
        task.startFadeOut { finished++ }
        // The first step runs as soon as the looper idles: 0.75 less one step of 0.01.
        looper.idle()
        assertEquals(listOf(0.74f), fadeVolumes())
        looper.idleFor(Duration.ofSeconds(20))
        val volumes = fadeVolumes()
        // 75 steps of 0.01 take 0.75 down to 0. Twenty seconds of looper time covers all of them.
        assertEquals(75, volumes.size)
        assertEquals(volumes.sortedDescending(), volumes)
        assertEquals(0f, volumes.last(), 1e-4f)
        // The done callback fires once, after the last step, and playback has stopped by then.
        assertEquals(1, finished)
        assertFalse(task.isPlaying())
    }

    @Test
    fun fadeInRisesToTheSetVolume() {
        started(200f, 10f, fadeIn = true)
        looper.idleFor(Duration.ofSeconds(20))
        val volumes = fadeVolumes()
        // A fade-in starts one step up, at 0.01, and climbs to the task's 0.75.
        assertEquals(0.01f, volumes.first(), 1e-4f)
        assertEquals(0.75f, volumes.last(), 1e-4f)
    }

    @Test
    fun aStopWhileTheToneIsBuiltReleasesTheTrackInsteadOfPlayingIt() {
        val queued = mutableListOf<Runnable>()
        // Holds the background work instead of running it, so cancel() lands while the tone is
        // still being built.
        ShadowPausedAsyncTask.overrideExecutor { queued += it }
        val task = BinauralTask(200f, 10f, 0.75f, false) {}
        task.cancel()
        // The build runs only after the cancel. The track ends released, so its state is
        // STATE_UNINITIALIZED.
        queued.forEach { it.run() }
        looper.idle()
        assertFalse(task.isPlaying())
        assertEquals(AudioTrack.STATE_UNINITIALIZED, trackOf(task).state)
    }

    @Test
    fun aFadeOutTakesOverAFadeInWithItsOwnStepsAndAStopEndsAFadeOutWithoutItsCallback() {
        val rising = started(200f, 10f, fadeIn = true)
        looper.idleFor(Duration.ofSeconds(5))
        // Counts the fade-in steps logged so far, so the fade-out's steps are read apart from
        // them.
        val risen = fadeVolumes().size
        var finished = 0
        rising.startFadeOut { finished++ }
        looper.idleFor(Duration.ofSeconds(20))
        val falling = fadeVolumes().drop(risen)
        // Still a full 75 descending steps, though the fade-in was cut short below 0.75.
        assertEquals(75, falling.size)
        assertEquals(falling.sortedDescending(), falling)
        assertEquals(1, finished)

        val stopped = started(200f, 10f)
        var fadedOut = 0
        var stops = 0
        stopped.startFadeOut { fadedOut++ }
        looper.idleFor(Duration.ofSeconds(5))
        // Stopping mid-fade-out runs only the stop callback. The fade-out's callback is dropped,
        // as the 1 to 0 pair shows.
        stopped.stopWithCallback { stops++ }
        looper.idleFor(Duration.ofSeconds(20))
        assertEquals(1 to 0, stops to fadedOut)
    }
}
