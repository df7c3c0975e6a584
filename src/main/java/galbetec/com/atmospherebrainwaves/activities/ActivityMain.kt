/*
 * Hosts the app's main screen: a bottom navigation bar swaps four content fragments, a label shows
 * a countdown pushed by broadcasts, and back presses are guarded while audio plays. onCreate wires
 * everything in a fixed order: consent setup, the interstitial object, a billing connection whose
 * purchase query decides premium status, the audio service start, the timer label click and the
 * stored volume. Non-premium users go through the GDPR check, and its consent result chooses
 * personalised or non-personalised ad loading. A loaded interstitial then delays tab switches
 * until it opens. Dialog and session callbacks from fragments arrive here and are forwarded to
 * fragments found by tag.
 */
package galbetec.com.atmospherebrainwaves.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.galbetec.atmospherebinauraltherapy.R
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsent
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.GDPRLocationCheck
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData
import com.valdesekamdem.library.mdtoast.MDToast
import io.fabric.sdk.android.Fabric
import galbetec.com.atmospherebrainwaves.fragments.FragActividadSesiones
import galbetec.com.atmospherebrainwaves.fragments.FragCrear
import galbetec.com.atmospherebrainwaves.fragments.FragDialogNombre
import galbetec.com.atmospherebrainwaves.fragments.FragDialogPreset
import galbetec.com.atmospherebrainwaves.fragments.FragDialogSeleccion
import galbetec.com.atmospherebrainwaves.fragments.FragFavoritos
import galbetec.com.atmospherebrainwaves.fragments.FragHome
import galbetec.com.atmospherebrainwaves.fragments.SessionCallbacks
import galbetec.com.atmospherebrainwaves.fragments.info.FragInfo
import galbetec.com.atmospherebrainwaves.listeners.LisBannerMain
import galbetec.com.atmospherebrainwaves.models.Preset
import galbetec.com.atmospherebrainwaves.models.SessionFilter
import galbetec.com.atmospherebrainwaves.servicio.ServiceAtmosphereBi
import galbetec.com.atmospherebrainwaves.utils.AdsManager
import galbetec.com.atmospherebrainwaves.utils.Constantes
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio
import galbetec.com.atmospherebrainwaves.utils.FragmentTags
import galbetec.com.atmospherebrainwaves.utils.PremiumStatus
import galbetec.com.atmospherebrainwaves.utils.TimeFormatter

/**
 * Implements the navigation, billing, consent and fragment listener interfaces itself, so
 * fragments and libraries call back into this one instance, which then looks up the target
 * fragment by tag.
 */
