package com.jaltatec.grandparkauto.db;

import java.io.File;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;

import com.almworks.sqlite4java.SQLite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.jaltatec.grandparkauto.utils.GameUtils;

/**
 * Opens the desktop DB as the desktop start and CarParkingGame do (English locale, createDb on a
 * fresh data/db/CarParkingDB under the working directory, the copy of assets/ in target/), seeded
 * from data/xml/general.
 * Skipped where sqlite4java's native library cannot load (it has no arm64 build).
 */
public abstract class DesktopDBTestBase {
	protected DBAdapterDesktop db;

	@BeforeClass
	public static void nativeLibrary() {
		try {
			SQLite.loadLibrary();
		} catch (Throwable e) {
			Assume.assumeNoException(e);
		}
		Gdx.files = new HeadlessFiles();
		GameUtils.setCurLocale("English");
	}

	@Before
	public void createDb() {
		new File("data/db/CarParkingDB").delete();
		db = new DBAdapterDesktop();
		db.createDb();
	}

	@After
	public void closeDb() {
		db.closeDb();
	}
}
