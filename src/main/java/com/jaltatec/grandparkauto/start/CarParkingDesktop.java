/*
 * Desktop launcher: it sets English as the locale, stores layout offsets, builds the desktop
 * database and billing adapters, and starts the game in a 1280x800 LWJGL window.
 */
package com.jaltatec.grandparkauto.start;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.jaltatec.grandparkauto.billing.BillingAdapterDesktop;
import com.jaltatec.grandparkauto.db.DBAdapterDesktop;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LayoutManagerDesktop;

public class CarParkingDesktop {

	public static void main (String[] args) {
		GameUtils.setCurLocale("English");
		
		LayoutManagerDesktop lm = new LayoutManagerDesktop();
		lm.savePhoneRightOffset();
		lm.saveTabletBottomOffset();
		
		DBAdapterDesktop dbAdapter = new DBAdapterDesktop();
		// Billing uses the same database adapter that the game receives.
		BillingAdapterDesktop billingAdapter = new BillingAdapterDesktop(dbAdapter);
		
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Grand Park Auto";
		cfg.width = 1280;
		cfg.height = 800;
		// the JVM ends by itself once the game is disposed, so quitting ends with status 0
		cfg.forceExit = false;
		// No social handler is given, so the game's prepare* social calls do nothing on desktop.
		new LwjglApplication(new CarParkingGame(dbAdapter, billingAdapter, null), cfg);
	}
}
