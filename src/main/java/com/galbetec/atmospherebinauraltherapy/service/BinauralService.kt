/*
 * Plays binaural tones as a foreground media service, either one preset until it is stopped or a
 * session whose waves play in order, with an optional background sound Player and a sleep timer.
 * Bound clients drive it through MyBinder, while notification buttons and media keys come back as
 * intent actions into onStartCommand. For a session, playWave builds a BinauralTask whose callback
 * starts a WaveTimer; when the timer ends the tone fades out and advanceWave plays the next wave
 * or records tracking and stops the service. Playback state lives in shared fields such as paused,
 * waveIndex and remainingTime, and changes are broadcast locally on one reused statusIntent whose
 * "tipo" extra marks the event.
 */
package com.galbetec.atmospherebinauraltherapy.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import audio.Player
import audio.PlayerFactory
import audio.ServiceHelper
import app.audio.BinauralTask
import app.database.AtmosphereDbHelper
import helpers.HeadsetPlugReceiver
import helpers.NotificationHelper
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.galbetec.atmospherebinauraltherapy.utils.Listas
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * onCreate already calls updateNotification, so the service goes to the foreground as soon as it
 * is created, whether it was started or only bound.
 */
class BinauralService : Service(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Milliseconds to wait after the latest headset-hook press before handleMediaButtonClicks
     * runs; each new press restarts the wait.
     */
    private val mandala_media_button_delay = 700
    /**
     * Created with the looper of the constructing thread, which for a Service is the main thread,
     * so posted runnables run there.
     */
    private val handler = Handler()

    private var playing = false
    private var loaded = false
    private var player: Player? = null
    /**
     * -1 means no background sound is loaded; loadPreset sets a real index and stopPlayer puts -1
     * back.
     */
    private var presetIndex = -1
    private var preset: PoPreset? = null
    /**
     * Set by playPreset and startSession; updateNotification attaches the playable only when it is
     * true, because reading the lateinit session before startSession assigns it throws
     * UninitializedPropertyAccessException.
     */
    private var hasSource = false

    /**
     * -1 selects preset handling and any other value selects session handling in every play/pause
     * branch; playPreset resets it to -1 and startSession copies the session's id.
     */
    private var sessionId = -1
    lateinit var session: PoSesion
    private var sessionFinished = false
    /**
     * Index into session.listaWaves; WaveTimer.onFinish increments it, and a value past the last
     * index means the session is over.
     */
    private var waveIndex = 0
    private var paused = false
    private var started = false
    private var foreground = false

    /**
     * Last requested tone volume, reused by resumeSounds, resumeSession and advanceWave.
     */
    private var volume = 0.5f
    private var leftVolume = 0.5f
    private var rightVolume = 0.5f

    private val fadeDuration = 15000
    private val fadeInterval = 200L
    /**
     * 15000 / 200 gives 75.0 steps, so fadeStepCount starts at 75.
     */
    private val fadeSteps = fadeDuration.toFloat() / fadeInterval
    private var fadeStepCount = Math.round(fadeSteps)

    private var notificationManager: NotificationManager? = null
    private var audioManager: AudioManager? = null
    private var notificationHelper: NotificationHelper? = null
    private lateinit var mediaSession: MediaSessionCompat
    private var mediaButtonReceiver: ComponentName? = null
    /**
     * Headset-hook presses counted since the last toggle; handleMediaButtonClicks resets it to 0.
     */
    private var pressCount = 0
    private var sleepTimer: CountDownTimer? = null
    private var waveTimer: CountDownTimer? = null
    /**
     * True between startSleepTimer and cancelSleepTimer, which the timer's own onFinish also
     * calls.
     */
    private var timerActive = false

    /**
     * True while a session is meant to be playing; startSession and resumeSession set it and
     * pauseSession clears it.
     */
    private var resumed = false

    private var serviceRunning = false

    private val intentAction = "intentServicio"
    /**
     * One Intent is reused for every broadcast, so extras accumulate: a tipo 1 broadcast still
     * carries "waveSesion" and "tiempoRestante" from the last wave start.
     */
    private val statusIntent = Intent(intentAction)

    private var waveStartTime: Long = 0L
    /**
     * Updated on each WaveTimer tick and read by resumeSession; 0 means the current wave's timer
     * has already run out.
     */
    private var remainingTime: Long = 0L
    private var startTime: Long = 0L

    /**
     * The same id is used for startForeground and cancel, so each updateNotification replaces one
     * notification instead of adding another.
     */
    private val notificationId = 684

    /**
     * Kept in a field so removeCallbacks can find the same instance that was posted.
     */
    private val mandalaMediaButtonRunnable = Runnable { handleMediaButtonClicks() }

    /**
     * Current tone generator; playPreset and playWave replace it, and pause, stop and destroy
     * cancel it.
     */
    private var audioTask: BinauralTask? = null

    /**
     * Guards releaseResources so the headset receiver is unregistered at most once per
     * registration flag.
     */
    private var receiverRegistered = false

    private val headsetReceiver = HeadsetPlugReceiver()
    private val headsetFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)

    /**
     * Runs on handler; one, two or three counted presses all send a single PLAYPAUSE action
     * through ServiceHelper. A run with nothing counted does nothing.
     */
    private fun handleMediaButtonClicks() {
        if (pressCount == 0) {
            return
        }

        ServiceHelper.sendAction(this, "com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE")

        pressCount = 0
    }

    private fun isOreoOrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Request code 0 is shared, but PendingIntents with different actions are distinct Intents, so
     * PLAYPAUSE and STOP do not overwrite each other; FLAG_IMMUTABLE sets the mutability flag that
     * Android 12 and later require.
     */
    private fun createActionIntent(action: String): PendingIntent {
        val intent = Intent(this, ControlActionsListener::class.java).apply {
            this.action = action
        }
        return PendingIntent.getBroadcast(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The status broadcast goes out before the countdown starts. remainingMillis is sent as
     * "tiempoRestante" and resuming as "resumido".
     */
    private fun startWaveTimer(remainingMillis: Long, resuming: Boolean) {
        with(statusIntent) {
            putExtra("tipo", 2)
            putExtra("waveSesion", waveIndex)
            putExtra("tiempoRestante", remainingMillis)
            putExtra("resumido", resuming)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent)

        // The timer ticks once per second; the WaveTimer reference is kept so pauseSession and
        // startSession can cancel it.
        waveTimer = WaveTimer(remainingMillis, this).start()
    }

    /**
     * A nested class that holds the service explicitly; onFinish and onTick change the service's
     * fields directly.
     */
    private class WaveTimer(
        millisInFuture: Long,
        private val service: BinauralService,
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            Log.d("SERVICIO", "Finalizado tiempo wave, iniciando fadeout")
            // playWave always sets audioTask before this timer exists.
            val task = service.audioTask!!
            service.waveIndex += 1
            // After the last wave the background Player is stopped at once with an empty callback
            // while the tone fades out.
            if (service.waveIndex > service.session.listaWaves.size - 1) {
                service.player?.stopWithCallback { }
            }
            // Zero remaining time marks the wave as spent, so a pause during the fade makes
            // resumeSession go straight to advanceWave instead of replaying the wave.
            service.remainingTime = 0
            service.waveStartTime = System.currentTimeMillis()
            // The fade-out callback continues the session; waveIndex is already advanced, so
            // advanceWave sees the next wave or the end.
            task.startFadeOut {
                advanceWave(service)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("REPRODUCTOR", "Tiempo Restante: $millisUntilFinished")
            // This saved value is what resumeSession later uses as the new timer length.
            service.remainingTime = millisUntilFinished
        }

        companion object {
            /**
             * This runs after the fade-out completes, or when a session paused in its fade-out
             * resumes. It either ends the session or plays the wave at waveIndex.
             */
            fun advanceWave(service: BinauralService) {
                // For a three-wave session, after the third wave waveIndex is 3, and 3 > 2 ends
                // the session.
                if (service.waveIndex > service.session.listaWaves.size - 1) {
                    // Sesion finalizada
                    service.sessionFinished = true
                    service.statusIntent.putExtra("tipo", 4)
                    LocalBroadcastManager.getInstance(service).sendBroadcast(service.statusIntent)

                    val c = Calendar.getInstance()
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    // SimpleDateFormat without a Locale uses the device's default locale.
                    val currentDate = sdf.format(c.time)

                    val databaseHelper = AtmosphereDbHelper(service)
                    // Tracking stores the session's whole duracion under today's date, whatever
                    // time was actually played.
                    databaseHelper.addPresetTracking(currentDate, service.session.duracion.toLong())
                    // sessionFinished stays true afterwards, so the PLAYPAUSE branch of
                    // onStartCommand returns before touching the notification again.
                    service.releaseResources()
                    service.stopSelf()
                } else {
                    val nextWave = service.session.listaWaves[service.waveIndex]
                    // The next wave starts at its full duracion with resuming false; playWave
                    // passes waveIndex > 0 to BinauralTask, which is true from the second wave on.
                    service.playWave(nextWave, service.volume,
                        service.session.listaWaves[service.waveIndex].duracion.toLong(), false)
                }
            }
        }
    }

    /**
     * These accessors only read or write fields for bound clients; none of them starts playback,
     * sends a broadcast or refreshes the notification.
     */
    fun setPlaying(value: Boolean) {
        playing = value
    }

    fun setSessionFinished(value: Boolean) {
        sessionFinished = value
    }

    fun setWaveStartTime(value: Long) {
        waveStartTime = value
    }

    fun setRemainingTime(value: Long) {
        remainingTime = value
    }

    fun setWaveIndex(value: Int) {
        waveIndex = value
    }

    fun getPlayer(): Player? {
        return player
    }

    fun isStarted(): Boolean {
        return started
    }

    fun isResumed(): Boolean {
        return resumed
    }

    fun isSessionFinished(): Boolean {
        return sessionFinished
    }

    fun getWaveStartTime(): Long {
        return waveStartTime
    }

    fun getRemainingTime(): Long {
        return remainingTime
    }

    fun isTimerActive(): Boolean {
        return timerActive
    }

    fun getVolume(): Float {
        return volume
    }

    fun getWaveIndex(): Int {
        return waveIndex
    }

    override fun onBind(intent: Intent): IBinder {
        // Each bind returns a new MyBinder, but every one exposes the same service instance.
        return MyBinder()
    }

    fun setPlayerVolume(newVolume: Float) {
        // Changes only the background sound Player; setVolume changes the tone.
        player?.setVolume(newVolume)
    }

    override fun onAudioFocusChange(focusChange: Int) {}

    private fun handleMediaButton(intent: Intent) {
        Log.d("Servicio", "HANDLE MEDIA BUTTON " + intent.action)
        if (intent.action == Intent.ACTION_MEDIA_BUTTON) {
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            if (event == null) {
                return
            } else {
                Log.d("Servicio", "HANDLE MEDIA BUTTON " + event.keyCode)
                val action = event.action
                // ACTION_UP events pass, so a press is handled once rather than on both key-down
                // and key-up.
                if (action == KeyEvent.KEYCODE_HEADSETHOOK || action == KeyEvent.ACTION_UP) {
                    val keyCode = event.keyCode
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                        // Headset presses are counted; three presses or the delay toggle playback
                        pressCount++
                        handler.removeCallbacks(mandalaMediaButtonRunnable)
                        // Example: two presses 500 ms apart toggle once, 700 ms after the second;
                        // a third press in that window toggles immediately.
                        if (pressCount >= 3) {
                            handler.post(mandalaMediaButtonRunnable)
                        } else {
                            handler.postDelayed(mandalaMediaButtonRunnable, mandala_media_button_delay.toLong())
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        // Dedicated play/pause keys toggle at once without counting.
                        ServiceHelper.sendAction(this, "com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE")
                    }
                }
            }
        }
    }

    inner class MyBinder : Binder() {
        val service: BinauralService get() = this@BinauralService
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("Servicio", "onCreate")

        // The app's own launch intent becomes the session activity; with no launch intent the
        // session activity is null.
        val pendingIntent = if (packageManager != null) {
            packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
                PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        } else {
            null
        }

        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setSessionActivity(
                pendingIntent
            )
            // The session is active from creation and flagged to handle media buttons, so key
            // events reach the callback before anything plays.
            isActive = true
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                    handleMediaButton(mediaButtonEvent)
                    return super.onMediaButtonEvent(mediaButtonEvent)
                }
            })
        }

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // This component is used only by unregisterMediaButtonEventReceiver in releaseResources.
        mediaButtonReceiver = ComponentName(this, RemoteControlReceiver::class.java)

        updateNotification()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d("Servicio", "onStartCommand")
        serviceRunning = true

        // Only PLAYPAUSE, STOP and PAUSE are handled here; every intent still reaches
        // MediaButtonReceiver.handleIntent below.
        intent.action?.let { action ->
            when (action) {
                "com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE" -> {
                    Log.d("Servicio", "PLAYPAUSE")
                    // The same action resumes when paused and pauses otherwise; sessionId chooses
                    // session or preset handling.
                    if (paused) {
                        if (sessionId != -1) {
                            resumeSession()
                        } else {
                            resumeSounds()
                        }
                    } else {
                        if (sessionId != -1) {
                            pauseSession()
                        } else {
                            pauseSounds()
                        }
                    }
                    // A session that ended on this resume has sent its status and released its
                    // notification.
                    if (sessionFinished) return Service.START_NOT_STICKY
                    statusIntent.putExtra("tipo", 1)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent)
                    updateNotification()
                }
                "com.galbetec.atmospherebinauraltherapy.action.STOP" -> {
                    Log.d("Servicio", "STOP")
                    stopPlayback()
                    // tipo 5 goes out after stopPlayback has released the notification and
                    // receiver, then the service stops itself.
                    statusIntent.putExtra("tipo", 5)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent)
                    stopForeground(true)
                    stopSelf()
                }
                "com.galbetec.atmospherebinauraltherapy.action.PAUSE" -> {
                    Log.d("Servicio", "PAUSE")
                    // Unlike PLAYPAUSE, PAUSE has no effect when already paused, though the
                    // notification is rebuilt either way.
                    if (!paused) {
                        if (sessionId != -1) pauseSession() else pauseSounds()
                        statusIntent.putExtra("tipo", 1)
                        LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent)
                    }
                    updateNotification()
                }
            }
        }

        // handleIntent forwards ACTION_MEDIA_BUTTON intents with a key event to the session
        // callback and ignores other intents.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return Service.START_NOT_STICKY
    }

    /**
     * Rebuilds the whole notification on each call, calls startForeground again and registers the
     * headset receiver again; it runs from onCreate and on every play or pause.
     */
    fun updateNotification() {
        Log.d("Servicio", "SETUP NOTIFICACION")

        // Pause icon while playing, play icon while paused, so the button shows the action a tap
        // will take.
        val btn = if (!paused)
            R.drawable.round_pause_black_48
        else
            R.drawable.round_play_arrow_black_48

        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (isOreoOrLater()) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                "atmosphere1",
                "Atmosphere", importance
            ).apply {
                description = "Atmosphere notification"
                vibrationPattern = longArrayOf(0L)
                setSound(null, null)
                enableVibration(true)
                setShowBadge(false)

            }

            // Creating a channel that already exists does not create a second one, so repeated
            // calls are harmless.
            notificationManager?.createNotificationChannel(notificationChannel)

            notificationHelper = NotificationHelper(applicationContext)
        }

        val openIntent = Intent(this, Reproductor::class.java)

        // Without a source no playable extra is added and Reproductor is opened bare.
        if (hasSource) {
            if (sessionId != -1) {
                openIntent.putExtra("reproducible", session)
                openIntent.putExtra("isSesion", true)
            } else {
                openIntent.putExtra("reproducible", preset)
                openIntent.putExtra("isSesion", false)
            }
        }

        openIntent.action = Intent.ACTION_MAIN
        // With CLEAR_TOP and SINGLE_TOP a running Reproductor is brought back instead of stacking
        // a new copy.
        openIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        openIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        // Request code 0 with FLAG_UPDATE_CURRENT makes the existing PendingIntent take the latest
        // extras, so the notification always opens the current preset or session.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val intentMandala = createActionIntent("com.galbetec.atmospherebinauraltherapy.action.PLAYPAUSE")

        // Both actions have empty titles and show only their icons.
        val playPauseAction = NotificationCompat.Action.Builder(btn, "", intentMandala).build()

        val intentStop = createActionIntent("com.galbetec.atmospherebinauraltherapy.action.STOP")

        val stopAction =
            NotificationCompat.Action.Builder(R.drawable.round_stop_black_48, "", intentStop)
                .build()

        val builder = NotificationCompat
            .Builder(this, "atmosphere1")
            .apply {
                setContentTitle("Atmosphere Binaural Therapy")
                setSmallIcon(R.drawable.ic_notificacion)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setColorized(true)
                setColor(ContextCompat.getColor(this@BinauralService, R.color.colorFondoOscuro))
                addAction(playPauseAction)
                addAction(stopAction)
                setContentIntent(pendingIntent)
                // The large icon is set only on API 31 and 32.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
                    setLargeIcon(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.big_notification_icon
                        )
                    )
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Compact indexes 0 and 1 follow the addAction order: play/pause, then stop.
                    setStyle(
                        MediaStyle().setShowActionsInCompactView(
                            0,
                            1
                        ).setMediaSession(mediaSession.sessionToken)
                    )
                } else {
                    setStyle(
                        MediaStyle().setShowActionsInCompactView(
                            0,
                            1
                        )
                    )
                }
            }

        val notification = builder.build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the media playback foreground type is passed with startForeground.
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(notificationId, notification)
        }

        foreground = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The exported-flag overload of registerReceiver exists from API 33; the headset plug
            // broadcast comes from the system.
            registerReceiver(headsetReceiver, headsetFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(headsetReceiver, headsetFilter)
        }
        receiverRegistered = true
    }

    /**
     * Called from advanceWave, stopPlayback and onDestroy, so it can run more than once; the
     * foreground and receiverRegistered flags make those steps happen once, while
     * mediaSession.release runs on every call.
     */
    fun releaseResources() {
        if (foreground) {
            foreground = false
            stopForeground(true)
            notificationManager?.cancel(notificationId)
        }
        mediaSession.release()
        audioManager?.unregisterMediaButtonEventReceiver(mediaButtonReceiver)

        if (receiverRegistered) {
            try {
                unregisterReceiver(headsetReceiver)
            } catch (_: IllegalArgumentException) {}

            receiverRegistered = false
        }
    }

    /**
     * listaWaves must not be empty, because first() throws on an empty list. Any running task and
     * wave timer are cancelled so two tones never play at once, and the new session plays unpaused.
     */
    fun startSession(sesion: PoSesion, newVolume: Float) {
        started = true
        audioTask?.cancel()
        cancelWaveTimer()
        paused = false

        Log.d("SERVICIO", "Empezando sesion de " + sesion.listaWaves.size + " waves")

        volume = newVolume
        session =
            PoSesion(sesion.idSesion,
            sesion.titulo,
            sesion.duracion,
            sesion.listaWaves)

        sessionId = session.idSesion

        hasSource = true
        waveIndex = 0
        // remainingTime starts at the first wave's full length, so a pause before the first tick
        // resumes the whole wave.
        remainingTime = session.listaWaves.first().duracion.toLong()
        resumed = true
        playing = true
        playWave(session.listaWaves.first(), newVolume, session.listaWaves.first().duracion.toLong(), false)
    }

    fun getPresetIndex(): Int {
        return presetIndex
    }

    fun setVolume(newVolume: Float) {
        // A task must already exist from playPreset or playWave.
        volume = newVolume
        audioTask!!.setVolume(newVolume)
    }

    /**
     * pauseSounds cancelled the old BinauralTask, so playPreset builds a new one from the stored
     * preset and the tone starts afresh; the background Player continues from where it paused.
     */
    fun resumeSounds() {
        Log.d("Servicio", "reanudando sonidos")
        preset?.let { playPreset(it, volume) }
        player?.play()
        paused = false
        playing = true
        updateNotification()
    }

    fun isPaused(): Boolean {
        return paused
    }

    /**
     * The tone task is cancelled, not suspended; resumeSounds rebuilds it.
     */
    fun pauseSounds() {
        Log.d("Servicio", "pausando sonidos")
        audioTask?.cancel()
        player?.pause()
        paused = true
        updateNotification()
    }

    /**
     * This restarts the current wave from the remaining time saved by WaveTimer.onTick. For
     * example, a 60000 ms wave paused at a tick of 42000 resumes with a 42000 ms timer. Ticks are
     * one second apart, so up to about a second may be replayed. A pause in a fade-out (no time
     * left) goes on as the fade's end does.
     */
    fun resumeSession() {
        startTime = System.currentTimeMillis()
        paused = false
        resumed = true
        player?.play()
        if (remainingTime == 0L) return WaveTimer.advanceWave(this)
        val wave = session.listaWaves[waveIndex]
        playWave(wave, volume, remainingTime, true)
        updateNotification()
    }

    /**
     * Cancelling the wave timer leaves remainingTime at the last tick value, which resumeSession
     * uses as the new timer length.
     */
    fun pauseSession() {
        paused = true
        resumed = false
        player?.pause()
        audioTask?.cancel()
        cancelWaveTimer()
        updateNotification()
    }

    private fun cancelWaveTimer() {
        waveTimer?.cancel()
    }

    /**
     * durationMillis 1800000 runs for 30 minutes. Each one-second tick broadcasts tipo 3
     * with the milliseconds left.
     */
    fun startSleepTimer(durationMillis: Int) {
        timerActive = true
        Log.d("Servicio", "configurando temporizador: $durationMillis")
        // Ticks every second; only onTick sets tipo 3, so the final broadcast in onFinish carries
        // whatever tipo was last put on statusIntent.
        sleepTimer = object : CountDownTimer(durationMillis.toLong(), 1000) {
            override fun onFinish() {
                Log.d("SERVICIO", "Temporizador terminado")
                statusIntent.putExtra("tiempo_temporizador", 0L)
                LocalBroadcastManager.getInstance(this@BinauralService)
                    .sendBroadcast(statusIntent)
                cancelSleepTimer()
                // The background Player stops at once while the tone fades; the service stops
                // itself only after the fade's callback runs.
                player?.stopWithCallback { }

                // A BinauralTask must exist here, because the non-null assertion throws when none
                // has been started.
                audioTask!!.startFadeOut {
                    setPlaying(false)
                    Log.d("SERVICIO", "fadeout terminado")
                    stopPlayer()
                    stopSelf()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                Log.d("Servicio", "onTick: $millisUntilFinished")
                statusIntent.putExtra("tiempo_temporizador", millisUntilFinished)
                statusIntent.putExtra("tipo", 3)
                LocalBroadcastManager.getInstance(this@BinauralService)
                    .sendBroadcast(statusIntent)
            }
        }.start()
    }

    fun cancelSleepTimer() {
        timerActive = false
        sleepTimer?.cancel()
        sleepTimer = null
    }

    /**
     * Cancels any session wave timer and clears sessionId, so the service switches to preset mode;
     * no WaveTimer is started, so the preset plays until it is paused, stopped or ended by the
     * sleep timer.
     */
    fun playPreset(binaural: PoPreset, newVolume: Float) {
        startTime = System.currentTimeMillis()
        started = true
        preset = binaural
        hasSource =true
        volume = newVolume
        playing = true

        audioTask?.cancel()
        cancelWaveTimer()
        sessionId = -1
        paused = false

        // playPreset passes false as the fourth argument, where playWave passes waveIndex > 0, and
        // its completion callback is empty.
        audioTask = BinauralTask(binaural.fcarrier, binaural.fbeat, newVolume, false) { }
    }

    /**
     * The WaveTimer starts only when BinauralTask invokes the callback, so the wave's time is
     * counted from that signal, not from this call.
     */
    fun playWave(poWave: PoWave, waveVolume: Float, durationMillis: Long, resuming: Boolean) {
        Log.d("SERVICIO", "Reproduciendo wave nº: $waveIndex")
        remainingTime = durationMillis
        audioTask = BinauralTask(poWave.fcarrier, poWave.fbeat, waveVolume, waveIndex > 0) {
            startWaveTimer(durationMillis, resuming)
        }
    }

    /**
     * Any existing Player is stopped first, so at most one background sound plays; an index
     * outside Listas.INSTANCE.sounds throws.
     */
    fun loadPreset(soundIndex: Int, soundVolume: Float) {
        if (soundIndex == -1) {
            stopPlayer()
        } else {
            stopPlayer()
            presetIndex = soundIndex
            player = PlayerFactory.create(applicationContext, Listas.INSTANCE.sounds[presetIndex] as Int, false, soundVolume)
            loaded = true
        }
    }

    fun stopPlayer() {
        player?.stop()
        loaded = false
        presetIndex = -1
    }

    /**
     * Tone and background sound stop and resources are released, but the service keeps running
     * until the caller, as the STOP branch does, calls stopSelf.
     */
    fun stopPlayback() {
        audioTask?.cancel()
        stopPlayer()

        playing = false
        paused = false
        releaseResources()
    }

    /**
     * Timers are cancelled after the rest of the teardown, so their callbacks cannot run again on
     * the destroyed service.
     */
    override fun onDestroy() {
        Log.d("Servicio", "onDestroy")
        mediaSession.isActive = false
        mediaSession.release()
        serviceRunning = false
        releaseResources()
        super.onDestroy()
        stopPlayer()

        audioTask?.cancel()

        waveTimer?.cancel()
        sleepTimer?.cancel()
    }

    /**
     * Removing the app's task ends playback by leaving the foreground and stopping the service;
     * onDestroy then releases the rest.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopForeground(true)
        stopSelf()
        sleepTimer?.cancel()
        waveTimer?.cancel()
    }
}
