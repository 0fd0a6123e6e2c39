/*
 * Drives two different lists with one class, and the layout passed to the constructor decides
 * whether each row is bound as a recharge amount or as a payment method. Recharge rows show coins,
 * price and any gift, and are highlighted when their position equals the stored selection. Method
 * rows show an icon and a name. Each row's root view is registered as a click target so the host
 * screen can handle selection.
 */
package com.lzx.sdk.reader_business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.PayMethod;
import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.ui.BlockJitterViewHolder;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * 充值金额和支付方式选择的Adapter
 */
public class PaymentAdapter extends BaseQuickAdapter<Object, BlockJitterViewHolder> {
    /**
     * Kept so convert can pick the binder. Items must match the layout: a recharge layout casts
     * every item to RechargeBean, a method layout casts to PayMethod, and any other layout leaves
     * rows unbound.
     */
    private int layoutRes;

    /**
     * Index of the highlighted recharge row; the starting value of -1 means no row is highlighted
     * when the list first appears.
     */
    private int selectedPosition = -1;
    public PaymentAdapter(int layoutResId) {
        super(layoutResId);
        this.layoutRes = layoutResId;
    }

    @Override
    protected void convert(BlockJitterViewHolder helper, Object item) {
        if (layoutRes == R.layout.lzxsdk_item_recharge) {
            bindRecharge(helper, (RechargeBean) item);
        } else if (layoutRes == R.layout.lzxsdk_item_payment_method) {
            bindPayMethod(helper, (PayMethod) item);
        }
    }

    private void bindPayMethod(BlockJitterViewHolder helper, PayMethod item) {
        ImageView icon = helper.getView(R.id.iv_item_pay);
        ImageLoadUtils.loadImage(mContext, icon, item.getIcon());
        helper.setText(R.id.tv_item_pay, item.getName());
        helper.addBlockJitterOnClickListener(R.id.ll_item_pay_root);
    }

    private void bindRecharge(BlockJitterViewHolder helper, RechargeBean item) {
        TextView tvPrice = helper.getView(R.id.tv_item_recharge_coins);
        TextView tvTitle = helper.getView(R.id.tv_item_recharge_price);
        RelativeLayout layoutRechargeRoot = helper.getView(R.id.rl_item_recharge_root);
        tvPrice.setText(item.getAmount() + "书币");
        // Amounts under 1 keep their fractional form and print as the money value's own text.
        // Larger amounts go through intValue, so a value of 30.00 is shown as 30.
        if (item.getMoney().doubleValue() < 1.0) {
            tvTitle.setText("售价 " + item.getMoney() + "元");
        } else {
            tvTitle.setText("售价 " + item.getMoney().intValue() + "元");
        }

        // Compares against the holder's adapter position at bind time, so only the row at the
        // stored index gets the accent colors and the highlighted background. Every other row is
        // reset to the dark colors, which recycled holders need.
        if (selectedPosition == helper.getAdapterPosition()) {
            tvPrice.setTextColor(ResourceUtils.getColor(R.color.rm_colorAccent));
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.rm_colorAccent));
            layoutRechargeRoot.setBackgroundResource(R.drawable.lzxsdk_sp_item_recharge_heightlight);
        } else {
            tvPrice.setTextColor(ResourceUtils.getColor(R.color.skin_textClor_dark));
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.skin_textClor_dark2));
            layoutRechargeRoot.setBackgroundResource(R.drawable.lzxsdk_sp_item_recharge);
        }
        // A gift of 0 or less hides the gift icon and clears the gift text, so a recycled row
        // shows no leftover bonus. For example, a gift of 50 shows the gift prefix followed by 50.
        if (item.getGift().intValue() > 0) {
            helper.getView(R.id.iv_item_recharge_gift).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_item_recharge_coins_gift, "赠" + item.getGift());//赠送币
        } else {
            helper.getView(R.id.iv_item_recharge_gift).setVisibility(View.GONE);
            helper.setText(R.id.tv_item_recharge_coins_gift, "");//赠送币
        }
        helper.addOnClickListener(R.id.rl_item_recharge_root);
    }

    /**
     * Only stores the index and does not notify the adapter, so the highlight moves once the
     * caller refreshes the rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
