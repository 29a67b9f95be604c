/*
 * Adds a credit package's base and bonus credits straight into the database with no store
 * involved. Setup does nothing, and closing only drops the database reference.
 */
package com.jaltatec.grandparkauto.billing;

import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

public class BillingAdapterDesktop implements IBillingAdapter {

    private IDBAdapter dbAdapter;

    public BillingAdapterDesktop(IDBAdapter dbAdapter) {
        this.dbAdapter = dbAdapter;
    }

    public void initBilling() {
    }

    public void closeBilling() {
        dbAdapter = null;
    }

    /**
     * Applies the same crediting as BillingAdapter.updateCredits but does not reject an empty SKU
     * first. For a null SKU it still adds 0 credits, saves an event with text "0" and runs the
     * achievement checks with 0.
     */
    public void buyCreditsPackage(String sku) {

        int[] creditsAmount = getCreditsAmount(sku);
        int sumAmount = creditsAmount[0] + creditsAmount[1];

        dbAdapter.changeCredits(sumAmount);
        dbAdapter.saveEvent(0, Integer.toString(creditsAmount[0]), GameUtils.today());
        if (creditsAmount[0] == dbAdapter.getAchievValue( LocaleUtils.achievNames.ACHIEV37.ordinal() ))
            dbAdapter.proceedAchiev(LocaleUtils.achievNames.ACHIEV37.ordinal(), creditsAmount[0]);
        if (creditsAmount[0] == dbAdapter.getAchievValue( LocaleUtils.achievNames.ACHIEV38.ordinal() ))
            dbAdapter.proceedAchiev(LocaleUtils.achievNames.ACHIEV38.ordinal(), creditsAmount[0]);
    }

    /**
     * Returns {base, bonus}, or {0, 0} for an empty or unknown SKU.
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
}
