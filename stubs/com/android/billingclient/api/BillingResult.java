// Stand-in for the store billing library (com.android.billingclient:billing), which no registry
// here serves. Only the members BillingRepository calls; the store it speaks for answers unpaid.
package com.android.billingclient.api;

/** The answer code of a billing call and its message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
