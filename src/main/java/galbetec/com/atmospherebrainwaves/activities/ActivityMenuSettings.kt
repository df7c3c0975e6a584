/*
 * Settings screen where the user picks background music, sets the music and wave volumes, opens
 * the timer and about dialogs, reaches store, mail and share pages, and buys ad removal. Both seek
 * bars send volume to the ControladorServicio singleton while being dragged, but save to
 * SharedPreferences only on release; onCreate restores those saved values. A BillingClient
 * connected in onCreate restores premium from owned purchases. New purchase results arrive through
 * onPurchasesUpdated, which recreates the activity after a successful ad-removal purchase. The
 * song label follows ControladorServicio's background-music index, where index 0 shows the
 * choose-a-song prompt instead of a title.
 */
package galbetec.com.atmospherebrainwaves.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.valdesekamdem.library.mdtoast.MDToast

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.utils.AcercaDe
import galbetec.com.atmospherebrainwaves.utils.Constantes
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio
import galbetec.com.atmospherebrainwaves.utils.PremiumConfig
import galbetec.com.atmospherebrainwaves.utils.Temporizador

/**
 * Acts as its own listener for both seek bars and for billing purchase updates.
 */
class ActivityMenuSettings : AppCompatActivity(), SeekBar.OnSeekBarChangeListener, PurchasesUpdatedListener {

    /**
     * Built and connected in initBilling; comprarVersionSinAds uses it, so onCreate must run
     * initBilling before any menu click can reach that method.
     */
    lateinit var billingClient: BillingClient
    @BindView(R.id.menu_titulo_cancion_sonando)
    lateinit var titulo_cancion_sonando: TextView

    @BindView(R.id.menu_action_bar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.seekbar_volumen_maestro_background)
    lateinit var seekbar_musica: SeekBar

    @BindView(R.id.seekbar_volumen_maestro_waves)
    lateinit var seekbar_waves: SeekBar

