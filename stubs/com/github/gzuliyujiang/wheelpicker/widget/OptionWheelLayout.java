/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: one wheel of options.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class OptionWheelLayout extends BaseWheelLayout {
    private final NumberPicker wheel;
    private final List<Object> data = new ArrayList<>();
    private OnOptionSelectedListener listener;

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = addWheel(0, 0);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come from String.valueOf, so an item that implements AndroidPicker's
            // TextProvider still shows its toString here, not its provided text.
            labels[i] = String.valueOf(data.get(i));
        }
        setWheelRange(wheel, 0, labels.length - 1);
        wheel.setDisplayedValues(labels.length == 0 ? null : labels);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return wheel.getValue();
    }

    public Object getSelectedItem() {
        return data.isEmpty() ? null : data.get(wheel.getValue());
    }

    @Override
    protected void onWheelChanged(NumberPicker wheel) {
        if (listener != null) {
            listener.onOptionSelected(getSelectedPosition(), getSelectedItem());
        }
    }
}
