/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: a listener.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimeMeridiemSelectedListener {
    void onTimeSelected(int hour, int minute, int second, boolean isAnteMeridiem);
}
