/*
 * Negative-button handler for the stop-timer dialog: the dialog closes and the timer keeps
 * running.
 */
package galbetec.com.atmospherebrainwaves.activities

import android.content.DialogInterface

internal object CancelStopClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {

    }
}
