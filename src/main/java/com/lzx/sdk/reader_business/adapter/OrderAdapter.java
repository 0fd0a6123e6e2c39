/*
 * Renders either recharge orders or coin spending orders, decided by the layout id given to the
 * constructor. Items are held as Object and cast in convert, so the list must hold
 * RechargeOrderBean for the recharge layout and PayOrderBean for the pay layout, or the cast
 * throws ClassCastException. Both binders format times with one SimpleDateFormat created per
 * adapter.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.PayOrderBean;
import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private int layoutId;
    /**
     * Uses the pattern year-month-day hour:minute:second in the default locale and time zone,
     * shared by every row of this adapter.
     */
    private SimpleDateFormat dateFormat;
    public OrderAdapter(int layoutId) {
        super(layoutId);
        this.layoutId=layoutId;
        dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if(layoutId== R.layout.lzxsdk_item_recharge_order){
            bindRechargeOrder(helper,(RechargeOrderBean) item);
        }else if(layoutId== R.layout.lzxsdk_item_pay_order){
            bindPayOrder(helper,(PayOrderBean)item);
        }
    }

    /**
     * 绑定消费订单
     */
    private void bindPayOrder(BaseViewHolder helper, PayOrderBean item) {
        //图标
        ImageView iconView=helper.getView(R.id.iv_pay_order_icon);
        ImageLoadUtils.loadRoundRect(mContext,iconView,item.getCoverUrl());
        //标题
        helper.setText(R.id.tv_pay_order_title,item.getPname());
        //日期
        helper.setText(R.id.tv_pay_order_date,dateFormat.format(item.getModifiedTime()));
        //金额
        helper.setText(R.id.tv_pay_order_money,"-"+item.getAmount()+"书币");

        // Order type 1 shows the whole-purchase label, type 2 shows the chapter text from the
        // bean, and any other type shows an empty string. That empty string still overwrites text
        // left behind by a recycled row.
        String buyText="";
        //购买的章节描述
        if(item.getOrderType()==1) {
            buyText="全章购买";
        }else if(item.getOrderType()==2) {
            buyText= item.getChapter();

        }
        helper.setText(R.id.tv_pay_order_chapter,buyText);

    }

    /**
     * 绑定充值订单
     */
    private void bindRechargeOrder(BaseViewHolder helper, RechargeOrderBean item) {
        //充值类型
        String payTypeStr = "";
        int imageRes=0;

        // Pay types 1 and 2 pick the Alipay and WeChat labels and icons. Every other value,
        // including 0, is shown as an exchange using the host coin name from the string resource.
        switch (item.getPayType()){
            case 1:
                payTypeStr = "支付宝充值";
                imageRes= R.mipmap.lzxsdk_ic_pay_ali;
                break;
            case 2:
                payTypeStr = "微信充值";
                imageRes= R.mipmap.lzxsdk_ic_pay_wechart;
                break;
            default:
                payTypeStr = mContext.getString(R.string.host_coin_name) + "兑换";
                imageRes= R.mipmap.lzxsdk_ic_pay_exchange;
                break;
        }
        //图标
        ImageView iconView= helper.getView(R.id.iv_recharge_icon);
        iconView.setImageResource(imageRes);
        //充值类型
        helper.setText(R.id.tv_recharge_type, payTypeStr);
        //充值日期
        helper.setText(R.id.tv_recharge_date, dateFormat.format(new Date(item.getPayTime())));



        //充值书币数量描述
        String valumes = "";
        int colorResId = 0;
        // The fetch status decides the amount line. Status 1 shows '+' and the amount in the
        // accent color. Status 0 shows the payment state in the secondary color: pay status 1 is
        // confirming, 0 is awaiting payment, -1 is failed, and any other value is empty. Status -1
        // shows a collection failure in the dark color. For example, fetch 0 with pay 1 gives the
        // confirming text.
        if (item.getFetchStatus() == 1) { //如果书币已到帐
            valumes = "+" + item.getAmount() + "书币";
            colorResId = R.color.rm_colorAccent;
        } else if (item.getFetchStatus() == 0) {
            if(item.getPayStatus()==1){
                valumes = "确认中...";
            }else if(item.getPayStatus()==0){
                valumes = "待支付";
            }else if(item.getPayStatus()==-1){
                valumes = "支付失败";
            }
            colorResId = R.color.skin_textClor_dark2;
        } else if (item.getFetchStatus() == -1) {
            valumes = "收款失败";
            colorResId = R.color.skin_textClor_dark;
        }
        //充值描述
        TextView money=helper.getView(R.id.tv_recharge_money);
        money.setText(valumes);
        money.setTextColor(ResourceUtils.getColor(colorResId));

    }
}
