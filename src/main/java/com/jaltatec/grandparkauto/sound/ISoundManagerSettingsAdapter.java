/*
 * Reports whether two settings, vibration and sound, are turned on.
 */
package com.jaltatec.grandparkauto.sound;

public interface ISoundManagerSettingsAdapter {
	public boolean isVibroOn();
	public boolean isSoundOn();
}
