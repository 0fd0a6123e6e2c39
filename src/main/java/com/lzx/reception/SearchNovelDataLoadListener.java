package com.lzx.reception;

/**
 * Answer of ReaderSdk.loadSearchHistory / deleteSearchHistory: JSON of the search history.
 */
public interface SearchNovelDataLoadListener {

    void onSuccess(String json);

    void onFailure();
}
