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
import d.d.a.c_2
import d.d.a.l
import io.fabric.sdk.android.Fabric
import galbetec.com.atmospherebrainwaves.ViewIds
import galbetec.com.atmospherebrainwaves.ads.AdLoadListener
import galbetec.com.atmospherebrainwaves.fragments.FragActividadSesiones
import galbetec.com.atmospherebrainwaves.fragments.FragCrear
import galbetec.com.atmospherebrainwaves.fragments.FragDialogNombre
import galbetec.com.atmospherebrainwaves.fragments.FragDialogPreset
import galbetec.com.atmospherebrainwaves.fragments.FragDialogSeleccion
import galbetec.com.atmospherebrainwaves.fragments.FragFavoritos
import galbetec.com.atmospherebrainwaves.fragments.FragHome
import galbetec.com.atmospherebrainwaves.fragments.SessionCallbacks
import galbetec.com.atmospherebrainwaves.fragments.info.FragInfo
import galbetec.com.atmospherebrainwaves.models.Preset
import galbetec.com.atmospherebrainwaves.models.SessionFilter
import galbetec.com.atmospherebrainwaves.servicio.ServiceAtmosphereBi
import galbetec.com.atmospherebrainwaves.utils.AdsManager
import galbetec.com.atmospherebrainwaves.utils.BroadcastActions
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio
import galbetec.com.atmospherebrainwaves.utils.FragmentTags
import galbetec.com.atmospherebrainwaves.utils.PremiumStatus
import galbetec.com.atmospherebrainwaves.utils.TimeFormatter

