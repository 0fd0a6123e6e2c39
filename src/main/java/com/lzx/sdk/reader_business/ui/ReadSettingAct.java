/*
 * Both switches take their starting state from ReadSettingManager and write each change straight
 * back to it. Only the keep-screen-on switch also posts an EventBus event. The views are found in
 * createdView, so it must run before initView uses them.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_widget.utils.ReadSettingManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The reader's settings that its menu does not offer: keep the screen on (applied to an open
 * reader at once) and full screen (applied when the reader opens next).
 */
public class ReadSettingAct extends BaseLZXActivity {
    private Switch keepScreenOnSwitch;
    private Switch fullScreenSwitch;

    /**
     * pvName carries the caller's simple class name, e.g. "MineFragment" when called with
     * MineFragment.class.
     */
    public static void jumpToReadSettingAct(Class from, Context context) {
        Intent intent = new Intent(context, ReadSettingAct.class);
        intent.putExtra("pvName", from.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_read_setting);
        keepScreenOnSwitch = findViewById(R.id.ars_sw_keep_screen_on);
        fullScreenSwitch = findViewById(R.id.ars_sw_full_screen);
    }

    @Override
    protected void initView() {
        initTitleBar("阅读设置", true);
        // The checked states are set before the listeners are attached, so restoring them neither
        // writes back nor posts an event.
        keepScreenOnSwitch.setChecked(ReadSettingManager.getInstance().isKeepScreenOn());
        fullScreenSwitch.setChecked(ReadSettingManager.getInstance().isFullScreen());
        keepScreenOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReadSettingManager.getInstance().setKeepScreenOn(isChecked);
                // Posted after the value is saved, so a subscriber reading ReadSettingManager sees
                // the new state.
                EventBus.getDefault().post("event_refresh_keep_screen_on");
            }
        });
        fullScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // No event is posted here; the value is only stored.
                ReadSettingManager.getInstance().setFullScreen(isChecked);
            }
        });
    }
}
