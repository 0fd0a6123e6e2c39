package com.lzx.basecomponent.component.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the host's screens: subclasses build their content in onLayoutLoaded.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        onLayoutLoaded(savedInstanceState);
    }

    public abstract void onLayoutLoaded(Bundle savedInstanceState);

    // 须在 setContentLayout 之前调用
    public void hiddenTitleBar() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void removeStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
    }

    /**
     * Whether the screen may be closed by a swipe; the launcher answers false.
     */
    public boolean openSwipeBack() {
        return true;
    }
}
