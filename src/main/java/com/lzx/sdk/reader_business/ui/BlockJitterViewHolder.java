package com.lzx.sdk.reader_business.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.reader_business.custom_view.ClickListenerProxy;

/**
 * A BaseViewHolder whose child clicks can be guarded against double taps.
 */
public class BlockJitterViewHolder extends BaseViewHolder {
    /**
     * Captured in setAdapter so child clicks can reach the adapter's OnItemChildClickListener; it
     * is null until setAdapter runs.
     */
    private BaseQuickAdapter adapter;

    public BlockJitterViewHolder(View view) {
        super(view);
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return super.setAdapter(adapter);
    }

    /**
     * Like addOnClickListener, but a click within 500 ms of the last one is dropped.
     */
    @SuppressWarnings("unchecked")
    public BlockJitterViewHolder addBlockJitterOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(new ClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition counts header views, so the header count is subtracted to get
                // the data index: position 3 with one header is item 2. NO_POSITION, or no
                // listener set, drops the click.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position - adapter.getHeaderLayoutCount());
                }
            }
        }));
        return this;
    }
}
