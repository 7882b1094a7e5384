/*
 * Replacement for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a text header.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        // The text stays fixed; the library's header changes its text and arrow as the pull moves
        // through its states.
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
