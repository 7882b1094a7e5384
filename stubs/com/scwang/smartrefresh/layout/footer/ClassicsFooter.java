/*
 * Replacement for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a text footer.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("正在加载...");
    }

    /**
     * Unlike the library, where this sets the size of the arrow and progress drawables, this stub
     * only sets the compound-drawable padding.
     */
    public ClassicsFooter setDrawableSize(int size) {
        setCompoundDrawablePadding(size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
