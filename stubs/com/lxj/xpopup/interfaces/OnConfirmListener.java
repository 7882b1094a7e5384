/*
 * Replacement for the XPopup library (com.lxj.xpopup): the confirm listener.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
