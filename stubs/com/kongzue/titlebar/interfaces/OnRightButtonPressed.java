/*
 * Replacement for the TitleBar library (com.kongzue.titlebar): the right button's listener.
 */
package com.kongzue.titlebar.interfaces;

import android.view.View;

public interface OnRightButtonPressed {
    void onRightButtonPressed(View v);
}
