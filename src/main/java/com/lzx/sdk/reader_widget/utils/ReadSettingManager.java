/*
 * Stores each reader display setting under its own key in the shared PreferenceUtils store. Int
 * settings go through putLong and are narrowed back on read. Boolean settings are stored directly.
 * A missing key yields the getter's default. The singleton holds no state, so each getter reads
 * the store afresh.
 */
package com.lzx.sdk.reader_widget.utils;

import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.sdk.reader_widget.page.PageView;

/**
 * The reader's settings, kept in the SDK's preferences. Night mode shares its key with the
 * reader menu ("lzx.utils_readbg_mode_isnight"). Sizes are pixels.
 */
public class ReadSettingManager {
    private static final String KEY_FONT_SIZE = "lzx.utils_read_font_size";
    private static final String KEY_PAGE_MODE = "lzx.utils_read_page_mode";
    private static final String KEY_NIGHT_MODE = "lzx.utils_readbg_mode_isnight";
    private static final String KEY_COLOR_STYLE = "lzx.utils_read_color_style";
    private static final String KEY_LINE_SPACE = "lzx.utils_read_line_space";
    private static final String KEY_FULL_SCREEN = "lzx.utils_read_full_screen";
    private static final String KEY_KEEP_SCREEN_ON = "lzx.utils_read_keep_screen_on";

    private static final ReadSettingManager INSTANCE = new ReadSettingManager();

    public static ReadSettingManager getInstance() {
        return INSTANCE;
    }

    private int getInt(String key, int defValue) {
        // The cast back to int loses nothing for values written by putInt, since those always fit
        // an int.
        return (int) PreferenceUtils.getInstance().getLong(key, defValue);
    }

    private void putInt(String key, int value) {
        PreferenceUtils.getInstance().putLong(key, value);
    }

    public int getFontSize() {
        // The default is 18 sp converted by the system display metrics. For example, at a scaled
        // density of 3 it becomes 54 px.
        return getInt(KEY_FONT_SIZE, DimenUtils.spToPx(18));
    }

    public void setFontSize(int fontSize) {
        putInt(KEY_FONT_SIZE, fontSize);
    }

    /**
     * One of PageView's PAGE_MODE_ values; cover by default.
     */
    public int getPageMode() {
        return getInt(KEY_PAGE_MODE, PageView.PAGE_MODE_COVER);
    }

    public void setPageMode(int pageMode) {
        // The value is stored as given. PageView draws any mode other than slide, none or scroll
        // the way it draws cover.
        putInt(KEY_PAGE_MODE, pageMode);
    }

    public boolean isNightMode() {
        // Defaults to false when the key was never written, as do the full-screen and
        // keep-screen-on flags.
        return PreferenceUtils.getInstance().getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        PreferenceUtils.getInstance().putBoolean(KEY_NIGHT_MODE, nightMode);
    }

    /**
     * 0 to 4: the colours read_txt_N / read_bg_N.
     */
    public int getColorStyle() {
        return getInt(KEY_COLOR_STYLE, 0);
    }

    public void setColorStyle(int colorStyle) {
        putInt(KEY_COLOR_STYLE, colorStyle);
    }

    public int getLineSpace() {
        // Defaults to 25 when unset. The setter stores any int unchanged.
        return getInt(KEY_LINE_SPACE, 25);
    }

    public void setLineSpace(int lineSpace) {
        putInt(KEY_LINE_SPACE, lineSpace);
    }

    public boolean isFullScreen() {
        return PreferenceUtils.getInstance().getBoolean(KEY_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        PreferenceUtils.getInstance().putBoolean(KEY_FULL_SCREEN, fullScreen);
    }

    public boolean isKeepScreenOn() {
        return PreferenceUtils.getInstance().getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        PreferenceUtils.getInstance().putBoolean(KEY_KEEP_SCREEN_ON, keepScreenOn);
    }
}
