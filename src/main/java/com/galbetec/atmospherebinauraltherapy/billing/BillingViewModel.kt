/*
 * Gives the UI access to the singleton billing repository. Creating the view model initializes and
 * connects the client and shares the repository's LiveData, and clearing it ends the connection.
 */
package com.galbetec.atmospherebinauraltherapy.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails

class BillingViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "BillingViewModel"
    private val repository = BillingRepository.getInstance(application)
    val skuDetails: MutableLiveData<List<SkuDetails>>
    val premiumStatus: MutableLiveData<Boolean>

    init {
        repository.init()
        // These are the repository's own LiveData objects, so values posted there reach this view
        // model's observers.
        skuDetails = repository.skuDetails!!
        premiumStatus = repository.premiumStatus
    }

    override fun onCleared() {
        super.onCleared()
        repository.endConnection()
    }

    fun purchase(activity: Activity, details: SkuDetails?) {
        // Null details start no purchase flow.
        details?.let {
            repository.launchPurchaseFlow(activity,it)
        }
    }

    fun queryPurchases() {
        repository.queryPurchases()

    }
}
