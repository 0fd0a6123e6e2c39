/*
 * Lists novels with an auto-purchase switch on each row and reports the user's toggles through an
 * optional listener, passing the novel and its new state.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;

public class NovelAutoPurchaseAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {

    private OnPurchaseChangeListener listener;

    public NovelAutoPurchaseAdapter() {
        super(R.layout.lzxsdk_item_auto_purchase, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Novel item) {
        helper.setText(R.id.iap_tv_novelName, item.getTitle());
        boolean autoPurchase = item.getAutoPurchase();

        Switch iapSwitch = helper.getView(R.id.iap_switch);
        //复用的视图可能带着上一项的监听
        iapSwitch.setOnCheckedChangeListener(null);
        // Setting the state while no listener is attached keeps this programmatic change from
        // being reported as a user toggle.
        iapSwitch.setChecked(autoPurchase);
        // Without a listener, no callback is attached; a listener set later applies only to rows
        // bound after that.
        if (listener != null) {
            //setChecked会触发这个事件
            iapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The item's own autoPurchase field is not changed here, so the listener must
                    // update it or a rebind will restore the old state.
                    listener.onChanged(item, isChecked);
                }
            });
        }
    }

    public interface OnPurchaseChangeListener {
        void onChanged(Novel novel, boolean autoPurchase);
    }

    public void setOnPurchaseChangeListener(OnPurchaseChangeListener listener) {
        this.listener = listener;
    }

}
