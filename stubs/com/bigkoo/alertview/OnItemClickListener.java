/*
 * Replacement for the AlertView library (com.bigkoo.alertview): the button listener. Positions
 * count the destructive then the other buttons from 0; the cancel button reports -1.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
