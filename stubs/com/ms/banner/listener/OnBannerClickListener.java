/*
 * Replacement for the Banner library (com.ms.banner), which no registry here serves: a tap on a page.
 */
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
