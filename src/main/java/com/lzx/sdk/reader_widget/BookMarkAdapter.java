/*
 * Binds each bookmark to a row showing its top line of text and its time formatted as
 * year/month/day with seconds.
 */
package com.lzx.sdk.reader_widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_widget.event.BookMarkBean;

import java.text.SimpleDateFormat;

public class BookMarkAdapter extends BaseQuickAdapter<BookMarkBean, BaseViewHolder>{

    /**
     * SimpleDateFormat is not thread-safe; this one is shared across rows and used only from
     * convert.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public BookMarkAdapter() {
        super(R.layout.lzxsdk_item_bookmark, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMarkBean item) {
        helper.setText(R.id.ib_tv_content,item.getTopLineContent());
        helper.setText(R.id.ib_tv_time,dateFormat.format(item.getTime()));
    }
}
