package com.lzx.sdk.reader_widget.listener;

/**
 * Implemented by the reader, which holds CatalogFragment and BookMarkFragment.
 */
public interface ChapterListener {

    void onCatalogItemSelected(int chapterPosition);

    void onBookMarkSelected(String topLine, String bookId, int chapterPosition);

    /**
     * Called when the catalogue order is reversed (true) or restored.
     */
    void setPageTurnable(boolean pageTurnable);
}
