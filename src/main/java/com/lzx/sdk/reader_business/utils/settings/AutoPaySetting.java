/*
 * Stores the global auto-pay switch as a boolean preference that reads false until set;
 * clearUserInfo resets it to false.
 */
package com.lzx.sdk.reader_business.utils.settings;

import com.lzx.sdk.reader_business.utils.PreferenceUtils;

/**
 * Description:  配置-自动购买
 */
public class AutoPaySetting {

    public static boolean isAutoPay(){
        return PreferenceUtils.getInstance().getBoolean("lzx..utils_key_auto_pay",false);
    }

    public static void setAutoPay(boolean autoPay){
        PreferenceUtils.getInstance().putBoolean("lzx..utils_key_auto_pay",autoPay);
    }
}
