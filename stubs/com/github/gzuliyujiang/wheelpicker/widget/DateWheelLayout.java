/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: year, month and day wheels. Date mode 0 shows all three, 1 year and month, 2 month
 * and day.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;

import java.util.Calendar;

public class DateWheelLayout extends BaseWheelLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private Runnable onChange;

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        yearWheel = addWheel(today.get(Calendar.YEAR) - 100, today.get(Calendar.YEAR) + 100);
        monthWheel = addWheel(1, 12);
        dayWheel = addWheel(1, 31);
        setDefaultValue(DateEntity.today());
    }

    /**
     * Only the year wheel takes the limits of start and end. Month and day stay at 1 to 12 and the
     * full month, whereas AndroidPicker also narrows months and days at the boundary years.
     */
    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        setWheelRange(yearWheel, start.getYear(), end.getYear());
        setDefaultValue(defaultValue);
    }

    public void setDefaultValue(DateEntity value) {
        yearWheel.setValue(value.getYear());
        monthWheel.setValue(value.getMonth());
        updateDays();
        dayWheel.setValue(value.getDay());
    }

    /**
     * Any mode other than 1 or 2 shows all three wheels. AndroidPicker's mode -1, which hides the
     * date wheels, therefore still shows them here.
     */
    public void setDateMode(int mode) {
        yearWheel.setVisibility(mode == 2 ? GONE : VISIBLE);
        dayWheel.setVisibility(mode == 1 ? GONE : VISIBLE);
    }

    public void setDateFormatter(UnitDateFormatter formatter) {
        yearWheel.setFormatter(formatter::formatYear);
        monthWheel.setFormatter(formatter::formatMonth);
        dayWheel.setFormatter(formatter::formatDay);
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onWheelChanged(NumberPicker wheel) {
        if (wheel != dayWheel) {
            updateDays();
        }
        if (onChange != null) {
            onChange.run();
        }
    }
}
