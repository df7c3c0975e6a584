/*
 * Every call counts one launch in the preferences, so it is meant to run once per launch. Once
 * both thresholds hold, it shows the rating dialog on each call until one of its buttons is chosen
 * or it is cancelled.
 */
package review

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.preferences.AppPreferences
import com.galbetec.atmospherebinauraltherapy.R
import utils.AppLinks
import java.util.concurrent.TimeUnit

/**
 * Counts the launches and, once the app is installed for at least the given days and launched
 * the given times, asks whether to rate it: rate (opens the store page), later (counts again)
 * or never.
 */
object ReviewPrompter {
    private const val LAUNCHES = "REVIEW_LAUNCHES"
    private const val DONE = "REVIEW_DONE"

    fun prompt(activity: Activity, days: Int, launches: Int) {
        // Once rate or never has been chosen, it returns before counting, so the counter stops
        // growing.
        if (AppPreferences.getBoolean(DONE, false)) return
        val count = AppPreferences.getInt(LAUNCHES, 0) + 1
        AppPreferences.putInt(LAUNCHES, count)
        // firstInstallTime survives app updates, so the days run from the first install.
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).firstInstallTime
        // Both thresholds must hold. With launches 5 and days 3, the fifth call made at least
        // three days after install shows the dialog. Earlier calls only count.
        if (count < launches || System.currentTimeMillis() - installed < TimeUnit.DAYS.toMillis(days.toLong())) return
        // Later and a cancel both reset the counter to 0, so the dialog returns after another
        // launches calls. The install age already passes.
        AlertDialog.Builder(activity)
            .setTitle(R.string.review_title)
            .setMessage(R.string.review_message)
            .setPositiveButton(R.string.review_rate) { _, _ ->
                AppPreferences.putBoolean(DONE, true)
                // DONE is stored before the store opens, so the prompt stays off whether or not
                // the user rates.
                AppLinks.rateApp(activity)
            }
            .setNeutralButton(R.string.review_later) { _, _ -> AppPreferences.putInt(LAUNCHES, 0) }
            .setNegativeButton(R.string.review_never) { _, _ -> AppPreferences.putBoolean(DONE, true) }
            .setOnCancelListener { AppPreferences.putInt(LAUNCHES, 0) }
            .show()
    }
}
