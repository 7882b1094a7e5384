/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: an address dialog. Address mode 0 picks province, city and county, 1 province and
 * city (the county given to the listener is then null).
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout;

public class AddressPicker extends ModalDialog {
    private final LinkageWheelLayout wheelLayout;
    private OnAddressPickedListener listener;
    private int addressMode;

    public AddressPicker(Activity activity) {
        this(activity, new LinkageWheelLayout(activity, null));
    }

    private AddressPicker(Activity activity, LinkageWheelLayout wheelLayout) {
        super(activity, wheelLayout);
        this.wheelLayout = wheelLayout;
    }

    public void setAddressMode(int addressMode) {
        this.addressMode = addressMode;
        wheelLayout.setCountyShown(addressMode == 0);
    }

    public LinkageWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onAddressPicked(wheelLayout.getProvince(), wheelLayout.getCity(),
                    addressMode == 0 ? wheelLayout.getCounty() : null);
        }
    }
}
