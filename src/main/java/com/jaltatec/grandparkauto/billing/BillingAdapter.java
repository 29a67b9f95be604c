/*
 * Sells credit packages through the in-app billing helper and adds the bought credits to the game
 * database. initBilling loads the package list, then starts setup and, on success, queries the
 * inventory so an owned package can be consumed. buyCreditsPackage starts the purchase flow with
 * the device UUID as payload, and the activity result must be passed through handleActivityResult.
 * The purchase listener checks the payload and consumes the item, and the consume listener adds
 * the credits and notifies the handler. In test mode the store is skipped and credits are added at
 * once.
 */
package com.jaltatec.grandparkauto.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltatec.grandparkauto.R;
import com.jaltatec.grandparkauto.billing.utils.IabHelper;
import com.jaltatec.grandparkauto.billing.utils.IabResult;
import com.jaltatec.grandparkauto.billing.utils.Inventory;
import com.jaltatec.grandparkauto.billing.utils.Purchase;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

import java.util.ArrayList;

public class BillingAdapter implements IBillingAdapter {

    private final String TAG = "BillingAdapter";

    /**
     * Created in initBilling and set back to null by closeBilling, which is why
     * handleActivityResult checks it before use.
     */
    private IabHelper billingHelper;

    private Context ctx;
    private IBillingHandler handler;
    /**
     * Filled from the database in initBilling. Every listener matches SKUs against this list, so a
     * SKU missing from it is never consumed or credited.
     */
    private ArrayList<CreditsPackage> packages = null;
    /**
     * When true, buyCreditsPackage adds credits straight away and never calls the helper.
     */
    private boolean isTestMode = false;
    private IDBAdapter dbAdapter;

    // request code to callback after purchase flow ends
    private static final int BILLING_REQUEST = 10001;

    public BillingAdapter(Context ctx, IDBAdapter dbAdapter, IBillingHandler handler) {
        this.ctx = ctx;
        this.dbAdapter = dbAdapter;
        this.handler = handler;
    }

