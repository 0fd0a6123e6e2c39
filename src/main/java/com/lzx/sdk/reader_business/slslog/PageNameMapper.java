/*
 * Turns a block's action type into the event id used for click logging. WEB_PAGE2 and BROWSER2
 * reuse the ids of WEB_PAGE and BROWSER. An unknown type yields the four-letter string "null"
 * rather than a null reference, so callers never get null back and logClickEvent then looks up a
 * resource of that name.
 */
package com.lzx.sdk.reader_business.slslog;

import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

public class PageNameMapper {

    public static String getPageName(int actionType){
        switch (actionType){
            case MultiBlockDispatchUtils.ACTION_NOVEL_DETAIL:
                return "bs_novel_detail";
            case MultiBlockDispatchUtils.ACTION_WEB_PAGE:
                return "bs_webview";
            case MultiBlockDispatchUtils.ACTION_BROWSER:
                return "bs_browser";
            case MultiBlockDispatchUtils.ACTION_DEEPLINK:
                return "bs_deeplink";
            case MultiBlockDispatchUtils.ACTION_CATEGORY:
                return "bs_novel_sort";
            case MultiBlockDispatchUtils.ACTION_READ_PAGE:
                return "bs_novel_readPage";
            case MultiBlockDispatchUtils.ACTION_BLOCK_LIST:
                return "bs_novel_block";
            case MultiBlockDispatchUtils.ACTION_RANKINGS:
                return "bs_novel_rank";
            case MultiBlockDispatchUtils.ACTION_WEB_PAGE2:
                return "bs_webview";
            case MultiBlockDispatchUtils.ACTION_BROWSER2:
                return "bs_browser";
            default:
                return "null";
        }
    }
}
