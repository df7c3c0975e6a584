/*
 * Builds the session editor and simulates dragging preset cards onto its drop area. Each drop
 * opens the "Timer" dialog, and the hours and minutes picked there become a wave carrying the
 * preset's title and frequencies. The session title field shows only once there are two waves.
 * Finishing validates the title, then saves the session with its waves in drop order and closes
 * with RESULT_OK.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.app.Activity
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.widget.NumberPicker
import androidx.databinding.DataBindingUtil
import app.database.AtmosphereDbHelper
import app.databinding.AbstractSessionListBinding
import app.sessions.WaveListAdapter
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import testing.resetStatics

@RunWith(RobolectricTestRunner::class)
class CrearSesionesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: CrearSesiones
    private lateinit var binding: AbstractSessionListBinding

    @Before
    fun setUp() {
        resetStatics()
        activity = Robolectric.buildActivity(CrearSesiones::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The binding is recovered from the drop container's view so the test can reach the preset
        // list, wave list, title field and finish button.
        binding = DataBindingUtil.findBinding(activity.findViewById(R.id.contenedor_arrastrar))!!
    }

    /** Drops the card at [card] on the drop area (through the listener the drop area has) and picks [minutes] in the duration dialog. */
    private fun dropCard(card: Int, minutes: Int) {
        // DragEvent has no public constructor, so one is built by reflection and given the drop
        // action and the dragged card view as its local state.
        val event = ReflectionHelpers.callConstructor(DragEvent::class.java)
        ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DROP)
        ReflectionHelpers.setField(event, "mLocalState", binding.presetsList.getChildAt(card))
        // View keeps its drag listener inside a private ListenerInfo object, so both are read by
        // reflection and the listener is called directly.
        val listeners = ReflectionHelpers.getField<Any>(binding.dragContainer, "mListenerInfo")
        ReflectionHelpers.getField<View.OnDragListener>(listeners, "mOnDragListener").onDrag(binding.dragContainer, event)
        shadowOf(Looper.getMainLooper()).idle()
        // The duration dialog is a fragment tagged "Timer"; its view exists only after the looper
        // has run the fragment transaction.
        val timer = activity.supportFragmentManager.findFragmentByTag("Timer")!!.requireView()
        timer.findViewById<NumberPicker>(R.id.picker_horas).value = 0
        timer.findViewById<NumberPicker>(R.id.picker_minutos).value = minutes
        timer.findViewById<View>(R.id.button_temporizador_continuar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun droppedPresetsBecomeWavesAndFinishingSavesTheTitledSession() {
        dropCard(0, 10)
        val wave = (binding.wavesList.adapter as WaveListAdapter).getWaves().single()
        // Ten minutes are stored in milliseconds: 10 × 60 × 1000 = 600000.
        assertEquals(600000, wave.duracion)
        // Card 0 carries the study-memory preset with a 90 Hz carrier and a 4 Hz beat.
        assertEquals(app.getString(R.string.study_memory_titulo), wave.titulo)
        assertEquals(90f to 4f, wave.fcarrier to wave.fbeat)
        assertEquals(View.VISIBLE, binding.wavesList.visibility)
        // With a single wave the name field stays hidden.
        assertEquals(View.GONE, binding.insertNameLayout.visibility)

        dropCard(1, 5)
        assertEquals(View.VISIBLE, binding.insertNameLayout.visibility)
        binding.finishButton.performClick()
        // Finishing with an empty title shows the empty-field error and saves nothing.
        assertEquals(app.getString(R.string.error_campo_vacio), binding.sessionTitleInput.error)
        // A 21-character title is refused with the validation toast and the screen stays open.
        binding.sessionTitleInput.setText("A".repeat(21))
        binding.finishButton.performClick()
        assertEquals(app.getString(R.string.error_validacion_creador), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        binding.sessionTitleInput.setText("Morning")
        binding.finishButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single() fails unless exactly one session was saved. Its waves keep drop order: 10
        // minutes, then 5 minutes (300000 ms) from card 1.
        val saved = AtmosphereDbHelper(app).allSessions.single() as PoSesion
        assertEquals("Morning", saved.titulo)
        assertEquals(listOf(600000, 300000), saved.listaWaves.map { it.duracion })
        assertEquals(app.getString(R.string.study_focus_titulo), saved.listaWaves[1].titulo)
    }
}
