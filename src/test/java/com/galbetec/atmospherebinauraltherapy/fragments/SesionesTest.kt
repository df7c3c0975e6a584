/*
 * Hosts the Sesiones fragment in a plain AppCompatActivity and drives it through its data binding.
 * The tests cover the empty view, the create button's request, the reload and toast after a
 * result, a row's expand and collapse, and the play button's intent. saveSession writes one
 * two-wave session directly to AtmosphereDbHelper. activity is set by showSessions and later read
 * through shadowOf to see which intents the fragment started.
 */
package com.galbetec.atmospherebinauraltherapy.fragments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.database.AtmosphereDbHelper
import app.databinding.SessionBinding
import app.databinding.SessionItemBindingBase
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.CrearSesiones
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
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
import testing.resetStatics
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SesionesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reading this before showSessions has run throws.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() = resetStatics()

    /**
     * The waves last 600000 and 300000 ms, that is 10 and 5 minutes, so the row shows a total of
     * 00:15:00 and a wave count of 2.
     */
    private fun saveSession() = AtmosphereDbHelper(app).saveSession(PoSesion(0, "Morning", 0, arrayListOf(
        PoWave().apply { titulo = "Focus"; fcarrier = 263f; fbeat = 14f; duracion = 600000 },
        PoWave().apply { titulo = "Calm"; fcarrier = 90f; fbeat = 4f; duracion = 300000 })))

    /** Sesiones is a fragment of MainActivity; here it sits in a plain activity. */
    private fun showSessions(): SessionBinding {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Sesiones()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The binding is looked up from the fragment's root view; !! fails at once if that view
        // was not inflated through data binding.
        return DataBindingUtil.getBinding(fragment.requireView())!!
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun emptyViewUntilTheEditorSavesThenTheSessionExpandsToItsWaves() {
        val binding = showSessions()
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(View.GONE, binding.sessionsList.visibility)

        binding.createSessionButton.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CrearSesiones::class.java.name, started.intent.component!!.className)
        // The row is written before the result is delivered, so the reload that RESULT_OK triggers
        // finds it.
        saveSession()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // A successful result also shows the saved-session toast.
        assertEquals(app.getString(R.string.sesion_guardada_correctamente), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, binding.emptyView.visibility)

        val row = DataBindingUtil.getBinding<SessionItemBindingBase>(binding.sessionsList.getChildAt(0))!!
        // containsAll leaves the order and any other texts of the row unchecked.
        assertTrue(texts(row.root).containsAll(listOf("2", "Morning", "00:15:00")))
        assertFalse(row.expandableLayout.isExpanded)
        row.avatarImage.performClick()
        // One second of idling lets the expand animation and any posted work finish before
        // isExpanded is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(row.expandableLayout.isExpanded)
        // The marker is flipped vertically while the row is expanded, and goes back to 1 when it
        // collapses.
        assertEquals(-1f, row.markerImage.scaleY)
        // Each wave line joins the title and the beat; its time is its duracion as hours, minutes
        // and seconds, so 600000 ms is 00:10:00.
        assertEquals(listOf("Focus - 14.0 Hz", "00:10:00", "Calm - 4.0 Hz", "00:05:00"), texts(row.wavesList))
        // Tapping the row container toggles the same layout closed.
        row.rootContainer.performClick()
        assertFalse(row.expandableLayout.isExpanded)
        assertEquals(1f, row.markerImage.scaleY)
    }

    @Test
    fun playButtonStartsThePlayerWithTheSession() {
        // The session is saved before the fragment starts, so its first load already lists it.
        saveSession()
        val binding = showSessions()
        DataBindingUtil.getBinding<SessionItemBindingBase>(binding.sessionsList.getChildAt(0))!!.actionButton.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Reproductor::class.java.name, intent.component!!.className)
        // The default of false makes this check fail when the extra is missing.
        assertTrue(intent.getBooleanExtra("isSesion", false))
        assertEquals("Morning", (intent.getSerializableExtra("reproducible") as PoSesion).titulo)
    }
}
