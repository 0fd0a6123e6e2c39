/*
 * Maps a MultiBlockBean's action type to a navigation call through one switch in dispatch. The
 * single shared instance from getInstance holds no state. Each branch that names a source screen
 * passes the caller's class, and most pass the bean's action value as the target, some adding the
 * bean's title. Unknown types are only logged through LogUtils, so they show up only in debug
 * mode.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.dialog.CpWebDialog;
import com.lzx.sdk.reader_business.ui.feedbackact.FeedBackActActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.novellist.NovelListActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.lzx.sdk.reader_business.ui.readhistoryact.ReadHistoryActActivity;
import com.lzx.sdk.reader_widget.ReaderHelper;

/**
 * Opens the screen a block, banner, menu or push message points at, by its action type; the
 * action value is the target (novel id, URL, category or block id).
 */
public class MultiBlockDispatchUtils {
    public static final int ACTION_NOVEL_DETAIL = 1;
    public static final int ACTION_WEB_PAGE = 2;
    public static final int ACTION_BROWSER = 3;
    public static final int ACTION_DEEPLINK = 4;
    public static final int ACTION_CATEGORY = 5;
    public static final int ACTION_NOVEL_LIST = 6;
    public static final int ACTION_RANKINGS = 7;
    /**
     * No constant is defined for 8, so a bean with that type falls to the default branch and is
     * only logged.
     */
    public static final int ACTION_READ_PAGE = 9;
    public static final int ACTION_BLOCK_LIST = 10;
    public static final int ACTION_READ_HISTORY = 11;
    public static final int ACTION_FEEDBACK = 12;
    public static final int ACTION_BOOKSHELF = 13;
    public static final int ACTION_RECHARGE = 14;
    /**
     * Types 100 and 101 take the same branches as 2 and 3.
     */
    public static final int ACTION_WEB_PAGE2 = 100;
    public static final int ACTION_BROWSER2 = 101;

    private static final MultiBlockDispatchUtils INSTANCE = new MultiBlockDispatchUtils();

    public static MultiBlockDispatchUtils getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, MultiBlockBean bean) {
        // from is the runtime class of context, so an Activity names itself as the source screen.
        if (context == null || bean == null) return;
        Class from = context.getClass();
        String value = bean.getActionValue();
        switch (bean.getActionType()) {
            case ACTION_NOVEL_DETAIL:
                NovelDetialActivity.jumpToNovelDetialActivity(from, context, value);
                break;
            case ACTION_WEB_PAGE:
            case ACTION_WEB_PAGE2:
                // The action value is passed as both arguments of showCp.
                new CpWebDialog(context).showCp(value, value);
                break;
            case ACTION_BROWSER:
            case ACTION_BROWSER2:
            case ACTION_DEEPLINK:
                // String.valueOf turns a null value into the text "null" instead of failing in
                // Uri.parse; NEW_TASK lets a context that is not an activity start the view.
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(value))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no installed app handles the URI the action is skipped, so startActivity is
                // not called with an intent no app can resolve.
                if (view.resolveActivity(context.getPackageManager()) != null) context.startActivity(view);
                break;
            case ACTION_CATEGORY:
                Category3Activity.jumpToCategory3(from, context, value, bean.getTitle());
                break;
            case ACTION_NOVEL_LIST:
                // The value must be a decimal integer here; anything else throws
                // NumberFormatException out of dispatch.
                NovelListActivity.jumpToNovelListActivity(from, context, Integer.parseInt(value), bean.getTitle());
                break;
            case ACTION_RANKINGS:
                // Rankings is opened directly, with only a pvName extra holding the caller's
                // simple class name.
                context.startActivity(new Intent(context, RankListActActivity.class).putExtra("pvName", from.getSimpleName()));
                break;
            case ACTION_READ_PAGE:
                ReaderHelper.openReadPage(from, context, value);
                break;
            case ACTION_BLOCK_LIST:
                BlockListActivity.jumpToBlocklListActivity(from, context, value, bean.getTitle(), 0);
                break;
            case ACTION_READ_HISTORY:
                ReadHistoryActActivity.jumpToReadHistoryAct(from, context);
                break;
            case ACTION_FEEDBACK:
                FeedBackActActivity.jumpToFeedBackAct(from, context);
                break;
            case ACTION_BOOKSHELF:
                // The bookshelf is opened by route through the shared fragment host, not by its
                // own activity.
                CommonFragmentAct.jumpToCommonFragmentAct(context, LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
                break;
            case ACTION_RECHARGE:
                RechargeAct.jumpToRechargeAct(from, context);
                break;
            default:
                // %s formats the int type, giving for example "unknown actionType=8".
                LogUtils.logWarn("MultiBlockDispatchUtils unknown actionType=%s", bean.getActionType());
        }
    }
}
