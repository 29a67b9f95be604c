package com.jaltatec.grandparkauto.shadows;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the renderer: Robolectric has no EGL, so libGDX's check for OpenGL ES 2.0 in
 * AndroidGraphics#checkGL20 is answered yes. Used by tests with
 * instrumentedPackages = "com.badlogic.gdx.backends.android".
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
