/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: a dialog with a body of wheels over "取消" and "确定".
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * This stub shows no title and puts its two buttons in a row under the body, unlike AndroidPicker,
 * whose dialog has a header above the body with cancel, title and OK.
 */
public abstract class ModalDialog extends Dialog {
    private final View body;

    protected ModalDialog(Activity activity, View body) {
        super(activity);
        this.body = body;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(body);
        LinearLayout buttons = new LinearLayout(activity);
        addButton(buttons, "取消", false);
        addButton(buttons, "确定", true);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout row, String text, boolean ok) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (ok) {
                onOk();
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Sets the body's width in dp. */
    public void setBodyWidth(int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (width * getContext().getResources().getDisplayMetrics().density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        body.setLayoutParams(params);
    }

    protected abstract void onOk();
}
