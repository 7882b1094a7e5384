/*
 * Replacement for the TitleBar library (com.kongzue.titlebar), which no registry here serves: a
 * title bar inflated from layouts, built from Android's own TextViews. It reads the attributes
 * title, rightText, rightButtonImage and noBackButton of the app's styleable titleBar; the back
 * button finishes the activity.
 */
package com.kongzue.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.titlebar.interfaces.OnRightButtonPressed;

import java.util.Arrays;

public class TitleBar extends RelativeLayout {
    private static final String[] ATTRS = {"noBackButton", "rightButtonImage", "rightText", "title"};
    private final TextView backButton;
    private final TextView titleText;
    private final TextView rightButton;
    private OnRightButtonPressed onRightButtonPressed;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = addText(context, RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setText("〈 返回");
        backButton.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        titleText = addText(context, RelativeLayout.CENTER_IN_PARENT);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightButton = addText(context, RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButton.setOnClickListener(v -> {
            if (onRightButtonPressed != null) {
                onRightButtonPressed.onRightButtonPressed(v);
            }
        });

        // The attribute ids are the app's; obtainStyledAttributes wants them in ascending order.
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        titleText.setText(a.getString(Arrays.binarySearch(sorted, ids[3])));
        rightButton.setText(a.getString(Arrays.binarySearch(sorted, ids[2])));
        int image = a.getResourceId(Arrays.binarySearch(sorted, ids[1]), 0);
        if (image != 0) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
        }
        if (a.getBoolean(Arrays.binarySearch(sorted, ids[0]), false)) {
            backButton.setVisibility(GONE);
        }
        a.recycle();
    }

    private TextView addText(Context context, int rule) {
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(24, 24, 24, 24);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(text, params);
        return text;
    }

    public TitleBar setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleBar setButtonTextSize(int size) {
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public TitleBar setOnRightButtonPressed(OnRightButtonPressed listener) {
        this.onRightButtonPressed = listener;
        return this;
    }
}
