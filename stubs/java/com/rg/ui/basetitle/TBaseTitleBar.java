// Stand-in for the title-bar library's TBaseTitleBar: left, centre and right buttons built in code.
package com.rg.ui.basetitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * Lays out three borderless RadioButtons at the start, centre and end, with the 17 sp centre one
 * holding the title. The getters expose the buttons so callers can set icons, text and clicks.
 */
public class TBaseTitleBar extends RelativeLayout {

    private final RadioButton leftBtn;
    private final RadioButton centerBtn;
    private final RadioButton rightBtn;

    public TBaseTitleBar(Context context) {
        this(context, null);
    }

    public TBaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftBtn = addButton(ALIGN_PARENT_START);
        centerBtn = addButton(CENTER_IN_PARENT);
        centerBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightBtn = addButton(ALIGN_PARENT_END);
    }

    /** A button with no radio mark; callers give it a drawable or text. */
    private RadioButton addButton(int rule) {
        RadioButton button = new RadioButton(getContext());
        button.setButtonDrawable((Drawable) null);
        button.setBackground(null);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(button, params);
        return button;
    }

    public RadioButton getLeftBtn() {
        return leftBtn;
    }

    public RadioButton getCenterBtn() {
        return centerBtn;
    }

    public RadioButton getRightBtn() {
        return rightBtn;
    }

    public void setTitleText(String title) {
        centerBtn.setText(title);
    }

    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
