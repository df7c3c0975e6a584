/*
 * Hands a new preset's title, carrier and beat to the database helper, which appends it to the
 * stored presets, with the numbers still as text.
 */
package com.galbetec.atmospherebinauraltherapy.repository

import android.content.Context
import app.database.AtmosphereDbHelper

/** Stores the presets the user creates in the app's database. */
class PresetRepository(context: Context) {
    private val database = AtmosphereDbHelper(context)

    fun save(titulo: String, carrier: String, beat: String) {
        database.addPreset(titulo, carrier, beat)
    }
}
