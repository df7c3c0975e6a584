/*
 * Positive-button handler for the timer dialog in ActivityMain; it tells the shared
 * ControladorServicio instance to stop the timer.
 */
package galbetec.com.atmospherebrainwaves.activities

import android.content.DialogInterface

import galbetec.com.atmospherebrainwaves.utils.ControladorServicio

internal object StopTimerClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        ControladorServicio.getInstance().pararTimer()
    }
}
