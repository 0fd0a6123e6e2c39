// Stand-in for the youth banner view: an empty frame (no pages are ever set on it).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing plays, so nothing is released. */
    public void releaseBanner() {
    }
}
