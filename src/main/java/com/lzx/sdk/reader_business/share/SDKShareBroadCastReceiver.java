package com.lzx.sdk.reader_business.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.entity.ShareBean;

/**
 * Hands a share request from the SDK to the host, which shares on the chosen platform.
 */
public abstract class SDKShareBroadCastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.lzx.sdk.reader_business.receiver.share";

    public static void sendShareBroad(Context context, ShareBean shareBean, int type) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("shareBean", new Gson().toJson(shareBean));
        intent.putExtra("type", type);
        context.sendBroadcast(intent, ClientCenter.getPackageAndChannel());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        shareHandler(new Gson().fromJson(intent.getStringExtra("shareBean"), ShareBean.class), intent.getIntExtra("type", 0));
    }

    /**
     * @param way 201 WeChat, 202 WeChat timeline, 204 QQ, 205 QZone
     */
    public abstract void shareHandler(ShareBean shareBean, int way);
}
