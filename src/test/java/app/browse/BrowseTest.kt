/*
 * Checks the browsing screens under Robolectric: the home fragment's five category rows, the
 * category list activity's rows, its taps and back arrow, and the banner that depends on premium
 * status. Views are found by walking the whole view tree and filtering by type or text. Launched
 * activities are read from the shadow's started-intent queue instead of being run, so each check
 * stays on one screen.
 */
package app.browse

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.ListaFrecuenciasPresets
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import com.galbetec.atmospherebinauraltherapy.fragments.Home
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.CollapsingToolbarLayout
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.resetStatics
import testing.reportPremiumPurchase
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class BrowseTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetStatics()

    /**
     * Lists this view and all its descendants depth-first, each parent before its children.
     */
    private fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())
    private inline fun <reified T : View> View.all() = tree().filterIsInstance<T>()

    /**
     * Throws if the row is off screen or not yet laid out.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * setup() takes the activity through create, start and resume, with the category index in the
     * tipo_lista extra.
     */
    private fun open(tipoLista: Int) = Robolectric.buildActivity(ListaFrecuenciasPresets::class.java,
        Intent(app, ListaFrecuenciasPresets::class.java).putExtra("tipo_lista", tipoLista)).setup().get()

    @Test
    fun homeShowsTheFiveCategoriesAndATapOpensThatCategorysList() {
        // A bare host activity, so the fragment is checked on its own.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, Home()).commitNow()
        // Runs posted layout and adapter work so the rows exist before they are read.
        ShadowLooper.idleMainLooper()
        val list = host.findViewById<RecyclerView>(R.id.home_recycler_view)
        val names = listOf(R.string.estudio, R.string.espiritu, R.string.dormir, R.string.cuerpo, R.string.mente)
        val icons = listOf(R.drawable.ic_estudiar, R.drawable.ic_espitiru, R.drawable.ic_dormir, R.drawable.ic_cuerpo, R.drawable.ic_mente)
        assertEquals(5, list.adapter!!.itemCount)
        for (i in 0 until 5) {
            assertTrue(list.row(i).all<TextView>().any { it.text == app.getString(names[i]) })
            assertEquals(icons[i], shadowOf(list.row(i).all<ImageView>().single().drawable).createdFromResId)
        }
        // Row 2 is dormir, so the started intent must carry index 2.
        list.row(2).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ListaFrecuenciasPresets::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("tipo_lista", -1))
    }

    @Test
    fun theListShowsTheCategorysPresetsPlaysATappedOneAndTheBackArrowLeaves() {
        val activity = open(2)
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        assertEquals(app.getString(R.string.dormir), root.all<CollapsingToolbarLayout>().single().title)
        val list = root.all<RecyclerView>().single()
        // Each expected title paired with its beat label, in list order.
        val sleep = listOf(R.string.sleep_sleep_titulo to "2.0 Hz", R.string.sleep_deepsleep_titulo to "3.9 Hz",
            R.string.sleep_lucid_titulo to "1.5 Hz")
        assertEquals(3, list.adapter!!.itemCount)
        // All three beat labels are expected in this one colour.
        val alpha = ContextCompat.getColor(app, R.color.alpha)
        for ((i, expected) in sleep.withIndex()) {
            val texts = list.row(i).all<TextView>()
            assertTrue(texts.any { it.text == app.getString(expected.first) })
            // single fails if the beat text is on no label, or on more than one.
            val beat = texts.single { it.text == expected.second }
            assertEquals(alpha, beat.currentTextColor)
        }
        list.row(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Reproductor::class.java.name, started.component!!.className)
        // The tapped row's preset travels as a serializable extra, and its titulo holds the string
        // resource id, not the text.
        assertEquals(R.string.sleep_deepsleep_titulo, (started.getSerializableExtra("reproducible") as PoPreset).titulo)
        // The default is true, so a missing flag fails here instead of passing by default.
        assertFalse(started.getBooleanExtra("isSesion", true))

        // The back arrow is the screen's only ImageButton.
        root.all<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nonPremiumUsersGetTheBannerAndPremiumUsersNone() {
        val banner = open(4).findViewById<AdView>(R.id.adView)
        // The banner's visibility is waited on, not read at once, since it changes only after the
        // screen has set up.
        waitFor { banner.visibility == View.VISIBLE }
        // After a premium purchase is reported, the banner goes away on the open screen without
        // reopening it.
        reportPremiumPurchase()
        waitFor { banner.visibility == View.GONE }
    }
}
