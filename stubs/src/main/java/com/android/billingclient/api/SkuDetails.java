package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's SkuDetails, with the one-letter getters the app calls: a()
 * description, b() price, c() currency code, d() product id, e() title, f() type.
 */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String currencyCode;
    private final String title;
    private final String description;

    public SkuDetails(String sku, String type, String price, String currencyCode, String title,
                      String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.currencyCode = currencyCode;
        this.title = title;
        this.description = description;
    }

    public String a() {
        return description;
    }

    public String b() {
        return price;
    }

    public String c() {
        return currencyCode;
    }

    public String d() {
        return sku;
    }

    public String e() {
        return title;
    }

    public String f() {
        return type;
    }
}
