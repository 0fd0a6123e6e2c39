/*
 * Places RechargeFragment in afa_container only when savedInstanceState is null. On recreation the
 * restored fragment is kept, so no second copy is added.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.ui.fragment.recharge.RechargeFragment;

/**
 * Recharge screen: RechargeFragment under the title bar.
 */
public class RechargeAct extends BaseLZXActivity {

    public static void jumpToRechargeAct(Class from, Context context) {
        Intent intent = new Intent(context, RechargeAct.class);
        // pvName carries the caller's simple class name.
        intent.putExtra("pvName", from.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.act_fragment_act);
        if (savedInstanceState == null) {
            // commitNow attaches the fragment synchronously instead of on a later frame.
            getSupportFragmentManager().beginTransaction().replace(R.id.afa_container, new RechargeFragment()).commitNow();
        }
    }

    @Override
    protected void initView() {
        initTitleBar(getString(R.string.recharge), true);
    }
}
