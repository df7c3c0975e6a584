/*
 * Keeps one process-wide Play Billing client and turns its callbacks into two LiveData values:
 * product details for the premium SKU and a premium flag. init must run first, because every other
 * method uses the lateinit client. Once setup succeeds, SKU details and owned purchases are
 * queried. Purchases then pass through processPurchases for the state and signature checks,
 * validatePurchases to acknowledge them, and handlePurchaseValidation, which sets premiumStatus or
 * consumes the purchase. A lost or failed connection triggers a new connection attempt.
 */
package com.galbetec.atmospherebinauraltherapy.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.IOException

class BillingRepository private constructor(private val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Only initBillingClient assigns this, so calling any other method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * The type is nullable, but the value starts non-null and only this class can reassign it,
     * which the !! in onSkuDetailsResult and BillingViewModel relies on.
     */
    var skuDetails: MutableLiveData<List<SkuDetails>>? = MutableLiveData<List<SkuDetails>>()
        private set
    /**
     * It has no value until the first result arrives. It becomes true only when an acknowledged
     * purchase contains the premium SKU. It becomes false when no purchase is valid, when a grant
     * lacks the SKU, or after a consume.
     */
    val premiumStatus = MutableLiveData<Boolean>()
    companion object {
        @Volatile
        private var INSTANCE: BillingRepository? = null

        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside synchronized stops two threads from each building one. The
        // application passed on later calls is ignored.
        fun getInstance(application: Application) : BillingRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also {
                    INSTANCE = it
                }
            }
        }
    }

    fun init() {
        initBillingClient()
    }

    private fun initBillingClient() {
        //Configura el Billing Client
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // Connecting is asynchronous, and the outcome arrives in onBillingSetupFinished.
        connectIfNeeded()
    }

    /**
     * Returns true when a connection attempt was started and false when the client was already
     * ready. The callers here ignore the result.
     */
    private fun connectIfNeeded(): Boolean {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Acknowledges all purchases whose signature was verified.
     */
    private fun validatePurchases(newPurchases: List<Purchase>) {
        Log.d("BillingRepository", "Validando compras")
        for (purchase in newPurchases) {
           val acknowledge = AcknowledgePurchaseParams.newBuilder()
               .setPurchaseToken(purchase.purchaseToken).build()
            // Each purchase is acknowledged separately, so premiumStatus is posted once per
            // callback and the last callback to finish decides the value.
            billingClient.acknowledgePurchase(acknowledge){
                handlePurchaseValidation(purchase, it)
            }
        }
    }

    /**
     * Grants the purchased products on success, or consumes the purchase when the store reports
     * that the item is not owned by the user.
     */
    private fun handlePurchaseValidation(purchase: Purchase, response: BillingResult) {
        Log.d(
            "BillingRepository",
            "validarCompras response ${response.responseCode} ${response.debugMessage}"
        )
        // On OK the products are granted. Otherwise the purchase is consumed only when the debug
        // text contains the not-owned message. Any other failure leaves premiumStatus unchanged.
        if (response.responseCode == BillingResponseCode.OK) {
            val updatedProducts = purchase.products
            grantReward(updatedProducts)
        } else if (response.debugMessage.contains("Item is not owned by the user")) {
            consumePurchase(purchase)
        }
    }

    private fun consumePurchase(purchase: Purchase) = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken).build()

        // False is posted whatever result code the consume returns.
        billingClient.consumeAsync(consumeParams) { _, _ ->
            premiumStatus.postValue(false)
            return@consumeAsync
        }
    }

    private fun grantReward(productList: List<String>) = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch{
        // Only the first SKU is checked. For example, products ["version_premium"] post true and
        // ["other"] post false.
        if (productList.contains(PremiumSkus.premiumSkus[0])) premiumStatus.postValue(true)
        else premiumStatus.postValue(false)
    }

    /**
     * Verifies that the purchase has been signed correctly. A key that cannot be read verifies
     * nothing.
     */
    private fun verifySignature(purchase: Purchase): Boolean {
        val base64Key = BillingSecurity.base64PublicKey
        return try {
            BillingSecurity.verifyPurchase(base64Key, purchase.originalJson, purchase.signature)
        } catch (e: IOException) {
            false
        }
    }

    private fun processPurchases(purchasesResult: List<Purchase>)= CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        // The set drops duplicate purchases, so a purchase that appears twice is acknowledged only
        // once.
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        purchasesResult.forEach { purchase ->
            when(purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (verifySignature(purchase)) {
                        validPurchases.add(purchase)

                        Log.d("BillingRepository", "Firma válida")
                    } else {
                        Log.d("BillingRepository", "Firma inválida")
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Log.d("BillingRepository", "Pending purchase")
                }
            }
        }

        val result = validPurchases.toList()
        // For example, a list holding a single pending purchase leaves result empty, so the flag
        // becomes false and nothing is acknowledged.
        if (result.isEmpty()) premiumStatus.postValue(false)
        else validatePurchases(result)
    }

    private fun onPurchasesQueried(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // This runs from queryPurchases, which is called after setup and again when a purchase
        // reports ITEM_ALREADY_OWNED.
        processPurchases(purchases)
        Log.d("BillingRepository", "queryPurchasesAsync INAPP results: ${purchases.size}")
    }

    /**
     * Calls the billing client functions to query sku details for the given SKU type.
     * SKU details are useful for displaying item names and price lists to the user, and are
     * required to make a purchase.
     */
    private fun querySkuDetails(skuType: String, skusList: List<String>)  {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skusList)
            .setType(skuType)
            .build()

        Log.d("BillingRepository","querySkuDetailsAsync for $skuType")
        // The callback hands the result to onSkuDetailsResult, which publishes it.
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            onSkuDetailsResult(billingResult, skuDetailsList)
        }
    }

    private fun onSkuDetailsResult(billingResult: BillingResult, list: List<SkuDetails>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null or empty list leaves skuDetails at its previous value. postValue allows
                // the update from the IO thread.
                if (!list.isNullOrEmpty()) CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    skuDetails!!.postValue(list)
                }
            }
            else -> {
                Log.e("BillingRepository", billingResult.debugMessage)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d("BillingRepository", billingResult.debugMessage)
                // Re-querying sends the already owned purchase through processPurchases, so the
                // flag is restored.
                queryPurchases()
            }
            // Response OK, process purchases
            BillingResponseCode.OK -> {
                // A null list posts nothing, so premiumStatus keeps its last value.
                if (list != null) processPurchases(list)
            }
            // The billing client is not ready, start connection again
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectIfNeeded()
            }
            else -> {
                Log.i("BillingRepository", billingResult.debugMessage)
            }
        }
    }

    open override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            // The billing client is ready. You can query purchases and details here
            BillingResponseCode.OK -> {
                Log.d("BillingRepository", "onBillingSetupFinished")
                // Query for product Sku Details
                querySkuDetails(BillingClient.SkuType.INAPP, PremiumSkus.premiumSkus)
                // Owned purchases are queried on every successful setup, including reconnections,
                // so premiumStatus is refreshed each time.
                queryPurchases()
            }
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d("BillingRepository", billingResult.debugMessage)
            }
            else -> {
                Log.d("BillingRepository", billingResult.debugMessage)
            }
        }
    }

    /**
     * This method is called by the billing library when the connection to the Google Play Store
     * is lost.
     */
    open override fun onBillingServiceDisconnected() {
        // startConnection runs only when the client is not ready, so repeated disconnect callbacks
        // don't stack connection attempts.
        connectIfNeeded()
    }

    /**
     * Billing Flow
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
        // Instantiate a [BillingFlowParams.Builder] and set SKU data
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
         // Then call launchBillingFlow method, with activity and flowParams
        billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Queries the in-app purchases owned by the user and processes the result.
     */
    fun queryPurchases() {
        // The results go through onPurchasesQueried into processPurchases.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            onPurchasesQueried(billingResult, purchases)
        }
    }

    fun endConnection() {
        // Because the repository is a singleton, this closes the connection for every holder of
        // the instance.
        billingClient.endConnection()
    }

    // Premium in-app product ids
    private object PremiumSkus {
        /**
         * grantReward checks only index 0, so the premium SKU must stay first. The whole list is
         * queried for details.
         */
        val premiumSkus  = listOf(
            "version_premium"
        )
    }
}
