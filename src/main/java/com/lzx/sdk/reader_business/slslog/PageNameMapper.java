package com.lzx.sdk.reader_business.slslog;

public class PageNameMapper {

    /**
     * Maps a block action type to the name used in click logs. 100 and 101 share names with 2 and
     * 3. Any other value, including 6 and 8, returns the string "null", not a null reference.
     */
    public static String getPageName(int actionValue){
        switch (actionValue){
            case 1:
                return "bs_novel_detail";
            case 2:
                return "bs_webview";
            case 3:
                return "bs_browser";
            case 4:
                return "bs_deeplink";
            case 5:
                return "bs_novel_sort";
            case 9:
                return "bs_novel_readPage";
            case 10:
                return "bs_novel_block";
            case 7:
                return "bs_novel_rank";
            case 100:
                return "bs_webview";
            case 101:
                return "bs_browser";
            default:
                return "null";
        }
    }
}
