/*
 * Checks the review prompt against the launch count it keeps across calls. With the arguments 1
 * and 5, the prompt appears on the fifth launch, rating opens the store page and ends the prompts,
 * Later starts the count again, and an app installed today is not asked. Each launch first resets
 * the shadow dialog, so a null result means that launch showed no dialog.
 */
package review

import android.content.DialogInterface
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.galbetec.atmospherebinauraltherapy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReviewPrompterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }.setup().get()

    /**
     * Runs the work that the click posted on the main looper before the test goes on.
     */
    private fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun launch(): AlertDialog? {
        ShadowDialog.reset()
        ReviewPrompter.prompt(activity, 1, 5)
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun asksOnTheFifthLaunchAndRatingOpensTheStorePageOnce() {
        repeat(4) { assertNull(launch()) }
        val dialog = launch()!!
        assertTrue(dialog.isShowing)
        dialog.click(DialogInterface.BUTTON_POSITIVE)
        val page = shadowOf(activity).nextStartedActivity.data
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), page)
        repeat(6) { assertNull(launch()) }
    }

    @Test
    fun anAppInstalledTodayIsNotAskedYet() {
        // Sets the install time to now, so no number of launches brings the prompt.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis()
        repeat(6) { assertNull(launch()) }
    }

    @Test
    fun laterCountsTheLaunchesAgain() {
        repeat(4) { launch() }
        launch()!!.click(DialogInterface.BUTTON_NEUTRAL)
        repeat(4) { assertNull(launch()) }
        assertTrue(launch()!!.isShowing)
    }
}
