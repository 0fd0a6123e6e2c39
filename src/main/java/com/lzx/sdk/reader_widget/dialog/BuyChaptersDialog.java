/*
 * Bottom-anchored dialog for buying chapters that offers a single-chapter or an all-chapters
 * choice. bindView looks up the views, and onStart calls setupViews each time the dialog starts.
 * setupViews resets the loading state, shows the stored balance and the all-chapters price, and
 * wires the choice, auto-pay, pay and recharge listeners. Auto-pay changes are written to
 * AutoPaySetting and redraw the attached page.
 */
package com.lzx.sdk.reader_widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.settings.AutoPaySetting;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.sdk.reader_widget.page.PageView;

/**
 * 购买章节的Dialog
 */
public class BuyChaptersDialog extends BaseDialog {

    RadioGroup chapterStyleGroup;       // 购买方式
    TextView priceText;            // 价格
    TextView balanceText;          // 余额
    TextView rechargeText;         // 充值
    TextView payText;              // 支付
    Switch autoBuySwitch;         // 是否自动购买
    ProgressBar loadingBar;         // 购买时Loading

    private PageView pageView;
    private String singleChapterPrice;
    private String allChaptersPrice;

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_buychapters;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView() {
        chapterStyleGroup = (RadioGroup) findViewById(R.id.db_rg_chooseStyle);
        priceText = (TextView) findViewById(R.id.dbc_tv_price);
        balanceText = (TextView) findViewById(R.id.db_tv_balance);
        rechargeText = (TextView) findViewById(R.id.fm_tv_recharge);
        payText = (TextView) findViewById(R.id.db_tv_pay);
        autoBuySwitch = (Switch) findViewById(R.id.db_sw_autoBuy);
        loadingBar = (ProgressBar) findViewById(R.id.db_pg_Loading);
    }

    /**
     * Rebuilds the whole view state, so values set while the dialog was last shown do not carry
     * over to the next start.
     */
    private void setupViews(){

        // A previous pay tap leaves the loading bar visible and the pay button hidden, so both are
        // restored here.
        loadingBar.setVisibility(View.GONE);
        payText.setVisibility(View.VISIBLE);

        // 余额
        String balance = UserInfoManager.getInstance().getBalance();
        balanceText.setText(balance);
        // 价格
        priceText.setText(allChaptersPrice);
        //选择
        chapterStyleGroup.check(R.id.db_rb_buyAllChapters);

        // 切换选择监听
        chapterStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The price text follows the chosen option. Any other id leaves the current text
                // unchanged.
                if(checkedId == R.id.db_rb_buyAllChapters){
                    priceText.setText(allChaptersPrice);
                } else if(checkedId == R.id.db_rb_buySingle){
                    priceText.setText(singleChapterPrice);
                }

            }
        });

        // 自动支付
        autoBuySwitch.setChecked(AutoPaySetting.isAutoPay());
        // Persists the new auto-pay choice, then redraws the page without arguments for a full
        // reset, so the page reflects the change while the dialog is open.
        autoBuySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AutoPaySetting.setAutoPay(isChecked);
                // The page is only refreshed when one is attached.
                if(pageView!=null){
                    pageView.refreshPage(false);
                }
            }
        });

        // 支付
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chapterStyleGroup.getCheckedRadioButtonId() == R.id.db_rb_buySingle){
                    // 单章购买：暂无操作
                } else if(chapterStyleGroup.getCheckedRadioButtonId() == R.id.db_rb_buyAllChapters){
                    // 购买全文：暂无操作
                }

                // loading
                loadingBar.setVisibility(View.VISIBLE);
                // Hiding the pay button blocks repeat taps until setupViews runs again on the next
                // start.
                payText.setVisibility(View.GONE);
            }
        });

        // 充值
        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge screen with this class as the source, then closes the dialog.
                RechargeAct.jumpToRechargeAct(BuyChaptersDialog.class, getContext());
                dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the balance and the auto-pay state are re-read each time the
        // dialog is shown.
        setupViews();
    }

    @Override
    public int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    protected BuyChaptersDialog() {
        super(null);
    }
}
