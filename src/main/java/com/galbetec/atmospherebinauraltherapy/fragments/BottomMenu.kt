/*
 * Builds the app menu with a premium card, a night-mode switch, a purchase-restore link and
 * navigation items. The premium card follows the activity-scoped BillingViewModel.premiumStatus:
 * it is hidden when true, and shown with a purchase click handler when false. Settings are read
 * and written through a fragment-scoped SettingsViewModel. The binding exists only between
 * onCreateView and onDestroyView, and every handler assumes that window.
 */
package com.galbetec.atmospherebinauraltherapy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import com.google.android.material.navigation.NavigationView
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.MainActivity
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel
import app.databinding.BottomMenuBinding
import utils.AppLinks
import app.viewmodels.SettingsViewModel

/**
 * A simple [Fragment] subclass.
 */
class BottomMenu : BaseFragment() {
    private var binding: BottomMenuBinding? = null
    //VIEWMODELS
    private var settingsViewModel: SettingsViewModel? = null
    /**
     * Obtained from the activity, so it is the same instance other components of that activity
     * see.
     */
    private var billingViewModel: BillingViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        billingViewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomMenuBinding.inflate(inflater, container, false)


        return binding!!.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views once they are destroyed; later binding!! uses
        // would throw.
        binding = null
    }

    private fun setupMenu(): NavigationView {
        // Observing with viewLifecycleOwner ties the observer to the view's lifetime. A null
        // status does nothing, and each false status installs a fresh click listener that replaces
        // the previous one.
        billingViewModel?.premiumStatus?.observe(viewLifecycleOwner, Observer { value ->
            value?.let {
                if (it) {
                    binding!!.premiumCard.visibility = View.GONE
                } else {
                    binding!!.premiumCard.setOnClickListener{ view ->
                        activity?.let {
                            // Buys the first entry of skuDetails; if that list is not loaded, null
                            // is passed to purchase.
                            billingViewModel?.purchase(it, billingViewModel?.skuDetails?.value?.get(0))
                        }
                    }
                    binding!!.premiumCard.visibility = View.VISIBLE

                }
            }
        })


         // The switch is set before its listener is attached, so restoring the saved state does
         // not save it again or recreate the activity. The !! throws if no night mode value is
         // returned.
         binding!!.nightModeSwitch.isChecked = settingsViewModel?.getNightMode()!!

         binding!!.nightModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            settingsViewModel?.setNightMode(isChecked)
            // The menu is dismissed before MainActivity is recreated; the cast throws if the host
            // is a different activity.
            dismiss()
            (activity as MainActivity).recreate()
        }

        binding!!.restoreText.setOnClickListener {
            billingViewModel?.queryPurchases()
            dismiss()
        }
        val navigation = binding!!.navigationMenu
        navigation.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_compartir -> {
                    AppLinks.shareApp(navigation.context)
                }
                R.id.menu_aplicaciones -> {
                    AppLinks.showMoreApps(navigation.context)
                }
                R.id.menu_puntua -> {
                    AppLinks.rateApp(navigation.context)
                }
                R.id.menu_contacta -> {
                    AppLinks.contact(navigation.context)
                }
                R.id.menu_acercade -> {
                    AppLinks.showAbout(navigation.context)
                }
            }
            // Every selection, including ids not listed above, is reported as handled.
            true
        }
        // onViewCreated ignores this return value.
        return navigation
    }
}
