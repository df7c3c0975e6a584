// Stand-in for the store billing library (com.android.billingclient:billing), which no registry
// here serves. Only the members BillingRepository calls; the store it speaks for answers unpaid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
