/*
 * Plays a binaural beat as a Binaural task and background music through MiMediaPlayer, and
 * remembers which preset and category ids are active. While either source plays, the service stays
 * in the foreground with an ongoing notification; stopping one source keeps the notification if
 * the other still plays. Clients bind through LocalBinder and call the public methods directly. A
 * countdown can broadcast the remaining time each second and, when it ends, stop playback and
 * optionally the whole process.
 */
package galbetec.com.atmospherebrainwaves.servicio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import binauralbeats.BeatsEngine;
import binauralbeats.Binaural;

import galbetec.com.atmospherebrainwaves.ActivitySplashScreen;
import galbetec.com.atmospherebrainwaves.R;
import galbetec.com.atmospherebrainwaves.pojo.PoPreset;
import galbetec.com.atmospherebrainwaves.utils.Constantes;
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio;
import galbetec.com.atmospherebrainwaves.utils.MiMediaPlayer;

public class ServiceAtmosphereBi extends Service {

    private static final String TAG = "ServicioForeground";

    public static boolean IS_SERVICE_RUNNING = false;
    /**
     * True between configurarForeground and pararForeground; it stops the notification from being
     * removed twice.
     */
    private boolean mForeground;
    private MiMediaPlayer mediaPlayerMusica;
    private boolean isPreset;
    NotificationManager mNotificationManager;


    private BeatsEngine wave;
    /**
     * intentTempo carries the remaining milliseconds on each tick. intentTempoView is sent once
     * when the countdown ends or is cancelled.
     */
    private Intent intentTempo = new Intent(Constantes.Broadcast.Companion.getBROADCAST_TEMPORIZADOR()), intentTempoView = new Intent(Constantes.Broadcast.Companion.getBROADCAST_TEMPORIZADOR_VIEW());

    /**
     * Holds the running Binaural task; it is cast back to Binaural to read play state, set volume
     * and release.
     */
    private AsyncTask beat;
    private int indexMusicaFondo = 0;
    /**
     * Tracked apart from the beat so that stopping one source leaves foreground mode on while the
     * other still plays.
     */
    private boolean hayMusicaSonando = false;
    private final IBinder iBinder = new LocalBinder();
    private final int NOTIFICATION_ID = 1;

