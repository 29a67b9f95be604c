package com.jaltatec.grandparkauto.shadows;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the renderer: Robolectric has no EGL and gives libGDX's GLSurfaceView no surface,
 * so its GL thread never calls the renderer. libGDX's check for OpenGL ES 2.0 in
 * AndroidGraphics#checkGL20 is answered yes, and onSurfaceCreated sets up GL without EGL as
 * AndroidGraphics#setupGL does, from a GL10 such as {@link #GL} (OpenGL ES 2.0, no extensions).
 * A test then does the GL thread's part: onSurfaceCreated, onSurfaceChanged and onDrawFrame.
 * Used by tests with instrumentedPackages = "com.badlogic.gdx.backends.android".
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	/** The GL10 a GL thread hands the renderer: its glGetString tells OpenGL ES 2.0 and no extensions. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(gl, method, args) -> !method.getName().equals("glGetString") ? null
					: (int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "");

	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void onSurfaceCreated(GL10 gl, EGLConfig config) throws ReflectiveOperationException {
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		// libGDX reads the extensions when it makes textures
		Field extensions = AndroidGraphics.class.getDeclaredField("extensions");
		extensions.setAccessible(true);
		extensions.set(graphics, gl.glGetString(GL10.GL_EXTENSIONS));
	}

	/**
	 * Stand-in for the GL driver behind AndroidGL20: shaders and programs are made, compile and
	 * link, as the headless tests' mocked GL answers; every other call stays Robolectric's no-op.
	 */
	@Implements(AndroidGL20.class)
	public static class ShadowAndroidGL20 {

		@Implementation
		protected int glCreateShader(int type) {
			return 1;
		}

		@Implementation
		protected int glCreateProgram() {
			return 1;
		}

		@Implementation
		protected void glGetShaderiv(int shader, int pname, IntBuffer params) {
			if (pname == GL20.GL_COMPILE_STATUS)
				params.put(0, 1);
		}

		@Implementation
		protected void glGetProgramiv(int program, int pname, IntBuffer params) {
			if (pname == GL20.GL_LINK_STATUS)
				params.put(0, 1);
		}
	}
}
