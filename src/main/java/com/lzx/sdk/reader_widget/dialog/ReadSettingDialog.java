/*
 * Shows a full-width dialog anchored to the bottom of the screen, with radio groups preselected
 * from ReadSettingManager before their listeners are attached. The font buttons step the saved
 * size. Each radio group turns the checked button's tag into an int. Both kinds of change are
 * forwarded to the PageLoader. release drops the loader, which every handler uses.
 */
package com.lzx.sdk.reader_widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.utils.DimenUtils;
import com.lzx.sdk.reader_widget.utils.ReadSettingManager;

/**
 * The reader's option panel: font size, line spacing, colour style and page-turn mode, applied to
 * the page at once through the PageLoader (which also saves them). Each radio button's tag holds
 * the value it sets.
 */
public class ReadSettingDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private PageLoader pageLoader;
    private RadioGroup lineSpaceGroup;
    private RadioGroup colorGroup;

    public ReadSettingDialog(Context context, PageLoader pageLoader) {
        super(context);
        this.pageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lzxsdk_dialog_read_setting);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.drs_btn_font_minus).setOnClickListener(this);
        findViewById(R.id.drs_btn_font_plus).setOnClickListener(this);
        lineSpaceGroup = (RadioGroup) findViewById(R.id.drs_rg_line_space);
        colorGroup = (RadioGroup) findViewById(R.id.drs_rg_color);
        RadioGroup pageModeGroup = (RadioGroup) findViewById(R.id.drs_rg_page_mode);
        ReadSettingManager settings = ReadSettingManager.getInstance();
        check(lineSpaceGroup, settings.getLineSpace());
        check(colorGroup, settings.getColorStyle());
        check(pageModeGroup, settings.getPageMode());
    }

    private void check(RadioGroup group, int value) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Tags are strings, so the value is turned into text before comparing. A value that
            // matches no tag leaves the group unchecked, and if several match, the last one wins.
            if (String.valueOf(value).equals(child.getTag())) group.check(child.getId());
        }
        // The listener is attached only after the preset check, so restoring the saved value is
        // not sent back to the PageLoader.
        group.setOnCheckedChangeListener(this);
    }

    /**
     * Font size steps of 2sp, from 12sp to 30sp.
     */
    @Override
    public void onClick(View v) {
        // Sizes are compared in pixels. If spToPx gives 3 px per sp, one step is 6 px and the
        // allowed range is 36 to 90 px. A press that would leave that range does nothing.
        int step = DimenUtils.spToPx(2);
        // Any view other than the plus button counts as minus.
        int size = ReadSettingManager.getInstance().getFontSize() + (v.getId() == R.id.drs_btn_font_plus ? step : -step);
        if (size >= DimenUtils.spToPx(12) && size <= DimenUtils.spToPx(30)) {
            pageLoader.setTextSize(size);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button's tag must be a numeric String; a missing or non-numeric tag throws
        // NumberFormatException here.
        int value = Integer.parseInt((String) group.findViewById(checkedId).getTag());
        if (group == lineSpaceGroup) {
            pageLoader.setLineSpacing(value);
        } else if (group == colorGroup) {
            pageLoader.setColorStyle(value);
        } else {
            pageLoader.setPageMode(value);
        }
    }

    public void release() {
        // Drops the reference so the dialog no longer keeps the PageLoader alive.
        pageLoader = null;
    }
}
