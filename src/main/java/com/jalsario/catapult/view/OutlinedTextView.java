/*
 * A text view that can outline its text. When the stroke width is positive, each frame is drawn
 * twice: first as filled text in the normal text colors, then as a stroke in a separate color
 * state list, after which the original colors are put back. invalidate() is ignored while this
 * swap runs, because setting the text color inside onDraw would otherwise schedule another draw.
 * The stroke width is stored in pixels, and the one-argument setter treats its input as sp.
 */
package com.jalsario.catapult.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jalsario.catapult.R;

public class OutlinedTextView extends AppCompatTextView {
    /**
     * With zero width, onDraw skips the outline pass and draws plain text.
     */
    private static final int DEFAULT_STROKE_WIDTH = 0;
    private ColorStateList _strokeColor;
    private float _strokeWidth;
    /**
     * True only while onDraw swaps the text colors for the stroke pass; invalidate() checks it.
     */
    private boolean isDrawing;

    public OutlinedTextView(final Context context) {
        this(context, null, 0);
    }

    public OutlinedTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlinedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final ColorStateList defColorStateList;

        // These base text colors become the stroke color only when no attributes are given, so in
        // that case the outline matches the fill.
        defColorStateList = getTextColors();

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutlinedTextView);

            // Indexes 0 and 1 are positions within the OutlinedTextView styleable; a missing color
            // falls back to black.
            _strokeColor = a.getColorStateList(0);

            if (_strokeColor == null) {
                _strokeColor = ColorStateList.valueOf(Color.BLACK);
            }

            // Read as a raw sp value; the setStrokeWidth call below turns it into pixels.
            _strokeWidth = a.getFloat(1, DEFAULT_STROKE_WIDTH);
            a.recycle();
        }
        else {
            _strokeColor = defColorStateList;
            _strokeWidth = DEFAULT_STROKE_WIDTH;
        }

        // Re-setting the width converts sp to px, e.g. 2 sp at a scaledDensity of 3 becomes 6 px.
        setStrokeWidth(_strokeWidth);
    }

    /**
     * Set stroke color with a single color value.
     */
    public void setStrokeColor(final int color) {
        // No redraw is requested here; the new color shows on the next draw.
        _strokeColor = ColorStateList.valueOf(color);
    }

    /**
     * Set stroke color with a ColorStateList.
     */
    public void setStrokeColorStateList(final ColorStateList color) {
        if (color == null) {
            throw new IllegalArgumentException();
        }

        _strokeColor = color;
    }

    /**
     * Set stroke size based on the default units (sp).
     */
    public void setStrokeWidth(final float width) {
        _strokeWidth = spToPx(getContext(), width);
    }

    /**
     * Set stroke size based on the specified units.
     */
    public void setStrokeWidth(final int unit, final float width) {
        // The unit is a TypedValue COMPLEX_UNIT_* constant, and the result is kept as an unrounded
        // float, unlike the sp setter.
        _strokeWidth = TypedValue.applyDimension(unit, width, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // A zero or negative width draws the text once, with no outline.
        if (_strokeWidth > 0) {
            isDrawing = true;

            final Paint paint;
            final ColorStateList textColor;

            paint = getPaint();
            // Fill style comes first so the first pass paints normal text even if the paint was
            // left in stroke style.
            paint.setStyle(Paint.Style.FILL);

            //Draw text fill:

            super.onDraw(canvas);

            //Draw stroke:

            textColor = getTextColors();
            paint.setStrokeWidth(_strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            // setTextColor would call invalidate(); isDrawing makes that call a no-op during the
            // swap.
            setTextColor(_strokeColor);

            super.onDraw(canvas);

            //Cleanup:

            setTextColor(textColor);

            isDrawing = false;
        }
        else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void invalidate() {

        // While colors are swapped inside onDraw, returning here stops each frame from scheduling
        // another one.
        if (isDrawing) {
            return;
        }

        super.invalidate();
    }

    private int spToPx(final Context context, final float sp) {
        final float density;

        density = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values, e.g.
        // 1.3 sp × 2.0 = 2.6, plus 0.5 is 3.1, which truncates to 3.
        return (int)(sp * density + 0.5f);
    }
}
