/*
 * Mounts the Biblioteca fragment in a bare AppCompatActivity and checks its preset list against
 * rows written with AtmosphereDbHelper. The checks cover each row's texts, the empty view, the
 * intent a tapped card starts, and the reload after the preset editor returns a result. The first
 * test writes its rows before host(), because the fragment loads the list while it is attached.
 * The second relies on a delivered activity result to reload.
 */
package com.galbetec.atmospherebinauraltherapy.fragments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.database.AtmosphereDbHelper
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.CrearPresets
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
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
import java.time.Duration
import testing.resetStatics

@RunWith(RobolectricTestRunner::class)
class BibliotecaTest {
    private val db = AtmosphereDbHelper(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = resetStatics()

    private fun host(): AppCompatActivity {
        // The theme is set on the activity before setup() creates it, so its views inflate with
        // AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow attaches the fragment synchronously, so its view exists when host() returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, Biblioteca()).commitNow()
        idle()
        return activity
    }

    /**
     * Idling for a whole second also runs messages posted with a delay, not only those already
     * due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Collects every TextView's text in depth-first child order; the row assertions depend on that
     * order.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun storedPresetsAreListedAndATapPlaysOne() {
        // Frequencies are stored as text, and the row shows them back as 200.0 and 10.0.
        db.addPreset("Calm", "200.0", "10.0")
        db.addPreset("Deep", "100", "2.5")
        val activity = host()
        val list = activity.findViewById<RecyclerView>(R.id.lista_presets)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_recycler_view).visibility)
        // The ear frequencies are the carrier minus and plus half the beat: 200 - 10/2 = 195 and
        // 200 + 10/2 = 205. Rows come in insertion order, Calm before Deep, and index 2 of each
        // row's texts is the title.
        assertEquals(listOf("α", "ALPHA", "Calm", "C: 200.0 Hz", "B: 10.0 Hz", "L: 195.0 Hz", "R: 205.0 Hz"), texts(list.getChildAt(0)))
        assertEquals("Deep", texts(list.getChildAt(1))[2])

        list.getChildAt(1).findViewById<View>(R.id.cardview_biblioteca_preset).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Reproductor::class.java.name, started.component!!.className)
        assertEquals("Deep", (started.getSerializableExtra("reproducible") as PoPreset).tituloPersonalizado)
        // The default of true makes this check fail when the extra is missing, rather than pass.
        assertFalse(started.getBooleanExtra("isSesion", true))
    }

    @Test
    fun anEmptyLibraryShowsItsEmptyViewAndTheEditorsSavedPresetAfterReloading() {
        val activity = host()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_recycler_view).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lista_presets).visibility)

        activity.findViewById<View>(R.id.boton_crear_preset).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The editor is built from the very intent the fragment started, so it sees the same
        // extras.
        val editor = Robolectric.buildActivity(CrearPresets::class.java, request).setup().get()
        editor.findViewById<EditText>(R.id.et_titulo_preset).setText("Calm")
        editor.findViewById<EditText>(R.id.et_carrier_preset).setText("200")
        editor.findViewById<EditText>(R.id.et_beat_preset).setText("10")
        editor.findViewById<View>(R.id.boton_guardar_preset).performClick()
        assertEquals(listOf("Calm"), db.allPresets.map { (it as PoPreset).tituloPersonalizado })
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(editor.isFinishing)

        // Delivering RESULT_OK to the host is what makes the fragment reload its list from the
        // database.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_recycler_view).visibility)
        assertEquals("Calm", texts(activity.findViewById<RecyclerView>(R.id.lista_presets).getChildAt(0))[2])
    }
}
