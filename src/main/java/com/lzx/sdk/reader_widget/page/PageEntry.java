package com.lzx.sdk.reader_widget.page;

import java.util.List;

/**
 * One page of a chapter, as PageLoader.loadPages builds it.
 */
class PageEntry {
    int index;
    String chapterName;
    List<String> lines;
    // number of leading title lines
    int lineCount;
}
