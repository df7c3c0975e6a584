/*
 * Lets the user build a session by picking presets, turning each into a wave with a duration
 * chosen in a timer dialog, then naming and saving the whole list. onCreate applies the theme,
 * then setupViewModels inflates the binding and creates both view models, and only then do
 * setupToolbar and setupSaveButton run, because both read the binding. Picked presets flow through
 * onPresetSelected and addWave into the adapter held by CardViewModel, and the finish button saves
 * through that same view model. Premium status from BillingViewModel decides whether a banner and
 * an interstitial are loaded, and GDPR consent decides which kind of ad request is used.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.michaelflisar.gdprdialog.GDPRConsent
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import app.databinding.AbstractSessionListBinding
import app.sessions.WaveListAdapter
import app.ui.fragments.TimerDialogFragment
import app.viewmodels.CardViewModel
import factories.CrearSesionesViewModelFactory
import app.preferences.AppPreferences
import ads.AdManager
import gdpr.GdprManager

/**
 * Activity to create sessions
 * */
class CrearSesiones : AppCompatActivity(), WaveListAdapter.OnPresetClickListener {

    /**
     * Null until a load succeeds and set back to null when one fails; the save button checks it
     * for null before showing the ad.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set in setupViewModels, which onCreate calls before anything else reads these three fields.
     */
    private lateinit var viewModel: CardViewModel
    private lateinit var binding: AbstractSessionListBinding
    private lateinit var billingViewModel: BillingViewModel

    /**
     * Adds a wave to the adapter list with the data from a preset and an
     * integer that represents the duration
     *
     * @param preset preset to produce the wave
     * @param timer representing the time the wave should last
     * */
    private fun addWave(preset: PoPreset, timer: Int) {
        // Custom presets carry their own title text, while default presets hold a string resource
        // id that is resolved through getString.
        val currentWave: PoWave = PoWave()

        /* Difference between a Custom Preset and a Default Preset */
        if (preset.personalizado) {
            currentWave.titulo = preset.tituloPersonalizado
        } else {
            currentWave.titulo = getString(preset.titulo)
        }
        currentWave.fbeat = preset.fbeat
        currentWave.fcarrier = preset.fcarrier
        currentWave.duracion = timer
        currentWave.updateSideFrequencies()

        // Takes the adapter's current waves, appends the new one and hands the list back through
        // setPresetList so the adapter shows it.
        val waveAdapterList: ArrayList<PoWave> = viewModel.waveListAdapter.getWaves()
        waveAdapterList.add(currentWave)
        viewModel.waveListAdapter.setPresetList(waveAdapterList)

        /* Set visible the Session Title once a new Wave is added and the waves can be concatenated */
        if (viewModel.waveListAdapter.itemCount >= 2) {
            binding.insertNameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Loads an interstitial, loading it again when it fails or after it is dismissed
     * */
    private fun loadInterstitial(adRequest: AdRequest) {

        Log.d("REPRODUCTOR", "Cargando intersticial")

        // Each load uses the same request, so the personal or non-personal choice made by the
        // caller holds for every reload.
        InterstitialAd.load(this, resources.getString(R.string.INTER_ID),
                adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                this@CrearSesiones.interstitialAd = null
                // Retries right away with the same request after any load failure.
                loadInterstitial(adRequest)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@CrearSesiones.interstitialAd = interstitialAd
                // Once a shown ad is dismissed, a new one is requested so that a later save can
                // show another.
                this@CrearSesiones.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        loadInterstitial(adRequest)
                    }
                }
            }
        })
    }

    private fun showPersonalBanner() {
        // The interstitial and the banner both use personalised requests here, and
        // showNonPersonalBanner mirrors this with non-personalised ones.
        val adRequest: AdRequest = AdManager.buildAdRequest(true)
        loadInterstitial(adRequest)
        binding.adView.loadAd(AdManager.buildAdRequest(true))
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The banner stays hidden until an ad has actually loaded.
                binding.adView.visibility = View.VISIBLE
            }
        }
    }

    private fun showNonPersonalBanner() {
        val adRequest: AdRequest = AdManager.buildAdRequest(false)
        loadInterstitial(adRequest)
        binding.adView.loadAd(AdManager.buildAdRequest(false))
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the button listener to save the preset data on it's database
     * */
    private fun setupSaveButton() {
        binding.finishButton.setOnClickListener{
            // Only titles of 1 to 20 characters are saved. "Calma" has 5 characters and is saved,
            // an empty field gets an inline error, and a title of 25 characters shows a toast
            // instead.
            if (binding.sessionTitleInput.text?.toString()!!.length in 1..20) {
                viewModel.saveSession((binding.sessionTitleInput.text.toString()))

                // return the result and close
                setResult(Activity.RESULT_OK)
                finish()

                // show interstitial?
                val isPremium = billingViewModel.premiumStatus.value
                // No ad is shown while the premium status is still null, for premium users, when
                // no interstitial is loaded, or when AdManager.shouldShowInterstitial() returns
                // false.
                if (isPremium != null && !isPremium && interstitialAd != null && AdManager.shouldShowInterstitial()) {
                    interstitialAd?.show(this)
                }
            } else if (binding.sessionTitleInput.text!!.isEmpty()) {
                binding.sessionTitleInput.error = getString(R.string.error_campo_vacio)
            } else {
                Toast.makeText(this,
                        getString(R.string.error_validacion_creador), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val collapsingToolbarLayout: CollapsingToolbarLayout = binding.collapsingToolbar
        collapsingToolbarLayout.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.poppins_black))
        collapsingToolbarLayout.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.poppins_black))
    }

    private fun setupViewModels() {
        // The binding is created here, so setupToolbar and setupSaveButton must run after this
        // method.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_crear_sesiones)

        // ViewModels
        val factory = CrearSesionesViewModelFactory(application, this)
        // The factory receives this activity, and CardViewModel's adapter reports preset picks
        // back through onPresetSelected.
        viewModel = ViewModelProvider(this, factory).get(CardViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        binding.setViewModel(viewModel)


        // observe premium status
        billingViewModel.premiumStatus.observe(this, Observer { isPremium ->
            if (isPremium != null) {
                if (!isPremium) {
                    // The code asserts that consentInfo is not null. Only
                    // NON_PERSONAL_CONSENT_ONLY leads to non-personalised ads, and any other
                    // consent value leads to personalised ones.
                    when (GdprManager.getInstance().consentInfo!!.consent) {
                        GDPRConsent.NON_PERSONAL_CONSENT_ONLY -> showNonPersonalBanner()
                        else -> showPersonalBanner()
                    }
                } else {
                    binding.adView.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Asks for a duration and adds the dropped preset as a new wave
     * */
    override fun onPresetSelected(presetDropeado: PoPreset) {
        // The preset is added only when the user confirms the dialog, using the duration the
        // dialog returns; if the dialog is dismissed, nothing is added.
        val dialog: DialogFragment = TimerDialogFragment(object : TimerDialogFragment.TimerListener {
            override fun onDialogPositiveClick(timer: Int) {
                addWave(presetDropeado, timer)
            }
        })
        dialog.show(supportFragmentManager, "Timer")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val nightMode: Boolean = AppPreferences.getBoolean("MODO_NOCHE", false)
        // The theme has to be set before super.onCreate and before the layout is inflated so that
        // it takes effect.
        setTheme(if (!nightMode) R.style.AppTheme else R.style.AppThemeOscuro)

        super.onCreate(savedInstanceState)

        // View
        setupViewModels()
        setupToolbar()
        setupSaveButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
