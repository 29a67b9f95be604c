/*
 * Best package test entry point whose method body is empty.
 */
package com.jaltatec.grandparkauto.tests;

import com.jaltatec.grandparkauto.db.IDBAdapter;

public class BestPackageTest {

	public static void testBestPackage(IDBAdapter dbAdapter) {
	}
	

}
