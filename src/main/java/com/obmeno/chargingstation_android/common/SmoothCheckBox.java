/*
 * Draws a two-state round check box itself. setChecked and toggle store the flag and call
 * invalidate, and on each redraw onDraw chooses the fill, tick or ring from that flag. Colours and
 * stroke width are read once in the constructor and cannot change after inflation.
 */
package com.obmeno.chargingstation_android.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.obmeno.chargingstation_android.R;

/**
 * A round check box: a filled circle with a tick when checked, a ring when not. Its colours and
 * stroke width come from the SmoothCheckBox attributes.
 */
public class SmoothCheckBox extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int colorChecked;
    private final int colorTick;
    private final int colorUnchecked;
    private final int colorUncheckedStroke;
    private final float strokeWidth;
    private boolean checked;

    /**
     * This is the only constructor declared, the two-argument one that layout inflation calls.
     */
    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        colorChecked = a.getColor(R.styleable.SmoothCheckBox_color_checked, Color.rgb(0x2E, 0x7D, 0xDB));
        colorTick = a.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE);
        colorUnchecked = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE);
        colorUncheckedStroke = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, Color.GRAY);
        // getDimension returns pixels, so the default of 3 means 3 pixels.
        strokeWidth = a.getDimension(R.styleable.SmoothCheckBox_stroke_width, 3);
        // recycle returns the TypedArray to the system pool, so it must not be read after this
        // line.
        a.recycle();
    }

    @Override
    public void setChecked(boolean checked) {
        // Touch does not toggle the box by itself; the owner has to call setChecked or toggle.
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius leaves one stroke width inside the smaller side: a 60×40 view with stroke 3
        // gives r = 40/2 − 3 = 17.
        float r = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? colorChecked : colorUnchecked);
        // The fill is drawn first so that the tick or ring lands on top of it.
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        if (checked) {
            paint.setColor(colorTick);
            Path tick = new Path();
            // The tick points scale with r: with r = 17 the line runs from (cx−8.5, cy) down to
            // (cx−2.1, cy+5.7) and up to (cx+8.5, cy−5.7).
            tick.moveTo(cx - r / 2, cy);
            tick.lineTo(cx - r / 8, cy + r / 3);
            tick.lineTo(cx + r / 2, cy - r / 3);
            canvas.drawPath(tick, paint);
        } else {
            // When unchecked, the same circle is stroked in the outline colour over the unchecked
            // fill.
            paint.setColor(colorUncheckedStroke);
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
