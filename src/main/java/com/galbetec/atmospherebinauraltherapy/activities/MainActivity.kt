/*
 * Runs the main screen: it sets the theme, binds the layout, wires the collapsing toolbar and
 * bottom navigation to a NavController, and manages banner and interstitial ads. Ad loading waits
 * for the billing view model's premium status. A non-premium result starts the GDPR consent
 * request, and the GdprManager listener callbacks then choose personalized or non-personalized
 * requests for both ads. The interstitial is shown when navigation reaches the menu destination,
 * and it reloads itself after each dismissal. Both the theme and the binding must be set up before
 * anything that touches views.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import ads.AdManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.michaelflisar.gdprdialog.GDPRConsent
import com.michaelflisar.gdprdialog.GDPRLocationCheck
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import app.databinding.MainBinding
import gdpr.AppConfig
import gdpr.GdprConfig
import gdpr.GdprConsentInfo
import gdpr.GdprManager
import gdprdata.LocationResult
import app.preferences.AppPreferences
import review.ReviewPrompter

class MainActivity : AppCompatActivity(), GdprManager.Listener {
    private lateinit var activityBinding: MainBinding
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Null until a load succeeds, and again after a failed load or once the ad is dismissed.
     */
    private var interstitialAd: InterstitialAd? = null
    private lateinit var navController: NavController
    /**
     * Assigned only in showGdprDialog and read in onLocationResult, so the consent request must
     * start before any location callback arrives.
     */
    private lateinit var gdprSetup: GdprConfig

    /**
     * Loads one interstitial into the field, keeping the same request so later reloads stay in the
     * same consent mode.
     */
    private fun loadInterstitial(adRequest: AdRequest) {
        Log.d("REPRODUCTOR", "Cargando intersticial")
        InterstitialAd.load(this, getString(R.string.INTER_ID), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@MainActivity.interstitialAd = interstitialAd
                // The callback belongs to this particular ad instance, so each newly loaded ad
                // gets its own dismissal handler.
                interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        this@MainActivity.interstitialAd = null
                        // Clears the field first so a dismissed ad is never shown again, then
                        // starts loading the next one with the same request.
                        loadInterstitial(adRequest)
                    }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load leaves no ad and schedules no retry, so the interstitial stays
                // unavailable until another load path runs.
                interstitialAd = null
            }
        })
    }

    // --- Lógica de banner y GDPR ---
    private fun loadPersonalizedBanner() {
        // Personalized mode: the interstitial and the banner each get their own request built with
        // the flag set to true.
        loadInterstitial(AdManager.buildAdRequest(true))
        activityBinding.adView.loadAd(AdManager.buildAdRequest(true))
        // The listener is attached after loadAd is called, and it makes the banner visible only
        // once an ad has actually loaded.
        activityBinding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                activityBinding.adView.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Same as the personalized path, except both requests are built with the flag set to false.
     */
    private fun loadNonPersonalizedBanner() {
        loadInterstitial(AdManager.buildAdRequest(false))
        activityBinding.adView.loadAd(AdManager.buildAdRequest(false))
        activityBinding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                activityBinding.adView.visibility = View.VISIBLE

            }
        }
    }

    private fun showGdprDialog() {
        gdprSetup = GdprConfig(AppConfig.appContext, AppConfig.publisherIds)
            .setPrivacyPolicyUrl("https://studio.example/privacy-policy/")
            .setLocationCheck(GDPRLocationCheck.INTERNET)
            .setShowDialogAlways(true) // Comportamiento de la ventana GDPR
            .setPublisherId("pub-0000000000000000")

        // Results come back through this activity's GdprManager.Listener callbacks,
        // onLocationResult and onConsentInfo.
        GdprManager.getInstance().requestConsent(this, gdprSetup)
    }

    override fun onLocationResult(locationResult: LocationResult) {
        // Shows the consent form, passing whether the location check placed the user in the EEA.
        GdprManager.getInstance().showConsentForm(this, gdprSetup, locationResult.isEea)
    }

    override fun onConsentInfo(consentInfo: GdprConsentInfo, isEea: Boolean) {
        // Only NON_PERSONAL_CONSENT_ONLY leads to non-personalized ads; PERSONAL_CONSENT, UNKNOWN
        // and any other value all load personalized ads.
        when (consentInfo.consent) {
            GDPRConsent.NON_PERSONAL_CONSENT_ONLY -> loadNonPersonalizedBanner()
            GDPRConsent.PERSONAL_CONSENT -> loadPersonalizedBanner()
            GDPRConsent.UNKNOWN -> loadPersonalizedBanner()
            else -> loadPersonalizedBanner()
        }
    }

    // --- Inicializaciones ---
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so the chosen theme applies when the layout is inflated;
        // the dark theme is used when "MODO_NOCHE" is true.
        setTheme(
            if (!AppPreferences.getBoolean("MODO_NOCHE", false))
                R.style.AppTheme else R.style.AppThemeOscuro
        )
        super.onCreate(savedInstanceState)

        // initBinding must come first because the toolbar, navigation and observer steps all use
        // activityBinding or billingViewModel.
        initBinding()
        setupToolbar()
        setupNavigation()
        observePremiumStatus()
        ReviewPrompter.prompt(this, 1, 5)

    }

    private fun setupToolbar() {
        setSupportActionBar(activityBinding.toolbar)
        activityBinding.collapsingToolbar.setExpandedTitleTypeface(
            ResourcesCompat.getFont(this, R.font.poppins_black))
        activityBinding.collapsingToolbar.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(this, R.font.poppins_black))
    }

    private fun initBinding() {
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        activityBinding.setViewModel(billingViewModel)
    }

    private fun setupNavigation() {
        navController = Navigation.findNavController(this, R.id.nav_host)
        navController.addOnDestinationChangedListener { _, destination, _ -> onDestinationChanged(destination) }
        activityBinding.bottomNavigation.setupWithNavController(navController)
        // An empty listener makes reselecting the current tab do nothing.
        activityBinding.bottomNavigation.setOnNavigationItemReselectedListener { }
    }

    private fun onDestinationChanged(destination: NavDestination) {
        // Every destination other than the menu puts its label in the toolbar title; reaching the
        // menu is the trigger for an interstitial.
        if (destination.id != R.id.menu_bottom) {
            activityBinding.collapsingToolbar.title = destination.label
        } else {
            // Compares against false, so a premium status that is still null never shows an ad.
            if (billingViewModel.premiumStatus.value == false
                && interstitialAd != null
                && AdManager.shouldShowInterstitial()
            ) {
                interstitialAd?.show(this)
            }
        }
    }

    private fun observePremiumStatus() {
        billingViewModel.premiumStatus.observe(this) { isPremium ->
            handlePremiumStatus(isPremium)
        }
    }

    private fun handlePremiumStatus(isPremium: Boolean?) {
        // A null status means it is not yet known, so the activity waits for the next value.
        if (isPremium == null) return
        if (!isPremium) {
            // This runs on every false emission, so each one requests consent again and reloads
            // the ads.
            showGdprDialog()
        } else {
            // Oculta el banner para usuarios premium
            activityBinding.adView.visibility = View.GONE
        }
    }

    // --- Menú ---
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home button goes to the menu unless the menu is already the current
                // destination.
                if (navController.currentDestination?.id != R.id.menu_bottom) {
                    navController.navigate(R.id.action_main_to_menu)
                }
            }
            R.id.menu_perfil -> {
                val intent = Intent(this, Seguimiento::class.java)
                startActivity(intent)
            }
        }
        // Handled items still return the superclass result, so navigation actions are not reported
        // as consumed.
        return super.onOptionsItemSelected(item)
    }
}
