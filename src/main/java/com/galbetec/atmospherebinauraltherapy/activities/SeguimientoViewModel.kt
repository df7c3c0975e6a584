/*
 * Reduces the tracking rows of one day, month or year to what the tracking screen shows. Each
 * figure is a fresh database read and nothing is cached. Sessions give a count and a summed
 * duration. Breathing exercises give only a count. selectedDate starts at today's midnight and is
 * then changed by the screen.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.database.AtmosphereDbHelper
import tracking.PresetTrack
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The tracking figures Seguimiento shows. Dates are yyyy-MM-dd strings; a sessions stats pair is
 * the number of listened presets or sessions and their total time in milliseconds.
 */
class SeguimientoViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AtmosphereDbHelper(application)
    /**
     * Read once when the view model is built, so it does not move past midnight while the model
     * lives.
     */
    val currentDate: Calendar = Calendar.getInstance()
    // Midnight, like the days the calendar hands over, so they compare equal.
    var selectedDate: Calendar = GregorianCalendar(
        currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)
    )

    /**
     * Each element is read as a PresetTrack and summed as Long, so a year of long sessions cannot
     * overflow Int. An empty list gives (0, 0). Tracks of 600000 and 300000 ms give (2, 900000).
     */
    private fun stats(tracks: List<*>) =
        Pair(tracks.size, tracks.sumOf { (it as PresetTrack).duracion.toLong() })

    fun daySessionsStats(date: String) = stats(database.getPresetTrackingByDate(date))
    /**
     * Any yyyy-MM-dd inside the month or year selects it, so the selected day itself can be passed
     * here.
     */
    fun monthSessionsStats(date: String) = stats(database.getPresetTrackingByMonth(date))
    fun yearSessionsStats(date: String) = stats(database.getPresetTrackingByYear(date))

    /**
     * Breathing rows are only counted here. Their durations are not summed.
     */
    fun dayExercisesCount(date: String) = database.getBreathingByDate(date).size
    fun monthExercisesCount(date: String) = database.getBreathingByMonth(date).size
    fun yearExercisesCount(date: String) = database.getBreathingByYear(date).size

    fun hasActivityOn(date: String): Boolean = database.hasTrackingOnDate(date)
}
