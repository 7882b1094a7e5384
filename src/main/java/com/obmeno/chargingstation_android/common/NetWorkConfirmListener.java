/*
 * Adapts a NetWorkStateReceiver into an XPopup confirm callback, keeping the receiver it was built
 * with in a package-visible field.
 */
package com.obmeno.chargingstation_android.common;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class NetWorkConfirmListener implements OnConfirmListener {
    final NetWorkStateReceiver receiver;

    NetWorkConfirmListener(NetWorkStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfirm() {

    }
}
