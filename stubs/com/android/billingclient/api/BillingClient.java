// Stand-in for the Play billing service's client, which no machine here has: only the members that
// PurchaseManager calls, under the names it calls them by. It answers at once, on the calling thread,
// and logs under the tag Billing what it was asked and what it answered. Its catalogue is the system
// property billing.products ("sku=price,sku=price"); its purchase screen always answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final String TAG = "Billing";
    final PurchasesUpdatedListener purchasesListener;

    BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here, while the library's client uses it to reach the Play service.
     */
    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        PurchasesUpdatedListener purchasesListener;

        // enables pending purchases
        public Builder a() {
            return this;
        }

        public Builder a(PurchasesUpdatedListener listener) {
            purchasesListener = listener;
            return this;
        }

        /**
         * This builds even with no purchases listener, unlike the library's builder, which throws
         * IllegalArgumentException then. Here a missing listener fails only later, at the purchase
         * screen.
         */
        public BillingClient b() {
            return new BillingClient(purchasesListener);
        }
    }

    // starts the connection
    public void a(BillingClientStateListener listener) {
        Log.i(TAG, "connect: 0");
        listener.a(new BillingResult(0, "connected"));
    }

    // asks the catalogue for SKU details; unknown SKUs are left out
    public void a(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        Map<String, String> catalogue = new HashMap<>();
        for (String product : System.getProperty("billing.products", "").split(",")) {
            String[] pair = product.trim().split("=", 2);
            if (pair.length == 2) {
                catalogue.put(pair[0], pair[1]);
            }
        }
        List<SkuDetails> found = new ArrayList<>();
        String answer = "";
        for (String sku : params.skus) {
            if (catalogue.containsKey(sku)) {
                found.add(new SkuDetails(sku, catalogue.get(sku), params.type));
                answer += " " + sku + "=" + catalogue.get(sku);
            }
        }
        Log.i(TAG, "details " + params.type + " " + params.skus + ": 0" + answer);
        listener.a(new BillingResult(0, ""), found);
    }

    // the purchase screen: always answers unpaid, as a user who cancels
    public BillingResult a(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(1, "user cancelled");
        Log.i(TAG, "purchase " + params.skuDetails.sku + " " + params.skuDetails.type + ": 1 user cancelled");
        purchasesListener.a(result, null);
        return result;
    }

    // consumes a purchase
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        Log.i(TAG, "consume " + params.token + ": 0");
        listener.a(new BillingResult(0, ""), params.token);
    }
}