class ActivityMain : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    PurchasesUpdatedListener,
    FragDialogSeleccion.Listener, SessionCallbacks.Listener, FragDialogPreset.Listener,
    FragDialogNombre.Listener, GDPR.IGDPRCallback {

    /**
     * Consent configuration built by setupGdpr; the billing callback reads it, so setupGdpr must
     * run before setupBilling.
     */
    lateinit var gdprSetup: GDPRSetup
    /**
     * Created in setupBilling with this activity as purchase listener; premium status is decided
     * from its purchase query once the connection is ready.
     */
    lateinit var billingClient: BillingClient
    /**
     * Constructed in onCreate before any ad loading; it is reloaded after every close so a new ad
     * is ready for the next tab switch.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * True for two seconds after a first back press while audio plays; a second press inside that
     * window leaves the screen.
     */
    private var backPressedOnce: Boolean = false
    private lateinit var prefs: SharedPreferences
    /**
     * Tab waiting for an interstitial to open: 1 home, 2 favorites, 3 create, 4 sessions; the
     * initial -1 matches no branch, so onAdOpened swaps nothing.
     */
    private var selectedTab: Int = -1
    /**
     * Same singleton that other code reaches through getInstance(); it is passed to bindService
     * and unbindService as the service connection.
     */
    private val serviceController: ControladorServicio = ControladorServicio.getInstance()
    /**
     * Filter handed to the sessions fragment whenever a name arrives in onNombre.
     */
    var sessionFilter: SessionFilter = SessionFilter()
    /**
     * Preset last stored by refreshPreset; it is passed to the selector dialog along with every
     * selected range.
     */
    private var selectedPreset: Preset = Preset()
    /**
     * Both receivers are registered in onResume and unregistered in onPause, so the timer label
     * only reacts while the screen is in the foreground.
     */
    private val timerUpdateReceiver = TimerUpdateReceiver()
    private val timerHideReceiver = TimerHideReceiver()

    /**
     * Makes the timer label visible if it was hidden, then writes the long extra "tiempo"
     * formatted by TimeFormatter; a missing extra shows 0.
     */
    private inner class TimerUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (findViewById<TextView>(R.id.textview_main_temporizador).visibility == View.GONE)
                findViewById<TextView>(R.id.textview_main_temporizador).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textview_main_temporizador).text =
                TimeFormatter.format(intent.getLongExtra("tiempo", 0))
        }
    }

    /**
     * Hides the timer label when the timer-view broadcast arrives.
     */
    private inner class TimerHideReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            findViewById<TextView>(R.id.textview_main_temporizador).visibility = View.GONE
        }
    }

    /**
     * Loads the banner and the interstitial with personalised requests; it runs when consent is
     * personal, unknown or any state other than non-personal only.
     */
    private fun loadAdsStandard() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        findViewById<AdView>(R.id.adView).setAdListener(LisBannerMain(findViewById(R.id.adView)))

        // AdMob lets the unit ID be set only once per InterstitialAd; a repeated consent update
        // runs this again, and the IllegalStateException thrown then is ignored so the first ID
        // stays.
        try {
            mInterstitialAd.setAdUnitId(getString(R.string.intersticial_real))
        } catch (e: IllegalStateException) {
        }

        val builder: AdRequest.Builder = AdRequest.Builder()
        builder.addTestDevice("F36596F0BC89EB93A739D3E5A8C1AFA1")
        mInterstitialAd.loadAd(builder.build())

        mInterstitialAd.setAdListener(object : AdListener() {

            // Requests a fresh ad right after one is dismissed so the next tab change can show
            // one.
            override fun onAdClosed() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }

            // A tab switch that showed an ad returns before swapping fragments; the swap happens
            // here, behind the ad, using the tab stored in selectedTab.
            override fun onAdOpened() {
                super.onAdOpened()
                if (selectedTab == 1) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragHome(), FragmentTags.home())
                    transaction.commit()
                } else if (selectedTab == 2) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                    transaction.commit()
                } else if (selectedTab == 3) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragCrear(), FragmentTags.crear())
                    transaction.commit()
                } else if (selectedTab == 4) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                    transaction.commit()
                }
            }
        })
    }

    /**
     * Same flow as loadAdsStandard, but every request carries the AdMob "npa" = "1" extra so only
     * non-personalised ads are requested.
     */
    private fun loadAdsNonPersonal() {
        val extras: Bundle = Bundle()
        extras.putString("npa", "1")
        val builder: AdRequest.Builder = AdRequest.Builder()
        builder.addTestDevice("F36596F0BC89EB93A739D3E5A8C1AFA1")
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        val adRequest: AdRequest = builder.build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        findViewById<AdView>(R.id.adView).setAdListener(LisBannerMain(findViewById(R.id.adView)))

        try {
            mInterstitialAd.setAdUnitId(getString(R.string.intersticial_real))
        } catch (e: IllegalStateException) {
        }

        val interstitialBuilder: AdRequest.Builder = AdRequest.Builder()
        interstitialBuilder.addTestDevice("F36596F0BC89EB93A739D3E5A8C1AFA1")
        interstitialBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        mInterstitialAd.loadAd(interstitialBuilder.build())

        mInterstitialAd.setAdListener(object : AdListener() {

            // The reload builds its own extras bundle so the non-personalised flag stays on every
            // later request.
            override fun onAdClosed() {
                val interstitialExtras: Bundle = Bundle()
                interstitialExtras.putString("npa", "1")
                val interstitialBuilder: AdRequest.Builder = AdRequest.Builder()
                interstitialBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, interstitialExtras)
                val interstitialAdRequest: AdRequest = interstitialBuilder.build()
                mInterstitialAd.loadAd(interstitialAdRequest)
            }

            // Same deferred tab swap as in loadAdsStandard.
            override fun onAdOpened() {
                super.onAdOpened()
                if (selectedTab == 1) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragHome(), FragmentTags.home())
                    transaction.commit()
                } else if (selectedTab == 2) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                    transaction.commit()
                } else if (selectedTab == 3) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragCrear(), FragmentTags.crear())
                    transaction.commit()
                } else if (selectedTab == 4) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    transaction.replace(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                    transaction.commit()
                }
            }
        })
    }

    private fun setupNavigationBar() {
        // setNavigationBarColor exists only from API 21, so older devices keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = getWindow()
            window.setNavigationBarColor(ContextCompat.getColor(this@ActivityMain, R.color.colorSecondary))
        }
        // Tab taps are handled by this activity's onNavigationItemSelected.
        findViewById<BottomNavigationView>(R.id.barraInferior).setOnNavigationItemSelectedListener(this)
    }


    /**
     * Connects to Play Billing. On success, any in-app purchase returned marks the user premium,
     * and nothing here starts a consent check or ad loading. No purchases, a null list or a failed
     * connection all fall through to the GDPR check.
     */
    private fun setupBilling() {
        val builder: BillingClient.Builder = BillingClient.newBuilder(this)
        builder.setListener(this@ActivityMain)
        billingClient = builder.build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                // Every setup result and every branch below is logged as a custom Answers event.
                Answers.getInstance().logCustom(CustomEvent("responsecode: $responseCode"))
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.d("Billing", "Correcto")
                    val purchaseslist: Purchase.PurchasesResult =
                        billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    if (purchaseslist.purchasesList != null) {
                        if (purchaseslist.purchasesList.size != 0) {
                            // The loop body ignores the item, so one purchase or many give the
                            // same result.
                            for (item: Purchase? in purchaseslist.purchasesList) {
                                PremiumStatus.setPremium(true)
                                Answers.getInstance().logCustom(CustomEvent("premium correcto"))
                            }
                        } else {
                            Answers.getInstance().logCustom(CustomEvent("else purchaselist!=0"))
                            // Hands the check to the GDPR library with this activity as callback;
                            // ad loading only starts from the consent callbacks below.
                            GDPR.getInstance().checkIfNeedsToBeShown(this@ActivityMain, this@ActivityMain.gdprSetup)
                        }
                    } else {
                        Answers.getInstance().logCustom(CustomEvent("else purchaselist!=null"))
                        GDPR.getInstance().checkIfNeedsToBeShown(this@ActivityMain, this@ActivityMain.gdprSetup)
                    }
                } else {
                    Answers.getInstance().logCustom(CustomEvent("else billing response !=ok"))
                    GDPR.getInstance().checkIfNeedsToBeShown(this@ActivityMain, this@ActivityMain.gdprSetup)
                }
            }

            // Only logged; purchase status stays as it was last set.
            override fun onBillingServiceDisconnected() {
                Log.d("Billing", "Desconectado")
            }
        })
    }


    /**
     * Reads the stored wave volume, defaulting to 50, and divides it by 100 for the service
     * controller, so 50 becomes 0.5f; this also assigns prefs.
     */
    private fun loadVolume() {
        prefs = getSharedPreferences("Atmosphere: Brainwaves", Context.MODE_PRIVATE)
        val volume: Int = prefs.getInt("volumen_waves", 50)
        ControladorServicio.getInstance().setVolumenWave(volume / 100f)
    }

    /**
     * Builds the consent configuration from fixed values and an internet location check, then
     * stores it in gdprSetup.
     */
    private fun setupGdpr() {
        val builder: GDPRSetup = GDPRSetup(d.d.a.f_2.a, d.d.a.f_2.c, d.d.a.f_2.b)
        builder.a("http://studio.example/privacypolicy.htm")
        builder.a(arrayOf<GDPRLocationCheck>(GDPRLocationCheck.INTERNET))
        builder.a(true)
        builder.a(arrayOf("pub-0000000000000000"))
        gdprSetup = builder
    }

    /**
     * Replaces the activity's intent with the service intent; onStart later binds using
     * getIntent(), so it binds to this same service. On Android 8.0+ startForegroundService
     * requires the service to call startForeground shortly after it starts.
     */
    private fun startAudioService() {
        intent = Intent(this@ActivityMain, ServiceAtmosphereBi::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    /**
     * Tapping the timer label opens a confirmation dialog: the positive button stops the timer
     * through StopTimerClickListener, and the negative button only closes the dialog.
     * setCancelable(false) blocks dismissal by back press or outside taps, so one of the buttons
     * must be chosen.
     */
    private fun setupTimerClick() {
        findViewById<TextView>(R.id.textview_main_temporizador)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val alertDialogBuilder: AlertDialog.Builder =
                        AlertDialog.Builder(this@ActivityMain)
                    alertDialogBuilder.setPositiveButton(
                        R.string.continuar,
                        StopTimerClickListener
                    )
                    alertDialogBuilder.setNegativeButton(
                        R.string.cancel,
                        CancelStopClickListener
                    )

                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setTitle(getString(R.string.parar_temporizador_titulo))
                    alertDialogBuilder.show()

                }
            })
    }

    /**
     * Passes the builder a star drawable, colors, numbers, texts and the two listener objects,
     * then shows the result; this runs on every onCreate, including recreation after a
     * configuration change.
     */
    private fun showRatingDialog() {
        val ratingBuilder: d.b.a.g.c_2 = d.b.a.g.c_2(this@ActivityMain)
        ratingBuilder.a(ContextCompat.getDrawable(this@ActivityMain, R.drawable.estrella))
        ratingBuilder.e(3)
        ratingBuilder.b(R.color.black)
        ratingBuilder.c(R.color.black)
        ratingBuilder.a(R.color.black)
        ratingBuilder.a(3f)
        ratingBuilder.f("http://play.google.com/store/apps/details?id=${getPackageName()}")

        ratingBuilder.h(getString(R.string.titulo_rating))
        ratingBuilder.g(getString(R.string.rating_positive))
        ratingBuilder.e(getString(R.string.rating_negative))
        ratingBuilder.d(getString(R.string.rating_submit_feedback))
        ratingBuilder.d(R.color.colorWarning)
        ratingBuilder.b(getString(R.string.rating_feedback_hint))
        ratingBuilder.c(getString(R.string.rating_submit))
        ratingBuilder.a(getString(R.string.rating_cancel))

        ratingBuilder.a(SliderChangeListener)
        ratingBuilder.a(FeedbackListener)


        ratingBuilder.a().show()
    }

    /**
     * Forwards the chosen range together with the current selectedPreset; the selector dialog must
     * be attached under the tag "DIALOG_SELECTOR", or the cast fails.
     */
    override fun onRangeSelected(rangeStartMin: Int, rangeStartMax: Int) {
        val selectorFragment: FragDialogSeleccion =
            supportFragmentManager.findFragmentByTag("DIALOG_SELECTOR") as FragDialogSeleccion
        selectorFragment.setPreset(selectedPreset)
        selectorFragment.setRange(rangeStartMin, rangeStartMax)
    }

    /**
     * Purchase updates are ignored; premium status comes only from the query made when billing
     * connects.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
    }

    /**
     * Only NON_PERSONAL_CONSENT_ONLY gives non-personalised ads; personal, unknown and any other
     * state load standard ads, each after logging its own event name.
     */
    override fun onConsentInfoUpdate(consentState: GDPRConsentState, isNewState: Boolean) {
        when (consentState.consent) {
            GDPRConsent.NON_PERSONAL_CONSENT_ONLY -> {
                Answers.getInstance().logCustom(CustomEvent("NonPersonal"))
                loadAdsNonPersonal()
            }
            GDPRConsent.PERSONAL_CONSENT -> {
                Answers.getInstance().logCustom(CustomEvent("Personal"))
                loadAdsStandard()
            }
            GDPRConsent.UNKNOWN -> {
                Answers.getInstance().logCustom(CustomEvent("Unknown"))
                loadAdsStandard()
            }
            else -> {
                Answers.getInstance().logCustom(CustomEvent("Unknown1"))
                loadAdsStandard()
            }
        }
    }

    /**
     * Shows the consent dialog for the location found by the check, reusing the same gdprSetup.
     */
    override fun onConsentNeedsToBeRequested(data: GDPRPreperationData) {
        GDPR.getInstance().showDialog(this@ActivityMain, gdprSetup, data.location)
    }

    /**
     * Refreshes the selector dialog before storing the new preset, so selectedPreset takes effect
     * on the next onRangeSelected call.
     */
    override fun refreshPreset(presetElegido: Preset) {
        val selectorFragment: FragDialogSeleccion =
            supportFragmentManager.findFragmentByTag("DIALOG_SELECTOR") as FragDialogSeleccion
        selectorFragment.refresh()
        selectedPreset = presetElegido
    }


    /**
     * Returning true marks the tapped tab as selected; tab_mas returns false so the bar keeps the
     * previous tab while settings open on top. Unknown item IDs fall through and return true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // For non-premium users, when AdsManager allows an interstitial and one is loaded, the ad
        // is shown, the tab number is stored and the fragment swap waits for onAdOpened; otherwise
        // the fragment is swapped at once.
        if (!PremiumStatus.isPremium()) {
            if (item.itemId == R.id.tab_home) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                        selectedTab = 1
                        return true
                    }
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragHome(), FragmentTags.home())
                transaction.commit()
            } else if (item.itemId == R.id.tab_favoritos) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                        selectedTab = 2
                        return true
                    }
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                transaction.commit()
            } else if (item.itemId == R.id.tab_crear) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                        selectedTab = 3
                        return true
                    }
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragCrear(), FragmentTags.crear())
                transaction.commit()
            } else if (item.itemId == R.id.tab_sesiones) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                        selectedTab = 4
                        return true
                    }
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                transaction.commit()
            } else if (item.itemId == R.id.tab_mas) {
                startActivity(
                    Intent(
                        this@ActivityMain,
                        ActivityMenuSettings::class.java
                    )
                )
                return false
            }
        } else {
            // Premium users never see interstitials, so tabs swap immediately.
            if (item.itemId == R.id.tab_home) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragHome(), FragmentTags.home())
                transaction.commit()
            } else if (item.itemId == R.id.tab_favoritos) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                transaction.commit()
            } else if (item.itemId == R.id.tab_crear) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragCrear(), FragmentTags.crear())
                transaction.commit()
            } else if (item.itemId == R.id.tab_sesiones) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                transaction.replace(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                transaction.commit()
            } else if (item.itemId == R.id.tab_mas) {
                startActivity(
                    Intent(
                        this@ActivityMain,
                        ActivityMenuSettings::class.java
                    )
                )
                return false
            }
        }
        return true
    }

    /**
     * Passes the chosen name and the current sessionFilter to the sessions fragment, which must be
     * attached under FragmentTags.sesiones().
     */
    override fun onNombre(nombre: String) {
        val sessionsFragment: FragActividadSesiones =
            supportFragmentManager.findFragmentByTag(FragmentTags.sesiones()) as FragActividadSesiones
        sessionsFragment.setNombre(nombre)
        sessionsFragment.setFilter(sessionFilter)
    }

    /**
     * Like onNombre, this requires the sessions fragment to be attached under its tag.
     */
    override fun onShowSessions() {
        val sessionsFragment: FragActividadSesiones =
            supportFragmentManager.findFragmentByTag(FragmentTags.sesiones()) as FragActividadSesiones
        sessionsFragment.showSessions()
    }

    override fun onHideSessions() {
        val sessionsFragment: FragActividadSesiones =
            supportFragmentManager.findFragmentByTag(FragmentTags.sesiones()) as FragActividadSesiones
        sessionsFragment.hideSessions()
    }

    /**
     * With a main tab showing and audio playing, the first press only shows a toast, and a second
     * press within 2000 ms leaves the screen. For example, presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s show the toast twice. From FragInfo, back returns to FragHome;
     * every other case uses default handling.
     */
    override fun onBackPressed() {
        if (((supportFragmentManager.findFragmentById(R.id.fragmento) is FragHome) || (supportFragmentManager.findFragmentById(R.id.fragmento) is FragCrear) || (supportFragmentManager.findFragmentById(
                R.id.fragmento
            ) is FragFavoritos) || (supportFragmentManager.findFragmentById(R.id.fragmento) is FragActividadSesiones)) && ControladorServicio.getInstance().hayAlgoSonando()
        ) {
            if (backPressedOnce) {
                super.onBackPressed()
                // Returns so the flag is not re-armed and no toast appears on the way out.
                return
            }
            backPressedOnce = true
            MDToast.makeText(
                this@ActivityMain,
                getString(R.string.boton_back_background),
                MDToast.LENGTH_SHORT,
                MDToast.TYPE_INFO
            ).show()

            // Handler() uses the main thread's looper here, so the reset runs on the UI thread.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    backPressedOnce = false
                }
            }, 2000)
        } else if (supportFragmentManager.findFragmentById(R.id.fragmento) is FragInfo) {
            val fInfo = supportFragmentManager.beginTransaction()
            fInfo.setCustomAnimations(
                R.animator.animacion_fadein,
                R.animator.animacion_fadeout,
                R.animator.animacion_fadein,
                R.animator.animacion_fadeout
            )
            fInfo.replace(R.id.fragmento, FragHome())
            fInfo.commit()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * setTheme must come before super.onCreate so views are inflated with AppTheme. gdprSetup and
     * mInterstitialAd are created before setupBilling because its callback uses them, and
     * startAudioService runs before onStart binds with getIntent().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_main)
        Fabric.with(this@ActivityMain, Crashlytics())
        FirebaseAnalytics.getInstance(this@ActivityMain)
        setupGdpr()
        mInterstitialAd = InterstitialAd(this@ActivityMain)
        setupBilling()
        setupNavigationBar()
        startAudioService()
        setupTimerClick()
        loadVolume()
        showRatingDialog()
        // The home fragment is only placed when the layout contains the container.
        if (findViewById<View>(R.id.fragmento) != null) {
            val fragmentTransicion = supportFragmentManager.beginTransaction()
            fragmentTransicion.replace(
                R.id.fragmento,
                FragHome(),
                "HOME"
            )
            fragmentTransicion.commit()
        }
    }

    /**
     * Unbinds only while the shared controller reports a binding, then clears that flag so a later
     * destroy does not unbind a second time.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ControladorServicio.getInstance().ismBound()) {
            unbindService(serviceController)
            ControladorServicio.getInstance().setmBound(false)
        }
    }

    /**
     * Paired with onResume; unregistering a receiver that is not registered throws, and the
     * lifecycle always runs onResume before onPause.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(timerHideReceiver)
        unregisterReceiver(timerUpdateReceiver)
    }

    /**
     * Hides the timer label until the next timer broadcast shows it again, hides the banner for
     * premium users, then registers both receivers.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<TextView>(R.id.textview_main_temporizador).visibility == View.VISIBLE) findViewById<TextView>(
            R.id.textview_main_temporizador
        ).visibility = View.GONE
        if (PremiumStatus.isPremium()) findViewById<AdView>(R.id.adView).visibility = View.GONE
        registerReceiver(
            timerHideReceiver,
            IntentFilter(Constantes.Broadcast.BROADCAST_TEMPORIZADOR_VIEW)
        )
        registerReceiver(
            timerUpdateReceiver,
            IntentFilter(Constantes.Broadcast.BROADCAST_TEMPORIZADOR)
        )
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {

    }

    /**
     * getIntent() returns the service intent set by startAudioService in onCreate;
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    override fun onStart() {
        super.onStart()
        this.bindService(getIntent(), serviceController, Context.BIND_AUTO_CREATE)
    }
}
