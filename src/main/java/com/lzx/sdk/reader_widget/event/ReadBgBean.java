/*
 * A reader background choice: a colour int and whether it is the selected one, both read-only
 * here.
 */
package com.lzx.sdk.reader_widget.event;

public class ReadBgBean {
    private int bgColor;
    private boolean select;

    public int getBgColor() {
        return bgColor;
    }

    public boolean isSelect() {
        return select;
    }
}
