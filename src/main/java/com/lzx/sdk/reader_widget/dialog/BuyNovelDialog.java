/*
 * Bottom-anchored dialog that buys either a whole novel (buyMode 1) or a run of chapters from a
 * start chapter. open() stores the ids and shows the dialog, and onStart calls refreshView, which
 * requests either the novel price or up to three discount cards. Choosing a card, focusing the
 * count field or editing it requests a chapter price. applyChapterPrice then updates the balance,
 * price, button title and the min/max bounds that the count field and the +/- buttons clamp to.
 * The buy button's title decides whether tapping it calls purchaseChapter on the requester or
 * opens the recharge screen.
 */
package com.lzx.sdk.reader_widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ChapterPriceBean;
import com.lzx.sdk.reader_business.entity.ChapterPriceCardBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ChapterPriceCardRes;
import com.lzx.sdk.reader_business.http.response_entity.ChapterPriceRes;
import com.lzx.sdk.reader_business.http.response_entity.NovelPriceRes;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_widget.data_covert.ChapterPurchaseViewModel;
import com.lzx.sdk.reader_widget.page.PageView;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyNovelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used by the buy button. release() nulls it.
     */
    private ChapterPurchaseViewModel purchaseRequester; // 订阅请求
    private PageView pageView;

    private TextView titleText;             // 内容
    private TextView chapterText;           // 订阅的章节
    private TextView balanceText;           // 余额
    private TextView discountText;          // 优惠
    private TextView actualPriceText;       // 实价
    private TextView originalPriceText;     // 原价
    private TextView novelPriceText;        // 全书价格

    private LinearLayout chapterLayout;     // 订阅的章节区域
    private LinearLayout countLayout;       // 选择订阅章节的区域

    private RadioButton option10Button;     // 优惠订阅10章
    private RadioButton option50Button;     // 优惠订阅50章
    private RadioButton option100Button;    // 优惠订阅100章
    private EditText countInput;            // 手动输入订阅章节数量的区域
    private Button minusButton;             // 章节数量减
    private Button plusButton;              // 章节数量加
    private Button buyButton;               // 订阅按钮
    private ProgressBar loadingBar;         // 购买时Loading

    /**
     * Only 1 means a whole-novel purchase. Any other value takes the chapter path, which sends
     * mode 4 to the requester.
     */
    private int buyMode;                    // 购买模式
    /**
     * Sent as the amount for a whole-novel purchase. If it does not parse as a number,
     * loadNovelPrice's comparison throws, the exception is caught, and the title stays "购买".
     */
    private String novelMoney = "-";        // 全本价格
    private String novelTitle = "-";        // 小说的名字
    String startChapterTitle = "";          // 开始的章节名
    private String novelId;                 // 本书ID
    private String startChapterId;          // 开始的章节ID
    private String userId;                  // 用户ID

    /**
     * Set from the remaining chapter count in each price response and used as the upper clamp for
     * the field and the plus button.
     */
    private int maxChapterCount = 0;        // 最大章节数量
    private int chapterCount = 0;           // 订阅的章节数量
    /**
     * Keeps the text watcher from requesting a price again for a count it already requested.
     */
    private int lastRequestedCount = 0;     // 上一次请求的章节数量

    /**
     * Capped at maxChapterCount like applyChapterPrice does, so before the first price response
     * (max 0) it is 0 and the watcher's clamping settles.
     */
    private int minChapterCount = 0;        // 最小的章节购买数
    /**
     * Taken from the last chapter-price response and sent as the amount when chapters are bought.
     */
    private int reallyBuyMoney = 0;         // 实付款
    private List<RadioButton> priceOptions; // 可以选择的优惠方式
    /**
     * Index i gives the grid cell (row rowSpecs[i], column columnSpecs[i]): 0→(0,0), 1→(0,1),
     * 2→(1,0), 3→(1,1). The count area takes the slot after the last card placed, so with two
     * cards it lands at row 1, column 0.
     */
    private int[] columnSpecs = {0,1,0,1};  // 优惠选择1、2、3、“输入数量”的区域
    private int[] rowSpecs = {0,0,1,1};
    /**
     * False until the first chapter-price response after open() has filled the field with the
     * maximum count.
     */
    private boolean priceLoaded = false;

    public BuyNovelDialog(Context context, ChapterPurchaseViewModel requester, PageView pageView) {
        super(context);
        this.purchaseRequester = requester;
        this.pageView = pageView;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_buynovel;
    }

    @Override
    public void bindView() {
        titleText = (TextView) findViewById(R.id.tv_buy_novel_title);
        chapterText = (TextView) findViewById(R.id.tv_buy_novel_chapter);
        balanceText = (TextView) findViewById(R.id.tv_buy_novel_balance);
        discountText = (TextView) findViewById(R.id.tv_buy_novel_discount);
        actualPriceText = (TextView) findViewById(R.id.tv_buy_novel_actual_price);
        originalPriceText = (TextView) findViewById(R.id.tv_buy_novel_original_price);
        novelPriceText = (TextView) findViewById(R.id.tv_buy_novel_novel_price);
        chapterLayout = (LinearLayout) findViewById(R.id.ll_buy_novel_chapter);
        countLayout = (LinearLayout) findViewById(R.id.ll_buy_novel_count);
        option10Button = (RadioButton) findViewById(R.id.rb_buy_novel_10);
        option50Button = (RadioButton) findViewById(R.id.rb_buy_novel_50);
        option100Button = (RadioButton) findViewById(R.id.rb_buy_novel_100);
        countInput = (EditText) findViewById(R.id.et_buy_novel_count);
        minusButton = (Button) findViewById(R.id.btn_buy_novel_minus);
        plusButton = (Button) findViewById(R.id.btn_buy_novel_plus);
        buyButton = (Button) findViewById(R.id.btn_buy_novel_buy);
        loadingBar = (ProgressBar) findViewById(R.id.pb_buy_novel_Loading);

        // 优惠选择按钮组
        priceOptions = new ArrayList(3);
        priceOptions.add(option10Button);
        priceOptions.add(option50Button);
        priceOptions.add(option100Button);

        // 设置监听
        option10Button.setOnClickListener(this);
        option50Button.setOnClickListener(this);
        option100Button.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void initView() {

        //购买全本
        if (buyMode == 1) {
            titleText.setText("全本购买");
            novelPriceText.setVisibility(View.VISIBLE);
            balanceText.setBackgroundColor(ResourceUtils.getColor(R.color.skin_color_page_DOF));
            chapterLayout.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
        }

        // 监听当前选择订阅的章节数量
        countInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty, non-numeric or overflowing text fails to parse and leaves chapterCount at
                // its previous value. For example, clearing the field keeps the last count.
                try {
                    chapterCount = Integer.parseInt(s.toString());
                } catch (Exception ex) {}
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamping calls setText, which runs this watcher again with the clamped value.
                // This only settles when minChapterCount <= maxChapterCount; the start values and
                // applyChapterPrice make that hold.
                if (chapterCount > maxChapterCount) {
                    countInput.setText("" + maxChapterCount);
                    ToastUtils.showToast("最多购买" + maxChapterCount + "章哦！");
                } else if (chapterCount < minChapterCount) {
                    countInput.setText("" + minChapterCount);
                    ToastUtils.showToast("至少购买" + minChapterCount + "章哦！");
                } else {
                    // A request is made only when the count changed and the field has focus. Text
                    // set while the field is unfocused, such as the first fill from
                    // applyChapterPrice, does not trigger a request.
                    if (lastRequestedCount != chapterCount) {
                        if (countInput.isFocused()) {
                            LogUtils.logInfo("dev", "req");
                            lastRequestedCount = chapterCount;
                            loadChapterPrice(chapterCount);
                        }
                    }
                }
            }
        });

        countInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches to manual mode by unchecking all cards, then prices the
                // current count. lastRequestedCount is not updated here.
                if (hasFocus) {
                    selectOption(R.id.et_buy_novel_count);
                    loadChapterPrice(chapterCount);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_buy_novel_10) {
            selectOption(R.id.rb_buy_novel_10);
        } else if (v.getId() == R.id.rb_buy_novel_50) {
            selectOption(R.id.rb_buy_novel_50);
        } else if (v.getId() == R.id.rb_buy_novel_100) {
            selectOption(R.id.rb_buy_novel_100);
        } else if (v.getId() == R.id.btn_buy_novel_minus) {
            // setText runs the watcher first. If the field was unfocused, the watcher skips the
            // request, and the requestFocus below then prices the new count through the focus
            // listener. Example: a card is checked and the count is 5; tapping plus sets 6 and
            // focusing requests the price for 6.
            if (chapterCount > minChapterCount) {
                chapterCount--;
                countInput.setText("" + chapterCount);
            } else {
                ToastUtils.showToast("至少购买" + minChapterCount + "章哦！");
            }
            if(!countInput.isFocused()){
                countInput.requestFocus();//获取焦点
            }
        } else if (v.getId() == R.id.btn_buy_novel_plus) {
            if (chapterCount < maxChapterCount) {
                chapterCount++;
                countInput.setText("" + chapterCount);
            } else {
                ToastUtils.showToast("最多购买" + maxChapterCount + "章哦！");
            }
            if(!countInput.isFocused()){
                countInput.requestFocus();  //获取焦点
            }
        } else if (v.getId() == R.id.btn_buy_novel_buy) {
            // The title comes from the last price response, so it decides between buying and
            // recharging.
            if (buyButton.getText().equals("购买")) {
                if (buyMode == 1) {
                    // 支付全文
                    purchaseRequester.purchaseChapter(novelId, 1, novelMoney, novelId, 0);
                    loadingBar.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.GONE);
                } else {
                    // Starts from the typed count, and a checked card replaces it with that card's
                    // chapter count. selectOption leaves at most one card checked.
                    int buyCount = chapterCount;
                    for (RadioButton priceOption : priceOptions) {
                        if (priceOption.isChecked()) {
                            buyCount = (int) priceOption.getTag(R.id.rb_tag_3);
                        }
                    }
                    // A count of 0 or less sends nothing, and the button stays visible.
                    if (buyCount > 0) {
                        // 支付单章
                        purchaseRequester.purchaseChapter(startChapterId, 4, "" + reallyBuyMoney, novelId, buyCount);
                        loadingBar.setVisibility(View.VISIBLE);
                        buyButton.setVisibility(View.GONE);
                    }
                }
            } else if (buyButton.getText().equals("充值并购买")) {
                // Opens recharge with BuyChaptersDialog.class as the source and closes this
                // dialog, so it must be reopened after recharging.
                RechargeAct.jumpToRechargeAct(BuyChaptersDialog.class, getContext());
                dismiss();
            }
        }
    }

    /**
     * Called on each start. It restores the buy button, then loads prices for the current mode.
     */
    private void refreshView() {
        loadingBar.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);

        if (buyMode == 1) {
            loadNovelPrice();
        } else {
            chapterText.setText("起始章：" + startChapterTitle);
            originalPriceText.setText("");
            actualPriceText.setText("");
            // Cards stay hidden until loadPriceCards shows as many as the response returns.
            for (RadioButton priceOption : priceOptions) {
                priceOption.setVisibility(View.GONE);
            }
            loadPriceCards();
        }
    }

    /**
     * 初始化加载小说价格
     */
    private void loadNovelPrice() {
        RequestFormatV2 formatV2 = new RequestFormatV2();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", userId);
        paramMap.put("novelId", novelId);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_novel_price,
                formatV2.formatGet(paramMap),
                new ZXHttpResponseV2<NovelPriceRes>() {
                    @Override
                    public void onSuccess(NovelPriceRes response) {
                        if (response.getData() != null) {
                            if (!TextUtils.isEmpty(response.getData().getNovelMoney())) {
                                novelMoney = response.getData().getNovelMoney();
                                novelPriceText.setText("价格：" + novelMoney + "书币");
                                actualPriceText.setText("实付：" + novelMoney + "书币");
                            }

                            // Only when a balance string is present are the balance text and the
                            // button title updated. Otherwise the button keeps its previous title.
                            if (!TextUtils.isEmpty(response.getData().getUserMoney())) {
                                balanceText.setText("余额：" + response.getData().getUserMoney() + "书币");

                                String buyBtnTitle = "购买";
                                try{
                                    // Compared as doubles. For example, a balance of "30" against
                                    // a price of "50" gives "充值并购买". A parse failure keeps "购买".
                                    if (Double.parseDouble(response.getData().getUserMoney()) < Double.parseDouble(novelMoney)) {
                                        buyBtnTitle = "充值并购买";
                                    }
                                } catch (Exception e){}
                                buyButton.setText(buyBtnTitle);
                            }
                        }
                    }

                    // Failures are ignored, so the previous texts stay on screen.
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                    }
                });
    }

    /**
     * 计算某章节数据的订阅价格，显示在界面上
     */
    private void loadChapterPrice(int count) {
        // The server prices chapterNum chapters from startChapterId. Its response also sets the
        // count bounds through applyChapterPrice.
        RequestFormatV2 formatV2 = new RequestFormatV2();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", userId);
        paramMap.put("novelId", novelId);
        paramMap.put("startChapterId", startChapterId);
        paramMap.put("chapterNum", count);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_chapter_price,
                formatV2.formatGet(paramMap),
                new ZXHttpResponseV2<ChapterPriceRes>() {
                    @Override
                    public void onSuccess(ChapterPriceRes response) {
                        if (response.getData() != null) {
                            applyChapterPrice(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                    }
                });
    }

    /**
     * 加载优惠套餐卡，显示在界面上
     */
    private void loadPriceCards() {
        RequestFormatV2 formatV2 = new RequestFormatV2();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", userId);
        paramMap.put("novelId", novelId);
        paramMap.put("startChapterId", startChapterId);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_chapter_price_card,
                formatV2.formatGet(paramMap),
                new ZXHttpResponseV2<ChapterPriceCardRes>() {
                    @Override
                    public void onSuccess(ChapterPriceCardRes response) {
                        // A null or empty list leaves all cards hidden and selects nothing, so no
                        // chapter price is requested from here.
                        if (response.getData() != null && response.getData().size() > 0) {
                            int index = 0;
                            // Cards beyond the third stop the loop. index then equals the number
                            // of buttons filled (1 to 3), which picks the count area's grid slot.
                            for (; index < response.getData().size(); index++) {
                                ChapterPriceCardBean bean = response.getData().get(index);
                                if (index < priceOptions.size()) {
                                    RadioButton priceOption = priceOptions.get(index);
                                    priceOption.setVisibility(View.VISIBLE);
                                    priceOption.setText(bean.getColumnName());
                                    // Tag 2 is the discount label shown when the card is selected.
                                    // Tag 3 is the chapter count used for the price request and
                                    // the purchase.
                                    priceOption.setTag(R.id.rb_tag_1, bean.getDiscount());
                                    priceOption.setTag(R.id.rb_tag_2, bean.getDiscountName());
                                    priceOption.setTag(R.id.rb_tag_3, bean.getChapterCount());

                                    GridLayout.LayoutParams params = (GridLayout.LayoutParams) priceOption.getLayoutParams();
                                    params.columnSpec = GridLayout.spec(columnSpecs[index]);
                                    params.rowSpec = GridLayout.spec(rowSpecs[index]);
                                    priceOption.setLayoutParams(params);
                                } else {
                                    break;
                                }
                            }
                            GridLayout.LayoutParams params = (GridLayout.LayoutParams) countLayout.getLayoutParams();
                            params.columnSpec = GridLayout.spec(columnSpecs[index]);
                            params.rowSpec = GridLayout.spec(rowSpecs[index]);
                            countLayout.setLayoutParams(params);
                            // Selects the first card, which shows its discount and requests its
                            // chapter price.
                            selectOption(R.id.rb_buy_novel_10);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                    }
                });
    }

    private void applyChapterPrice(ChapterPriceBean data) {
        // A missing balance or price counts as 0.
        int balance = data.getBalance() == null ? 0 : data.getBalance();
        int actualPrice = data.getReallyBuyMoney() == null ? 0 : data.getReallyBuyMoney();
        reallyBuyMoney = actualPrice;
        SpannableString spannableString = new SpannableString("余额：" + balance + "书币");
        String buyBtnTitle = "购买";
        // Example: a balance of 10 and a price of 30 give "充值并购买". The span starts at index 3,
        // right after "余额：", so the number and "书币" turn red.
        if (actualPrice > balance) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(colorSpan, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            buyBtnTitle = "充值并购买";
        }
        buyButton.setText(buyBtnTitle);
        balanceText.setText(spannableString);
        actualPriceText.setText("实付：" + actualPrice + "书币");

        // The original price is shown struck through only when it is present and positive.
        if (data.getOriginalBuyMoney() != null && data.getOriginalBuyMoney() > 0) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText("原价：" + (data.getOriginalBuyMoney() == null ? 0 : data.getOriginalBuyMoney()) + "书币");
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originalPriceText.setVisibility(View.GONE);
        }

        // A count of 0 hides the manual count area.
        maxChapterCount = data.getRemainChapterCount() == null ? 0 : data.getRemainChapterCount();
        if (maxChapterCount > 0) {
            countLayout.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.GONE);
        }

        // A missing minimum defaults to 1. Example: a minimum of 5 with 3 remaining gives min 3.
        minChapterCount = data.getTheLeastChapterCount() == null ? 1 : data.getTheLeastChapterCount();
        if (maxChapterCount < minChapterCount) {
            minChapterCount = maxChapterCount;
        }
        // Only the first response after open() fills the field with the maximum. Later responses
        // leave the typed value alone.
        if (!priceLoaded) {
            priceLoaded = true;
            countInput.setText(""+maxChapterCount);
        }
    }

    private void selectOption(int optionId) {
        // 如果是手动输入订阅的章节数量，不选择任何优惠选项。
        if (optionId == R.id.et_buy_novel_count) {
            // Manual mode highlights the count area, unchecks every card and hides the discount
            // label.
            countLayout.setBackgroundResource(R.drawable.lzxsdk_sp_buy_chapter_select_bg);
            for (RadioButton priceOption : priceOptions) {
                priceOption.setChecked(false);
            }
            discountText.setVisibility(View.GONE);
        } else {
            // Checks the matching card, unchecks the others, and requests the price for the
            // checked card's tag-3 count. chapterCount itself is not changed.
            for (RadioButton priceOption : priceOptions) {
                if (optionId == priceOption.getId()) {
                    priceOption.setChecked(true);
                    String discountLabel = (String) priceOption.getTag(R.id.rb_tag_2);
                    if (TextUtils.isEmpty(discountLabel)) {
                        discountText.setVisibility(View.GONE);
                    } else {
                        discountText.setText(discountLabel);
                        discountText.setVisibility(View.VISIBLE);
                    }
                    int count = (int) priceOption.getTag(R.id.rb_tag_3);
                    loadChapterPrice(count);
                } else {
                    priceOption.setChecked(false);
                }
            }
            // Dropping focus stops the watcher from requesting prices until the user focuses the
            // field again.
            countInput.clearFocus();
            countLayout.setBackgroundResource(R.drawable.lzxsdk_sp_buy_chapter_normal_bg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshView();
    }

    /**
     * novelTitle must not be null because it is trimmed. Resetting priceLoaded lets the next first
     * price response refill the count field.
     */
    public void open(String uid, String novelId, String startChapterId, String startChapterTitle, String novelTitle, String novelMoney, int buyMode) {
        userId = uid;
        this.startChapterId = startChapterId;
        this.novelTitle = novelTitle.trim();
        this.novelId = novelId;
        this.novelMoney = novelMoney;
        this.buyMode = buyMode;
        this.startChapterTitle = startChapterTitle;

        priceLoaded = false;
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countInput != null) {
            // Clearing focus makes a reopened dialog start unfocused, so text set before the user
            // taps the field does not trigger watcher requests.
            countInput.clearFocus();
        }
    }

    /**
     * Call only when the dialog will not be used again, because onClick calls purchaseRequester
     * without a null check.
     */
    public void release(){
        purchaseRequester = null;
        pageView = null;
    }

    @Override
    public boolean clickBackgroundDismiss() {
        return false;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initData() {
    }

}
