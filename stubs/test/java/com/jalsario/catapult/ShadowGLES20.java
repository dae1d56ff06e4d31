// Stands in for the GPU behind android.opengl.GLES20 (a Robolectric shadow, registered with shadows= in
// robolectric.properties): new objects get increasing ids, shaders compile and programs link with empty logs,
// framebuffers are complete, a max texture size and version strings are answered. Every other GLES20 call
// stays Robolectric's no-op. Programs report no active attributes or uniforms, so libGDX's ShaderProgram
// asks for each location by name; those come back as increasing numbers.
package com.jalsario.catapult;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20 {
    private static int nextId = 1;
    private static int nextLocation = 0;

    private static synchronized void newIds(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) ids.put(ids.position() + i, nextId++);
    }

    /** What GL answers for a shader or program parameter: statuses succeed, logs and lists are empty. */
    private static int objectParameter(int pname) {
        return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS
                || pname == GLES20.GL_VALIDATE_STATUS ? GLES20.GL_TRUE : 0;
    }

    private static int integer(int pname) {
        return pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0;
    }

    @Implementation protected static void glGenTextures(int n, int[] ids, int offset) { newIds(n, IntBuffer.wrap(ids, offset, n)); }
    @Implementation protected static void glGenTextures(int n, IntBuffer ids) { newIds(n, ids); }
    @Implementation protected static void glGenBuffers(int n, int[] ids, int offset) { newIds(n, IntBuffer.wrap(ids, offset, n)); }
    @Implementation protected static void glGenBuffers(int n, IntBuffer ids) { newIds(n, ids); }
    @Implementation protected static void glGenFramebuffers(int n, int[] ids, int offset) { newIds(n, IntBuffer.wrap(ids, offset, n)); }
    @Implementation protected static void glGenFramebuffers(int n, IntBuffer ids) { newIds(n, ids); }
    @Implementation protected static void glGenRenderbuffers(int n, int[] ids, int offset) { newIds(n, IntBuffer.wrap(ids, offset, n)); }
    @Implementation protected static void glGenRenderbuffers(int n, IntBuffer ids) { newIds(n, ids); }
    @Implementation protected static synchronized int glCreateShader(int type) { return nextId++; }
    @Implementation protected static synchronized int glCreateProgram() { return nextId++; }

    @Implementation protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) { params[offset] = objectParameter(pname); }
    @Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer params) { params.put(params.position(), objectParameter(pname)); }
    @Implementation protected static void glGetProgramiv(int program, int pname, int[] params, int offset) { params[offset] = objectParameter(pname); }
    @Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer params) { params.put(params.position(), objectParameter(pname)); }
    @Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }
    @Implementation protected static String glGetProgramInfoLog(int program) { return ""; }
    @Implementation protected static synchronized int glGetAttribLocation(int program, String name) { return nextLocation++; }
    @Implementation protected static synchronized int glGetUniformLocation(int program, String name) { return nextLocation++; }

    @Implementation protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }
    @Implementation protected static void glGetIntegerv(int pname, int[] params, int offset) { params[offset] = integer(pname); }
    @Implementation protected static void glGetIntegerv(int pname, IntBuffer params) { params.put(params.position(), integer(pname)); }

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0";
            case GLES20.GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
            case GLES20.GL_VENDOR: return "Robolectric";
            case GLES20.GL_RENDERER: return "GLES20 stand-in";
            default: return "";
        }
    }
}
