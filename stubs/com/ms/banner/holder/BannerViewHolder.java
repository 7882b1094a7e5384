/*
 * Replacement for the Banner library (com.ms.banner), which no registry here serves: makes a page's view.
 */
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
