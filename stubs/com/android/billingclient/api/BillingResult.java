// Stand-in for the Play billing client's result: a() the response code, c() the debug message (see BillingClient).
package com.android.billingclient.api;

public class BillingResult {
    final int code;
    final String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String c() {
        return message;
    }
}
