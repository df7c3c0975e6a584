/*
 * Runs the player screen for one preset or session. onCreate reads the extras, shows the title and
 * the segmented progress, then both starts and binds BinauralService. When the connection arrives,
 * the screen either starts its own playback or mirrors what the service is already playing. From
 * then on, local broadcasts keep the play/pause icon, the progress segments and the sleep timer in
 * step. Controls either call the bound service directly or send it actions through ServiceHelper.
 * A banner loads only once billing reports a non-premium user.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import ads.AdManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.database.AtmosphereDbHelper
import app.databinding.PlayerBinding
import app.preferences.AppPreferences
import app.ui.fragments.FinishDialogFragment
import app.ui.fragments.SoundManagerFragment
import app.ui.fragments.TimerDialogFragment
import app.viewmodels.PlayerViewModel
import audio.ServiceHelper
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoReproducible
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.service.BinauralService
import com.google.android.gms.ads.AdListener
import com.michaelflisar.gdprdialog.GDPRConsent
import gdpr.GdprManager
import utils.DateFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The player screen: plays the preset or session passed in the extras "reproducible" and
 * "isSesion" through BinauralService and follows the service's status broadcasts.
 */
class Reproductor : AppCompatActivity(), TimerDialogFragment.TimerListener {
    private lateinit var binding: PlayerBinding
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var reproducible: PoReproducible
    private var isSesion = false
    /**
     * Null until the connection arrives and again after a disconnect, so every service call below
     * is a safe call that does nothing in the meantime.
     */
    private var service: BinauralService? = null
    /**
     * The wall-clock millisecond time when the breathing exercise began, used to work out its
     * length when it ends.
     */
    private var breathingStart = 0L

