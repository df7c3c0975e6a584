/*
 * Process-wide singleton that receives the binding to ServiceAtmosphereBi and passes UI requests
 * on to it: playing or stopping waves, background music, volumes, the sleep timer and the active
 * category. The service reference stays null until onServiceConnected runs. Some methods check for
 * null and return defaults (-1, false or 0) or do nothing. waveClickada, iniciarwave, pararTodo,
 * pararTimer and both category methods use the reference directly, so they must only be called
 * after the connection is made. The wave volume is also kept here, so it can be read while no
 * service is bound.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import galbetec.com.atmospherebrainwaves.pojo.PoPreset;
import galbetec.com.atmospherebrainwaves.servicio.ServiceAtmosphereBi;

public class ControladorServicio implements ServiceConnection{
    /**
     * Null until onServiceConnected stores the bound service.
     */
    private ServiceAtmosphereBi serviceAtmosphereBi;
    private static ControladorServicio instance = null;
    private boolean mBound = false;
    private static final String TAG = "Controlador Servicio";
    /**
     * Starts at 0.5. It is updated by volumenWaveCambiado or setVolumenWave.
     */
    private float volumenWave = 0.5f;

    private ControladorServicio() {}


    /**
     * synchronized, so two threads cannot each create an instance; every caller shares the same
     * connection state.
     */
    public static synchronized ControladorServicio getInstance() {
        if (null == instance) {
            instance = new ControladorServicio();
        }
        return instance;
    }

    public void waveClickada (PoPreset poPreset) {
        // Works as a toggle. If the preset clicked has the same id as the active one it stops;
        // otherwise it switches. For example, with id 3 active, clicking preset 3 stops the sound
        // and clicking preset 5 starts preset 5.
        if (poPreset.getIdPreset() == serviceAtmosphereBi.getIdGuardadoOPresetActivo()){
            Log.d(TAG, "Wave ya sonando, parando sonido");
            serviceAtmosphereBi.pararWave();
        } else {
            Log.d(TAG, "Iniciando wave");
            iniciarwave(poPreset);
        }
    }

    // Iniciar una wave
    public void iniciarwave (PoPreset poPreset){
        serviceAtmosphereBi.cambiarWave(poPreset, true, false);
    }

    // Parar wave y parar música fondo
    public void pararTodo(){
        // The music index is reset to 0 before playback stops, matching the 0 that
        // getIndexMusicaFondo returns when no service is bound.
        serviceAtmosphereBi.setIndexMusicaFondo(0);
        serviceAtmosphereBi.pararWave();
        serviceAtmosphereBi.pararMusicaFondo();
    }

    // Parar temporizador
    public void pararTimer(){
        serviceAtmosphereBi.pararTempo();
    }

    public int getIdCategoriaActiva(){
        return serviceAtmosphereBi.getIdGuardadoCategoriaActiva();
    }
    public void setIdCategoriaActiva(int cat){
         serviceAtmosphereBi.setIdGuardadoCategoriaActiva(cat);
    }

    public int obtenerIdWaveActivo(){
        // -1 means no service is bound.
        return serviceAtmosphereBi!=null ? serviceAtmosphereBi.getIdGuardadoOPresetActivo() : -1;
    }

    public boolean obtenerTipoWaveActiva(){
        return serviceAtmosphereBi!=null ? serviceAtmosphereBi.isPreset(): false;
    }



    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG,"Servicio conectado");
        //Obtenemos servicio de sonido
        ServiceAtmosphereBi.LocalBinder binder = (ServiceAtmosphereBi.LocalBinder) service;
        // The cast only works for the service's own LocalBinder, which a binding inside the same
        // process provides.
        serviceAtmosphereBi = binder.getService();

        mBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public boolean ismBound() {
        return mBound;
    }

    public void setmBound(boolean mBound) {
        // Nothing in this class sets mBound back to false; this setter is the only way to do it.
        this.mBound = mBound;
    }

    public void setTemporizador (long milisegundos, boolean cerrarApp) {
        if (serviceAtmosphereBi!=null) serviceAtmosphereBi.empezarTemporizador(milisegundos, cerrarApp);
    }

    public void volumenWaveCambiado(float nuevoVolumen) {
        // The value is kept even when no service is bound. It is not sent to the service when the
        // connection is made later.
        volumenWave = nuevoVolumen;
        if (serviceAtmosphereBi!=null) serviceAtmosphereBi.cambiarVolumenWave(volumenWave);
    }

    public float getVolumenWave() {
        return volumenWave;
    }

    public void ponerMusicaFondo(int index, Context context){
        if (serviceAtmosphereBi!=null){
            // index must be a valid position in ARRAY_MUSICA_FONDO.
            serviceAtmosphereBi.crearPlayerMusicaFondo(Constantes.MUSICA.Companion.getARRAY_MUSICA_FONDO().get(index).getIdRaw(), context);
            // The index is recorded only after the player for that track has been created.
            serviceAtmosphereBi.setIndexMusicaFondo(index);
        }

    }
    public int getIndexMusicaFondo(){
        return serviceAtmosphereBi!=null ? serviceAtmosphereBi.getIndexMusicaFondo() : 0;

    }

    public void volumenMusicaCambiado(float nuevoVolumen) {
        if (serviceAtmosphereBi!=null) serviceAtmosphereBi.cambiarVolumenMusica(nuevoVolumen);
    }


    public boolean hayWaveSonando(){
        return serviceAtmosphereBi!=null ? serviceAtmosphereBi.hayWaveSonando() : false;
    }
    public boolean hayAlgoSonando(){
        return serviceAtmosphereBi!=null ? serviceAtmosphereBi.hayAlgoSonando() : false;
    }

    public void setVolumenWave(float volumenWave) {
        // Changes only the local copy; unlike volumenWaveCambiado it does not reach the service.
        this.volumenWave = volumenWave;
    }
}
