/*
 * A RecyclerView whose dispatchTouchEvent reports every touch as handled without passing it on, so
 * neither the list nor its items react to touches; layout and adapter behaviour stay those of
 * RecyclerView.
 */
package com.jalsario.catapult.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollThroughRecyclerView extends RecyclerView {
    
    public ScrollThroughRecyclerView(Context context) {
        super(context);
    }
    
    public ScrollThroughRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ScrollThroughRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return true;
    }
}
