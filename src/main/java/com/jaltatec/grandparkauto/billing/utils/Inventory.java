package com.jaltatec.grandparkauto.billing.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchases the store reports as owned, by SKU.
 */
public class Inventory {

    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /**
     * Returns null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
