/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: a row of Android's own NumberPicker wheels. The wheels keep Android's look, so a
 * style given to setStyle changes nothing.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class BaseWheelLayout extends LinearLayout {
    public BaseWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setStyle(int style) {
    }

    protected NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        setWheelRange(wheel, min, max);
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> onWheelChanged(picker));
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static void setWheelRange(NumberPicker wheel, int min, int max) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
    }

    protected void onWheelChanged(NumberPicker wheel) {
    }
}
