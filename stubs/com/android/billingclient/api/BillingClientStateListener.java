// Stand-in for the Play billing client's connection listener (see BillingClient).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void a(BillingResult billingResult);

    /**
     * The client here never calls this, since its connection is never lost.
     */
    void a();
}
