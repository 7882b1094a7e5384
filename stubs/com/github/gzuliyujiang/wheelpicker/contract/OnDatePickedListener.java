/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: a listener.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
