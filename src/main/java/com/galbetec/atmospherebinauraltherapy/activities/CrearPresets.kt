/*
 * Provides the screen where the user enters a title, carrier and beat value, previews the tone and
 * saves it as a preset through CrearPresetsViewModel. onCreate applies the theme first, then
 * setupViews creates the binding and view models that every later step uses. Sliders write scaled
 * values into the text fields, whose watchers flag out-of-range input and show the beat's wave
 * type. Ads load only once billing reports a non-premium user, with the request type chosen from
 * the GDPR consent, and a loaded interstitial may be shown on save.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import ads.AdManager
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.michaelflisar.gdprdialog.GDPRConsent
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import com.galbetec.atmospherebinauraltherapy.viewmodels.CrearPresetsViewModel
import app.databinding.AbstractPresetEditorBinding
import gdpr.GdprManager
import app.preferences.AppPreferences
import util.PresetValidator
import utils.WaveTypeResolver

/**
 * Activity para crear los presets del usuario
 */
class CrearPresets : AppCompatActivity() {

    private lateinit var binding: AbstractPresetEditorBinding
    private lateinit var viewModel: CrearPresetsViewModel
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Holds the latest loaded interstitial; it stays null until a load succeeds and is reset to
     * null when a load fails.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Keeps an interstitial loading with the same request: a failed load clears the field and
     * immediately requests again, and once a shown ad is dismissed another load starts.
     */
    private fun loadInterstitial(adRequest: AdRequest) {
        Log.d("REPRODUCTOR", "Cargando intersticial")

        InterstitialAd.load(this, getString(R.string.INTER_ID), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                interstitialAd = null
                loadInterstitial(adRequest)
            }

            // The parameter shadows the field, so the qualified this@CrearPresets is needed to
            // store it.
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@CrearPresets.interstitialAd = interstitialAd
                interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {

                    override fun onAdDismissedFullScreenContent() {
                        loadInterstitial(adRequest)
                    }
                })

            }
        })
    }

    /**
     * Runs the title, carrier and beat validators in that order; && stops at the first failure, so
     * later fields are not checked. On success it saves the raw strings, reports RESULT_OK to the
     * caller and finishes whether or not an ad is shown.
     */
    private fun validateAndSave() {
        if (PresetValidator.validateTitle(binding.titleInput, this) && PresetValidator.validateCarrier(binding.carrierInput, this)
                && PresetValidator.validateBeat(binding.beatInput, this)) {

            viewModel.savePreset(binding.titleInput.text.toString(), binding.carrierInput.text.toString(), binding.beatInput.text.toString())

            Toast.makeText(this, getString(R.string.guardado_correctamente), Toast.LENGTH_SHORT).show()

            // Indicar que se añadio correctamente un preset
            setResult(Activity.RESULT_OK)

            // Mostrar anuncio cuando el usuario no es premium y cuando hay conexión a internet
            if (billingViewModel.premiumStatus.value == false && interstitialAd != null && AdManager.shouldShowInterstitial()) interstitialAd?.show(this)
            finish()

        } else Toast.makeText(this, getString(R.string.error_validacion_creador), Toast.LENGTH_SHORT).show()
    }

    /**
     * Passes true to AdManager.buildAdRequest for both the interstitial and the banner; the banner
     * stays hidden until a load succeeds and makes it visible.
     */
    private fun loadPersonalizedAds() {
        loadInterstitial(AdManager.buildAdRequest(true))
        binding.adView.loadAd(AdManager.buildAdRequest(true))
        binding.adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * Same as loadPersonalizedAds, but both requests are built with false.
     */
    private fun loadNonPersonalizedAds() {
        loadInterstitial(AdManager.buildAdRequest(false))
        binding.adView.loadAd(AdManager.buildAdRequest(false))
        binding.adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.setVisibility(View.VISIBLE)
            }
        })
    }

    private fun stopPreview() {
        viewModel.stopPreset()
    }

    /**
     * Only carrier and beat are validated, since playback does not use the title.
     */
    private fun previewPreset() {
        if (PresetValidator.validateCarrier(binding.carrierInput, this) && PresetValidator.validateBeat(binding.beatInput, this)) {
            viewModel.playPreset(binding.carrierInput.text.toString(), binding.beatInput.text.toString())
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // The same font is set for the expanded and collapsed title, so it doesn't change as the
        // toolbar collapses.
        binding.collapsingToolbar.let { toolbarLayout ->
            val poppinsBoldTypeface = ResourcesCompat.getFont(this, R.font.poppins_black)
            toolbarLayout.setExpandedTitleTypeface(poppinsBoldTypeface)
            toolbarLayout.setCollapsedTitleTypeface(poppinsBoldTypeface)
        }
    }

    /**
     * Must run before the other setup steps, because binding and both view models are lateinit and
     * assigned here.
     */
    private fun setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_crear_preset)
        viewModel = ViewModelProvider(this)[CrearPresetsViewModel::class.java]
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        binding.setViewModel(viewModel)

        // A null status is ignored, false loads ads according to the stored consent, and true
        // hides the banner; each false emission starts new loads.
        billingViewModel.premiumStatus.observe(this) { purchased ->
            purchased ?: return@observe

            if (!purchased) {
                // Only NON_PERSONAL_CONSENT_ONLY selects non-personalized requests; every other
                // consent value falls to personalized.
                when (GdprManager.getInstance().consentInfo!!.consent) {
                    GDPRConsent.NON_PERSONAL_CONSENT_ONLY -> loadNonPersonalizedAds()
                    else -> loadPersonalizedAds()
                }
            } else {
                binding.adView.setVisibility(View.GONE)
            }
        }

        binding.saveButton.setOnClickListener { validateAndSave() }
        binding.testButton.setOnClickListener { previewPreset() }
        binding.stopTestButton.setOnClickListener { stopPreview() }
    }

    private fun setupSeekBars() {
        // Carrier Slider
        binding.carrierSlider.setMax(117900)
        binding.carrierSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0..117900 maps through (progress + 2100) / 100 to 21.0..1200.0, e.g.
                // progress 42900 gives 450.0, matching the carrier watcher's range.
                val value = ((progress + 2100).toFloat() / 100.0).toFloat()
                // Setting the text fires the carrier TextWatcher, so slider values are checked
                // like typed ones.
                binding.carrierInput.setText(value.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Do nothing here
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Do nothing here
            }
        })

        // Beat Slider
        binding.beatSlider.setMax(3999)
        binding.beatSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0..3999 maps through (progress + 1) / 100 to 0.01..40.0, e.g. progress
                // 999 gives 10.0, staying within the beat watcher's range.
                val value = ((progress + 1).toFloat() / 100.0).toFloat()
                binding.beatInput.setText(value.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Do nothing here
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Do nothing here
            }
        })
    }

    private fun setupTextWatchers() {
        binding.beatInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Do nothing here
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Do nothing here
            }

            override fun afterTextChanged(editable: Editable?) {
                // Empty text gets the empty-field error, and a lone "." is rejected before
                // toFloat, which cannot parse it.
                if (editable.toString().isNotEmpty()) {
                    if (editable.toString() == ".") binding.beatInput.setError(getString(R.string.error_beat_invalida))
                    else {
                        // A valid beat is above 0 and at most 40; only then is a wave type
                        // resolved, its label revealed if hidden and given the type's name and
                        // color.
                        if (editable.toString().toFloat() <= 0 || editable.toString().toFloat() > 40) binding.beatInput.setError(getString(R.string.error_beat_invalida))
                        else {
                            val frecuencia = editable.toString().toFloat()
                            val onda = WaveTypeResolver.resolve(frecuencia)

                            if (binding.waveTypeText.visibility == View.GONE) binding.waveTypeText.setVisibility(View.VISIBLE)

                            binding.waveTypeText.text = String.format("%s", onda.value)
                            binding.waveTypeText.setTextColor(ContextCompat.getColor(this@CrearPresets, onda.color))
                        }
                    }
                } else {
                    binding.beatInput.setError(getString(R.string.error_campo_vacio))
                }
            }
        })
        binding.carrierInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Do nothing here
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Do nothing here
            }

            override fun afterTextChanged(editable: Editable?) {
                // The carrier range is 21 to 1200 inclusive; values inside it set no error, and no
                // wave type is shown for the carrier.
                if (editable.toString().isNotEmpty()) {
                    if (editable.toString() == ".") {
                        binding.carrierInput.setError(getString(R.string.error_carrier_invalida))
                    } else if (editable.toString().toFloat() < 21 || editable.toString().toFloat() > 1200) {
                        binding.carrierInput.setError(getString(R.string.error_carrier_invalida))
                    }
                } else {
                    binding.carrierInput.setError(getString(R.string.error_campo_vacio))
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate inflates anything; MODO_NOCHE true picks
        // the dark theme, missing or false the default one.
        setTheme(if (!AppPreferences.getBoolean("MODO_NOCHE", false)) R.style.AppTheme else R.style.AppThemeOscuro)
        super.onCreate(savedInstanceState)

        setupViews()
        setupToolbar()
        setupTextWatchers()
        setupSeekBars()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back button, and the call still returns the superclass
        // result.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
