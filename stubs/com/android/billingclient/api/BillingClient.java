// Stand-in for the store billing library (com.android.billingclient:billing), which no registry
// here serves. Only the members BillingRepository calls; the store it speaks for answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A billing client for a store where nothing has been bought: the connection is ready at once,
 * no purchase is owned, each requested product has details, and a purchase flow ends without a
 * purchase. Only a test's call to {@link #reportPurchase} delivers a purchase to the listeners.
 * Results arrive on the main thread, as from the real client.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<BillingClient> CONNECTED = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored and no store service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Delivers a purchase to the listeners of the connected clients, as the store does after a buy. */
    public static void reportPurchase(Purchase purchase) {
        Set<PurchasesUpdatedListener> listeners = new LinkedHashSet<>();
        synchronized (CONNECTED) {
            for (BillingClient client : CONNECTED) listeners.add(client.listener);
        }
        List<Purchase> purchases = new ArrayList<>(Collections.singletonList(purchase));
        for (PurchasesUpdatedListener l : listeners) MAIN.post(() -> l.onPurchasesUpdated(OK, purchases));
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        CONNECTED.add(this);
        MAIN.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public void endConnection() {
        ready = false;
        CONNECTED.remove(this);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku));
        MAIN.post(() -> responseListener.onSkuDetailsResponse(OK, details));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        // The type is ignored and no query reaches a store.
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(OK, new ArrayList<>()));
    }

    /** The flow closes without a purchase: the listener hears that the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are ignored, and no purchase screen opens.
        MAIN.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "No purchase was made"), null));
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Answers OK for any token, without checking it against a purchase.
        MAIN.post(() -> responseListener.onAcknowledgePurchaseResponse(OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        MAIN.post(() -> responseListener.onConsumeResponse(OK, params.getPurchaseToken()));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here; the library's build throws IllegalArgumentException unless this was
         * called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A missing listener is accepted here; the library's build throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
