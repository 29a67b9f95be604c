/*
 * Checks the seeded credit packages, the package chosen for a price, and a desktop purchase that
 * adds credits and unlocks an achievement.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import com.jaltatec.grandparkauto.billing.BillingAdapterDesktop;
import com.jaltatec.grandparkauto.utils.CreditsPackage;

public class CreditsDBTest extends DesktopDBTestBase {

	@Test
	public void packagesAreListedByBase() {
		ArrayList<CreditsPackage> packages = db.getCreditsPackages();
		assertEquals(5, packages.size());
		assertEquals(1000, packages.get(0).getBaseVal());
		assertEquals(80000, packages.get(4).getBaseVal());
		assertEquals(5, db.getCreditsPackagesTexturePathes().size());
		CreditsPackage pkg = db.getCreditsPackageBySku("credits_12000");
		assertEquals(2000, pkg.getBonusVal());
		assertEquals(7.99f, pkg.getPriceVal(), 0.001f);
		assertEquals("data/menu/shop/%s/money/credits3.png", pkg.getIcon());
	}

	@Test
	public void theBestPackageIsTheSmallestThatCoversThePrice() {
		assertEquals("credits_1000", db.getBestPackage(1000).getSku());
		// One credit above 1000 already moves the choice to credits_5000.
		assertEquals("credits_5000", db.getBestPackage(1001).getSku());
		// 5501 is one above the 5500 that credits_5000 gives with its bonus.
		assertEquals("credits_12000", db.getBestPackage(5501).getSku());
		// A price above every package falls back to the largest.
		assertEquals("credits_80000", db.getBestPackage(1000000).getSku());
	}

	@Test
	public void buyingAPackageAddsItsCreditsAndItsAchievement() {
		new BillingAdapterDesktop(db).buyCreditsPackage("credits_5000");
		// base 5000 + bonus 500, and 500 more for ACHIEV37 ("Buy 5000 credits")
		assertEquals(500 + 5500 + 500, db.getCredits());
		// Events come newest first, so the purchase sits behind the achievement event it set off.
		assertEquals("Credits purchased: 5000", db.getEvents().get(1).getDesc());
	}
}
