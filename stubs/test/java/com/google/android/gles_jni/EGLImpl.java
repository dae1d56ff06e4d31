// Stands in for Android's com.google.android.gles_jni.EGLImpl (test class path only): the real one binds
// native EGL, which the JVM lacks. One display with one config (8-bit RGBA colour, 16-bit depth, no stencil,
// OpenGL ES 2 renderable, window surfaces); every call succeeds. Robolectric leaves javax.* (EGL) to the plain
// class loader, where no shadow reaches; there this class, found on the test class path before android-all,
// takes the real one's place.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfig CONFIG = new EGLConfig() { };
    /**
     * The current display, surface and context are held once per instance and shared by every
     * thread that calls it, unlike EGL, where each thread has its own current context.
     */
    private EGLContext context = EGL_NO_CONTEXT;
    private EGLDisplay display = EGL_NO_DISPLAY;
    private EGLSurface surface = EGL_NO_SURFACE;
    private long nextHandle = 1;

    /** The one config's value of an attribute; 0 for attributes it does not have. */
    private static int attribute(int attribute) {
        switch (attribute) {
            case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: return 8;
            case EGL_BUFFER_SIZE: return 32;
            case EGL_DEPTH_SIZE: return 16;
            case EGL_RENDERABLE_TYPE: return EGL_OPENGL_ES2_BIT;
            case EGL_SURFACE_TYPE: return EGL_WINDOW_BIT | EGL_PBUFFER_BIT;
            case EGL_CONFIG_CAVEAT: return EGL_NONE;
            case EGL_CONFIG_ID: return 1;
            default: return 0;
        }
    }

    /** Whether the one config meets an EGL_NONE-ended list of wanted attributes (sizes are minimums). */
    private static boolean matches(int[] wanted) {
        for (int i = 0; wanted != null && i + 1 < wanted.length && wanted[i] != EGL_NONE; i += 2) {
            int want = wanted[i + 1], have = attribute(wanted[i]);
            if (want == EGL_DONT_CARE) continue;
            boolean bits = wanted[i] == EGL_RENDERABLE_TYPE || wanted[i] == EGL_SURFACE_TYPE;
            if (bits ? (have & want) != want : wanted[i] == EGL_CONFIG_CAVEAT ? have != want : have < want) return false;
        }
        return true;
    }

    private static boolean answer(EGLConfig[] configs, int size, int[] num, boolean found) {
        if (configs != null && size > 0 && found) configs[0] = CONFIG;
        if (num != null) num[0] = found ? 1 : 0;
        return true;
    }

    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        return answer(configs, size, num, matches(attribs));
    }

    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) {
        return answer(configs, size, num, true);
    }

    /**
     * An attribute this config lacks, or one that EGL does not define, reads as 0 and the call
     * succeeds; real EGL fails an undefined attribute with EGL_BAD_ATTRIBUTE.
     */
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attr, int[] value) {
        value[0] = attribute(attr);
        return true;
    }

    public boolean eglInitialize(EGLDisplay d, int[] version) {
        if (version != null && version.length >= 2) { version[0] = 1; version[1] = 4; }
        return true;
    }

    public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    public synchronized EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
        return new EGLContextImpl(nextHandle++);
    }
    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) {
        return new EGLSurfaceImpl(nextHandle++);
    }
    public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) {
        return new EGLSurfaceImpl(nextHandle++);
    }
    public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) {
        return new EGLSurfaceImpl(nextHandle++);
    }
    public synchronized boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) {
        display = d; surface = draw; context = c;
        return true;
    }
    public synchronized EGLContext eglGetCurrentContext() { return context; }
    public synchronized EGLDisplay eglGetCurrentDisplay() { return display; }
    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
    public int eglGetError() { return EGL_SUCCESS; }
    public String eglQueryString(EGLDisplay d, int name) { return name == EGL_VERSION ? "1.4" : ""; }
    /**
     * These two queries leave value untouched and still return true, whereas real EGL writes the
     * queried attribute into value[0], so callers here read whatever the array already held.
     */
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] value) { return true; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] value) { return true; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
