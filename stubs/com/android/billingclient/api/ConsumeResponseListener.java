// Stand-in for the Play billing client's consume listener (see BillingClient).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void a(BillingResult billingResult, String purchaseToken);
}