    public ServiceAtmosphereBi() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "servicio iniciado");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it; playback is driven only
        // through the bound interface.
        return START_NOT_STICKY;
    }

    public void cambiarWave(PoPreset pseleccionado, boolean espeaker, boolean esPreset) {
        // Any playing beat is released first, so at most this method's new beat is left playing.
        if (beat != null) {
            if (((Binaural) beat).getIsPlaying()) {
                ((Binaural) beat).release();
                // Foreground is dropped only if no music still needs it; the else branch below
                // re-enters it for a new beat.
                if (!hayMusicaSonando) {
                    pararForeground();
                }
            }
        }
        // Passing the active id again means deselection: selecting preset 3 twice plays it and
        // then stops it, with the id back at -1.
        if (idGuardadoOPresetActivo == pseleccionado.getIdPreset()) {
            idGuardadoOPresetActivo = -1;
        } else {
            // The new beat starts at the volume stored in ControladorServicio. When espeaker is
            // false, no beat starts, but the id is still recorded and the notification is shown.
            if (espeaker)
                this.beat = new Binaural(pseleccionado.getFcarrier(), pseleccionado.getFbeat(), ControladorServicio.getInstance().getVolumenWave()).execute();
            idGuardadoOPresetActivo = pseleccionado.getIdPreset();
            isPreset = esPreset;
            configurarForeground();
        }
    }

    /**
     * Releases the beat, forgets both the active preset and the category, and leaves foreground
     * only when no music is playing.
     */
    public void pararWave() {
        if (beat != null) {
            ((Binaural) beat).release();
        }
        idGuardadoOPresetActivo = -1;
        idGuardadoCategoriaActiva = -1;
        if (mForeground && !hayMusicaSonando) {
            pararForeground();
        }
    }

    public void crearPlayerMusicaFondo(int idSonidoRAW, Context context) {
        // An id of -1 only stops the music. Any other id stops the current player before creating
        // the next one.
        if (idSonidoRAW == -1) {
            pararMusicaFondo();
        } else {
            pararMusicaFondo();
            hayMusicaSonando = true;
            this.mediaPlayerMusica = new MiMediaPlayer(idSonidoRAW, context);
            if (!mForeground) {
                configurarForeground();
            }
        }
    }

    /**
     * The index resets only when a player was actually stopped. Foreground ends once neither the
     * music nor a beat is playing.
     */
    public void pararMusicaFondo() {
        if (mediaPlayerMusica != null)
            if (this.mediaPlayerMusica.getmCurrentPlayer() != null) {
                this.mediaPlayerMusica.parar();
                indexMusicaFondo = 0;
            }
        hayMusicaSonando = false;
        if (!hayWaveSonando() && mForeground) {
            pararForeground();
        }
    }

    public void cambiarVolumenMusica(float value) {
        if (mediaPlayerMusica != null)
            if (this.mediaPlayerMusica.getmCurrentPlayer() != null)
                this.mediaPlayerMusica.cambiarVolumen(value);
    }

    /**
     * -1 marks that no category or preset is active; pararWave and onDestroy restore this value.
     */
    private int idGuardadoCategoriaActiva = -1;
    private int idGuardadoOPresetActivo = -1;

    public int getIdGuardadoOPresetActivo() {
        return idGuardadoOPresetActivo;
    }

    public boolean isPreset() {
        return isPreset;
    }

    /**
     * Stops the beat, the background music and the countdown, and resets the stored ids and music
     * index, so a new instance starts with nothing marked active.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wave != null) {
            wave.stop();
        }
        pararWave();
        pararMusicaFondo();
        pararTempo();
        Log.i(TAG, "On Destroy");
        idGuardadoCategoriaActiva = -1;
        idGuardadoOPresetActivo = -1;
        indexMusicaFondo = 0;
        // pararForeground checks mForeground, so this repeat call does nothing if the earlier
        // stops already left foreground.
        pararForeground();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Returned from onBind, so clients in the same process receive this service instance itself.
     */
    public class LocalBinder extends Binder {
        public ServiceAtmosphereBi getService() {
            return ServiceAtmosphereBi.this;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "Reproductor ontaskremoved");
        if (hayMusicaSonando) {
            pararMusicaFondo();
        }
        indexMusicaFondo = 0;
        if (hayWaveSonando()) {
            pararWave();
        }
        pararForeground();
        stopSelf();

        super.onTaskRemoved(rootIntent);
    }

    private CountDownTimer timer = null;

    /**
     * Replaces any running countdown and ticks once a second. If checked is true, finishing also
     * stops the service and ends the process.
     */
    public void empezarTemporizador(long milis, final boolean checked) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new CountDownTimer(milis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "Tiempo restante: " + millisUntilFinished);
                // The same intent object is reused, so each broadcast carries the latest remaining
                // time under the "tiempo" extra.
                intentTempo.putExtra("tiempo", millisUntilFinished);
                sendBroadcast(intentTempo);
            }

            @Override
            public void onFinish() {
                // Nulled before stopping playback, so a later pararTempo, as from onDestroy, finds
                // no timer and does not broadcast intentTempoView again.
                timer.cancel();
                timer = null;
                sendBroadcast(intentTempoView);
                pararWave();
                pararMusicaFondo();
                if (checked) {
                    stopSelf();
                    System.runFinalization();
                    System.exit(0);
                }
            }
        };
        this.timer.start();
    }

    /**
     * Cancels the countdown and notifies listeners through intentTempoView; it does nothing when
     * no timer is running.
     */
    public void pararTempo() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            sendBroadcast(intentTempoView);
        }
    }

    public void cambiarVolumenWave(float value) {
        // Affects only the current beat; a new beat in cambiarWave takes its volume from
        // ControladorServicio instead.
        if (beat != null) {
            ((Binaural) beat).setVolume(value);
        }
    }

    public boolean hayWaveSonando() {
        return beat != null && ((Binaural) beat).getIsPlaying();
    }

    /**
     * Posts the ongoing notification and promotes the service to the foreground; tapping the
     * notification opens the splash screen as a launcher entry.
     */
    public void configurarForeground() {
        mForeground = true;
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, ActivitySplashScreen.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        String CHANNEL_ONE_ID = "atmosphere_binaural_channel";
        // The user-visible name of the channel.
        CharSequence CHANNEL_ONE_NAME = "Atmosphere Binaural Player";
        NotificationChannel mChannel;
        // Channels exist only from API 26; there the channel is created silent and without a
        // badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setShowBadge(false);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setOngoing(true).setContentIntent(intent)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setSmallIcon(R.drawable.ab_notificacion)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.mensaje_notificacion))
                .setChannelId(CHANNEL_ONE_ID)
                .build();

        // Later calls reuse NOTIFICATION_ID, so the existing notification is replaced rather than
        // duplicated.
        startForeground(NOTIFICATION_ID, notification);
    }

    public boolean hayAlgoSonando() {
        return hayWaveSonando() || hayMusicaSonando;
    }

    /**
     * Guarded by mForeground, so repeat calls have no effect. It also cancels the notification by
     * its id.
     */
    void pararForeground() {
        if (mForeground) {
            mForeground = false;
            stopForeground(true);
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * This is the selected background track index. It resets to 0 when a playing player is
     * stopped, on task removal and on destroy.
     */
    public int getIndexMusicaFondo() {
        return indexMusicaFondo;
    }

    public void setIndexMusicaFondo(int index) {
        indexMusicaFondo = index;
    }

    public int getIdGuardadoCategoriaActiva() {
        return idGuardadoCategoriaActiva;
    }

    public void setIdGuardadoCategoriaActiva(int cat) {
        idGuardadoCategoriaActiva = cat;
    }

}
