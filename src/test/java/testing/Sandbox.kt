/*
 * Holds helpers shared by the Robolectric tests: clearing statics that survive from one test to
 * the next, tolerating a midnight rollover, polling for results that arrive off the main thread,
 * delivering a store purchase through the billing client's test hook, and asserting that a view is
 * on screen.
 */
package testing

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galbetec.atmospherebinauraltherapy.billing.BillingRepository
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate

/**
 * Clears the statics that outlive a test in Robolectric's sandbox: lifecycle's view-model factory
 * keeps the first test's Application (and its database), the billing repository its premium
 * status, the broadcast manager its receivers.
 */
fun resetStatics() {
    // These are private static fields set by reflection, so a renamed field fails here only at run
    // time.
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
    ReflectionHelpers.setStaticField(BillingRepository::class.java, "INSTANCE", null)
    ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
}

/** Runs a test that writes and reads today's date: a failure in a run that midnight crossed is skipped. */
fun onOneDay(test: () -> Unit) {
    val day = LocalDate.now()
    try {
        test()
    } catch (e: Throwable) {
        // A failure becomes a skipped test only when the date has changed; on the same day
        // assumeTrue passes and the original error is rethrown.
        assumeTrue("the date changed during the test", day == LocalDate.now())
        throw e
    }
}

/** Idles the main looper until the condition holds: billing results are checked off the main thread. */
fun waitFor(condition: () -> Boolean) {
    // Polls up to 300 times with 10 ms sleeps, so about three seconds plus idling time, before
    // failing.
    repeat(300) { ShadowLooper.idleMainLooper(); if (condition()) return; Thread.sleep(10) }
    throw AssertionError("condition never met")
}

/** The store reports the premium purchase, as after a buy. */
fun reportPremiumPurchase() =
    BillingClient.reportPurchase(Purchase("""{"productId":"version_premium","purchaseToken":"t","purchaseState":0}""", ""))

/** The view is laid out and visible on screen; its place on screen. */
fun View.onScreen() = Rect().also { assertTrue(getGlobalVisibleRect(it) && it.height() > 0) }