    public void initBilling() {
        // Loaded before setup starts, so the list is already there when the inventory and purchase
        // listeners run.
        packages = dbAdapter.getCreditsPackages();
        billingHelper = new IabHelper(ctx, ctx.getString(R.string.billingId));

        billingHelper.enableDebugLogging(false);

        // Starting the setup process
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // On failure no inventory query runs, so an owned package is not consumed in
                    // this session.
                    handler.setupFailed();
                } else {
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");

                    billingHelper.queryInventoryAsync(getInventoryListener);
                }
            }
        });
    }

    /**
     * Disposes the helper before clearing the other references. A second call finds every field
     * already null and only reassigns nulls.
     */
    public void closeBilling() {
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }

        dbAdapter = null;
        handler = null;
        ctx = null;

        if (packages != null) {
            packages.clear();
            packages = null;
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener getInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                // A failed query returns without telling the handler. The loop stops at the first
                // owned package whose payload matches, so at most one item is consumed per query.
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Log.d(TAG, "Query inventory finished.");
                    if (result.isFailure()) {
                        return;
                    }
                    Log.d(TAG, "Query inventory was successful.");
                    for (int i = 0; i < packages.size(); i++) {
                        Purchase creditsPackagePurchase = inventory.getPurchase(packages.get(i).getSku());
                        if (creditsPackagePurchase != null && verifyDeveloperPayload(creditsPackagePurchase)) {
                            Log.d(TAG, "We have package. Consuming it.");
                            // Consuming leads into consumeFinishedListener, which adds the
                            // credits, so a package bought earlier but not consumed is credited
                            // here.
                            billingHelper.consumeAsync(inventory.getPurchase(packages.get(i).getSku()), consumeFinishedListener);
                            return;
                        }
                    }

                    Log.d(TAG, "Initial inventory query finished.");
                }
            };

    /**
     * Returns false while no helper exists; otherwise returns whatever the helper reports for this
     * activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        if (billingHelper == null) return false;
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failed result or a payload that does not match only hides the progress indicator, and
        // no credits are added. On success, consumption is started once for each package entry
        // whose SKU equals the purchased one.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            boolean verified = false;
            if (!result.isFailure()) {
                verified = verifyDeveloperPayload(purchase);
            }
            if (result.isFailure() || !verified) {
                handler.showProgress(false);
            } else {
                Log.d(TAG, "Purchase successful.");
                for (int i = 0; i < packages.size(); i++) {
                    if (purchase.getSku().equals(packages.get(i).getSku())) {
                        Log.d(TAG, "Starting package consumption.");
                        billingHelper.consumeAsync(purchase, consumeFinishedListener);
                    }
                }
            }
        }
    };

    public void buyCreditsPackage(String sku) {

        // A null or empty SKU is ignored, so no progress indicator is shown and no flow is
        // started.
        if (sku == null || sku.length()<=0) return;

        if (isTestMode) {
            updateCredits(sku);

        } else {
            // The payload is the database UUID that verifyDeveloperPayload later compares with, so
            // a purchase carrying a different UUID is rejected.
            String payload = dbAdapter.getUUID();
            Log.d(TAG, "Launching purchase flow for package.");
            // The indicator shown here is hidden again by the purchase or consume listener.
            handler.showProgress(true);
            billingHelper.launchPurchaseFlow(handler.getActivity(), sku, BILLING_REQUEST, purchaseFinishedListener, payload);
        }
    }

    public void setTestMode (boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * Trims both strings and compares them exactly, so a payload of " abc " matches a UUID of
     * "abc" but not "ABC".
     */
    boolean verifyDeveloperPayload(Purchase itemPurchase) {
        String payload = itemPurchase.getDeveloperPayload().trim();
        String id = dbAdapter.getUUID().trim();
        boolean verified = payload.equals(id);
         return verified;
    }

    /**
     * For a package with base 100 and bonus 20, adds 120 credits, saves event type 0 with text
     * "100" and today's date, and then runs the achievement checks.
     */
    private void updateCredits(String idSku) {

        int[] creditsAmount = getCreditsAmount(idSku);
        int sumAmount = creditsAmount[0] + creditsAmount[1];

        dbAdapter.changeCredits(sumAmount);
        dbAdapter.saveEvent(0, Integer.toString(creditsAmount[0]), GameUtils.today());
        // Only the base amount, without the bonus, is compared with each achievement's stored
        // value. When they are equal, that achievement is advanced.
        if (creditsAmount[0] == dbAdapter.getAchievValue( LocaleUtils.achievNames.ACHIEV37.ordinal() ))
            dbAdapter.proceedAchiev(LocaleUtils.achievNames.ACHIEV37.ordinal(), creditsAmount[0]);
        if (creditsAmount[0] == dbAdapter.getAchievValue( LocaleUtils.achievNames.ACHIEV38.ordinal() ))
            dbAdapter.proceedAchiev(LocaleUtils.achievNames.ACHIEV38.ordinal(), creditsAmount[0]);
    }

    /**
     * Returns {base, bonus}. Both stay 0 when the SKU is empty or the database does not know it.
     */
    private int[] getCreditsAmount(String idSku) {
        int[] amountCredit = new int[2];
        if (idSku == null || idSku.length()<=0) return amountCredit;

        CreditsPackage creditsPackage = dbAdapter.getCreditsPackageBySku(idSku);

        if (creditsPackage != null) {
            amountCredit[0] = creditsPackage.getBaseVal();
            amountCredit[1] = creditsPackage.getBonusVal();
        }
        return amountCredit;
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // If consumption fails, the progress indicator is hidden and purchaseDone is not called.
        // If it succeeds, credits are added for each matching package entry. purchaseDone is
        // called even when no entry matches.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (!result.isSuccess()) {
                handler.showProgress(false);
                return;
            } else {
                for (int i = 0; i < packages.size(); i++)
                    if (purchase.getSku().equals(packages.get(i).getSku())) {
                        Log.d(TAG, "Consumption successful. Provisioning.");
                        updateCredits(purchase.getSku());
                    }
            }

            handler.purchaseDone();

            handler.showProgress(false);
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * UI callbacks for the billing flow. getActivity supplies the activity that the purchase flow
     * is launched from.
     */
    public interface IBillingHandler {
        Activity getActivity();
        void purchaseDone();
        void purchaseError(String errorText);
        void setupFailed();
        void showErrorDialog();
        void showProgress(boolean show);
    }
}
