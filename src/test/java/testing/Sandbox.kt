package testing

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galbetec.atmospherebinauraltherapy.billing.BillingRepository
import org.junit.Assume.assumeTrue
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate

/**
 * Clears the statics that outlive a test in Robolectric's sandbox: lifecycle's view-model factory
 * keeps the first test's Application (and its database), the billing repository its premium
 * status, the broadcast manager its receivers.
 */
fun resetStatics() {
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
        assumeTrue("the date changed during the test", day == LocalDate.now())
        throw e
    }
}
