/*
 * Shows a vertical week calendar and, for the chosen date, the exercise count, session count and
 * minutes for that day, its month and its year, with a banner ad that depends on premium status
 * and GDPR consent. onCreate applies the theme, then initViewModels inflates the layout and gets
 * the view models; every other step needs that binding, so it must run first. The billing view
 * model's premium LiveData drives handleConsentChange, which hides the ad or loads one. Clicking a
 * day stores it as selectedDate in the tracking view model and redraws the statistics, while the
 * date watcher marks days with activity and flags the selected day.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import gdpr.GdprManager
import com.google.android.gms.ads.AdListener
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.CalendarBinding
import com.emc.verticalweekcalendar.VerticalWeekCalendar
import com.michaelflisar.gdprdialog.GDPRConsent
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import ads.AdManager
import app.preferences.AppPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class Seguimiento : AppCompatActivity() {

    private val dayFormat = SimpleDateFormat("d", Locale.getDefault())
    private val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
    private val weekdayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
    /**
     * Builds the keys passed to every tracking view model query, with month and day padded to two
     * digits.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private lateinit var activityBinding: CalendarBinding
    private lateinit var trackingViewModel: SeguimientoViewModel
    private lateinit var billingViewModel: BillingViewModel

    /**
     * Differs from loadNonPersonalizedAds only in the flag passed to AdManager.buildAdRequest; the
     * banner becomes visible only once an ad has loaded.
     */
    private fun loadPersonalizedAds() {
        val adRequest = AdManager.buildAdRequest(true)
        activityBinding.adView.loadAd(adRequest)

        activityBinding.adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                activityBinding.adView.visibility = View.VISIBLE
            }
        })

    }

    private fun loadNonPersonalizedAds() {
        val adRequest = AdManager.buildAdRequest(false)
        activityBinding.adView.loadAd(adRequest)

        activityBinding.adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                activityBinding.adView.visibility = View.VISIBLE
            }
        })
    }

    private fun initViewModels() {
        // Sets the layout and fills the lateinit binding; touching activityBinding before this
        // throws.
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_seguimiento)
        trackingViewModel = ViewModelProvider(this).get(SeguimientoViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // Observe in-app purchased status
        billingViewModel.premiumStatus.observe(this) { consentGiven ->
            handleConsentChange(consentGiven)
        }
        // The first display uses currentDate from the view model rather than selectedDate.
        updateDateDisplay(trackingViewModel.currentDate.time)


        setSupportActionBar(activityBinding.toolbar)
        // Clears the title so the toolbar shows no title text.
        title = ""

    }

    /**
     * Fills the header with weekday, day number, month and year, then three rows of statistics,
     * each queried with the same ISO key.
     */
    private fun updateDateDisplay(dateObject: Date) {
        // Set the date into textView

        activityBinding.dateText.text = String.format(
            "%s, %s",
            weekdayFormat.format(dateObject),
            dayFormat.format(dateObject)
        )
        // Set the month
        activityBinding.monthText.text = String.format("%s", monthFormat.format(dateObject))
        // Set the year
        activityBinding.yearText.text = String.format("%s", yearFormat.format(dateObject))

        // Each stats Pair holds the session count first and the total milliseconds second; the
        // variable is reused for the month and year pairs.
        var currentDateSessions =
            trackingViewModel.daySessionsStats(isoDateFormat.format(dateObject))
        activityBinding.dayExercisesText.text =
            String.format("%d", trackingViewModel.dayExercisesCount(isoDateFormat.format(dateObject)))
        activityBinding.daySessionsText.text = String.format("%d", currentDateSessions.first)
        // toMinutes truncates, so 150000 ms shows as 2'.
        activityBinding.dayMinutesText.text =
            String.format("%d'", TimeUnit.MILLISECONDS.toMinutes(currentDateSessions.second))

        currentDateSessions = trackingViewModel.monthSessionsStats(isoDateFormat.format(dateObject))
        activityBinding.monthExercisesText.text =
            String.format("%d", trackingViewModel.monthExercisesCount(isoDateFormat.format(dateObject)))
        activityBinding.monthSessionsText.text = String.format("%d", currentDateSessions.first)
        activityBinding.monthMinutesText.text =
            String.format("%d'", TimeUnit.MILLISECONDS.toMinutes(currentDateSessions.second))

        currentDateSessions = trackingViewModel.yearSessionsStats(isoDateFormat.format(dateObject))
        activityBinding.yearExercisesText.text =
            String.format("%d", trackingViewModel.yearExercisesCount(isoDateFormat.format(dateObject)))
        activityBinding.yearSessionsText.text = String.format("%d", currentDateSessions.first)
        activityBinding.yearMinutesText.text = String.format("%d'", TimeUnit.MILLISECONDS.toMinutes(currentDateSessions.second))

        // Set the date into textView
        activityBinding.dateText.text = String.format(
            "%s, %s",
            weekdayFormat.format(dateObject),
            dayFormat.format(dateObject)
        )
        // Set the month
        activityBinding.monthText.text = String.format("%s", monthFormat.format(dateObject))
        // Set the year
        activityBinding.yearText.text = String.format("%s", yearFormat.format(dateObject))
    }


    /**
     * The theme is set before super.onCreate so that the layout inflated later picks it up; a
     * missing preference means the light theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val nightMode = AppPreferences.getBoolean("MODO_NOCHE", false)
        setTheme(if (!nightMode) R.style.AppTheme else R.style.AppThemeOscuro)

        super.onCreate(savedInstanceState)

        initViewModels()

        // Build the VerticalWeekCalendar on its view
        val builder: VerticalWeekCalendar.Builder = VerticalWeekCalendar.Builder()
        // Binds to the verticalCalendar view in the layout set by initViewModels, so this has to
        // come after that call.
        val verticalWeekCalendar = builder.setView(R.id.verticalCalendar).init(this)

        // Listen to date clicks and show the stats of the chosen date.
        verticalWeekCalendar.setOnDateClickListener { year, month, day ->
            val clickedDate: Calendar = GregorianCalendar(year, month, day)

            // Check if the date has changed
            if (trackingViewModel.selectedDate.compareTo(clickedDate) != 0) {
                // Date clicked is different, change it
                trackingViewModel.selectedDate = clickedDate
            }

            // Redraws even when the same day is clicked again.
            updateDateDisplay(clickedDate.time)
        }

        // Add a date watcher. This way you can bind your specific information to each day.
        verticalWeekCalendar.setDateWatcher { year, month, day, holder ->
            val date: Calendar = GregorianCalendar(year, month, day)
            // The watcher runs for each shown day and builds the same ISO key as the statistics
            // queries.
            val dateToString: String = this.isoDateFormat.format(date.time)

            // If has activity, set dot visible.
            if(trackingViewModel.hasActivityOn(dateToString)){
                // Only days where hasActivityOn is true show the dot; GONE on the others also
                // clears a dot left by an earlier day in a reused holder.
                holder.activityDot.visibility = View.VISIBLE
            }else {
                holder.activityDot.visibility = View.GONE
            }
            // 1 marks the selected day
            return@setDateWatcher if (trackingViewModel.selectedDate.compareTo(date) == 0) 1 else 0
        }

    }

    /**
     * A null status means premium is not known yet and nothing changes; true hides the banner;
     * false chooses the ad type from the stored GDPR consent, and the !! throws if that consent
     * info is null.
     */
    private fun handleConsentChange(consentGiven: Boolean?) {
        // Handle change in the premium status once it is known

        if (consentGiven != null) {
            if (consentGiven) {
                // Premium users get no ads
                activityBinding.adView.setVisibility(View.GONE)
            } else {
                // If only non-personal consent was given, load non-personalized ads
                if (GdprManager.getInstance().consentInfo!!.consent ==
                    GDPRConsent.NON_PERSONAL_CONSENT_ONLY
                ) {
                    loadNonPersonalizedAds()
                } else {
                    // Otherwise load personalized ads
                    loadPersonalizedAds()
                }
            }
        }
    }

    /**
     * The home button calls onBackPressed, yet the method still falls through to super and returns
     * its result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


}
