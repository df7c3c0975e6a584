/*
 * Sets up app-wide services when the process starts: onCreate configures and starts the Mobile Ads
 * SDK, initializes the GDPR consent manager, then builds the private preferences store named after
 * the package, which screens later read through AppPreferences.
 */
package com.galbetec.atmospherebinauraltherapy

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import gdpr.GdprManager
import app.preferences.AppPreferences

class AtmosphereBinauralApplication : Application() {

    /**
     * The listed IDs are registered as test devices before initialize, so the configuration is
     * already in place when the SDK starts.
     */
    private fun setupAds() {
        val testDevices = listOf("F3EAE4ECF0DD4E392C26EF39F32C5457", "6130F36A40C37F4FF61E7D927D621ADA")
        val requestConfiguration = RequestConfiguration.Builder().setTestDeviceIds(testDevices).build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        MobileAds.initialize(this)
    }

    override fun onCreate() {
        super.onCreate()

        // setup admob
        setupAds()

        // setup gdpr
        GdprManager.getInstance().init(this)

        // setup preferences
        AppPreferences.Builder().setContext(this).setMode(Context.MODE_PRIVATE).setPrefsName(packageName).setUseDefault(true).build()
    }
}
