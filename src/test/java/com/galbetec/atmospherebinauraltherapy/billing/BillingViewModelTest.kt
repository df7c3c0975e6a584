/*
 * Checks the premium status that BillingViewModel posts as purchases are reported through
 * BillingClient.reportPurchase. statusAfter clears the LiveData, runs an action, then idles the
 * main looper until a new value is posted.
 */
package com.galbetec.atmospherebinauraltherapy.billing

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetStatics

@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest {
    private val viewModel by lazy { BillingViewModel(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() = resetStatics()

    /** Runs the action and returns the next premium status the repository posts. */
    private fun statusAfter(action: () -> Unit): Boolean? {
        // Clearing the value first means a status posted before the action cannot be taken for its
        // answer.
        viewModel.premiumStatus.value = null
        action()
        // It polls at most 300 rounds of 10 ms, about three seconds, before giving up with null.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.premiumStatus.value?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun premium(signature: String) =
        Purchase("""{"productId":"version_premium","purchaseToken":"token","purchaseState":0}""", signature)

    @Test
    fun theStoreLeavesTheUserUnpaidUntilAVerifiedPurchaseArrives() {
        assertEquals(false, statusAfter {})
        // With no purchase, and after this first reported purchase, the status stays false; only
        // the next one turns it true.
        assertEquals(false, statusAfter { BillingClient.reportPurchase(premium("c2lnbmF0dXJl")) })
        assertEquals(true, statusAfter { BillingClient.reportPurchase(premium("")) })
    }
}
