// Stands in for Inventory of the Google Play In-app Billing v3 helper: the purchases the user owns.
// The IabHelper stand-in always hands out an empty one; only tests (same package) add purchases.
package com.obtetro.billing.provider.google;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases = new ArrayList<>();

    Inventory() {
    }

    void addPurchase(Purchase p) {
        purchases.add(p);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