class ActivityMain : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    PurchasesUpdatedListener,
    FragDialogSeleccion.Listener, SessionCallbacks.Listener, FragDialogPreset.Listener,
    FragDialogNombre.Listener, c_2.c_3 {

    lateinit var gdprSetup: l
    lateinit var billingClient: BillingClient
    private lateinit var mInterstitialAd: InterstitialAd
    private var backPressedOnce: Boolean = false
    private lateinit var prefs: SharedPreferences
    private var selectedTab: Int = -1
    private val serviceController: ControladorServicio = ControladorServicio.getInstance()
    var sessionFilter: SessionFilter = SessionFilter()
    private var selectedPreset: Preset = Preset()
    private val timerUpdateReceiver = TimerUpdateReceiver()
    private val timerHideReceiver = TimerHideReceiver()

    private inner class TimerUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (findViewById<TextView>(ViewIds.textview_main_temporizador).visibility == View.GONE)
                findViewById<TextView>(ViewIds.textview_main_temporizador).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.textview_main_temporizador).text =
                TimeFormatter.format(intent.getLongExtra("tiempo", 0))
        }
    }

    private inner class TimerHideReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            findViewById<TextView>(ViewIds.textview_main_temporizador).visibility = View.GONE
        }
    }

    private fun loadAdsStandard() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        findViewById<AdView>(ViewIds.adView).loadAd(adRequest)
        findViewById<AdView>(ViewIds.adView).setAdListener(AdLoadListener(findViewById(ViewIds.adView)))

        try {
            mInterstitialAd.setAdUnitId(getString(R.string.intersticial_real))
        } catch (e: IllegalStateException) {
        }

        val builder: AdRequest.Builder = AdRequest.Builder()
        val deviceId: String = "F3A3D13C1F0F436E501A86C1CD9ACE2A"
        builder.b(deviceId)
        mInterstitialAd.loadAd(builder.build())

        mInterstitialAd.setAdListener(object : AdListener() {

            override fun a() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }

            override fun e() {
                super.e()
                if (selectedTab == 1) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragHome(), FragmentTags.home())
                    f.a()
                } else if (selectedTab == 2) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                    f.a()
                } else if (selectedTab == 3) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragCrear(), FragmentTags.crear())
                    f.a()
                } else if (selectedTab == 4) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                    f.a()
                }
            }
        })
    }

    private fun loadAdsNonPersonal() {
        val extras: Bundle = Bundle()
        extras.putString("npa", "1")
        val builder: AdRequest.Builder = AdRequest.Builder()
        val deviceId: String = "F3A3D13C1F0F436E501A86C1CD9ACE2A"
        builder.b(deviceId)
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        val adRequest: AdRequest = builder.build()
        findViewById<AdView>(ViewIds.adView).loadAd(adRequest)
        findViewById<AdView>(ViewIds.adView).setAdListener(AdLoadListener(findViewById(ViewIds.adView)))

        try {
            mInterstitialAd.setAdUnitId(getString(R.string.intersticial_real))
        } catch (e: IllegalStateException) {
        }

        val interstitialBuilder: AdRequest.Builder = AdRequest.Builder()
        val interstitialDeviceId: String = "F3A3D13C1F0F436E501A86C1CD9ACE2A"
        interstitialBuilder.b(interstitialDeviceId)
        interstitialBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        mInterstitialAd.loadAd(interstitialBuilder.build())

        mInterstitialAd.setAdListener(object : AdListener() {

            override fun a() {
                val interstitialExtras: Bundle = Bundle()
                interstitialExtras.putString("npa", "1")
                val interstitialBuilder: AdRequest.Builder = AdRequest.Builder()
                interstitialBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, interstitialExtras)
                val interstitialAdRequest: AdRequest = interstitialBuilder.build()
                mInterstitialAd.loadAd(interstitialAdRequest)
            }

            override fun e() {
                super.e()
                if (selectedTab == 1) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragHome(), FragmentTags.home())
                    f.a()
                } else if (selectedTab == 2) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                    f.a()
                } else if (selectedTab == 3) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragCrear(), FragmentTags.crear())
                    f.a()
                } else if (selectedTab == 4) {
                    val f = supportFragmentManager.beginTransaction()
                    f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    f.a(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                    f.a()
                }
            }
        })
    }

    private fun setupNavigationBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = this@ActivityMain.getWindow()
            window.setNavigationBarColor(b.g.d.a_2.a(this@ActivityMain, R.color.colorSecondary))
        }
        findViewById<BottomNavigationView>(ViewIds.barraInferior).setOnNavigationItemSelectedListener(this)
    }


    private fun setupBilling() {
        val builder: BillingClient.Builder = BillingClient.newBuilder(this)
        builder.setListener(this@ActivityMain)
        billingClient = builder.build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                Answers.getInstance().logCustom(CustomEvent("responsecode: $responseCode"))
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.d("Billing", "Correcto")
                    val purchaseslist: Purchase.PurchasesResult =
                        billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    if (purchaseslist.purchasesList != null) {
                        if (purchaseslist.purchasesList.size != 0) {
                            for (item: Purchase? in purchaseslist.purchasesList) {
                                PremiumStatus.setPremium(true)
                                Answers.getInstance().logCustom(CustomEvent("premium correcto"))
                            }
                        } else {
                            Answers.getInstance().logCustom(CustomEvent("else purchaselist!=0"))
                            c_2.e().a(this@ActivityMain, this@ActivityMain.gdprSetup)
                        }
                    } else {
                        Answers.getInstance().logCustom(CustomEvent("else purchaselist!=null"))
                        c_2.e().a(this@ActivityMain, this@ActivityMain.gdprSetup)
                    }
                } else {
                    Answers.getInstance().logCustom(CustomEvent("else billing response !=ok"))
                    c_2.e().a(this@ActivityMain, this@ActivityMain.gdprSetup)
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("Billing", "Desconectado")
            }
        })
    }


    private fun loadVolume() {
        prefs = getSharedPreferences("Atmosphere: Brainwaves", 0)
        val volume: Int = prefs.getInt("volumen_waves", 50)
        ControladorServicio.getInstance().setVolume(volume / 100f)
    }

    private fun setupGdpr() {
        val builder: l = l(d.d.a.f_2.a, d.d.a.f_2.c, d.d.a.f_2.b)
        builder.a("http://studio.example/privacypolicy.htm")
        builder.a(arrayOf<d.d.a.j>(d.d.a.j.INTERNET))
        builder.a(true)
        builder.a(arrayOf("pub-0000000000000000"))
        gdprSetup = builder
    }

    private fun startAudioService() {
        this@ActivityMain.intent = Intent(this@ActivityMain, ServiceAtmosphereBi::class.java)
        if (Build.VERSION.SDK_INT >= 26) {
            this@ActivityMain.startForegroundService(intent)
        } else {
            this@ActivityMain.startService(intent)
        }
    }

    private fun setupTimerClick() {
        findViewById<TextView>(ViewIds.textview_main_temporizador)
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

    private fun showRatingDialog() {
        val ratingBuilder: d.b.a.g.c_2 = d.b.a.g.c_2(this@ActivityMain)
        ratingBuilder.a(b.g.d.a_2.c(this@ActivityMain, R.drawable.estrella))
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

    override fun onRangeSelected(rangeStartMin: Int, rangeStartMax: Int) {
        val selectorFragment: FragDialogSeleccion =
            supportFragmentManager.findFragmentByTag("DIALOG_SELECTOR") as FragDialogSeleccion
        selectorFragment.setPreset(selectedPreset)
        selectorFragment.setRange(rangeStartMin, rangeStartMax)
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
    }

    override fun a(consentStatus: d.d.a.e_2, userPrefersAdFree: Boolean) {
        when (consentStatus.a()) {
            d.d.a.d_2.NON_PERSONAL_CONSENT_ONLY -> {
                Answers.getInstance().logCustom(CustomEvent("NonPersonal"))
                loadAdsNonPersonal()
            }
            d.d.a.d_2.PERSONAL_CONSENT -> {
                Answers.getInstance().logCustom(CustomEvent("Personal"))
                loadAdsStandard()
            }
            d.d.a.d_2.UNKNOWN -> {
                Answers.getInstance().logCustom(CustomEvent("Unknown"))
                loadAdsStandard()
            }
            else -> {
                Answers.getInstance().logCustom(CustomEvent("Unknown1"))
                loadAdsStandard()
            }
        }
    }

    override fun a(p0: d.d.a.q.h) {
        c_2.e().a(this@ActivityMain, this@ActivityMain.gdprSetup, p0.a())
    }

    override fun refreshPreset(presetElegido: Preset) {
        val selectorFragment: FragDialogSeleccion =
            supportFragmentManager.findFragmentByTag("DIALOG_SELECTOR") as FragDialogSeleccion
        selectorFragment.refresh()
        selectedPreset = presetElegido
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (!PremiumStatus.isPremium()) {
            if (item.itemId == R.id.tab_home) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.b()) {
                        mInterstitialAd.show()
                        selectedTab = 1
                        return true
                    }
                }
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragHome(), FragmentTags.home())
                f.a()
            } else if (item.itemId == R.id.tab_favoritos) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.b()) {
                        mInterstitialAd.show()
                        selectedTab = 2
                        return true
                    }
                }
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                f.a()
            } else if (item.itemId == R.id.tab_crear) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.b()) {
                        mInterstitialAd.show()
                        selectedTab = 3
                        return true
                    }
                }
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragCrear(), FragmentTags.crear())
                f.a()
            } else if (item.itemId == R.id.tab_sesiones) {
                if (AdsManager.canShowInterstitial()) {
                    if (mInterstitialAd.b()) {
                        mInterstitialAd.show()
                        selectedTab = 4
                        return true
                    }
                }
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                f.a()
            } else if (item.itemId == R.id.tab_mas) {
                this@ActivityMain.startActivity(
                    Intent(
                        this@ActivityMain,
                        ActivityMenuSettings::class.java
                    )
                )
                return false
            }
        } else {
            if (item.itemId == R.id.tab_home) {
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragHome(), FragmentTags.home())
                f.a()
            } else if (item.itemId == R.id.tab_favoritos) {
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragFavoritos(), FragmentTags.favoritos())
                f.a()
            } else if (item.itemId == R.id.tab_crear) {
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragCrear(), FragmentTags.crear())
                f.a()
            } else if (item.itemId == R.id.tab_sesiones) {
                val f = supportFragmentManager.beginTransaction()
                f.setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                f.a(R.id.fragmento, FragActividadSesiones(), FragmentTags.sesiones())
                f.a()
            } else if (item.itemId == R.id.tab_mas) {
                this@ActivityMain.startActivity(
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

    override fun onNombre(nombre: String) {
        val sessionsFragment: FragActividadSesiones =
            supportFragmentManager.findFragmentByTag(FragmentTags.sesiones()) as FragActividadSesiones
        sessionsFragment.setNombre(nombre)
        sessionsFragment.setFilter(sessionFilter)
    }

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

    override fun onBackPressed() {
        if (((supportFragmentManager.findFragmentById(R.id.fragmento) is FragHome) || (supportFragmentManager.findFragmentById(R.id.fragmento) is FragCrear) || (supportFragmentManager.findFragmentById(
                R.id.fragmento
            ) is FragFavoritos) || (supportFragmentManager.findFragmentById(R.id.fragmento) is FragActividadSesiones)) && ControladorServicio.getInstance().isPlaying()
        ) {
            if (backPressedOnce) {
                super.onBackPressed()
                return
            }
            backPressedOnce = true
            d.g.a.a.a_2.a(
                this@ActivityMain,
                getString(R.string.boton_back_background),
                0,
                0
            ).show()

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
            fInfo.a(R.id.fragmento, FragHome())
            fInfo.a()
        } else {
            super.onBackPressed()
        }

    }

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
        if (findViewById<View>(R.id.fragmento) != null) {
            val fragmentTransicion = supportFragmentManager.beginTransaction()
            fragmentTransicion.a(
                R.id.fragmento,
                FragHome(),
                "HOME"
            )
            fragmentTransicion.a()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ControladorServicio.getInstance().isServiceBound()) {
            this@ActivityMain.unbindService(serviceController)
            ControladorServicio.getInstance().setServiceBound(false)
        }
    }

    override fun onPause() {
        super.onPause()
        this@ActivityMain.unregisterReceiver(timerHideReceiver)
        this@ActivityMain.unregisterReceiver(timerUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<TextView>(ViewIds.textview_main_temporizador).visibility == View.VISIBLE) findViewById<TextView>(
            ViewIds.textview_main_temporizador
        ).visibility = View.GONE
        if (PremiumStatus.isPremium()) findViewById<AdView>(ViewIds.adView).visibility = View.GONE
        this@ActivityMain.registerReceiver(
            timerHideReceiver,
            IntentFilter(BroadcastActions.timerHide())
        )
        this@ActivityMain.registerReceiver(
            timerUpdateReceiver,
            IntentFilter(BroadcastActions.timerUpdate())
        )
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {

    }

    override fun onStart() {
        super.onStart()
        this.bindService(getIntent(), serviceController, Context.BIND_AUTO_CREATE)
    }
}
