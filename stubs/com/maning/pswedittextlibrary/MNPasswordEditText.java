/*
 * Replacement for the MNPasswordEditText library (com.maning.pswedittextlibrary), which no registry
 * here serves: a code entry on Android's own EditText. The text is complete when all cells, as many
 * as the layout's android:maxLength (6 without it), are filled.
 */
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MNPasswordEditText extends EditText {
    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }

    private final int cells;

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells = attrs == null ? 6
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChange(s.toString(), s.length() >= cells);
            }
        });
    }
}
