// Stand-in for the missing ad module's AdFrameLayout: the container that ad views go into.
package com.lzx.ad_api.services;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdFrameLayout extends FrameLayout {

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
