/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: hour and minute wheels.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeMeridiemSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

public class TimeWheelLayout extends BaseWheelLayout {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private OnTimeMeridiemSelectedListener listener;

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourWheel = addWheel(0, 23);
        minuteWheel = addWheel(0, 59);
    }

    public void setRange(TimeEntity start, TimeEntity end, TimeEntity defaultValue) {
        // Only the hour range is limited; the minute wheel keeps 0 to 59. AndroidPicker also
        // bounds minutes and seconds by start and end.
        setWheelRange(hourWheel, start.getHour(), end.getHour());
        hourWheel.setValue(defaultValue.getHour());
        minuteWheel.setValue(defaultValue.getMinute());
    }

    public void setOnTimeMeridiemSelectedListener(OnTimeMeridiemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    @Override
    protected void onWheelChanged(NumberPicker wheel) {
        if (listener != null) {
            // The second is always 0 and morning means an hour below 12, since there is no second
            // or meridiem wheel.
            listener.onTimeSelected(getSelectedHour(), getSelectedMinute(), 0, getSelectedHour() < 12);
        }
    }
}
