/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: a dialog of options.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import java.util.Arrays;

public class OptionPicker extends ModalDialog {
    private final OptionWheelLayout wheelView;
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        this(activity, new OptionWheelLayout(activity, null));
    }

    private OptionPicker(Activity activity, OptionWheelLayout wheelView) {
        super(activity, wheelView);
        this.wheelView = wheelView;
    }

    public void setData(Object... items) {
        wheelView.setData(Arrays.asList(items));
    }

    public OptionWheelLayout getWheelView() {
        return wheelView;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onOptionPicked(wheelView.getSelectedPosition(), wheelView.getSelectedItem());
        }
    }
}
