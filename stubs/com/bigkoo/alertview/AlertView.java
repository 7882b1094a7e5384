/*
 * Replacement for the AlertView library (com.bigkoo.alertview), which no registry here serves:
 * the alert the app shows, on Android's own AlertDialog with a row of buttons built in code.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog dialog;

    /**
     * The style argument is ignored here, so ActionSheet and Alert both come out as the same
     * dialog with one row of buttons, whereas the library lays out an action sheet differently
     * from an alert.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        List<String> buttons = new ArrayList<>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        LinearLayout row = new LinearLayout(context);
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(row)
                .setCancelable(false).create();
        if (cancel != null) {
            addButton(row, cancel, -1, onItemClickListener);
        }
        for (int i = 0; i < buttons.size(); i++) {
            addButton(row, buttons.get(i), i, onItemClickListener);
        }
    }

    private void addButton(LinearLayout row, String text, int position, OnItemClickListener listener) {
        Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemClick(this, position);
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }
}