    /**
     * Assigned in comprobarVolumenGuardado; onStopTrackingTouch writes through it, which relies on
     * onCreate having run that method first.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Pending label text; the picker rewrites it on each choice and copies it to the label only
     * when Continue is pressed.
     */
    lateinit var titulo_cancion_sonando_string: CharSequence

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_menu_activity)
        // Binds the annotated views and click handlers; every bound field is unusable before this
        // call.
        ButterKnife.bind(this)
        initBilling()

        titulo_cancion_sonando_string = getString(R.string.menu_seleccionar_cancion)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.navigationBarColor = ContextCompat.getColor(this,R.color.colorSecondary)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Listeners are attached before comprobarVolumenGuardado sets progress. Restoring a saved
        // value that differs from the bar's current progress therefore also fires
        // onProgressChanged and sends that volume to the service controller.
        seekbar_musica.setOnSeekBarChangeListener(this)
        seekbar_waves.setOnSeekBarChangeListener(this)

        comprobarVolumenGuardado()

    }

    private fun initBilling() {

        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .build()

        // Connection is asynchronous and the callback runs later, so premium may be restored after
        // the screen is already shown.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.d("Billing", "Correcto")
                    val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    // Any owned in-app purchase, whatever its SKU, marks premium; the loop sets
                    // the same flag once per purchase.
                    if (purchaseResult.purchasesList.size != 0) {
                        for (purchase in purchaseResult.purchasesList) {
                            PremiumConfig.setPremium(true)
                        }
                    }
                }
            }
            override fun onBillingServiceDisconnected() {
                Log.d("Billing", "Desconectado")
            }
        })
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (purchase in purchases) {
                // Only the ad-removal SKU counts here; recreate rebuilds the activity so onCreate
                // runs again with premium set.
                if(purchase.sku == PremiumConfig.SKU_ANUNCIOS) {
                    MDToast.makeText(this, resources.getString(R.string.sin_anuncios_comprado), MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show()
                    PremiumConfig.setPremium(true)
                    recreate()
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.d("Billing", "User cancel")
        } else {
            Log.d("Billing", "Error")
        }
    }

    private fun comprobarVolumenGuardado() {
        prefs = getSharedPreferences("Atmosphere: Brainwaves", Context.MODE_PRIVATE)
        // A missing key falls back to 50, which onProgressChanged turns into volume 0.5.
        seekbar_waves.progress = prefs.getInt("volumen_waves", 50)
        seekbar_musica.progress = prefs.getInt("volumen_musica", 50)

        //Comprobar título
        val controlador = ControladorServicio.getInstance()
        // Index 0 shows the prompt; any other index is read from NOMBRE_TITULOS_CANCIONES, so it
        // must lie inside that array.
        if (controlador.indexMusicaFondo == 0) {
            titulo_cancion_sonando.text = getString(R.string.menu_seleccionar_cancion)
        } else {
            // The translated prefix plus %s is filled with the song name, e.g. index 3 gives the
            // prefix followed by the fourth title.
            val titulo = this.getString(R.string.menu_ahora_sonando) + " %s"
            val formato = String.format(
                titulo,
                Constantes.MUSICA.NOMBRE_TITULOS_CANCIONES[controlador.indexMusicaFondo]
            )
            titulo_cancion_sonando.text = formato
        }
    }

    /**
     * The home arrow acts as Back, and every item is reported as handled by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    fun mostrarPickerMusicaFondo() {
        // Continue without a new choice keeps the title shown now.
        titulo_cancion_sonando_string = titulo_cancion_sonando.text
        val adb = AlertDialog.Builder(this)
        // Preselects the current index. Each tap switches the music at once and reapplies the
        // music slider's volume, e.g. progress 30 gives 0.3.
        adb.setSingleChoiceItems(Constantes.MUSICA.NOMBRE_TITULOS_CANCIONES, ControladorServicio.getInstance().indexMusicaFondo) { _, musica_seleccionada ->
            if(musica_seleccionada != 0) {
                titulo_cancion_sonando_string = String.format(this.getString(R.string.menu_ahora_sonando) + " %s", Constantes.MUSICA.NOMBRE_TITULOS_CANCIONES[musica_seleccionada])
            } else {
                titulo_cancion_sonando_string = getString(R.string.menu_seleccionar_cancion)
            }
            ControladorServicio.getInstance().ponerMusicaFondo(musica_seleccionada, this@ActivityMenuSettings)
            ControladorServicio.getInstance().volumenMusicaCambiado((seekbar_musica.progress/100f))
        }
        // Only here does the label change, to the text from the last tap or to the text saved when
        // the dialog opened.
        adb.setPositiveButton(R.string.continuar) { _, _ ->
            titulo_cancion_sonando.text = titulo_cancion_sonando_string
        }
        // Not cancelable, so Continue is the only way to close the dialog.
        adb.setCancelable(false)
        adb.setTitle(this.getString(R.string.menu_seleccionar_cancion_picker))
        adb.show()
    }

    /**
     * ButterKnife routes clicks on all these views here, and the when picks the action by view id.
     */
    @OnClick(R.id.menu_seleccionar_cancion, R.id.menu_temporizador, R.id.menu_contactar, R.id.menu_otras_apps, R.id.menu_puntuar, R.id.menu_compartir, R.id.menu_acerca_de, R.id.menu_compra_ads)
    fun seleccionarCategoria(view: View) {
        when (view.id) {
            R.id.menu_seleccionar_cancion -> mostrarPickerMusicaFondo()
            R.id.menu_temporizador -> Temporizador.crearDialogTemporizador(this)
            R.id.menu_acerca_de -> AcercaDe.mostrar(this)
            R.id.menu_contactar -> {
                val emailIntent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "contact@mail.example", null)
                )
                startActivity(Intent.createChooser(emailIntent, "Send email..."))
            }
            // Tries the store app first and falls back to the web page when no app handles the
            // market URI.
            R.id.menu_otras_apps -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID&hl=es")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=es")))
            }
            R.id.menu_puntuar -> puntuar(this)
            R.id.menu_compartir -> compartir(this)
            R.id.menu_compra_ads -> comprarVersionSinAds()
        }
    }

    private fun comprarVersionSinAds() {
        val flowParams = BillingFlowParams.newBuilder()
            .setSku(PremiumConfig.SKU_ANUNCIOS)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // The result comes back asynchronously through onPurchasesUpdated; the toast below shows
        // right after launching, before any result is known.
        billingClient.launchBillingFlow(this, flowParams)

        MDToast.makeText(this, resources.getString(R.string.si_premium), MDToast.LENGTH_SHORT).show()
    }

    fun puntuar(actividad: Context) {
        // Uses the given context's package name, so the store page opened is this app's own
        // listing.
        val appPackageName = actividad.packageName
        try {
            actividad.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            actividad.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * Fires for user drags and programmatic changes alike. The tag picks the target, and
     * progress/100 becomes the volume, e.g. 75 gives 0.75; bars with any other tag are ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Log.d("Progresschanged", "----")
        if (seekBar.tag == "waves") {
            ControladorServicio.getInstance().volumenWaveCambiado((progress/100f))
        } else if (seekBar.tag == "musica") {
            ControladorServicio.getInstance().volumenMusicaCambiado((progress/100f))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * Saves only once a drag ends, so volumes set in code without a touch are never written here.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Log.d("Stoptracking", "----")
        if (seekBar.tag == "waves") {
            Log.d("Stoptracking", "waves")
            prefs.edit().putInt("volumen_waves", seekBar.progress).apply()
        } else if (seekBar.tag == "musica") {
            Log.d("Stoptracking", "musica")
            prefs.edit().putInt("volumen_musica", seekBar.progress).apply()
        }
    }

    /**
     * The subject carries the share message and the body repeats it followed by the store link;
     * the chooser title comes from resources.
     */
    fun compartir(context: Activity) {
        val shareBody = context.resources.getString(R.string.mensaje_compartir) +" - https://play.google.com/store/apps/details?id=com.example.app"
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.mensaje_compartir))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        context.startActivity(Intent.createChooser(sharingIntent, context.resources.getString(R.string.descripcion_compartir_aplicacion)))
    }

}
