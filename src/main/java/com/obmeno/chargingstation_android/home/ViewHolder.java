/*
 * Caches looked-up child views in a SparseArray kept in the parent's tag, so findViewById runs
 * only on an id's first lookup.
 */
package com.obmeno.chargingstation_android.home;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        SparseArray<View> viewArray = (SparseArray<View>) view.getTag();
        if (viewArray == null) {
            viewArray = new SparseArray();
            view.setTag(viewArray);
        }
        View childView = viewArray.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewArray.put(id, childView);
        }
        return (T) childView;
    }
}
