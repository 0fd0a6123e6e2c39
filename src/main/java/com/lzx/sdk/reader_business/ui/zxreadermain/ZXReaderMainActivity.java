package com.lzx.sdk.reader_business.ui.zxreadermain;

import android.os.Bundle;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;

/**
 * The full store as its own screen (ReaderSdk.route RUTE_MAIN_ACTIVITY): ZXReaderMainBottomFragment
 * with this screen's extras "params" and "pvName" as its arguments.
 */
public class ZXReaderMainActivity extends BaseLZXActivity {

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentView(R.layout.act_fragment_act);
        if (savedInstanceState == null) {
            ZXReaderMainBottomFragment fragment = new ZXReaderMainBottomFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.afa_container, fragment).commitNow();
        }
    }

    @Override
    protected void initView() {

    }
}
