package com.lzx.reception;

/**
 * Answer of ReaderSdk.loadBookshelf: JSON of the first shelf books, or failure for an empty shelf.
 */
public interface BookshelfDataLoadListener {

    void onSuccess(String json);

    void onFailure();
}
