package com.galbetec.atmospherebinauraltherapy.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.audio.BinauralTask
import com.galbetec.atmospherebinauraltherapy.repository.PresetRepository

class CrearPresetsViewModel(application: Application): AndroidViewModel(application) {
    private var currentBeat: BinauralTask? = null
    private var repository: PresetRepository? = null

    // Estado de la reproducción
    private var starting: Boolean = false
    private var stopping: Boolean = false

    init {
        repository = PresetRepository(application)
    }

    fun createBinaural(carrier: String, beat: String) {
        // Set before construction so that playPreset ignores requests until the callback clears
        // it. toFloat throws NumberFormatException on non-numeric text.
        starting = true
        currentBeat = BinauralTask(carrier.toFloat(), beat.toFloat(), 0.5f, false) {
            setStarting(false)
        }
    }

    fun savePreset(titulo: String, carrier: String, beat: String) {
        repository?.save(titulo, carrier, beat)
        // Saving also stops playback.
        stopPreset()
    }

    fun setStarting(bool: Boolean) {
        starting = bool
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the beat when the ViewModel is cleared.
        currentBeat?.stopWithCallback {
            setStopping(false)
        }
    }

    fun playPreset(carrier: String, beat: String) {
        // Si se está reproduciendo y no está en proceso de encendido, lo paramos y creamos un nuevo preset
        if (currentBeat?.isPlaying() == true && !starting) {
            // Keeps the else branch from starting another beat while this stop is pending.
            stopping = true
            // The new beat is created only inside the stop callback, so the old and new beats
            // never play together.
            currentBeat?.stopWithCallback {
                setStopping(false) // Una vez que termine la función, se actualiza el valor
                // Después de detener, 'currentBeat' está listo para crear uno nuevo
                createBinaural(carrier, beat)
            }
        } else if (!starting && !stopping) {
            // Si no se está reproduciendo, creamos un nuevo preset y lo reproducimos al mismo tiempo
            createBinaural(carrier, beat)
        }
    }

    fun setStopping(bool: Boolean) {
        stopping = bool
    }

    fun stopPreset() {
        // Without a beat there is no stop to wait for.
        stopping = currentBeat != null
        currentBeat?.stopWithCallback {
            setStopping(false)  // Cuando realmente termina de pausarse, se resetea 'stopping'
        }
    }
}
