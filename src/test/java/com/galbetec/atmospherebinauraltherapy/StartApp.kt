/*
 * Drives the launcher activity through Robolectric and renders its window into bitmaps. settle
 * pumps the main looper with short real pauses so asynchronous work can post back. tree flattens
 * the view hierarchy to find the one BottomNavigationView. shot composes the screen with any
 * showing dialogs before writing a PNG. The first shot must come before the clicks on button2,
 * since it records the dialog still unanswered.
 */
package com.galbetec.atmospherebinauraltherapy

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (README): `mvn -B -q test -Dtest=StartApp` starts the app's launcher activity
 * and writes target/screens/start.png (the screen as launched, the consent dialog over it), then
 * answers the dialog and writes one PNG per bottom-navigation tab. Its name is outside the test
 * patterns, so only that command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * The output folder is created when the class is instantiated, relative to the working
     * directory of the test run.
     */
    private val dir = File("target/screens").apply { mkdirs() }

    /**
     * Forty rounds of idling with 25 ms sleeps, about one second of wall time, give work on other
     * threads a chance to post back to the main looper before a shot.
     */
    private fun settle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    /**
     * Depth-first, parent before children; a plain View yields a list holding only itself.
     */
    private fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    private fun shot(activity: Activity, name: String) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // Dialogs have their own windows, which the activity's decor view does not draw, so each
        // showing one is painted over a half-transparent black layer, centred on the screen. For a
        // 720 px wide screen and a 600 px dialog the horizontal offset is (720 - 600) / 2 = 60 px.
        for (dialog in ShadowDialog.getShownDialogs().filter(Dialog::isShowing)) {
            val window = dialog.window!!.decorView
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        // The quality argument has no effect for PNG, which is lossless.
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote " + File(dir, "$name.png").absolutePath)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is looked up from the manifest rather than named, and the test
        // fails with a null error if the package has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().visible().get()
        settle()
        shot(activity, "start")
        // android.R.id.button2 is the negative button of an alert dialog; clicking it on each
        // showing dialog answers the consent prompt before the tabs are visited.
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach {
            it.findViewById<View>(android.R.id.button2)?.performClick()
        }
        // single() fails unless exactly one bottom navigation view is in the window.
        val tabs = activity.window.decorView.tree().filterIsInstance<BottomNavigationView>().single()
        for (i in 0 until tabs.menu.size()) {
            // Each tab's title, lower-cased, names its PNG.
            tabs.selectedItemId = tabs.menu.getItem(i).itemId
            settle()
            shot(activity, tabs.menu.getItem(i).title.toString().lowercase())
        }
    }
}
