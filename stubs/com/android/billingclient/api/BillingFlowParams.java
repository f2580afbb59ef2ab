// Stand-in for the Play billing client's purchase screen request: the SKU to buy (see BillingClient).
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        SkuDetails skuDetails;

        public Builder a(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
