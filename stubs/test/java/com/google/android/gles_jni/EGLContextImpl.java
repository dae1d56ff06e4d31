// Stands in for Android's com.google.android.gles_jni.EGLContextImpl (test class path only): the real one
// creates a native GLImpl, which the JVM cannot load. Its GL is a GL10 that answers glGetString with the
// strings of the GLES20 shadow (com.jalsario.catapult.ShadowGLES20) and does nothing else, as libGDX's
// AndroidGraphics needs it on the GL thread. EGL lives outside Robolectric's sandbox (javax.* is loaded by
// the plain class loader), so this class must not call android.* classes: there they are not instrumented.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "glGetString": return string((Integer) args[0]);
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    case "toString": return "GL10 stand-in";
                    default: return method.getReturnType() == int.class ? 0 : null;
                }
            });

    private static String string(int name) {
        switch (name) {
            case GL10.GL_VERSION: return "OpenGL ES 2.0";
            case GL10.GL_VENDOR: return "Robolectric";
            case GL10.GL_RENDERER: return "GLES20 stand-in";
            default: return "";
        }
    }

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return gl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
