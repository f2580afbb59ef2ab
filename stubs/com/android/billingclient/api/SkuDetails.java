// Stand-in for the Play billing client's SKU details: b() the SKU, a() its price (see BillingClient).
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String price;
    final String type;

    SkuDetails(String sku, String price, String type) {
        this.sku = sku;
        this.price = price;
        this.type = type;
    }

    public String a() {
        return price;
    }

    public String b() {
        return sku;
    }
}
