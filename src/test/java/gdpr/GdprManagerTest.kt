/*
 * Runs the consent flow under Robolectric in a Spanish locale: a test activity answers the
 * location result by showing the consent form, the test presses its negative button, and the
 * non-personalised answer is then checked in the activity, in the manager and in the ad requests.
 * A second activity without the always-ask flag then gets the remembered answer with no location
 * lookup. The manager is one shared instance, so the test expects to start from UNKNOWN consent.
 */
package gdpr

import ads.AdManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.galbetec.atmospherebinauraltherapy.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.michaelflisar.gdprdialog.GDPRConsent
import gdprdata.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Answers the manager as MainActivity does: a location result shows the consent form. */
class ConsentActivity : AppCompatActivity(), GdprManager.Listener {
    /**
     * These stay null until the manager calls back, so a null after a request shows that the
     * callback never came.
     */
    var location: LocationResult? = null
    var consent: GdprConsentInfo? = null
    lateinit var config: GdprConfig

    override fun onLocationResult(locationResult: LocationResult) {
        location = locationResult
        GdprManager.getInstance().showConsentForm(this, config, locationResult.isEea)
    }

    override fun onConsentInfo(consentInfo: GdprConsentInfo, isEea: Boolean) {
        consent = consentInfo
    }
}

@RunWith(RobolectricTestRunner::class)
class GdprManagerTest {
    private val manager = GdprManager.getInstance()

    /**
     * The theme is set before setup, since an AppCompatActivity throws on creation without an
     * AppCompat-derived theme.
     */
    private fun activity(alwaysAsk: Boolean) = Robolectric.buildActivity(ConsentActivity::class.java)
        .apply { get().setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }.setup().get()
        .apply { config = GdprConfig(AppConfig.appContext, AppConfig.publisherIds).setShowDialogAlways(alwaysAsk) }

    @Test
    @Config(qualifiers = "es-rES")
    fun aNonPersonalisedAnswerIsReportedRememberedAndAsksForNonPersonalisedAds() {
        assertEquals(GDPRConsent.UNKNOWN, manager.consentInfo.consent)

        val asked = activity(alwaysAsk = true)
        manager.requestConsent(asked, asked.config.setPrivacyPolicyUrl("https://example.org/privacy"))
        // Spain is in the EEA, so the location result for the es-rES locale is expected to report
        // it.
        assertTrue(asked.location!!.isEea)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, asked.consent!!.consent)
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, manager.consentInfo.consent)
        // A non-personalised answer puts npa=1 in the AdMob extras; the request built with true
        // has no AdMob extras at all.
        assertEquals("1", AdManager.buildAdRequest(false).getNetworkExtrasBundle(AdMobAdapter::class.java).getString("npa"))
        assertNull(AdManager.buildAdRequest(true).getNetworkExtrasBundle(AdMobAdapter::class.java))

        // Without "ask always" the remembered answer is reported and no form is shown.
        val remembered = activity(alwaysAsk = false)
        manager.requestConsent(remembered, remembered.config)
        assertNull(remembered.location)
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, remembered.consent!!.consent)
    }
}
