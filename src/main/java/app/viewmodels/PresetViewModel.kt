/*
 * Loads the user's presets from the database into a list the adapter also holds. Deleting and
 * restoring write only to the database. The list changes through the adapter's own edits or a
 * later loadPresets.
 */
package app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.database.AtmosphereDbHelper
import app.ui.adapters.PresetAdapter
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset

/**
 * The user's presets from the database. The adapter keeps this same list, so its removeItem and
 * addItem change what getPreset reads.
 */
class PresetViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AtmosphereDbHelper(application)
    private val presets = ArrayList<PoPreset>()
    private val adapter = PresetAdapter(R.layout.item_biblioteca_preset, this)

    init {
        // The list can be handed over while still empty because loadPresets refills this same list
        // in place and only then notifies the adapter.
        adapter.setPresets(presets)
        loadPresets()
    }

    fun getAdapter(): PresetAdapter = adapter

    /**
     * Unlike the other models, an out-of-range index throws IndexOutOfBoundsException; only a null
     * index gives null.
     */
    fun getPreset(index: Int?): PoPreset? = index?.let { presets[it] }

    fun deletePreset(preset: PoPreset) {
        database.deletePreset(preset.idPreset)
    }

    /** Stores the preset again under its own id. */
    fun restorePreset(preset: PoPreset) {
        database.savePreset(preset)
    }

    fun loadPresets() {
        presets.clear()
        database.allPresets.forEach { presets.add(it as PoPreset) }
        adapter.notifyDataSetChanged()
    }
}
