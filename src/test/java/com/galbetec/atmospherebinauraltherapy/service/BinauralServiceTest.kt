/*
 * Drives BinauralService under Robolectric, by calling its methods or sending it action intents
 * while idle advances the paused main looper. Results are read from the status bundles it
 * broadcasts locally on "intentServicio", the fLeft lines it logs under BINAURAL at each tone
 * start, its foreground notification and its private BinauralTask. AsyncTask work runs inline. The
 * timings show a gap of 14000 to 15200 ms after a wave or session ends, hence the recurring 15200.
 */
package com.galbetec.atmospherebinauraltherapy.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.BinauralTask
import app.database.AtmosphereDbHelper
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.util.DataSource
import testing.onOneDay
import testing.resetStatics
import tracking.PresetTrack

@RunWith(RobolectricTestRunner::class)
class BinauralServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The service is created once per test instance and receives every call and command in that
     * test.
     */
    private val controller = Robolectric.buildService(BinauralService::class.java).create()
    private val service = controller.get()
    /**
     * Holds every local broadcast's extras in arrival order, so status.last() is the newest.
     */
    private val status = mutableListOf<Bundle>()

    @Before
    fun setUp() {
        resetStatics()
        // Runs each AsyncTask's work at once on the calling thread, so no background executor is
        // involved.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // The extras are copied into a new Bundle, so each entry keeps the values it had on
            // arrival.
            override fun onReceive(context: Context, intent: Intent) { status += Bundle(intent.extras) }
        }, IntentFilter("intentServicio"))
    }

    /**
     * Moves the looper clock forward by ms and runs everything due by then; idle(0) runs only what
     * is already due.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    /**
     * The action name is appended to the package's action prefix; startCommand(0, 1) passes no
     * flags and start id 1.
     */
    private fun send(action: String) = controller.withIntent(
        Intent(app, BinauralService::class.java).setAction("com.galbetec.atmospherebinauraltherapy.action.$action")).startCommand(0, 1)
    /** Hands the action a receiver sent through ServiceHelper to the service. */
    private fun deliverSent() = controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
    /**
     * There is one entry per tone start, so the list's size counts starts and restarts.
     */
    private fun ears() = ShadowLog.getLogsForTag("BINAURAL").map { it.msg }.filter { it.startsWith("fLeft") }
    /**
     * Reads the private audioTask field by reflection; renaming that field breaks every check that
     * uses it.
     */
    private fun task() = BinauralService::class.java.getDeclaredField("audioTask").apply { isAccessible = true }.get(service) as BinauralTask
    private fun actionIcons() = shadowOf(service).lastForegroundNotification.actions.map { it.icon }
    private fun wave(carrier: Float, beat: Float, ms: Int) = PoWave().apply { fcarrier = carrier; fbeat = beat; duracion = ms }
    /** The session's end: the finished status, the service stopped, today's tracking row of the session's length. */
    private fun assertFinishedAndTracked(duration: Int) {
        assertEquals(4, status.last().getInt("tipo"))
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The date key is built in the same yyyy-MM-dd form as the rows, and exactly one row of
        // the given duration must exist.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(listOf(duration), AtmosphereDbHelper(app).getPresetTrackingByDate(today).map { (it as PresetTrack).duracion })
    }

    @Test
    fun presetPlaysAtItsEarFrequenciesPausesResumesAndTheNotificationStopsIt() {
        service.playPreset(PoPreset(1, "Calm", 200f, 10f), 0.5f)
        idle(0)
        // The ears are the carrier minus and plus half the beat, so 200 and 10 give 195 and 205.
        assertEquals(listOf("fLeft : 195.0 fRight: 205.0"), ears())
        assertEquals(listOf(R.drawable.round_pause_black_48, R.drawable.round_stop_black_48), actionIcons())

        // Pausing swaps the first action's icon to play and broadcasts tipo 1.
        send("PLAYPAUSE"); idle(0)
        assertTrue(service.isPaused())
        assertFalse(task().isPlaying())
        assertEquals(R.drawable.round_play_arrow_black_48, actionIcons()[0])
        assertEquals(1, status.last().getInt("tipo"))
        send("PLAYPAUSE"); idle(0)
        assertFalse(service.isPaused())
        assertTrue(task().isPlaying())
        // Resuming starts the tone again, so a second fLeft line is logged.
        assertEquals(2, ears().size)

        // The second notification action is stop. Its PendingIntent reaches the service only
        // through deliverSent, which ends in tipo 5 and the service stopped.
        shadowOf(service).lastForegroundNotification.actions[1].actionIntent.send(); idle(0)
        deliverSent(); idle(0)
        assertEquals(5, status.last().getInt("tipo"))
        assertFalse(task().isPlaying())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun sessionPlaysItsWavesOneAfterTheOtherWithFadesThenFinishesAndTracks() = onOneDay {
        service.startSession(PoSesion(7, "Evening", 5000, arrayListOf(wave(200f, 10f, 2000), wave(100f, 4f, 3000))), 0.5f)
        idle(0)
        // Starting a session broadcasts a single status, tipo 2 for wave 0.
        assertEquals(listOf(2 to 0), status.map { it.getInt("tipo") to it.getInt("waveSesion") })
        // The first wave lasts 2000 ms; 14000 ms after it ends, the second tone has still not
        // started.
        idle(2000 + 14000)
        assertEquals(1, ears().size)
        idle(1200)
        // By 17200 ms it has started: 100 and 4 give 98 and 102, and the status reports wave 1.
        assertEquals(listOf("fLeft : 195.0 fRight: 205.0", "fLeft : 98.0 fRight: 102.0"), ears())
        assertEquals(2 to 1, status.last().let { it.getInt("tipo") to it.getInt("waveSesion") })
        // The second wave's 3000 ms plus the same gap bring the end, tracked as the session's 5000
        // ms.
        idle(3000 + 15200)
        assertFinishedAndTracked(5000)
    }

    @Test
    fun aSessionPausedInTheFadeBetweenWavesResumesWithTheNextWaveForItsWholeTime() {
        service.startSession(PoSesion(7, "Evening", 50000, arrayListOf(wave(200f, 10f, 20000), wave(100f, 4f, 30000))), 0.5f)
        // This is 5000 ms into the gap after the 20000 ms first wave, and the session then stays
        // paused for 5000 ms.
        idle(20000 + 5000)
        send("PLAYPAUSE"); idle(5000)
        send("PLAYPAUSE"); idle(0)
        assertEquals("fLeft : 98.0 fRight: 102.0", ears().last())
        // On resume the second wave starts with its full 30000 ms, not with what remained of the
        // gap.
        assertTrue(status.any { it.getInt("tipo") == 2 && it.getInt("waveSesion") == 1 && it.getLong("tiempoRestante") == 30000L })
        // 29900 ms into that wave the index is still 1; 200 ms later, plus the gap, the session
        // has ended.
        idle(29900)
        assertEquals(1, service.getWaveIndex())
        idle(200 + 15200)
        assertEquals(4, status.last().getInt("tipo"))
    }

    @Test
    fun aSessionPausedInTheLastFadeFinishesOnResumeWithItsTracking() = onOneDay {
        service.startSession(PoSesion(7, "Evening", 50000, arrayListOf(wave(200f, 10f, 20000), wave(100f, 4f, 30000))), 0.5f)
        // 20000 + 15200 + 30000 ms reach the end of the last wave, and 5000 more put the pause
        // inside the final gap.
        idle(20000 + 15200 + 30000 + 5000)
        send("PLAYPAUSE"); idle(5000)
        send("PLAYPAUSE"); idle(0)
        // Resuming there ends the session within idle(0), tracking it and removing the foreground
        // notification.
        assertFinishedAndTracked(50000)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun aPresetPlayedAfterASessionKeepsItsToneAndPlayPauseTogglesThePreset() {
        service.startSession(PoSesion(7, "Evening", 5000, arrayListOf(wave(200f, 10f, 2000), wave(100f, 4f, 3000))), 0.5f)
        idle(0)
        service.playPreset(PoPreset(1, "Focus", 320f, 14f), 0.5f)
        idle(2000 + 15200)
        // Had the session's timer kept running, it would have started the 98/102 tone by 17200 ms;
        // only the preset's 313/327 follows.
        assertEquals(listOf("fLeft : 195.0 fRight: 205.0", "fLeft : 313.0 fRight: 327.0"), ears())
        send("PLAYPAUSE"); idle(0)
        assertFalse(task().isPlaying())
        send("PLAYPAUSE"); idle(0)
        assertTrue(task().isPlaying())
        // The resumed tone is the preset's, 320 minus and plus 7.
        assertEquals("fLeft : 313.0 fRight: 327.0", ears().last())
    }

    @Test
    fun unpluggingPausesASessionThatResumesItsWaveWithTheTimeLeft() {
        service.startSession(PoSesion(7, "Evening", 13000, arrayListOf(wave(200f, 10f, 10000), wave(100f, 4f, 3000))), 0.5f)
        // This is 4000 ms into a 10000 ms wave, so 6000 ms remain.
        idle(4000)
        // A state of 0 in ACTION_HEADSET_PLUG means the headset was unplugged.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0)); idle(0)
        // A full minute of idling while paused must not move the session to its next wave.
        deliverSent(); idle(60000)
        assertTrue(service.isPaused())
        assertFalse(task().isPlaying())
        assertEquals(0, service.getWaveIndex())

        send("PLAYPAUSE"); idle(0)
        // Resuming broadcasts tipo 2 with the 6000 ms left and resumido set to true.
        assertEquals(listOf(2, 6000L, true), status.last().let { listOf(it.getInt("tipo"), it.getLong("tiempoRestante"), it.getBoolean("resumido")) })
        idle(5900)
        assertEquals(0, service.getWaveIndex())
        idle(200)
        // The wave ends 6000 ms after the resume, which falls between 5900 and 6100.
        assertEquals(1, service.getWaveIndex())
    }

    @Test
    fun backgroundMusicPlaysAtItsSoundAndVolumeUntilRemovedAndTheSleepTimerEndsEverything() {
        // A 60000 ms media info is registered for both raw sounds, so the shadow MediaPlayer can
        // prepare them from their android.resource URIs.
        for (res in listOf(R.raw.ruido_rosa, R.raw.neptune)) ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://${app.packageName}/$res"), ShadowMediaPlayer.MediaInfo(60000, 0))
        service.playPreset(PoPreset(1, "Calm", 200f, 10f), 0.5f)
        service.loadPreset(2, 0.3f)
        val pink = service.getPlayer()!!.getmCurrentPlayer()
        // loadPreset(2, 0.3f) plays ruido_rosa at volume 0.3.
        assertEquals(listOf(R.raw.ruido_rosa, 0.3f, true), listOf(shadowOf(pink).sourceResId, shadowOf(pink).leftVolume, pink.isPlaying))
        service.setPlayerVolume(0.6f)
        assertEquals(0.6f, shadowOf(pink).leftVolume)
        // -1 releases the current player, leaving it in END.
        service.loadPreset(-1, 0.6f)
        assertEquals(State.END, shadowOf(pink).state)

        service.loadPreset(7, 0.3f)
        val music = service.getPlayer()!!.getmCurrentPlayer()
        service.startSleepTimer(3000)
        idle(3000)
        // When the 3000 ms timer fires, it broadcasts tipo 3 with 0 ms left and ends the music
        // player. The tone plays on until 15200 ms later.
        assertEquals(3 to 0L, status.last().let { it.getInt("tipo") to it.getLong("tiempo_temporizador") })
        assertEquals(State.END, shadowOf(music).state)
        assertTrue(task().isPlaying())
        idle(15200)
        assertFalse(task().isPlaying())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aNewSessionOrPresetReplacesTheSessionItsWaveTimerAndItsPause() {
        val evening = PoSesion(7, "Evening", 5000, arrayListOf(wave(200f, 10f, 2000), wave(100f, 4f, 3000)))
        val morning = PoSesion(8, "Morning", 10000, arrayListOf(wave(320f, 14f, 5000), wave(100f, 4f, 5000)))
        service.startSession(evening, 0.5f)
        idle(1000)
        service.startSession(morning, 0.5f)
        idle(4000)
        // Evening's 2000 ms first wave would have ended by now, 5000 ms after it started, so index
        // 0 shows that only Morning's 5000 ms wave is timed.
        assertEquals(0, service.getWaveIndex())

        send("PLAYPAUSE"); idle(0)
        service.startSession(evening, 0.5f)
        // A new session clears the pause, so the next PLAYPAUSE pauses rather than resumes.
        assertFalse(service.isPaused())
        send("PLAYPAUSE"); idle(0)
        assertTrue(service.isPaused())
        assertFalse(task().isPlaying())
        service.playPreset(PoPreset(1, "Focus", 200f, 10f), 0.5f)
        // playPreset clears the pause in the same way.
        assertFalse(service.isPaused())
    }
}
