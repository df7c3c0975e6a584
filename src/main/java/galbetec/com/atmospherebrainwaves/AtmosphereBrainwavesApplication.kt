/*
 * Stores the Application in a static field so code anywhere can get the app Context, then starts
 * the Mobile Ads SDK.
 */
package galbetec.com.atmospherebrainwaves

import android.app.Application
import android.content.Context

import com.google.android.gms.ads.MobileAds

class AtmosphereBrainwavesApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before initialize, whose context getter reads instance.
        instance = this
        MobileAds.initialize(context, getString(R.string.admob_app_id))
    }

    companion object {
        lateinit var instance: AtmosphereBrainwavesApplication
        val context: Context
            get() = instance.applicationContext
    }
}
