// Stand-in for the statistics SDK: there is no statistics service, so nothing is recorded.
package com.lzx.statisticmodule;

import android.app.Application;

public class StatisticSDK {

    public static void init(Application application, String channelId) {
    }
}
