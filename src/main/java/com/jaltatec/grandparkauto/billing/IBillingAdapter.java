/*
 * Common contract for the store billing adapter and the desktop one.
 */
package com.jaltatec.grandparkauto.billing;

public interface IBillingAdapter {
    void initBilling();
    void closeBilling();
    void buyCreditsPackage(String sku);
}
