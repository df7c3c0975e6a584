/*
 * Runs consent in two calls. requestConsent either reports the stored answer at once or tells the
 * activity to show the form. showConsentForm shows a dialog whose two buttons store the choice and
 * report it. The choice is kept as the enum's ordinal under one preference key and read back
 * through consentInfo. The EEA flag comes from the network country, or from the locale's country
 * when there is none. getInstance hands out the single shared instance.
 */
package gdpr

import android.app.Activity
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.preferences.AppPreferences
import com.galbetec.atmospherebinauraltherapy.R
import com.michaelflisar.gdprdialog.GDPRConsent
import gdprdata.LocationResult
import java.util.Locale

/**
 * Asks the user in a dialog whether ads may be personalised, remembers the answer in the
 * preferences and reports it to the asking activity. There is no consent server: the location
 * check takes the device's country.
 */
class GdprManager private constructor() {

    /**
     * The activity implements both callbacks. onLocationResult means it should show the form.
     * onConsentInfo delivers a settled answer together with the EEA flag.
     */
    interface Listener {
        fun onLocationResult(locationResult: LocationResult)
        fun onConsentInfo(consentInfo: GdprConsentInfo, isEea: Boolean)
    }

    /**
     * The remembered answer, UNKNOWN until the user has answered.
     */
    val consentInfo: GdprConsentInfo
        get() = GdprConsentInfo(GDPRConsent.values()[AppPreferences.getInt(CONSENT, GDPRConsent.UNKNOWN.ordinal)])

    /**
     * Stores the application in AppConfig.appContext, which is otherwise unset.
     */
    fun init(application: Application) {
        AppConfig.appContext = application
    }

    /**
     * Reports the remembered answer, or (with none, or when the config asks every time) the
     * location result, on which the activity shows the consent form.
     */
    fun <T> requestConsent(activity: T, config: GdprConfig) where T : Activity, T : Listener {
        // Worked out even when a stored answer is reported, because onConsentInfo carries the EEA
        // flag too.
        val location = LocationResult(isInEea(activity))
        val remembered = consentInfo
        // With PERSONAL_CONSENT stored and alwaysAsk false, the form is skipped. With alwaysAsk
        // true, or nothing stored (UNKNOWN), the activity gets the location result instead.
        if (!config.alwaysAsk && remembered.consent != GDPRConsent.UNKNOWN) {
            activity.onConsentInfo(remembered, location.isEea)
        } else {
            activity.onLocationResult(location)
        }
    }

    /**
     * isEea is not worked out here; it is only passed on with the chosen answer.
     */
    fun <T> showConsentForm(activity: T, config: GdprConfig, isEea: Boolean) where T : Activity, T : Listener {
        // Stores before reporting, so a listener that reads consentInfo straight away sees the new
        // answer.
        val answer = { consent: GDPRConsent ->
            AppPreferences.putInt(CONSENT, consent.ordinal)
            activity.onConsentInfo(GdprConsentInfo(consent), isEea)
        }
        // The policy link is formatted into the string resource and parsed as HTML, so it shows as
        // link text.
        val message = activity.getString(R.string.gdpr_message, config.policyUrl)
        // With cancelable false, back and outside taps leave it open. Only the two buttons close
        // it, and each stores an answer.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.gdpr_title)
            .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(R.string.gdpr_personal) { _, _ -> answer(GDPRConsent.PERSONAL_CONSENT) }
            .setNegativeButton(R.string.gdpr_non_personal) { _, _ -> answer(GDPRConsent.NON_PERSONAL_CONSENT_ONLY) }
            .setCancelable(false)
            .show()
        // Makes the privacy-policy link open.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The nullable cast means a device without telephony yields null and falls through to the
     * locale.
     */
    private fun isInEea(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = telephony?.networkCountryIso.orEmpty().ifEmpty { Locale.getDefault().country }
        // Uppercased with Locale.ROOT because networkCountryIso gives lowercase codes. A
        // locale-sensitive uppercase could change letters, for example under Turkish rules.
        return country.uppercase(Locale.ROOT) in EEA
    }

    companion object {
        /**
         * Holds the GDPRConsent ordinal, so the stored number's meaning depends on the enum's
         * order.
         */
        private const val CONSENT = "GDPR_CONSENT"
        /**
         * Split on single spaces, so each two-letter code must be separated by exactly one space
         * to be matched.
         */
        private val EEA = ("AT BE BG CY CZ DE DK EE ES FI FR GR HR HU IE IT LT LU LV MT NL PL PT RO SE SI SK " +
            "IS LI NO GB").split(" ").toSet()
        /**
         * Created with the companion object. The private constructor makes it the only instance.
         */
        private val INSTANCE = GdprManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
