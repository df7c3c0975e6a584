/*
 * Exercises the preset editor activity. Saving with an empty title or an out-of-range carrier
 * shows field errors and a toast and stores nothing. PresetValidator's bounds are also probed
 * directly on a spare EditText. The sliders write the carrier field and the wave label, and the
 * test and stop buttons drive a BinauralTask held by CrearPresetsViewModel. With premium the ad
 * view is gone while the form stays above the save button. resetStatics runs before each test so
 * state from earlier tests does not leak in.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.audio.BinauralTask
import app.database.AtmosphereDbHelper
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import com.galbetec.atmospherebinauraltherapy.viewmodels.CrearPresetsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testing.resetStatics
import testing.onScreen
import testing.reportPremiumPurchase
import testing.waitFor
import util.PresetValidator

@RunWith(RobolectricTestRunner::class)
class CrearPresetsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetStatics()

    /**
     * setup() takes the activity through create, start and resume so its views and listeners
     * exist.
     */
    private fun editor() = Robolectric.buildActivity(CrearPresets::class.java).setup().get()

    private fun CrearPresets.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun anEmptyTitleAndValuesOutOfRangeAreRejectedWithTheirFieldErrors() {
        val a = editor()
        a.field(R.id.et_carrier_preset).setText("20")
        a.field(R.id.et_beat_preset).setText("10")
        // Clears any error left on the carrier field by typing, so the carrier error checked later
        // comes from the save clicks.
        a.field(R.id.et_carrier_preset).error = null
        a.findViewById<View>(R.id.boton_guardar_preset).performClick()
        // With an empty title the save is refused with the title field's error.
        assertEquals(a.getString(R.string.error_campo_vacio), a.field(R.id.et_titulo_preset).error)

        a.field(R.id.et_titulo_preset).setText("Calm")
        a.findViewById<View>(R.id.boton_guardar_preset).performClick()
        // The title now passes but 20 Hz is below the carrier minimum of 21, so saving fails with
        // the carrier error and a toast, the activity stays open and the database holds no preset.
        assertEquals(a.getString(R.string.error_carrier_invalida), a.field(R.id.et_carrier_preset).error)
        assertEquals(a.getString(R.string.error_validacion_creador), ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertTrue(AtmosphereDbHelper(app).allPresets.isEmpty())

        // The ranges: carrier 21 to 1200 Hz, beat above 0 up to 40 Hz.
        val f = EditText(app)
        fun carrier(t: String) = PresetValidator.validateCarrier(f.apply { setText(t) }, app)
        fun beat(t: String) = PresetValidator.validateBeat(f.apply { setText(t) }, app)
        // Both carrier bounds are inclusive: 21 and 1200 pass while 20.99 and 1200.01 fail, and
        // "." fails as not a number. For the beat, 0 fails and 0.01 passes, so its lower bound is
        // exclusive.
        assertEquals(listOf(false, true, true, false, false), listOf("20.99", "21", "1200", "1200.01", ".").map(::carrier))
        assertEquals(listOf(false, true, true, false, false), listOf("0", "0.01", "40", "40.01", "").map(::beat))
        // The last value validated on f was the empty beat, which leaves the empty-field error on
        // it.
        assertEquals(app.getString(R.string.error_campo_vacio), f.error)
    }

    @Test
    fun theSlidersSetTheFieldsAndTestAndStopSoundThePreviewAndStopIt() {
        val a = editor()
        // Carrier progress 17900 shows as 200.0 Hz in the field, and beat progress 999 puts the
        // beat in the ALPHA band.
        a.findViewById<SeekBar>(R.id.slider_carrier).progress = 17900
        a.findViewById<SeekBar>(R.id.slider_beat).progress = 999
        assertEquals("200.0", a.field(R.id.et_carrier_preset).text.toString())
        assertEquals("ALPHA", a.findViewById<TextView>(R.id.tv_tipo_onda).text.toString())

        // Stop before any test sound leaves Test working.
        a.findViewById<View>(R.id.boton_parar_test_preset).performClick()
        a.findViewById<View>(R.id.boton_test_preset).performClick()
        // currentBeat is private to the view model, so it is read by reflection.
        val vm = ViewModelProvider(a)[CrearPresetsViewModel::class.java]
        val beat = CrearPresetsViewModel::class.java.getDeclaredField("currentBeat").apply { isAccessible = true }.get(vm) as BinauralTask
        // get() and the looper idle let the task's work, and anything it posts to the main thread,
        // run before isPlaying is read.
        beat.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(beat.isPlaying())
        // The log shows 195 Hz left and 205 Hz right, the 200 Hz carrier minus and plus half of a
        // 10 Hz beat.
        assertTrue(ShadowLog.getLogs().any { it.msg == "fLeft : 195.0 fRight: 205.0" })

        a.findViewById<View>(R.id.boton_parar_test_preset).performClick()
        assertFalse(beat.isPlaying())
    }

    @Test
    fun withoutTheBannerTheFormAndTheSaveButtonStayOnScreen() {
        val a = editor()
        // premiumStatus is taken before the purchase is reported so waitFor can watch it change.
        val premium = ViewModelProvider(a)[BillingViewModel::class.java].premiumStatus
        reportPremiumPurchase()
        waitFor { premium.value == true }
        assertEquals(View.GONE, a.findViewById<View>(R.id.adView).visibility)
        val title = a.field(R.id.et_titulo_preset).onScreen()
        val save = a.findViewById<View>(R.id.boton_guardar_preset).onScreen()
        // Compares on-screen rectangles: the save button must lie below the title field once the
        // banner is gone.
        assertTrue(save.top > title.bottom)
    }
}
