// Stand-in for the Play billing client's SKU query: the SKUs and their type, "inapp" or "subs" (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;
    final String type;

    SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        List<String> skus;
        String type;

        public Builder a(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder a(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams a() {
            return new SkuDetailsParams(skus, type);
        }
    }
}
