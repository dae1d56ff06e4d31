// Stands in for the GL thread that Android's GLSurfaceView runs for a libGDX activity (test class path only).
// The renderer's calls (AndroidGraphics.onSurfaceCreated, onSurfaceChanged, whose first call runs create(),
// then onDrawFrame) run on the main thread: one frame per step of frames(), paced to 1/60 s of real time
// (the game times things with the clock), with the main looper idled for a frame's time after each, so
// posted work, dialogs and toasts run. Touches go in as MotionEvents dispatched to the game view and reach
// the game on the next frame. GLSurfaceView's own GL thread is stopped; while the main thread waits in
// AndroidGraphics.pause() or destroy() (activity paused or finishing), a helper thread draws the frame the
// GL thread would have drawn for it.
package com.jalsario.catapult;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GameDriver {
    private static final long FRAME_MILLIS = 16;

    private final AndroidApplication app;
    private final AndroidGraphics graphics;
    private final GLSurfaceView view;
    private final GL10 gl;
    private long lastFrame;
    private long downTime;

    /** Takes over the GL thread of a started libGDX activity: makes the surface, then runs create() and resize(). */
    public GameDriver(AndroidApplication app) {
        this.app = app;
        graphics = (AndroidGraphics) app.getGraphics();
        view = (GLSurfaceView) graphics.getView();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mGLThread"), "requestExitAndWait");
        // What GLSurfaceView's EglHelper does with the factories libGDX gave the view.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig config = ReflectionHelpers.<GLSurfaceView.EGLConfigChooser>getField(view, "mEGLConfigChooser")
                .chooseConfig(egl, display);
        EGLContext context = ReflectionHelpers.<GLSurfaceView.EGLContextFactory>getField(view, "mEGLContextFactory")
                .createContext(egl, display, config);
        EGLSurface surface = ReflectionHelpers.<GLSurfaceView.EGLWindowSurfaceFactory>getField(view,
                "mEGLWindowSurfaceFactory").createWindowSurface(egl, display, config, view.getHolder());
        egl.eglMakeCurrent(display, surface, surface, context);
        gl = (GL10) context.getGL();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        graphics.onSurfaceCreated(gl, config);
        graphics.onSurfaceChanged(gl, view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels,
                view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels);
        answerPauseAndDestroy();
        idle();
    }

    /** Draws n frames, each followed by a frame's time of the main looper. */
    public GameDriver frames(int n) {
        for (int i = 0; i < n; i++) {
            long wait = lastFrame + FRAME_MILLIS - System.currentTimeMillis();
            if (wait > 0) sleep(wait);
            lastFrame = System.currentTimeMillis();
            graphics.onDrawFrame(gl);
            idle();
        }
        return this;
    }

    /** Dispatches a MotionEvent (ACTION_DOWN, ACTION_MOVE or ACTION_UP) at view pixel (x, y) to the game view. */
    public GameDriver touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        return this;
    }

    /** A finger down at (x, y), then up, a frame after each. */
    public GameDriver tap(float x, float y) {
        return touch(MotionEvent.ACTION_DOWN, x, y).frames(1).touch(MotionEvent.ACTION_UP, x, y).frames(1);
    }

    /** A finger down at (x1, y1), moved to (x2, y2) and lifted there, a frame after each. */
    public GameDriver drag(float x1, float y1, float x2, float y2) {
        return touch(MotionEvent.ACTION_DOWN, x1, y1).frames(1).touch(MotionEvent.ACTION_MOVE, x2, y2).frames(1)
                .touch(MotionEvent.ACTION_UP, x2, y2).frames(1);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
    }

    /** Real time passes (Robolectric's SystemClock.sleep only moves its own clock). */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean requested(String flag) {
        return ReflectionHelpers.<Boolean>getField(graphics, flag);
    }

    /** Draws the frame that answers AndroidGraphics.pause()/destroy(), holding their lock so the main thread goes on after it. */
    private void answerPauseAndDestroy() {
        Object lock = ReflectionHelpers.getField(graphics, "synch");
        Thread answerer = new Thread(() -> {
            while (!app.isDestroyed()) {
                if (requested("pause") || requested("destroy")) {
                    boolean destroy;
                    synchronized (lock) {
                        destroy = requested("destroy");
                        try {
                            graphics.onDrawFrame(gl);
                        } catch (RuntimeException e) {
                            e.printStackTrace(); // the flags are already cleared, so the main thread goes on
                        }
                    }
                    if (destroy) return;
                } else {
                    sleep(5);
                }
            }
        }, "GL thread stand-in");
        answerer.setDaemon(true);
        answerer.start();
    }
}
