/*
 * Shows a list of frequencies or presets. The kind of list comes from the "tipo_lista" intent
 * extra and is passed to FrequencyViewModel through its factory. setupViewModels must run before
 * setupToolbar, because the toolbar takes its title colour from the view model. Non-premium users
 * get a banner whose ad request is personalised or not according to GDPR consent, and premium
 * users have the banner hidden.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.michaelflisar.gdprdialog.GDPRConsent
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import app.databinding.FrequencyListBinding
import app.viewmodels.FrequencyViewModel
import factories.ListaFrecuenciasPresetsViewModelFactory
import app.preferences.AppPreferences
import ads.AdManager
import gdpr.GdprManager

/**
 * Frequencies List Activity
 * */
class ListaFrecuenciasPresets : AppCompatActivity() {

    private lateinit var binding: FrequencyListBinding
    private lateinit var viewModel: FrequencyViewModel
    private lateinit var billingViewModel: BillingViewModel

    private fun setupViewModels() {
        // If the extra is missing, the list type falls back to 0.
        val tipo_lista: Int = intent.getIntExtra("tipo_lista",0)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lista_frecuencias_presets)
        val factory = ListaFrecuenciasPresetsViewModelFactory(application, tipo_lista)
        viewModel = ViewModelProvider(this, factory).get(FrequencyViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        binding.setItem(viewModel)

        // Unlike the session creator, this screen loads only a banner and never an interstitial.
        billingViewModel.premiumStatus.observe(this, Observer { isPremium ->
            if (isPremium != null) {
                if (!isPremium) {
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

    private fun showPersonalBanner() {
        binding.adView.loadAd(AdManager.buildAdRequest(true))
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.visibility = View.VISIBLE
            }
        }
    }

    private fun showNonPersonalBanner() {
        binding.adView.loadAd(AdManager.buildAdRequest(false))
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.visibility = View.VISIBLE
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val collapsingToolbarLayout: CollapsingToolbarLayout = binding.collapsingToolbar
        // The code asserts that the view model returns a non-null colour, and the same colour is
        // used for both the expanded and the collapsed title.
        collapsingToolbarLayout.setExpandedTitleColor(viewModel.getTitleColor()!!)
        collapsingToolbarLayout.setCollapsedTitleTextColor(viewModel.getTitleColor()!!)
        collapsingToolbarLayout.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.poppins_black))
        collapsingToolbarLayout.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.poppins_black))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Starts the shared-element return transition before the normal back handling.
        supportFinishAfterTransition()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val nightMode: Boolean = AppPreferences.getBoolean("MODO_NOCHE", false)
        setTheme(if (!nightMode) R.style.AppTheme else R.style.AppThemeOscuro)

        super.onCreate(savedInstanceState)

        setupViewModels()
        setupToolbar()
    }

}
