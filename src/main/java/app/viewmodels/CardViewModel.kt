/*
 * Backs the session editor with one flat list of every draggable preset card and an adapter
 * holding the waves the user adds. The list is filled once, at construction: the five default
 * category lists in order, then the user's stored presets. A card's position is therefore its
 * index here, and getPreset reads it back. saveSession takes the waves from waveListAdapter and
 * writes a new session through the database helper.
 */
package app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.database.AtmosphereDbHelper
import app.sessions.WaveListAdapter
import app.ui.adapters.DraggableAdapter
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.galbetec.atmospherebinauraltherapy.utils.Listas

/**
 * The session editor's data: the cards of every preset that can be dragged (the default presets of
 * each category, then the user's own) and the waves of the new session.
 */
class CardViewModel(application: Application, listener: WaveListAdapter.OnPresetClickListener) :
    AndroidViewModel(application) {
    private val dbHelper = AtmosphereDbHelper(application)
    private val presets = ArrayList<Any>()
    val draggableAdapter = DraggableAdapter(R.layout.item_preset_card, this)
    val waveListAdapter = WaveListAdapter(listener)

    init {
        Listas.INSTANCE.apply {
            listOf(studyPresets, spiritPresets, sleepPresets, bodyPresets, brainPresets).forEach { presets.addAll(it) }
        }
        // User presets come after all the defaults, so their positions start at the total count of
        // default presets.
        presets.addAll(dbHelper.allPresets)
        draggableAdapter.setItems(presets)
        waveListAdapter.setCreatedList(ArrayList())
    }

    /**
     * A null or out-of-range position gives null instead of throwing.
     */
    fun getPreset(position: Int?): PoPreset? = position?.let { presets.getOrNull(it) as PoPreset? }

    /** Stores the session with its waves in the order they were added. */
    fun saveSession(titulo: String) {
        val waves: ArrayList<PoWave> = waveListAdapter.getWaves()
        dbHelper.saveSession(PoSesion(0, titulo, 0, waves))
    }
}
