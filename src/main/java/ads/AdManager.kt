/*
 * Builds AdMob ad requests, with or without personalisation, and checks the connection before an
 * interstitial. Both calls keep no state: each request is built fresh, and the connectivity check
 * asks the system service through the application context held by AppConfig.
 */
package ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import gdpr.AppConfig

/**
 * Builds the app's ad requests and tells whether an interstitial may be shown.
 */
object AdManager {
    /**
     * A non-personalised request carries the "npa" extra.
     */
    fun buildAdRequest(personalized: Boolean): AdRequest {
        val builder = AdRequest.Builder()
        if (!personalized) builder.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") })
        return builder.build()
    }

    /**
     * True only while the device has a network connection.
     */
    fun shouldShowInterstitial(): Boolean {
        val connectivity = AppConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call gives null, and comparing with true turns that into
        // false rather than a null Boolean.
        return connectivity.activeNetworkInfo?.isConnected == true
    }
}
