/*
 * The main screen hosts a bottom bar whose three tabs swap fragments into one container, starts
 * and binds the background sound service through the shared ControladorServicio instance, and
 * shows a countdown label driven by broadcasts. onCreate sets things up in a fixed order: billing,
 * the settings button and first-run tutorial, the bottom bar, the service, the timer dialog and
 * the stored wave volume, then the home fragment on a fresh launch. Billing decides at connection
 * time whether ads load, and the interstitial listener reads tabSeleccionada to learn which
 * fragment to show. The timer receivers are registered in onResume and unregistered in onPause, so
 * the label only updates while the activity is in the foreground.
 */
package galbetec.com.atmospherebrainwaves

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.crashlytics.android.Crashlytics
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabSelectListener
import com.valdesekamdem.library.mdtoast.MDToast

import hotchemi.android.rate.AppRate

import io.fabric.sdk.android.Fabric

import galbetec.com.atmospherebrainwaves.activities.ActivityMenuSettings
import galbetec.com.atmospherebrainwaves.fragments.FragActividadBiblioteca
import galbetec.com.atmospherebrainwaves.fragments.FragActividadCreador
import galbetec.com.atmospherebrainwaves.fragments.FragActividadHome
import galbetec.com.atmospherebrainwaves.fragments.categorias.FragCategoriasPresets
import galbetec.com.atmospherebrainwaves.listeners.LisBannerMain
import galbetec.com.atmospherebrainwaves.servicio.ServiceAtmosphereBi
import galbetec.com.atmospherebrainwaves.utils.Constantes
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio
import galbetec.com.atmospherebrainwaves.utils.ConversorTiempo
import galbetec.com.atmospherebrainwaves.utils.PremiumConfig

/**
 * Implements OnTabSelectListener so the bottom bar calls onTabSelected on this activity, and
 * PurchasesUpdatedListener because initClientBilling passes this activity to the billing client as
 * its listener.
 */
class ActivityMain : AppCompatActivity(), OnTabSelectListener, PurchasesUpdatedListener {


    //Botón o controlador del BottomBar (menú inferior)
    @BindView(com.galbetec.atmospherebinauraltherapy.R.id.barraInferior)
    lateinit var bottomBar: BottomBar
    //Controlador del botón que abre el menú Settings
    @BindView(R.id.botonConfig)
    lateinit var ibBarra: ImageButton
    //Controlador de la vista del anuncio baner
    @BindView(R.id.adView)
    lateinit var adView: AdView
    //Shared Preferences que controlará la entrada por primera vez
    lateinit var prefs: SharedPreferences
    //Controlador de la vista del temporizador
    @BindView(R.id.textview_main_temporizador)
    lateinit var tv_temporizador: TextView
    //Anuncio intersiticial que se visualiza al cambiar de página
    private lateinit var mInterstitialAd: InterstitialAd
    //Controlador de Billing para gestionar las compras dentro de la App
    lateinit var billingClient: BillingClient
    //Variable que controla el estado de la tab seleccionada miestras se situa el Ad Intersticial
    private var tabSeleccionada = -1
    //Variable que controla el cierre de la App
    private var backPulsadoDosVeces = false

    //Instancia del ControladorServicio
    private val mConnection = ControladorServicio.getInstance()

