/*
 * Plays a looping stereo binaural tone whose two channels differ by the beat value, with optional
 * 15-second fades in and out. Building the object starts the AsyncTask, so doInBackground fills
 * one loop of samples into a static AudioTrack off the main thread, and onPostExecute then tells
 * the callback and starts the fade-in. Fades run as Handler ticks every 200 ms that step
 * currentVolume through setFadeVolume, and they share handler, fadeRunnable and remainingSteps.
 * The stopping flag links cancel, stopTrack and the background build: once it is set, the track is
 * released rather than kept.
 */
package app.audio

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.AsyncTask
import android.os.Handler
import callbacks.FadeCallback
import kotlin.math.roundToInt
import kotlin.math.sin

class BinauralTask(
    private val frequency: Float,
    private val isoBeat: Float,
    private var volume: Float,
    private val fadeIn: Boolean,
    private val callback: FadeCallback
) : AsyncTask<Void?, Void?, Void?>() {
    /**
     * Set by cancel; it tells doInBackground not to start the track and tells stopTrack to flush
     * and release it.
     */
    private var stopping = false
    private var playing = false
    private var audioTrack: AudioTrack? = null
    /**
     * Length of the sample array in shorts, with left and right values interleaved, so it covers
     * bufferSize / 2 frames.
     */
    private var bufferSize = 0
    private var handler: Handler? = null
    private val intervalMs: Long
    private var fadeRunnable: Runnable? = null
    private val steps: Float
    private var fadeStep: Float = 0.0f
    /**
     * Volume last applied to the track; fades step from it, while volume keeps the target.
     */
    private var currentVolume: Float = volume
    private var remainingSteps = 0

    override fun doInBackground(vararg params: Void?): Void? {
        val amplitude = BeatMath.amplitudeFor(frequency)
        // The channels sit half the beat below and above the carrier, so they differ by isoBeat; a
        // frequency of 200 with a beat of 10 gives 195 Hz left and 205 Hz right.
        var freqLeft = frequency - (isoBeat / 2.0f)
        val freqRight = frequency + (isoBeat / 2.0f)
        android.util.Log.d(
            "BINAURAL", "frecuencia: $frequency isoBeat: $isoBeat /2: ${isoBeat / 2.0f} " +
                    "freqLeft: $freqLeft"
        )

        // Keeps the left frequency at 1 Hz or more so the sample count below stays positive; a
        // frequency of 3 with a beat of 10 would otherwise give -2.
        if (freqLeft < 1.0) freqLeft = 1.0f
        android.util.Log.d("BINAURAL", "fLeft : $freqLeft fRight: $freqRight")
        android.util.Log.d(
            "BINAURAL",
            "prueba division: 151 samplerate: 44100"
        )
        // Whole samples in one period at 44100 Hz, truncated: 195 Hz gives 226 and 205 Hz gives
        // 215.
        val samplesCountLeft = (44100 / freqLeft).toInt()
        val samplesCountRight = (44100 / freqRight).toInt()
        android.util.Log.d(
            "BINAURAL",
            "sCountLeft : $samplesCountLeft sCountRight: $samplesCountRight"
        )
        // Built from both period lengths through BeatMath.lcm, then doubled because each frame
        // stores one left and one right short.
        bufferSize = BeatMath.lcm(
            samplesCountLeft,
            samplesCountRight
        ) * 2

        // Static mode keeps the whole buffer in the track so it can loop without further writes;
        // the size argument is given in bytes.
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            44100,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize * 4,
            AudioTrack.MODE_STATIC
        )
        val audioData = ShortArray(bufferSize)
        val step = Math.PI * 2 / 44100
        var angleLeft = 0.0
        var angleRight = 0.0
        var i = 0
        while (i < bufferSize) {
            audioData[i] = (amplitude * sin(angleLeft)).toInt().toShort()
            audioData[i + 1] =
                (amplitude * sin(angleRight)).toInt().toShort()
            // Each channel's phase goes back to zero on every frame index (i / 2) that is a
            // multiple of its own period count.
            if ((i / 2) % samplesCountLeft == 0) angleLeft = 0.0
            angleLeft += step * freqLeft
            if ((i / 2) % samplesCountRight == 0) angleRight = 0.0
            angleRight += step * freqRight
            i += 2
        }
        audioTrack?.write(audioData, 0, audioData.size)
        // The track is loaded silent so nothing sounds before the starting volume is chosen below.
        audioTrack?.setStereoVolume(0f, 0f)
        audioTrack?.reloadStaticData()
        // Loops frames 0 to bufferSize / 2, and a loop count of -1 repeats without end.
        audioTrack?.setLoopPoints(0, bufferSize / 2, -1)
        // A stop that came while the tone was being built releases the track instead of playing it.
        if (stopping) {
            stopTrack()
            return null
        }
        playing = true
        try {
            audioTrack?.play()
        } catch (e: IllegalStateException) {
            // A track that could not start does not play.
            playing = false
        }
        BeatMath.reset()
        // With fade-in the track stays silent and currentVolume starts at 0, because onPostExecute
        // starts the fade that raises it; otherwise the full volume is applied at once.
        if (fadeIn) {
            this.currentVolume = 0f
            android.util.Log.d(
                "SERVICIO", "fadein, poniendo volumen a 0")
        } else {
            audioTrack?.setStereoVolume(volume, volume)
        }
        return null
    }

    //fade in
    fun startFadeIn() {
        // Each tick adds volume / steps, so 75 ticks of 200 ms over the 15000 ms fade bring the
        // track to its target volume.
        currentVolume = 0f
        fadeStep = volume / steps

        // Handler() binds to the calling thread's looper; when called from onPostExecute this is
        // the main thread.
        val fadeHandler = Handler()
        handler = fadeHandler
        fadeHandler.post(object : Runnable {

            override fun run() {
                // Kept so that cancel or startFadeOut can remove the pending tick.
                fadeRunnable = this
                setFadeVolume(currentVolume + fadeStep)
                if (--remainingSteps <= 0) {
                    fadeHandler.removeCallbacks(this)
                    handler = null
                    fadeRunnable = null
                    // The count is restored so the next fade starts with its full number of steps.
                    remainingSteps = steps.roundToInt()
                } else {
                    fadeHandler.postDelayed(this, intervalMs)
                }
            }
        })
    }

    fun startFadeOut(fadeCallback: FadeCallback) {
        // A fade-in still running ends here, and the fade-out counts its own full steps.
        fadeRunnable?.let { handler?.removeCallbacks(it) }
        remainingSteps = steps.roundToInt()
        // Steps down from whatever volume is current, so a fade-out begun during a fade-in still
        // reaches zero in the same number of ticks.
        fadeStep = currentVolume / steps
        val fadeHandler = Handler()
        handler = fadeHandler
        fadeHandler.post(object : Runnable {

            override fun run() {
                fadeRunnable = this
                android.util.Log.d(
                    "Binaural", "interacciones: $remainingSteps")
                setFadeVolume(currentVolume - fadeStep)
                if (--remainingSteps <= 0) {
                    remainingSteps = steps.roundToInt()
                    // The track is stopped and released before fadeCallback is told the fade finished.
                    cancel()
                    handler = null
                    fadeRunnable = null
                    fadeHandler.removeCallbacks(this)
                    fadeCallback.onFinished()
                } else {
                    fadeHandler.postDelayed(this, intervalMs)
                }
            }
        })
    }

    fun isPlaying(): Boolean {
        return playing
    }

    /**
     * Runs on the main thread after the track is built: the callback is told first, and then the
     * fade-in starts.
     */
    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        callback.onFinished()
        if (fadeIn) {
            startFadeIn()
        }
    }

    /**
     * Setting stopping first makes stopTrack release the track, and a build still running sees the
     * flag and releases it instead of playing.
     */
    fun cancel() {
        stopping = true
        fadeRunnable?.let { handler?.removeCallbacks(it) }
        stopTrack()
    }

    /**
     * Stops at once without a fade, ending any fade in progress.
     */
    fun stopWithCallback(stopCallback: FadeCallback) {
        cancel()
        stopCallback.onFinished()
    }

    fun setVolume(v: Float) {
        android.util.Log.d(
            "Binaural", "cambiando volumen " + volume +
                    " - " + v
        )
        volume = v
        fadeStep = currentVolume / steps
        currentVolume = v
        audioTrack?.setStereoVolume(v, v)
    }

    fun setFadeVolume(v: Float) {
        android.util.Log.d(
            "Binaural", "cambiando volumen FADE " + volume +
                    " - " + v
        )
        audioTrack?.setStereoVolume(v, v)
        currentVolume = v
    }

    companion object {
        private const val FADE_DURATION_MS = 1000 * 15
    }

    /**
     * Fade timing: 15000 ms over 200 ms intervals gives 75 steps.
     */
    init {
        execute()
        intervalMs = 200L
        steps = (FADE_DURATION_MS / intervalMs).toFloat()
        currentVolume = volume
        fadeStep = currentVolume / steps
        remainingSteps = steps.roundToInt()
    }

    /**
     * Silences and stops the track and resets BeatMath; flush and release happen only when
     * stopping is set, otherwise the track is stopped but stays allocated.
     */
    fun stopTrack() {
        try {
            audioTrack?.setStereoVolume(0f, 0f)
        } catch (e: NullPointerException) {
            android.util.Log.d("Binaural", "error setting volume to 0")
        }
        BeatMath.reset()
        try {
            audioTrack?.stop()
        } catch (e: Exception) {
            android.util.Log.d("Binaural", "error stopping")
        }
        playing = false
        if (stopping) {
            audioTrack?.flush()
            audioTrack?.release()
        }
    }
}
