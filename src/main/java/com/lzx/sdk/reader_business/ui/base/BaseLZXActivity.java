package com.lzx.sdk.reader_business.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.rg.ui.basetitle.TBaseTitleBar;

/**
 * Base of the SDK's screens. onCreate calls initIntentData, createdView (which sets the layout),
 * then initView. The window draws under a transparent status bar; setContentLayout puts a
 * status-bar-high strip and a title bar above the layout (removeStatusBar / hiddenTitleBar take
 * them away). Page logs are recorded from onResume to onPause ("pvName" extra = calling page).
 */
public abstract class BaseLZXActivity extends AppCompatActivity implements View.OnClickListener {
    private View statusBar;
    private TBaseTitleBar titleBar;

    protected abstract void initIntentData();

    protected abstract void createdView(Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initIntentData();
        createdView(savedInstanceState);
        initView();
    }

    /**
     * The layout below the status bar strip and the title bar.
     */
    public void setContentLayout(int layoutRes) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusBar = new View(this);
        statusBar.setBackgroundColor(ResourceUtils.getColor(R.color.skin_status_bar_bg));
        root.addView(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getStatusBarHeightDefault());
        titleBar = new TBaseTitleBar(this);
        titleBar.setBackgroundColorRes(R.color.skin_title_bar_bg);
        root.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelOffset(R.dimen.rm_titleBarLayout_height_nostatusBar));
        root.addView(getLayoutInflater().inflate(layoutRes, root, false), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Title text, and a back button that acts as the back key (hidden if showBack is false).
     */
    public void initTitleBar(String title, boolean showBack) {
        titleBar.setTitleText(title);
        titleBar.getLeftBtn().setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        titleBar.getLeftBtn().setText("返回");
        titleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public TBaseTitleBar getTitleBar() {
        return titleBar;
    }

    public void hiddenTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * The layout then starts at the top of the screen, under the status bar.
     */
    public void removeStatusBar() {
        statusBar.setVisibility(View.GONE);
    }

    public ReceptionParams getReceptionParams() {
        return getIntent().getParcelableExtra("params");
    }

    public Activity getContext() {
        return this;
    }

    /**
     * Opens a screen, telling it this page's name ("pvName").
     */
    public void jumpTo(Class<?> activity) {
        startActivity(new Intent(this, activity).putExtra("pvName", getClass().getSimpleName()));
    }

    /**
     * Sends the views' clicks to onClick.
     */
    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageLogReporter.recordStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageLogReporter.recordEnd(this);
    }
}
