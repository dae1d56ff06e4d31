/*
 * Turns libGDX gestures on the level map into camera scrolling and listener callbacks. touchDown
 * first checks fixed screen rectangles for the four shop buttons and an exit corner. It then
 * reports the touched tile as selected and cancels any running fling. tap clears the selection and
 * reports a click, pan drags the camera sideways, and fling animates it with an Android
 * ValueAnimator run on the UI thread. Each horizontal move is clamped so the viewport never leaves
 * the map's pixel width.
 */
package com.jalsario.catapult.map;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class MapGestureDetector implements GestureDetector.GestureListener {
    /**
     * Scratch vector reused on every event; it holds the world position of the latest touch.
     */
    private final Vector3 curr = new Vector3();
    /**
     * Screen position of the previous pan event. (-1,-1,-1) means there is no earlier point yet,
     * and panStop puts it back to that.
     */
    private final Vector3 last = new Vector3(-1, -1, -1);
    /**
     * World-space distance the finger moved between two pan events.
     */
    private final Vector3 delta = new Vector3();

    private OrthographicCamera camera;
    private MapData mapData;
    /**
     * Non-null only while a fling animation runs. The UI thread sets and clears it, and touchDown
     * reads it.
     */
    private ValueAnimator animator;
    private OnTileClickListener onTileClickListener;
    private Activity activity;

    MapGestureDetector(Activity activity, OrthographicCamera camera, MapData mapData, OnTileClickListener onTileClickListener) {
        this.activity = activity;
        this.onTileClickListener = onTileClickListener;
        this.camera = camera;
        this.mapData = mapData;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Converts screen pixels (y down) into world coordinates through the current camera.
        camera.unproject(curr.set(x, y, 0));

        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        // Rectangles are in screen pixels with y measured from the top, so they cover the bottom
        // 16% of the screen. On a 1000 px wide screen, button 2 spans x 350 to 410.
        RectF rectButton2 = new RectF(w / 2 - w * 0.15f, h * 0.84f, w / 2 - w * 0.09f, h);
        RectF rectButton3 = new RectF(w / 2 - w * 0.06f, h * 0.84f, w / 2 + w * 0.01f, h);
        RectF rectButton0 = new RectF(w / 2 + w * 0.03f, h * 0.84f, w / 2 + w * 0.09f, h);
        RectF rectButton5 = new RectF(w / 2 + w * 0.11f, h * 0.84f, w / 2 + w * 0.2f, h);
        // The else-if chain fires at most one button, and a button hit does not stop the code
        // below from running.
        if (rectButton2.contains(x, y)) {
            onTileClickListener.onButtonClick(2);
        } else if (rectButton3.contains(x, y)) {
            onTileClickListener.onButtonClick(3);
        } else if (rectButton0.contains(x, y)) {
            onTileClickListener.onButtonClick(0);
        } else if (rectButton5.contains(x, y)) {
            onTileClickListener.onButtonClick(5);
        }

        // A touch in the top-left corner (15% of width by 20% of height) exits the app before any
        // tile is selected.
        if (x < w * 0.15f && y < h * 0.2f) {
            Gdx.app.exit();
            return false;
        }

        // The cast applies before the division, so the x is truncated first. With 32 px tiles,
        // curr.x = 70.9 becomes 70 / 32 = tile 2.
        int tileX = (int) curr.x / mapData.getTileWidth();
        int tileY = (int) curr.y / mapData.getTileHeight();
        onTileClickListener.onTileSelected(tileX, tileY);

        // A new touch stops a fling in progress. The cancel is posted to the UI thread where the
        // animator lives, and it checks again because the animation may have ended before the
        // runnable runs.
        if (animator != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animator != null) {
                        animator.cancel();
                    }
                }
            });
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        camera.unproject(curr.set(x, y, 0));

        int tileX = (int) curr.x / mapData.getTileWidth();
        int tileY = (int) curr.y / mapData.getTileHeight();

        // Clearing the selection first removes the pressed highlight before the click is handled.
        onTileClickListener.onTileDeselected();
        onTileClickListener.onTileClicked(tileX, tileY);
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // The animator is built on the UI thread. It moves the camera from its current x toward x
        // minus velocityX / 3 over 500 ms; with x = 1000 and velocityX = 600 the target is 800.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float currentX = camera.position.x;
                animator = ValueAnimator.ofFloat(currentX, currentX - velocityX / 3);
                animator.setDuration(500);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float x = (float) animator.getAnimatedValue();
                        // Clamping on every frame stops a long fling at the map edge. minX is half
                        // the viewport, so the view's left edge cannot pass world x 0.
                        float minX = camera.viewportWidth / 2;
                        float maxX = mapData.getWidth() - camera.viewportWidth / 2;
                        if (x < minX) {
                            x = minX;
                        } else if (x > maxX) {
                            x = maxX;
                        }

                        camera.position.x = x;
                        camera.update();
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the field lets touchDown skip posting a cancel once the
                        // animation is over.
                        animator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled animation also frees the field, so a later fling starts
                        // cleanly.
                        animator = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        });
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        onTileClickListener.onTileDeselected();

        camera.unproject(curr.set(x, y, 0));
        // The first event after panStop only records its position; movement is measured from the
        // second event on.
        if (!(last.x == -1 && last.y == -1 && last.z == -1)) {
            // Previous point minus current point, both in world units, so the content follows the
            // finger. Dragging right by 50 units gives delta.x = -50 and the camera moves left.
            camera.unproject(delta.set(last.x, last.y, 0));
            delta.sub(curr);

            float minX = camera.viewportWidth / 2;
            float maxX = mapData.getWidth() - camera.viewportWidth / 2;
            // The delta is trimmed so the camera lands exactly on the bound instead of passing it.
            if (camera.position.x + delta.x < minX) {
                delta.x = minX - camera.position.x;
            } else if (camera.position.x + delta.x > maxX) {
                delta.x = maxX - camera.position.x;
            }
            // Only x changes, so vertical drags are ignored. The camera matrix is refreshed by the
            // screen's render loop, not here.
            camera.position.add(delta.x, 0, 0);
        }
        last.set(x, y, 0);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Resets the marker so the next pan does not jump from the old finger position.
        last.set(-1, -1, -1);
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    /**
     * Callbacks the detector fires. The map renderer implements them.
     */
    public interface OnTileClickListener {
        void onTileClicked(int x, int y);

        void onTileSelected(int x, int y);

        void onTileDeselected();

        /**
         * num is the button index 2, 3, 0 or 5, as mapped in touchDown.
         */
        void onButtonClick(int num);
    }
}
