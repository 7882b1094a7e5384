/*
 * Replacement for the LoadingDialog library (com.wega.library), which no registry here serves:
 * the members the app calls, on Android's own Dialog, ProgressBar and TextView.
 */
package com.wega.library.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView text;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 48, 48, 48);
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        box.addView(text);
        setContentView(box);
        setCancelable(false);
    }

    /** Shows the dialog with this text, or changes the text while it is shown. */
    public void loading(CharSequence message) {
        text.setText(message);
        if (!isShowing()) {
            show();
        }
    }
}
