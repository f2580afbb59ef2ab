// Stand-in for the Play billing client's SKU details listener (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void a(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
