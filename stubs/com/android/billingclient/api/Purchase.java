// Stand-in for the Play billing client's purchase: a() its state (1 = purchased), c() its token (see BillingClient).
package com.android.billingclient.api;

public class Purchase {
    final int state;
    final String token;

    public Purchase(int state, String token) {
        this.state = state;
        this.token = token;
    }

    public int a() {
        return state;
    }

    public String c() {
        return token;
    }
}
