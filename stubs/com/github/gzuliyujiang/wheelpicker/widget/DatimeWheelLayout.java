/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: date wheels beside time wheels.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

public class DatimeWheelLayout extends BaseWheelLayout {
    private final DateWheelLayout dateWheels;
    private final TimeWheelLayout timeWheels;
    private OnDatimeSelectedListener listener;

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateWheels = new DateWheelLayout(context, null);
        timeWheels = new TimeWheelLayout(context, null);
        addView(dateWheels, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        addView(timeWheels, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        dateWheels.setOnChange(this::report);
        timeWheels.setOnTimeMeridiemSelectedListener((hour, minute, second, am) -> report());
    }

    public void setDateMode(int mode) {
        dateWheels.setDateMode(mode);
    }

    public void setRange(DatimeEntity start, DatimeEntity end) {
        dateWheels.setRange(start.getDate(), end.getDate(), start.getDate());
        // The end time is ignored and the hours always span the whole day. AndroidPicker limits
        // the time by the start and end values.
        timeWheels.setRange(TimeEntity.target(0, 0, 0), TimeEntity.target(23, 59, 59), start.getTime());
    }

    public void setDefaultValue(DatimeEntity value) {
        dateWheels.setDefaultValue(value.getDate());
        timeWheels.setRange(TimeEntity.target(0, 0, 0), TimeEntity.target(23, 59, 59), value.getTime());
    }

    public void setOnDatimeSelectedListener(OnDatimeSelectedListener listener) {
        this.listener = listener;
    }

    private void report() {
        if (listener != null) {
            // The second is always reported as 0, because the time wheels here have no second
            // wheel, unlike AndroidPicker's.
            listener.onDatimeSelected(dateWheels.getSelectedYear(), dateWheels.getSelectedMonth(),
                    dateWheels.getSelectedDay(), timeWheels.getSelectedHour(),
                    timeWheels.getSelectedMinute(), 0);
        }
    }
}
