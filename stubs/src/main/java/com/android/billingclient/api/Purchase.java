package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's Purchase, with the one-letter getters the app calls: e() the
 * product id, b() the purchase state (1 purchased, 2 pending).
 */
public class Purchase {
    private final String sku;
    private final int state;

    public Purchase(String sku, int state) {
        this.sku = sku;
        this.state = state;
    }

    public String e() {
        return sku;
    }

    public int b() {
        return state;
    }
}
