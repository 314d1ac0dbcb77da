package com.tordanix.crowdsourcing.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field whose cursor always stands after the last character, so typing appends.
 */
public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        // A range selection is left alone; only a bare cursor is moved to the end.
        if (text != null && selStart == selEnd && selEnd != text.length()) {
            setSelection(text.length());
        }
    }
}
