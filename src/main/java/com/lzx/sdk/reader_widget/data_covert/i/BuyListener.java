package com.lzx.sdk.reader_widget.data_covert.i;

/**
 * Results of ChapterPurchaseViewModel.purchaseChapter, on the main thread. type is the order type
 * (1 whole book, 2 one chapter, 4 batch) and chapterId the product id ordered.
 */
public interface BuyListener {

    void onSuccess(int type, String chapterId);

    void onFailed(int type, String chapterId, String errorMessage);

    void onInsufficientBalance();

    void onPermissionMissing();
}
