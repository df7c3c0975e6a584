/*
 * Each public check works out whether its text is valid and hands that to one shared helper. The
 * helper puts the empty-field message first and the specific message second, and returns true only
 * when it set no error.
 */
package util

import android.content.Context
import android.widget.EditText
import com.galbetec.atmospherebinauraltherapy.R

/**
 * Checks the preset editor's fields: each check sets the field's error and answers false when the
 * text is empty or out of range (carrier 21 to 1200 Hz, beat above 0 and up to 40 Hz).
 */
object PresetValidator {
    /**
     * valid is always true, so only an empty title fails.
     */
    fun validateTitle(field: EditText, context: Context): Boolean =
        check(field, context, true, R.string.error_campo_vacio)

    /**
     * Text that does not parse as a number counts as invalid, not empty: "abc" gets the carrier
     * error. 21 and 1200 themselves pass.
     */
    fun validateCarrier(field: EditText, context: Context): Boolean =
        check(field, context, field.text.toString().toFloatOrNull()?.let { it >= 21 && it <= 1200 } == true, R.string.error_carrier_invalida)

    /**
     * 0 fails because the lower edge is exclusive, while 40 passes.
     */
    fun validateBeat(field: EditText, context: Context): Boolean =
        check(field, context, field.text.toString().toFloatOrNull()?.let { it > 0 && it <= 40 } == true, R.string.error_beat_invalida)

    private fun check(field: EditText, context: Context, valid: Boolean, error: Int): Boolean {
        // Emptiness is checked first, so an empty field always shows the empty message, even
        // though valid is false then too.
        if (field.text.isNullOrEmpty()) field.error = context.getString(R.string.error_campo_vacio)
        else if (!valid) field.error = context.getString(error)
        else return true
        return false
    }
}
