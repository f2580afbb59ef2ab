// Stand-in for the Play billing client's consume request: the purchase token (see BillingClient).
package com.android.billingclient.api;

public class ConsumeParams {
    final String token;

    ConsumeParams(String token) {
        this.token = token;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        String token;

        public Builder a(String token) {
            this.token = token;
            return this;
        }

        public ConsumeParams a() {
            return new ConsumeParams(token);
        }
    }
}
