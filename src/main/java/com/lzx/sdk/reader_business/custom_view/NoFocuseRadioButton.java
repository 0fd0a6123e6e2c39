package com.lzx.sdk.reader_business.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton that only shows a state set in code: it takes neither focus nor clicks, so taps
 * go to the row around it.
 */
public class NoFocuseRadioButton extends RadioButton {

    public NoFocuseRadioButton(Context context) {
        this(context, null);
    }

    public NoFocuseRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setClickable(false);
    }
}
