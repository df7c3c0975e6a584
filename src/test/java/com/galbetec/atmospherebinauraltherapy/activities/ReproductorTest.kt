/*
 * Opens the Reproductor player screen bound to a real BinauralService and checks presets,
 * sessions, the notification's reopen intent, the sound manager, the sleep timer, breathing
 * tracking and the layout without a banner. open builds the service and registers its binder so
 * the screen's bindService reaches it. It then starts the screen with the intent the list adapters
 * send. Robolectric only queues the screen's startService calls, so deliverAction hands the
 * matching one to onStartCommand. setUp makes AsyncTasks run inline and zeroes animator durations,
 * and tearDown destroys the controller and restores the scale.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.database.AtmosphereDbHelper
import app.databinding.PlayerBinding
import app.databinding.SoundManagerBinding
import app.ui.fragments.FinishDialogFragment
import app.ui.fragments.SoundManagerFragment
import app.ui.fragments.TimerDialogFragment
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoReproducible
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.galbetec.atmospherebinauraltherapy.service.BinauralService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import testing.onOneDay
import testing.onScreen
import testing.resetStatics
import testing.reportPremiumPurchase
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ReproductorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * idleFor on this shadow moves Robolectric's clock, which is what drives the waves, fades and
     * timers.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    private lateinit var service: BinauralService
    private lateinit var controller: ActivityController<Reproductor>
    private lateinit var player: Reproductor
    private lateinit var binding: PlayerBinding

    @Before
    fun setUp() {
        resetStatics()
        // Paused AsyncTasks run at once on the calling thread, so background work finishes inside
        // the call that started it.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Running animations would move Robolectric's clock on: the progress fills at once.
        ValueAnimator.setDurationScale(0f)
    }

    /** Unregisters the screen's receiver: the broadcast manager outlives the test. */
    @After
    fun tearDown() {
        controller.destroy()
        ValueAnimator.setDurationScale(1f)
    }

    /** The player built with the adapters' intent, bound to a real service. */
    private fun open(item: PoReproducible, isSesion: Boolean) {
        service = Robolectric.buildService(BinauralService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BinauralService::class.java), service.onBind(Intent()))
        val intent = Intent(app, Reproductor::class.java)
            .putExtra("reproducible", item).putExtra("isSesion", isSesion)
        controller = Robolectric.buildActivity(Reproductor::class.java, intent).setup()
        player = controller.get()
        looper.idle()
        // The layout is the first child of the content frame; its data binding gives typed access
        // to the player's views.
        binding = DataBindingUtil.getBinding(player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    /** Delivers what the screen sent with startService to the service, as the system does. */
    private fun deliverAction(action: String) {
        // Queued services are taken in order until one has the wanted action; any before it are
        // dropped, and running out ends in a null error.
        var sent = shadowOf(app).nextStartedService
        while (sent.action != action) sent = shadowOf(app).nextStartedService
        // Flags 0 and start id 1, as for a first start.
        service.onStartCommand(sent, 0, 1)
        looper.idle()
    }

    /**
     * Every test wave plays a 200 Hz carrier with a 10 Hz beat; only the title and duration
     * differ.
     */
    private fun wave(title: String, millis: Int) = PoWave().apply {
        titulo = title; fcarrier = 200f; fbeat = 10f; duracion = millis
    }

    @Test
    fun presetPlaysAtItsEarFrequenciesUnderItsTitleAndPlayPauseStopWork() {
        open(PoPreset(1, "Calm", 200f, 10f), false)
        assertEquals("Calm", binding.titleText.text.toString())
        // A 200 Hz carrier with a 10 Hz beat gives 195 Hz in the left ear and 205 Hz in the right,
        // logged exactly once.
        assertEquals(listOf("fLeft : 195.0 fRight: 205.0"),
            ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("fLeft") })
        // A single preset shows no segmented progress bar.
        assertEquals(View.GONE, binding.progressBar.visibility)

        // The click only sends PLAYPAUSE; the service state and the icon change once the action is
        // delivered.
        binding.playPauseButton.performClick()
        deliverAction("com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE")
        assertTrue(service.isPaused())
        assertEquals(R.drawable.ic_reproductor_play, shadowOf(binding.playPauseButton.drawable).createdFromResId)
        binding.playPauseButton.performClick()
        deliverAction("com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE")
        assertFalse(service.isPaused())
        assertEquals(R.drawable.ic_reproductor_pause, shadowOf(binding.playPauseButton.drawable).createdFromResId)

        binding.closeButton.performClick()
        deliverAction("com.galbetec.atmospherebinauraltherapy.action.STOP")
        // Delivering STOP makes the screen finish.
        assertTrue(player.isFinishing)
    }

    @Test
    fun sessionPlaysItsWavesInTurnMovesTheProgressOnAndEndsWithTheFinishDialog() {
        // Each wave: its 20 s, then a 15 s fade-out.
        open(PoSesion(3, "Night", 40000, arrayListOf(wave("Alpha", 20000), wave("Theta", 20000))), true)
        assertEquals("Night", binding.titleText.text.toString())
        assertEquals(2, binding.frequencyList.adapter!!.itemCount)
        assertEquals(0, binding.progressBar.completedSegments)

        // At 40 s the first wave's 20 s and 15 s fade (35 s) are over, so wave 1 plays and one
        // segment is filled, with no finish dialog yet.
        looper.idleFor(Duration.ofSeconds(40))
        assertEquals(1, service.getWaveIndex())
        assertEquals(1, binding.progressBar.completedSegments)
        assertNull(player.supportFragmentManager.fragments.firstOrNull { it is FinishDialogFragment })

        // Another 35 s reaches 75 s, past the second wave's end and fade at 70 s, so the finish
        // dialog shows.
        looper.idleFor(Duration.ofSeconds(35))
        assertTrue(player.supportFragmentManager.fragments.any { it is FinishDialogFragment })
    }

    @Test
    fun afterTheSessionEndsPlayPauseResumesNothing() {
        // Two 2 s waves and their fades end well within 40 s.
        open(PoSesion(3, "Night", 4000, arrayListOf(wave("Alpha", 2000), wave("Theta", 2000))), true)
        looper.idleFor(Duration.ofSeconds(40))
        assertTrue(service.isSessionFinished())
        // Waves started so far are counted by their frequency log lines.
        val waves = ShadowLog.getLogs().count { it.msg.startsWith("fLeft") }
        repeat(2) {
            binding.playPauseButton.performClick()
            // Every queued service start is delivered, not only PLAYPAUSE; generateSequence stops
            // at the first null. After two presses no new wave may have started.
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
            looper.idle()
        }
        assertEquals(waves, ShadowLog.getLogs().count { it.msg.startsWith("fLeft") })
    }

    @Test
    fun reopeningFromTheNotificationShowsThePlaybackInsteadOfStartingAgain() {
        open(PoSesion(3, "Night", 40000, arrayListOf(wave("Alpha", 20000), wave("Theta", 20000))), true)
        looper.idleFor(Duration.ofSeconds(40))
        // The foreground notification's content intent is what a tap fires; a screen built from it
        // must show the running session, not restart it at wave 0.
        val reopen = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        val again = Robolectric.buildActivity(Reproductor::class.java, reopen).setup()
        looper.idle()
        // Wave 1 with one filled segment shows the session kept its place.
        assertEquals(1, service.getWaveIndex())
        val shown = DataBindingUtil.getBinding<PlayerBinding>(again.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals("Night", shown.titleText.text.toString())
        assertEquals(1, shown.progressBar.completedSegments)
        // This second screen is destroyed here because tearDown only destroys controller.
        again.destroy()
    }

    @Test
    fun theNotificationOfAServiceWithNothingLoadedOpensAPlayerThatClosesAtOnce() {
        // A service given only PLAYPAUSE has nothing loaded, so its notification's intent lacks
        // "reproducible" and the screen it opens finishes at once.
        service = Robolectric.buildService(BinauralService::class.java).create().get()
        service.onStartCommand(Intent(app, BinauralService::class.java).setAction("com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE"), 0, 1)
        val reopen = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertFalse(reopen.hasExtra("reproducible"))
        // Assigned to controller so tearDown destroys this screen too.
        controller = Robolectric.buildActivity(Reproductor::class.java, reopen).setup()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun soundManagerPicksAndRemovesTheMusicAndSetsBothVolumes() {
        // The shadow player needs media info for the ruido_marron resource before the sheet can
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ruido_marron}"),
            ShadowMediaPlayer.MediaInfo(1000, 0))
        open(PoPreset(1, "Calm", 200f, 10f), false)
        binding.volumeIcon.performClick()
        looper.idle()
        val sheet = player.supportFragmentManager.findFragmentByTag(SoundManagerFragment.getTagName())!!
        val sounds = SoundManagerBinding.bind(sheet.requireView())
        // Picking the ll_marron item starts that resource looping at half volume.
        sounds.navigCancionFondo.menu.performIdentifierAction(R.id.ll_marron, 0)
        val music = service.getPlayer()!!.getmCurrentPlayer()
        assertEquals(R.raw.ruido_marron, shadowOf(music).sourceResId)
        assertEquals(0.5f, shadowOf(music).leftVolume)
        assertTrue(music.isPlaying)
        // Progress is divided by 100: 30 gives 0.3 for the music and 20 gives 0.2 for the binaural
        // wave.
        sounds.sbVolumenBackgroundMusic.progress = 30
        sounds.sbVolumenWave.progress = 20
        assertEquals(0.3f, shadowOf(music).leftVolume)
        assertEquals(0.2f, service.getVolume())

        // Removing the music resets the preset index to -1 and leaves the player with no current
        // MediaPlayer.
        sounds.ivQuitarMusica.performClick()
        assertEquals(-1, service.getPresetIndex())
        assertNull(service.getPlayer()!!.getmCurrentPlayer())
    }

    @Test
    fun sleepTimerEndsThePlayback() {
        open(PoPreset(1, "Calm", 200f, 10f), false)
        binding.timerControlIcon.performClick()
        looper.idle()
        val dialog = player.supportFragmentManager.findFragmentByTag(TimerDialogFragment.tagName)!!
        // The dialog is continued without touching its pickers.
        dialog.requireView().findViewById<Button>(R.id.button_temporizador_continuar).performClick()
        assertTrue(service.isTimerActive())
        assertEquals(View.VISIBLE, binding.activeTimerButton.visibility)

        // Within 80 s the timer runs out: the screen finishes and the service stops itself.
        looper.idleFor(Duration.ofSeconds(80))
        assertTrue(player.isFinishing)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theSleepTimerDialogRecreatedWithTheScreenStillSetsTheTimer() {
        open(PoPreset(1, "Calm", 200f, 10f), false)
        binding.timerControlIcon.performClick()
        looper.idle()
        // recreate() rebuilds the activity and the fragment manager restores the dialog, which
        // must still reach the service from the new screen.
        player = controller.recreate().get()
        looper.idle()
        val dialog = player.supportFragmentManager.findFragmentByTag(TimerDialogFragment.tagName)!!
        dialog.requireView().findViewById<Button>(R.id.button_temporizador_continuar).performClick()
        assertTrue(service.isTimerActive())
        // The view is read from the new instance, since binding belongs to the destroyed screen.
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.button_temporizador_activo).visibility)
    }

    @Test
    fun breathingExerciseIsTracked() = onOneDay {
        open(PoPreset(1, "Calm", 200f, 10f), false)
        // Starting breathing shows the animation; tapping the controls stops it and hides it
        // again.
        binding.breatheButton.performClick()
        assertEquals(View.VISIBLE, binding.animationView.visibility)
        binding.breatheControls.performClick()
        assertEquals(View.GONE, binding.animationView.visibility)
        // The record is looked up under today's date as yyyy-MM-dd; one start and stop must store
        // exactly one.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        assertEquals(1, AtmosphereDbHelper(app).getBreathingByDate(today).size)
    }

    @Test
    fun withoutTheBannerTheTitleAndTheControlsStayInPlace() {
        open(PoPreset(1, "Calm", 200f, 10f), false)
        val premium = ViewModelProvider(player)[BillingViewModel::class.java].premiumStatus
        reportPremiumPurchase()
        waitFor { premium.value == true }
        assertEquals(View.GONE, binding.adView.visibility)
        val title = binding.titleText.onScreen()
        val breathe = binding.breatheButton.onScreen()
        val playPause = binding.playPauseButton.onScreen()
        // With premium the banner is gone while the title, breathing button and play/pause button
        // still stack from top to bottom.
        assertTrue(breathe.top > title.bottom && playPause.top > breathe.bottom)
    }
}
