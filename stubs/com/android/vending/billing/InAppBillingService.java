package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the store's in-app billing service (Google Play IInAppBillingService, API 3) and
 * its purchase screen. It answers unpaid: billing is supported, nothing is owned and every purchase
 * ends as cancelled by the user. Only a test's own calls change that: setPaid(key) with a private
 * key the test made makes the purchase screen take payment and sign the purchase data with that key
 * (SHA1withRSA, base64, as the store signs with its own), setPaid(null) makes it unpaid again;
 * setBillingSupported(false) makes setup fail.
 */
public class InAppBillingService {

    private static PrivateKey paidKey = null;
    private static boolean billingSupported = true;
    // purchase token -> purchase data and its signature of each owned, not yet consumed purchase
    private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    public static void setPaid(PrivateKey signingKey) {
        InAppBillingService.paidKey = signingKey;
    }

    public static void setBillingSupported(boolean billingSupported) {
        InAppBillingService.billingSupported = billingSupported;
    }

    public static int isBillingSupported(String packageName) {
        return billingSupported ? 0 : 3; // 3: billing unavailable
    }

    public static Bundle getBuyIntent(String packageName, String sku, String developerPayload) {
        Intent buyIntent = new Intent().setClassName(packageName, BuyActivity.class.getName());
        buyIntent.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", buyIntent);
        return bundle;
    }

    public static Bundle getPurchases(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        ArrayList<String> purchaseData = new ArrayList<String>(), signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            purchaseData.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public static int consumePurchase(String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
    }

    /**
     * The purchase screen: answers at once, cancelled unless a test set paid.
     */
    public static class BuyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent data = new Intent();
            if (paidKey == null) {
                setResult(RESULT_CANCELED, data.putExtra("RESPONSE_CODE", 1)); // 1: user cancelled
            } else {
                String token = UUID.randomUUID().toString();
                try {
                    String purchaseData = new JSONObject().put("orderId", "order." + token)
                            .put("packageName", getPackageName())
                            .put("productId", getIntent().getStringExtra("sku"))
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("developerPayload", getIntent().getStringExtra("developerPayload"))
                            .put("purchaseToken", token).toString();
                    Signature signer = Signature.getInstance("SHA1withRSA");
                    signer.initSign(paidKey);
                    signer.update(purchaseData.getBytes("UTF-8"));
                    String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                    owned.put(token, new String[] {purchaseData, signature});
                    setResult(RESULT_OK, data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData)
                            .putExtra("INAPP_DATA_SIGNATURE", signature));
                } catch (Exception e) {
                    setResult(RESULT_OK, data.putExtra("RESPONSE_CODE", 6)); // 6: error
                }
            }
            finish();
        }
    }
}
