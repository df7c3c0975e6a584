/*
 * Loops one raw sound without a gap by chaining two MediaPlayer instances: the current one plays
 * while the next waits behind setNextMediaPlayer. When the current player completes, the next one
 * has already taken over. The finished player is then released, the next becomes current, and a
 * fresh successor is created and chained. The volumen field is shared by both players and is
 * reapplied at each handover. After stop() both references are null, so play and pause then do
 * nothing.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import callbacks.FadeCallback;

/**
 * Reproduce en bucle un sonido raw encadenando dos MediaPlayer con setNextMediaPlayer.
 */

public class Player implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public static final String TAG = Player.class.getSimpleName();

    /**
     * Every successor player is created from this same raw resource.
     */
    private int mResId = 0;
    private Context context;
    /**
     * Starts at 0.5 and holds the last volume set, so players created later start at that volume.
     */
    private float volumen;
    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;

    public Player(int idSonidoRAW, Context context){
        mResId = idSonidoRAW;
        this.context = context;
        volumen = 0.5f;
        mCurrentPlayer = MediaPlayer.create(context, mResId);
        mCurrentPlayer.setVolume(volumen,volumen);
        mCurrentPlayer.setOnPreparedListener(this);
        createNextMediaPlayer();
    }

    /**
     * The listener sits on the current player. When that player ends, the already-chained next
     * player has begun, so a fresh successor is prepared for it.
     */
    private void createNextMediaPlayer() {
        mNextPlayer = MediaPlayer.create(context, mResId);
        mNextPlayer.setVolume(volumen,volumen);
        mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
        mCurrentPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * Held in a field so each new current player gets the same listener and the loop keeps
     * renewing itself.
     */
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // setVolume only touches the current player, so the volume is reapplied here to
            // keep the player that just took over in step.
            mNextPlayer.setVolume(volumen,volumen);
            mCurrentPlayer.setVolume(volumen,volumen);
            // mp is the player that finished. It is released before the next player becomes
            // current.
            mp.release();
            mCurrentPlayer = mNextPlayer;
            createNextMediaPlayer();
        }
    };

    public MediaPlayer getmCurrentPlayer() {
        return mCurrentPlayer;
    }

    /**
     * Only the current player changes now. The queued player receives the new volume when
     * onCompletion runs.
     */
    public void setVolume(float volumen) {
        this.volumen = volumen;
        getmCurrentPlayer().setVolume(volumen, volumen);
    }

    /**
     * Resumes a paused player from where it stopped.
     */
    public void play() {
        if (getmCurrentPlayer() != null) getmCurrentPlayer().start();
    }

    public void pause() {
        if (getmCurrentPlayer() != null) getmCurrentPlayer().pause();
    }

    /**
     * The callback runs straight after the synchronous stop, with no fade.
     */
    public void stopWithCallback(FadeCallback callback) {
        stop();
        callback.onFinished();
    }

    public void stop(){
        if (getmCurrentPlayer() != null) {
            // The next player is detached first, so stopping the current one cannot hand playback
            // over to it.
            getmCurrentPlayer().setNextMediaPlayer(null);
            getmCurrentPlayer().stop();
            getmCurrentPlayer().release();
            mCurrentPlayer = null;
        }
        // The queued player is released as well, so a stopped Player holds no MediaPlayer at all.
        if (mNextPlayer != null) {
            mNextPlayer.stop();
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "OnError");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        Log.e(TAG, "onPrepared");
    }
}