    /**
     * A recreated screen or one reopened from the notification (ACTION_MAIN) shows the playback
     * the service already has; any other start plays its own extras.
     */
    private var returning = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val bound = (binder as BinauralService.MyBinder).service
            service = bound
            // A returning screen whose service has not started yet still plays its own extras, as
            // a fresh start would.
            if (returning && bound.isStarted()) showPlayback(bound) else play(bound)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
        }
    }

    /**
     * "tipo": 1 play/pause, 2 wave started, 3 sleep-timer tick, 4 session finished, 5 stopped.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "tipo" reads as 0 and matches no branch, so the broadcast is ignored.
            when (intent.getIntExtra("tipo", 0)) {
                1 -> updatePlayPause()
                // When "resumido" is true the progress bar is left alone. Otherwise the segments
                // are marked up to the "waveSesion" index, and the current segment runs for
                // "tiempoRestante" milliseconds.
                2 -> if (!intent.getBooleanExtra("resumido", false)) {
                    binding.progressBar.setCompletedSegments(intent.getIntExtra("waveSesion", 0))
                    binding.progressBar.playSegment(intent.getLongExtra("tiempoRestante", 0L))
                }
                // showSleepTimer closes the screen when the time left reaches 0.
                3 -> showSleepTimer(intent.getLongExtra("tiempo_temporizador", 0L))
                4 -> showFinish()
                5 -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated afterwards pick it up.
        setTheme(if (!AppPreferences.getBoolean("MODO_NOCHE", false)) R.style.AppTheme else R.style.AppThemeOscuro)
        super.onCreate(savedInstanceState)
        // The service's notification carries no "reproducible" when nothing is loaded.
        reproducible = intent.getSerializableExtra("reproducible") as? PoReproducible ?: return finish()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reproductor)

        isSesion = intent.getBooleanExtra("isSesion", false)
        // A saved state means the activity was recreated. ACTION_MAIN is how the notification
        // reopens it.
        returning = savedInstanceState != null || intent.action == Intent.ACTION_MAIN
        val sesion = reproducible as? PoSesion
        // The title follows the same rule as the setPresetTitle binding adapter: a session's own
        // title, or a preset's custom text or string resource.
        val title = if (sesion != null) sesion.titulo else {
            val preset = reproducible as PoPreset
            if (preset.personalizado) preset.tituloPersonalizado else getString(preset.titulo)
        }
        binding.setViewModel(PlayerViewModel(title, sesion?.listaWaves, isSesion))
        // One progress segment per wave; for example, a session of 4 waves shows 4 segments.
        if (isSesion) binding.progressBar.setSegmentCount(sesion!!.listaWaves.size)

        setupControls()
        setupBanner()

        // The receiver is registered before the service is started, so status broadcasts sent
        // while it starts are not missed.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(statusReceiver, IntentFilter("intentServicio"))
        val serviceIntent = Intent(this, BinauralService::class.java)
        // Starting the service as well as binding it keeps it running after this screen unbinds in
        // onDestroy.
        startService(serviceIntent)
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // showFinish does nothing once the state is saved, so a finish broadcast that arrives
        // while the screen is in the background is dropped. Checking again here shows the dialog
        // on return.
        if (service?.isSessionFinished() == true) showFinish()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver)
        // Binding happens only after reproducible is set, so a screen that finished early in
        // onCreate has nothing to unbind.
        if (::reproducible.isInitialized) unbindService(connection)
        super.onDestroy()
    }

    private fun play(bound: BinauralService) {
        // The wave volume saved by SoundManagerFragment, 0.5 if it was never set.
        val volume = AppPreferences.getFloat(SoundManagerFragment.volumeWaveKey, .5f)
        if (isSesion) bound.startSession(reproducible as PoSesion, volume)
        else bound.playPreset(reproducible as PoPreset, volume)
        // The notification then reopens this playback.
        bound.updateNotification()
        updatePlayPause()
    }

    /**
     * Rebuilds the controls from the service's current state instead of starting anything new.
     */
    private fun showPlayback(bound: BinauralService) {
        updatePlayPause()
        if (isSesion) {
            binding.progressBar.setCompletedSegments(bound.getWaveIndex())
            if (!bound.isPaused()) binding.progressBar.playSegment(bound.getRemainingTime())
        }
        // null keeps the button's text until the next timer tick brings the time left.
        if (bound.isTimerActive()) showSleepTimer(null)
    }

    private fun updatePlayPause() {
        // With no service bound, this counts as playing.
        val paused = service?.isPaused() == true
        binding.playPauseButton.setImageResource(
            if (paused) R.drawable.ic_reproductor_play else R.drawable.ic_reproductor_pause
        )
        binding.playPauseButton.contentDescription =
            getString(if (paused) R.string.reproductor_reanudar else R.string.reproductor_pausar)
        if (paused) binding.progressBar.pause() else binding.progressBar.resume()
    }

    /**
     * The active-timer button takes the timer icon's place and shows the time left; at zero the
     * playback fades out and the player closes.
     */
    private fun showSleepTimer(millisLeft: Long?) {
        // null only reveals the button and leaves its text unchanged.
        if (millisLeft == 0L) {
            finish()
            return
        }
        binding.timerControlIcon.visibility = View.GONE
        binding.activeTimerButton.visibility = View.VISIBLE
        if (millisLeft != null) binding.activeTimerButton.text = DateFormatter.format(millisLeft)
    }

    private fun showFinish() {
        val fragments = supportFragmentManager
        // This avoids a second copy of the dialog, and avoids showing a fragment after the state
        // was saved, which the FragmentManager would reject with an exception.
        if (!fragments.isStateSaved && fragments.findFragmentByTag(FINISH_TAG) == null) {
            FinishDialogFragment().show(fragments, FINISH_TAG)
        }
    }

    override fun onDialogPositiveClick(timeInMillis: Int) {
        // The text is filled in right away with the full duration, for example 600000 as 00:10:00,
        // before the first tick arrives.
        service?.startSleepTimer(timeInMillis)
        binding.activeTimerButton.text = DateFormatter.format(timeInMillis.toLong())
        showSleepTimer(null)
    }

    /** Background music: -1 removes it, 0 to 7 loads that sound at the volume (0 to 100). */
    fun onMusicSelected(index: Int, volume: Int) {
        // The 0 to 100 volume is scaled to 0 to 1, so 40 becomes 0.4.
        service?.loadPreset(index, volume / 100f)
    }

    fun onVolumeChanged(seekBarId: Int, progress: Int) {
        when (seekBarId) {
            // Any other seek bar id is ignored.
            R.id.sb_volumen_wave -> service?.setVolume(progress / 100f)
            R.id.sb_volumen_background_music -> service?.setPlayerVolume(progress / 100f)
        }
    }

    private fun setupControls() {
        binding.playPauseButton.setOnClickListener {
            // A finished session has nothing left to pause or resume.
            if (service?.isSessionFinished() != true)
                ServiceHelper.sendAction(this, "com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE")
        }
        binding.closeButton.setOnClickListener {
            ServiceHelper.sendAction(this, "com.galbetec.atmospherebinauraltherapy.action.STOP")
        }
        binding.timerControlIcon.setOnClickListener {
            // The activity is passed as the TimerListener, so confirming the dialog calls
            // onDialogPositiveClick.
            TimerDialogFragment(this).show(supportFragmentManager, TimerDialogFragment.tagName)
        }
        binding.activeTimerButton.setOnClickListener {
            // Cancelling swaps the timer icon back in for the active-timer button.
            service?.cancelSleepTimer()
            it.visibility = View.GONE
            binding.timerControlIcon.visibility = View.VISIBLE
        }
        binding.volumeIcon.setOnClickListener {
            // -1 is passed when no service is bound.
            SoundManagerFragment.newInstance(service?.getPresetIndex() ?: -1)
                .show(supportFragmentManager, SoundManagerFragment.getTagName())
        }
        binding.breatheButton.setOnClickListener {
            breathingStart = System.currentTimeMillis()
            it.visibility = View.GONE
            binding.breatheControls.visibility = View.VISIBLE
            binding.animationView.visibility = View.VISIBLE
            binding.animationView.playAnimation()
        }
        // The controls end the exercise; it is stored under today's date with its length.
        binding.breatheControls.setOnClickListener {
            binding.animationView.cancelAnimation()
            binding.animationView.visibility = View.GONE
            it.visibility = View.GONE
            binding.breatheButton.visibility = View.VISIBLE
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            // The length is in milliseconds; for example, two and a half minutes stores 150000.
            AtmosphereDbHelper(this).addBreathingTracking(today, System.currentTimeMillis() - breathingStart)
        }
    }

    /** Banners for non-premium users, personalised or not by consent; none for premium users. */
    private fun setupBanner() {
        // The provider is scoped to this activity, so the billing model lives as long as the
        // screen.
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // A null status, not yet known, changes nothing. Only an explicit false or true acts.
        billingViewModel.premiumStatus.observe(this) { isPremium ->
            if (isPremium == false) {
                // Every consent value except NON_PERSONAL_CONSENT_ONLY gives a personalised
                // request.
                val personalized =
                    GdprManager.getInstance().consentInfo.consent != GDPRConsent.NON_PERSONAL_CONSENT_ONLY
                // The listener is set before the load, so the banner becomes visible only once an
                // ad has actually arrived.
                binding.adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        binding.adView.visibility = View.VISIBLE
                    }
                }
                binding.adView.loadAd(AdManager.buildAdRequest(personalized))
            } else if (isPremium == true) {
                binding.adView.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Lets showFinish find a finish dialog that is already showing.
         */
        private const val FINISH_TAG = "FinishDialogFragment"
    }
}
