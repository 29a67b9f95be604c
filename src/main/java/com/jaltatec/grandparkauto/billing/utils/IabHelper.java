/*
 * Wraps the store's billing calls for managed ("inapp") items and reports every outcome to a
 * listener as an IabResult. Setup, the inventory query and consumption each call the store and
 * invoke their listener before the method returns. A purchase takes two steps: launchPurchaseFlow
 * records the request code and listener, then starts the buy intent, and handleActivityResult
 * later matches that code, clears the listener, checks the signature and builds the Purchase.
 * Owned items and new purchases both pass verifyPurchase against the public key before any
 * Purchase object is made. The helper's own codes are negative, so getResponseDesc can tell them
 * apart from the store's codes 0 to 8.
 */
package com.jaltatec.grandparkauto.billing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (store API 3) for managed items: setup, owned purchases, the purchase flow and
 * consumption. The purchase flow ends in the activity's onActivityResult, which must hand the
 * result to handleActivityResult.
 */
public class IabHelper {

    // Store response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    // Helper's own error codes
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // Keys of the store's bundles and intents
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    public static final String ITEM_TYPE_INAPP = "inapp";

    private static final String TAG = "IabHelper";
    /**
     * Splitting on "/" gives nine entries whose index equals the store code, so index 7 is "7:Item
     * Already Owned"; getResponseDesc depends on this order.
     */
    private static final String[] RESPONSE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/"
            + "4:Item unavailable/5:Invalid developer payload/6:Error/7:Item Already Owned/8:Item not owned").split("/");

    private Context context;
    private String base64PublicKey;
    private boolean debugLog = false;

    /**
     * Together with purchaseListener, this holds the state of the single pending purchase:
     * launchPurchaseFlow sets both, and handleActivityResult reads them. A second launch
     * overwrites the first.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * base64PublicKey is the store's public key (base64 X.509); every purchase must carry the
     * store's signature under it, or it is refused.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        this.context = ctx;
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Checking for in-app billing 3 support.");
        // The code goes to the listener unchanged; IabResult treats every value other than 0 as a
        // failure.
        int response = InAppBillingService.isBillingSupported(context.getPackageName());
        if (response == BILLING_RESPONSE_RESULT_OK) {
            listener.onIabSetupFinished(new IabResult(response, "Setup successful."));
        } else {
            listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Bundle owned = InAppBillingService.getPurchases(context.getPackageName());
        int response = owned.getInt(RESPONSE_CODE);
        // A store error ends the query with a null inventory, so a listener must check the result
        // before it uses inv.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onQueryInventoryFinished(new IabResult(response, "Error refreshing inventory (querying owned items)."), null);
            return;
        }
        Inventory inventory = new Inventory();
        ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        try {
            for (int i = 0; i < purchaseDataList.size(); i++) {
                // The two lists are paired by index. A missing signature list, a shorter one or a
                // single bad signature fails the whole query with no inventory, rather than
                // skipping that one item.
                if (signatureList == null || i >= signatureList.size() || !verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                    listener.onQueryInventoryFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed."), null);
                    return;
                }
                // Inventory keys purchases by SKU, so a later entry with the same SKU replaces an
                // earlier one.
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i)));
            }
        } catch (JSONException e) {
            // This catches the JSONException that the Purchase constructor throws on malformed
            // purchase data.
            listener.onQueryInventoryFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory."), null);
            return;
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        logDebug("Consuming sku: " + purchase.getSku());
        // Consumption is keyed by the purchase token. The listener receives the same Purchase on
        // success and on failure.
        int response = InAppBillingService.consumePurchase(context.getPackageName(), purchase.getToken());
        if (response == BILLING_RESPONSE_RESULT_OK) {
            listener.onConsumeFinished(purchase, new IabResult(response, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(response, "Error consuming sku " + purchase.getSku()));
        }
    }

    /**
     * Opens the store's purchase screen; its answer comes back through handleActivityResult under
     * requestCode.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        Bundle buyIntentBundle = InAppBillingService.getBuyIntent(context.getPackageName(), sku, extraData);
        int response = buyIntentBundle.getInt(RESPONSE_CODE);
        // On failure the pending request code and listener are left as they were, so no activity
        // result is awaited.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        // These are stored before the activity starts, so that handleActivityResult can recognise
        // the answer.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        act.startActivityForResult((Intent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT), requestCode);
    }

    /**
     * Returns false for a request code that is not the pending purchase's, so the caller handles it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This also returns false when no purchase is pending, for example after dispose or after
        // the result has already been handled, because the listener is then null.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared before any callback runs. Each result is therefore handled once,
        // and a callback may start a new purchase without its listener being wiped.
        purchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // If the RESPONSE_CODE extra is missing, it reads as 0 (OK), and the outcome then rests on
        // resultCode and the signature check.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        // Cases: RESULT_OK with code 0 is verified and parsed; RESULT_OK with any other code
        // reports that store code; RESULT_CANCELED gives -1005; any other resultCode gives -1006.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            // Verification comes before parsing, so unsigned data never becomes a Purchase. Null
            // data or a null signature makes verification return false.
            if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed."), null);
                return true;
            }
            try {
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    public void dispose() {
        purchaseListener = null;
        context = null;
    }

    public static String getResponseDesc(int code) {
        // Worked examples: 4 gives "4:Item unavailable", -1005 gives "-1005:User cancelled", and 9
        // or -1 gives "9:Unknown" or "-1:Unknown".
        if (code >= 0 && code < RESPONSE_DESC.length) return RESPONSE_DESC[code];
        if (code == IABHELPER_BAD_RESPONSE) return code + ":Bad response received";
        if (code == IABHELPER_VERIFICATION_FAILED) return code + ":Purchase signature verification failed";
        if (code == IABHELPER_USER_CANCELLED) return code + ":User cancelled";
        if (code == IABHELPER_UNKNOWN_PURCHASE_RESPONSE) return code + ":Unknown purchase response";
        return code + ":Unknown";
    }

    /**
     * True only when signature is the store's SHA1withRSA signature of purchaseData under the public
     * key; a missing signature or data, a wrong signature or a key that doesn't parse gives false.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is decoded and parsed on every call. A key that fails to parse lands in the
            // catch, so every verification then returns false.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            // The signed bytes are the UTF-8 encoding of the exact JSON string, so any change to
            // the string fails verification.
            sig.update(purchaseData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private void logDebug(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * inv is non-null only together with a success result; every failure path passes null.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * info is non-null only when the result is success; every other path passes null.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
