/*
 * Base class that keeps the Context given at construction for subclasses to use.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

import android.content.Context;

public class BaseViewModel {
    protected Context context;

    public BaseViewModel(Context context) {
        this.context = context;
    }
}
