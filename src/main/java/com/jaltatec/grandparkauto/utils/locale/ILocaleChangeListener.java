/*
 * Callback interface with a single no-argument method for locale changes.
 */
package com.jaltatec.grandparkauto.utils.locale;

public interface ILocaleChangeListener {
	
	public void localeChanged();

}