    /**
     * Listens for BROADCAST_TEMPORIZADOR while resumed; every broadcast makes the label visible
     * again and overwrites it with the remaining time, so the label tracks the latest tick.
     */
    private val escuchadorTemporizador = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (tv_temporizador.visibility == View.GONE) {
                tv_temporizador.visibility = View.VISIBLE
            }
            // A broadcast without the "tiempo" extra reads as 0 ms, which is still formatted and
            // shown rather than hiding the label.
            val tiempoRestante = intent.getLongExtra("tiempo", 0)
            val tiempoRestanteString = ConversorTiempo.milisAString(tiempoRestante)
            tv_temporizador.text = tiempoRestanteString
        }
    }

    /**
     * Hides the label on BROADCAST_TEMPORIZADOR_VIEW; it only becomes visible again when the next
     * timer tick arrives in escuchadorTemporizador.
     */
    private val escuchadorTemporizadorView = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            tv_temporizador.visibility = View.GONE
        }
    }

    //region Listener Tabs. (Pestañas del Bottom Bar)
    override fun onTabSelected(tabId: Int) {
        PremiumConfig.getPremium()
        // La rama con anuncio intersticial nunca se ejecuta
        if (false) {
            // In this branch, when an interstitial is ready the fragment swap is deferred: only
            // the tab number (1 home, 2 biblioteca, 3 creador) is stored, and onAdOpened in
            // initAds performs the replace.
            if (tabId == R.id.tab_home) {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    tabSeleccionada = 1
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadHome(), Constantes.tagTabs.TAG_TAB_HOME).commit()
                }
            } else if (tabId == R.id.tab_favoritos) {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    tabSeleccionada = 2
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadBiblioteca(), Constantes.tagTabs.TAG_TAB_BIBLIOTECA).commit()
                }
            } else if (tabId == R.id.tab_crear) {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    tabSeleccionada = 3
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein,R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadCreador(), Constantes.tagTabs.TAG_TAB_CREADOR).commit()
                }
            }
        } else {
            // Every tab change replaces whatever is in the single container fragmento with a new
            // fragment instance tagged with its Constantes tag, so reselecting a tab builds a
            // fresh fragment instead of reusing the previous one.
            if (tabId == R.id.tab_home) {
                supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadHome(), Constantes.tagTabs.TAG_TAB_HOME).commit()
            } else if (tabId == R.id.tab_favoritos) {
                supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadBiblioteca(), Constantes.tagTabs.TAG_TAB_BIBLIOTECA).commit()
            } else if (tabId == R.id.tab_crear) {
                supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein,R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadCreador(), Constantes.tagTabs.TAG_TAB_CREADOR).commit()
            }
        }


    }
    //endregion Tab Listener.

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.layout_activity_main)
        // Must run right after setContentView and before any init method, because the lateinit
        // views bottomBar, ibBarra, adView and tv_temporizador are only assigned here; reading
        // them earlier throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)
        Fabric.with(this, Crashlytics())

        //region Anuncio Intesticial Config.
        mInterstitialAd = InterstitialAd(this)

        //endregion Anuncio Intesticial Config.

        //region Apprater Library Config
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor()
        // Muestra si las condiciones han sido cumplidas
        AppRate.showRateDialogIfMeetsConditions(this)
        //endregion Apprater

        //region Inicializando el BILLING
        initClientBilling()
        //endregion

        //region Inicializando los métodos principales.
        initBarra()
        initBottomBar()
        // Must run before onStart, because it stores the service Intent in the activity's intent
        // property, which onStart then passes to bindService.
        initService()
        initTemporizador()
        // Applies the saved wave volume to the controller at startup.
        initControlador()
        //endregion Inicialización de los métodos.


        //region Inicio de la tab principal Home.
        if (findViewById<View>(R.id.fragmento) != null) {
            // On recreation the FragmentManager restores the fragment that was already in the
            // container, so adding home again would stack a second one; returning here skips only
            // that step, since every init call above has already run.
            if (savedInstanceState != null) {
                return
            }

            val fragment = FragActividadHome()

            supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, fragment, Constantes.tagTabs.TAG_TAB_HOME).commit()
        }
        //endregion



    }

    //region BILLING CLIENT METHODS.
    private fun initClientBilling() {
        // The client reports new purchases to onPurchasesUpdated on this activity because it is
        // passed as the listener.
        billingClient = BillingClient
                .newBuilder(this)
                .setListener(this)
                .build()

        // The connection is asynchronous; the premium-or-ads decision is only made once
        // onBillingSetupFinished fires.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(@BillingClient.BillingResponse billingResponseCode: Int) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    Log.d("Billing", "Correcto")

                    // Si hay alguna compra registrada el usuario es PREMIUM; si no, se cargan los anuncios.
                    val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    // Any INAPP purchase at all makes the user premium; the loop sets the same
                    // true flag once per purchase, so one purchase is enough. An empty list loads
                    // ads.
                    if (purchases.purchasesList.size != 0) {
                        for (purchase in purchases.purchasesList) {
                            PremiumConfig.setPremium(true)
                        }
                    } else {
                        initAds()
                    }
                } else {
                    // When setup does not return OK, purchases are never queried, so ads load even
                    // for a user who has bought something.
                    initAds()
                }
            }

            // Only logs; nothing in this listener reconnects, so PremiumConfig keeps whatever
            // value it had before the disconnect.
            override fun onBillingServiceDisconnected() {
                Log.d("Billing", "Desconectado")
            }


        })
    }

    /**
     * Purchases made during this session do not reach PremiumConfig through this method; they are
     * only picked up by the query at the next billing connection.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {

    }

    //endregion

    //region CONTROLADOR
    private fun initControlador() {
        // Uses the same preferences file as firstRun.
        prefs = getSharedPreferences("Atmosphere: Brainwaves", Context.MODE_PRIVATE)
        // The volume is kept as a whole number with a default of 50 and turned into a fraction for
        // the controller: 50 becomes 0.5f and 100 becomes 1.0f.
        val volumen = prefs.getInt("volumen_waves", 50)
        val controlador = ControladorServicio.getInstance()
        controlador.setVolumenWave(volumen / 100.0f)
    }
    //endregion CONTROLADOR

    //region Ejecución inicial al principio de todo. (SOLO UNA VEZ)
    private fun firstRun() {
        prefs = getSharedPreferences("Atmosphere: Brainwaves", Context.MODE_PRIVATE)
        if (prefs.getBoolean("tutorial", true)) {
            TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.botonConfig), getString(R.string.titulo_tutorial), getString(R.string.descripcion_tutorial))
                    .outerCircleColor(R.color.colorAccentWhite)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.negro)
                    .titleTextSize(25)
                    .titleTextColor(R.color.negro)
                    .descriptionTextSize(15)
                    .descriptionTextColor(R.color.negro)
                    .textColor(R.color.negro)
                    .dimColor(R.color.negro)
                    .drawShadow(true)
                    .cancelable(false)
                    .tintTarget(true)
                    .transparentTarget(true)
                    .targetRadius(30), object : TapTargetView.Listener() {
                // Tapping the highlighted target opens the settings screen, the same as the real
                // button wired in initBarra.
                override fun onTargetClick(view: TapTargetView?) {
                    super.onTargetClick(view)
                    var intent = Intent(baseContext, ActivityMenuSettings::class.java)
                    startActivity(intent)
                }
            })
            prefs.edit().putBoolean("tutorial", false).apply()
        }
    }

    //endregion Ejecución inicial

    //region Inicialización del BOTTOM BAR.
    private fun initBottomBar() {

        //Cambiamos el color de la barra de navegación.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.navigationBarColor only exists from Lollipop (API 21), so older devices keep
            // their default bar color.
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorSecondary)
        }

        bottomBar.setOnTabSelectListener(this)
    }
    //endregion Bottom Bar

    //region Inicialización del Service de Atmosphere: Brainwaves. Lo empareja con el ControladorService para hacer el control
    //sobre el futuro servicio que se ejecute.
    private fun initService() {
        // Replaces the intent that launched the activity with the service Intent. startService
        // keeps the service running as a started service, so it outlives the unbind done in
        // onDestroy.
        intent = Intent(this, ServiceAtmosphereBi::class.java)
        startService(intent)
    }
    //endregion

    //region Inicialización de los ADS de la APP (AdMOB).
    private fun initAds() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // The banner listener is attached after loadAd has been called.
        adView.adListener = LisBannerMain(adView)
        // The Ads SDK throws IllegalStateException when an ad unit id is set a second time on the
        // same InterstitialAd; the catch lets a repeated initAds call carry on and request a new
        // ad.
        try {
            mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        } catch (e: IllegalStateException) {
        }

        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // This listener is the other half of the deferred tab swap in onTabSelected: the fragment
        // changes when the ad opens, hidden behind it.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdOpened() {
                super.onAdOpened()

                // Values 1, 2 and 3 match those stored in onTabSelected; the initial -1 or any
                // other value changes nothing.
                if (tabSeleccionada == 1) {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadHome(), Constantes.tagTabs.TAG_TAB_HOME).commit()
                } else if (tabSeleccionada == 2) {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadBiblioteca(), Constantes.tagTabs.TAG_TAB_BIBLIOTECA).commit()
                } else if (tabSeleccionada == 3) {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout).replace(R.id.fragmento, FragActividadCreador(), Constantes.tagTabs.TAG_TAB_CREADOR).commit()
                }
            }

            override fun onAdClosed() {
                // Requests the next ad right after one closes, so isLoaded can be true again by
                // the next tab change.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
    }


    //endregion Inicialización de los ADS

    //region Enlace del servicio Main
    override fun onStart() {
        // Binds on every start with BIND_AUTO_CREATE, which creates the service if it is not
        // running; the matching unbindService is in onDestroy.
        super.onStart()
        // Enlaza el servicio con el ControladorServicio
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
    }
    //endregion

    //region Manejador de Back Pressed (ActivityMain -> Background). Si la reproducción esta activa mova la aplicación al background indicando ciertas cosas.
    override fun onBackPressed() {

        // On a main tab, if something is playing the first back press only shows a toast and arms
        // backPulsadoDosVeces, and a second press within 2000 ms leaves. For example, presses at 0
        // s and 1.5 s leave, while a second press at 2.5 s shows the toast again. If nothing is
        // playing, the first press leaves.
        if (supportFragmentManager.findFragmentById(R.id.fragmento) is FragActividadHome || supportFragmentManager.findFragmentById(R.id.fragmento) is FragActividadCreador || supportFragmentManager.findFragmentById(R.id.fragmento) is FragActividadBiblioteca) {
            if (ControladorServicio.getInstance().hayAlgoSonando()) {
                if (backPulsadoDosVeces) {
                    super.onBackPressed()
                } else {
                    backPulsadoDosVeces = true

                    MDToast.makeText(this, getString(R.string.boton_back_background), MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show()

                    // Runs on the main thread after 2 seconds and disarms the flag, which closes
                    // the double-press window.
                    Handler().postDelayed({ backPulsadoDosVeces = false }, 2000)
                }
            } else {
                super.onBackPressed()
            }
        }
        else if(supportFragmentManager.findFragmentById(R.id.fragmento) is FragCategoriasPresets){
            // Goes back from the category presets to a new home fragment instead of popping the
            // back stack; this home fragment gets no TAG_TAB_HOME tag, unlike the one added by tab
            // selection.
            supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.animacion_fadein,R.animator.animacion_fadeout,R.animator.animacion_fadein,R.animator.animacion_fadeout).replace(R.id.fragmento,FragActividadHome()).commit()
        }
        else {
            // Any other fragment gets the default back behaviour.
            super.onBackPressed()
        }
    }
    //endregion

    //region Metodo ONDESTROY herecado de la Activity de Ciclo de Vida.
    override fun onDestroy() {
        super.onDestroy()

        // Unbinds only while the controller reports ismBound, then clears the flag, so a second
        // onDestroy pass does not unbind twice.
        if (ControladorServicio.getInstance().ismBound()) {
            unbindService(mConnection)
            ControladorServicio.getInstance().setmBound(false)
        }
    }
    //endregion Metod OndDestroy

    //region Metodo de inicialización del Botón para que abra la segunda Activity Menu (SETTINGS)
    private fun initBarra() {
        // Opens the settings activity on every tap of the top button.
        ibBarra.setOnClickListener {
            var intent = Intent(this@ActivityMain,ActivityMenuSettings::class.java)
            startActivity(intent)
        }
        // Runs after the click listener is set, so the tutorial points at a botonConfig that
        // already opens settings.
        firstRun()
    }
    //end region Método de inicialización del botón que abre el menu

    //region Inicialización del temporizador
    private fun initTemporizador() {
        // Tapping the label asks for confirmation: the positive button stops the timer through
        // pararTimer, the negative one does nothing, and setCancelable(false) means the dialog
        // only closes through one of the buttons.
        tv_temporizador.setOnClickListener(View.OnClickListener {
            val adb = AlertDialog.Builder(this@ActivityMain)
            adb.setPositiveButton(R.string.continuar) { dialog, which ->
                ControladorServicio.getInstance().pararTimer()
            }
            adb.setNegativeButton(R.string.cancel) { dialog, which -> }
            adb.setCancelable(false)
            adb.setTitle(getString(R.string.parar_temporizador_titulo))
            adb.show()
        })

    }

    //endregion Inciialzacion de la inicialización del temporizador

    //region On Resume de la Activity
    override fun onResume() {
        super.onResume()
        // Hides a possibly stale value on return; the label comes back with the next
        // BROADCAST_TEMPORIZADOR tick, because no ticks were received while paused.
        if (tv_temporizador.visibility == View.VISIBLE) {
            tv_temporizador.visibility = View.GONE
        }

        //El banner siempre se oculta
        PremiumConfig.getPremium()
        if (true)
            adView.visibility = View.GONE

        // Registered here and unregistered in onPause so the calls stay paired; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(escuchadorTemporizadorView, IntentFilter(Constantes.Broadcast.BROADCAST_TEMPORIZADOR_VIEW))
        registerReceiver(escuchadorTemporizador, IntentFilter(Constantes.Broadcast.BROADCAST_TEMPORIZADOR))
    }
    //endregion On RESUME.

    //region ON PAUSE DE LA ACTIVITY DE MAIN
    override fun onPause() {
        super.onPause()
        // Stops timer updates while the activity is not in the foreground.
        unregisterReceiver(escuchadorTemporizadorView)
        unregisterReceiver(escuchadorTemporizador)
    }
    //endregion
}
