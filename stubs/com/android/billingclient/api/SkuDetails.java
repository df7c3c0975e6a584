// Stand-in for the store billing library (com.android.billingclient:billing), which no registry
// here serves. Only the members BillingRepository calls; the store it speaks for answers unpaid.
package com.android.billingclient.api;

/** The details of one product on sale, built from its id. */
public final class SkuDetails {
    private final String sku;

    /**
     * Takes the bare id, not JSON.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }
}
