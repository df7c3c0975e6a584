/*
 * Runs MainActivity at 360×640 dp and checks navigation, the bottom-sheet menu, night mode,
 * billing, consent, the ad banner and swipe-to-delete with undo. Every built controller is kept in
 * started so tearDown can pause, stop and destroy it, and resetStatics clears shared state before
 * each test. The helpers read the title from the collapsing toolbar and the destination from the
 * nav controller, and change tabs through the bottom navigation. The consent prompt is found as
 * the last showing AlertDialog. The menu is the last showing dialog that is not one.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.database.AtmosphereDbHelper
import app.preferences.AppPreferences
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import testing.resetStatics
import testing.reportPremiumPurchase
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Controllers from build() are recorded here even if never set up, so each one is torn down.
     */
    private val started = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun setUp() = resetStatics()

    // A screen left open would answer the next tests' premium status.
    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    private fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    /**
     * build() only creates and registers the controller; start() also runs create, start and
     * resume.
     */
    private fun build() = Robolectric.buildActivity(MainActivity::class.java).also { started.add(it) }
    private fun start() = build().setup()

    private fun MainActivity.title() = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title.toString()
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_host).currentDestination!!.id
    /**
     * Selecting a tab posts work, so the looper is idled before the caller reads the new screen.
     */
    private fun MainActivity.tab(id: Int) { findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id; ShadowLooper.idleMainLooper() }
    private fun MainActivity.banner() = findViewById<View>(R.id.adView).visibility
    /**
     * lastOrNull picks the most recently shown AlertDialog still showing, or null when none is.
     */
    private fun consent() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** Opens the menu with the toolbar's home button and returns the bottom sheet's view. */
    private fun MainActivity.openMenu(): View {
        // The home button is the toolbar's ImageButton whose content description is the menu
        // string; single fails unless there is exactly one.
        findViewById<View>(R.id.main_toolbar).tree().filterIsInstance<ImageButton>()
            .single { it.contentDescription == getString(R.string.menu) }.performClick()
        ShadowLooper.idleMainLooper()
        // The bottom sheet is the most recent showing dialog that is not an AlertDialog, so a
        // consent prompt showing at the same time is skipped.
        return ShadowDialog.getShownDialogs().last { it.isShowing && it !is AlertDialog }.window!!.decorView
    }

    /**
     * Feeds the row's RecyclerView a synthetic horizontal drag at the row's vertical middle. It
     * goes down at 90% of the list width, makes ten moves of 8% each down to 10%, and lifts at
     * 10%. Each event's time is 20 ms after the last, so the up comes 220 ms after the down. Two
     * looper idles then let the swipe handling and the work it posts run.
     */
    private fun View.swipeLeft() {
        // The view must be a direct child of a RecyclerView; the cast fails otherwise.
        val list = parent as RecyclerView
        val y = top + height / 2f
        var time = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0).also { time += 20 })
        send(MotionEvent.ACTION_DOWN, list.width * 0.9f)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, list.width * (0.9f - step * 0.08f))
        send(MotionEvent.ACTION_UP, list.width * 0.1f)
        ShadowLooper.idleMainLooper(); ShadowLooper.idleMainLooper()
    }

    @Test
    fun itStartsOnHomeWithTheCategoriesTheTabsTheMenuAndTracking() {
        val activity = start().get()
        assertEquals(R.id.nav_home, activity.destination())
        assertEquals(app.getString(R.string.titulo_home), activity.title())
        // Home's list shows five categories.
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.home_recycler_view).adapter!!.itemCount)

        activity.tab(R.id.nav_biblioteca)
        assertEquals(app.getString(R.string.titulo_biblioteca), activity.title())
        assertTrue(activity.findViewById<View>(R.id.boton_crear_preset).isShown)
        activity.tab(R.id.nav_sesiones)
        assertEquals(app.getString(R.string.titulo_sesiones), activity.title())
        assertTrue(activity.findViewById<View>(R.id.boton_crear_sesion).isShown)

        // Opening the menu moves the nav controller to menu_bottom, so the sheet is a navigation
        // destination.
        activity.openMenu()
        assertEquals(R.id.menu_bottom, activity.destination())

        // The profile item starts the Seguimiento activity, read back from the shadow's queue of
        // started activities.
        shadowOf(activity).clickMenuItem(R.id.menu_perfil)
        assertEquals(Seguimiento::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNightModeSwitchRecreatesTheScreenDarkAndTheChoiceStays() {
        val controller = start()
        // The click on the switch recreates the activity; controller.get() then returns the new
        // instance.
        val switch = controller.get().openMenu().findViewById<TextView>(R.id.s_modo_noche)
        switch.performClick()
        ShadowLooper.idleMainLooper()
        val dark = controller.get()
        assertFalse(dark.isFinishing)
        // The choice is stored under MODO_NOCHE, and the recreated theme resolves
        // colorTextoContraste to the light text colour.
        assertTrue(AppPreferences.getBoolean("MODO_NOCHE", false))
        val text = TypedValue().also { dark.theme.resolveAttribute(R.attr.colorTextoContraste, it, true) }
        assertEquals(ContextCompat.getColor(app, R.color.colorTextoClaro), text.data)
        // The new screen's menu shows the switch already on.
        assertTrue((dark.openMenu().findViewById<View>(R.id.s_modo_noche) as android.widget.CompoundButton).isChecked)
    }

    @Test
    fun theMenuSellsPremiumToNonPremiumUsersRestoresAndOpensTheLinks() {
        val activity = start().get()
        var menu = activity.openMenu()
        val card = menu.findViewById<View>(R.id.cv_comprar_premium)
        // The buy card can only be used once it is visible and the billing view model has product
        // details, both of which arrive asynchronously.
        waitFor { card.visibility == View.VISIBLE && ViewModelProvider(activity).get(BillingViewModel::class.java).skuDetails.value != null }
        card.performClick()
        // When the purchase flow ends without a purchase, the billing repository logs that none
        // was made.
        waitFor { ShadowLog.getLogsForTag("BillingRepository").any { it.msg == "No purchase was made" } }

        menu.findViewById<View>(R.id.tv_restore).performClick()
        ShadowLooper.idleMainLooper()
        // Restore queries in-app purchases, finds none and closes the menu.
        assertTrue(ShadowLog.getLogsForTag("BillingRepository").any { it.msg == "queryPurchasesAsync INAPP results: 0" })
        assertFalse(menu.isShown)

        val links = activity.openMenu().findViewById<NavigationView>(R.id.navigation_bottom_menu).menu
        // Each link item starts an activity; the helper returns that intent.
        fun open(id: Int): Intent { links.performIdentifierAction(id, 0); return shadowOf(activity).nextStartedActivity }
        // Share goes through a chooser, so the send intent sits in EXTRA_INTENT, and its text ends
        // with the details link for this package.
        val share = open(R.id.menu_compartir).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
        // Rate opens the market URI for this package directly, without a chooser.
        assertEquals("market://details?id=" + app.packageName, open(R.id.menu_puntua).dataString)
        // Contact also goes through a chooser, whose inner intent carries the address as its data
        // URI.
        assertEquals("contact@mail.example", open(R.id.menu_contacta).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.schemeSpecificPart)
        // About shows its text in an AlertDialog, which consent() picks up as the latest showing
        // one.
        links.performIdentifierAction(R.id.menu_acercade, 0)
        val about = consent()!!.findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(about.startsWith("Version 1.0"))
    }

    @Test
    fun aNonPremiumStartAsksForConsentAndShowsTheBannerAfterTheAnswer() {
        val activity = start().get()
        // A non-premium start shows the consent prompt and keeps the banner hidden until it is
        // answered.
        waitFor { consent() != null }
        assertEquals(View.GONE, activity.banner())
        consent()!!.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        // Declining still lets the banner appear.
        waitFor { activity.banner() == View.VISIBLE }
        // The menu shares the screen's billing: opening it asks nothing again.
        activity.openMenu()
        // Twenty looper rounds with 10 ms sleeps give a second prompt time to appear; none may.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(null, consent())
    }

    @Test
    fun aPremiumStartAsksNothingAndShowsNoBanner() {
        // Only create() runs here, so billing can settle on premium before the screen is started
        // and resumed.
        val controller = build().create()
        val premium = ViewModelProvider(controller.get()).get(BillingViewModel::class.java).premiumStatus
        waitFor { premium.value == false } // the store's first answer, before the purchase arrives
        reportPremiumPurchase()
        waitFor { premium.value == true }
        // The screen is started only after premium is true, so neither the prompt nor the banner
        // may appear.
        val activity = controller.start().resume().visible().get()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(null, consent())
        assertEquals(View.GONE, activity.banner())
    }

    @Test
    fun aSwipedPresetOrSessionLeavesItsTabAndUndoBringsItBackWithTheRowsBelowPlayingTheirOwn() {
        // Two presets, and two sessions with one 10-minute Focus wave each, are written straight
        // to the database before the screen opens.
        val db = AtmosphereDbHelper(app)
        db.addPreset("Calm", "200", "10")
        db.addPreset("Focus", "400", "20")
        for (title in listOf("Morning", "Evening"))
            db.saveSession(PoSesion(0, title, 0, arrayListOf(PoWave().apply { titulo = "Focus"; fcarrier = 263f; fbeat = 14f; duracion = 600000 })))
        // Presets are named by their custom title and sessions by their title; anything else fails
        // the cast.
        fun Any.name() = (this as? PoPreset)?.tituloPersonalizado ?: (this as PoSesion).titulo
        val activity = start().get()
        // The same swipe, undo and play check runs twice: on the library tab with the preset card,
        // and on the sessions tab with the play button.
        for ((ids, names, stored) in listOf(
            Triple(R.id.nav_biblioteca to R.id.cardview_biblioteca_preset, listOf("Calm", "Focus")) { db.allPresets.map { it.name() } },
            Triple(R.id.nav_sesiones to R.id.boton_reproducir_sesion, listOf("Morning", "Evening")) { db.allSessions.map { it.name() } })) {
            activity.tab(ids.first)
            // The list is the first shown RecyclerView under the nav host, which is the current
            // tab's.
            val list = activity.findViewById<View>(R.id.nav_host).tree().filterIsInstance<RecyclerView>().first { it.isShown }
            list.getChildAt(0).swipeLeft()
            assertEquals(1, list.adapter!!.itemCount)
            // The swipe deletes the first row from the database as well as from the list, leaving
            // only the second name stored.
            assertEquals(names.drop(1), stored())
            val snackbar = activity.findViewById<ViewGroup>(R.id.main_root).tree()
            // The snackbar text is the removed name, a space and the deleted message, searched for
            // among the main root's views.
            assertTrue(snackbar.any { it is TextView && it.text == names[0] + " " + app.getString(R.string.preset_borrado) })
            // Clicking the snackbar action undoes the delete. Names are compared sorted because
            // the restored row need not come back in its old place in storage.
            snackbar.last { it.id == com.google.android.material.R.id.snackbar_action }.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(2, list.adapter!!.itemCount)
            assertEquals(names.sorted(), stored().sorted())
            // The row below the restored one plays its own preset or session.
            list.getChildAt(1).findViewById<View>(ids.second).performClick()
            // The second row must start the player with its own item under "reproducible", so its
            // click still matches its position after the restore.
            assertEquals(names[1], shadowOf(activity).nextStartedActivity.getSerializableExtra("reproducible")!!.name())
        }
    }
}
