/*
 * Builds layout params that keep a given width-to-height ratio, starting from a container's
 * measured width.
 */
package com.lzx.advert_module.util;

import android.content.Context;
import android.view.ViewGroup;

public class AdLayoutUtils {

    public static ViewGroup.LayoutParams newLayoutParams(ViewGroup container, float pro) {
        // 取容器的测量宽度，按宽高比计算高度
        int width = container.getMeasuredWidth();

        // Before layout the measured width is 0, which gives 0x0. For example, width 1080 with pro
        // 1.76 gives 613.6, which rounds to 614.
        int height = Math.round(width / pro);

        return new ViewGroup.LayoutParams(width, height);
    }


    public static ViewGroup.LayoutParams newDpLayoutParams(Context context, ViewGroup container, float pro) {
        // 同上，但把像素换算成 dp
        float width = container.getMeasuredWidth();
        int height = Math.round(width / pro);

        float density = context.getResources().getDisplayMetrics().density;

        // Both sides are divided by density and rounded half up; at density 3, 1080x614 becomes
        // 360x205.
        int newW = (int)(width / density + 0.5f);
        int newH =  (int)(height / density + 0.5f);

        return new ViewGroup.LayoutParams(newW, newH);
    }
}
