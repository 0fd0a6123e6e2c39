/*
 * Generic host activity that fills its container with a fragment chosen from the reception params.
 * Only the bookshelf reception type builds a fragment here; any other type, or missing params,
 * leaves the container empty.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.utils.DisplayUtils;

public class CommonFragmentAct extends BaseLZXActivity {

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentView(R.layout.lzxsdk_act_common_frag);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        if(getReceptionParams()!=null && getReceptionParams().getReceptionType()== LZXReadSDKRute.RUTE_BOOKSHELF_ACT){
            //需要设置状态栏字体色为黑色
            DisplayUtils.setLightStatusBar(this,true);
            fragment = BookshelfFragment.newInstance(getReceptionParams());
        }

        if(fragment!=null){
            // commitNow runs the replace synchronously, so the fragment is attached before
            // createdView returns.
            transaction.replace(R.id.fragment_container,fragment).commitNow();
        }

    }

    @Override
    protected void initView() {

    }

    /**
     * Starts this activity with params that switch on the title bar, back button and status bar,
     * passed under the "params" extra. Only RUTE_BOOKSHELF_ACT produces content once the activity
     * opens.
     */
    public static void jumpToCommonFragmentAct(Context context, int receptionType){
        ReceptionParams params = new ReceptionParams();
        params.setReceptionType(receptionType);
        params.setShowTitleBar(1);
        params.setShowBack(1);
        params.setShowStatusBar(1);
        Intent intent = new Intent(context,CommonFragmentAct.class);
        intent.putExtra("params",params);
        context.startActivity(intent);
    }
}
