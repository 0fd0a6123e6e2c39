/*
 * Holds the per-launch session id and the device id that are stamped on every SLS log. The first
 * getSessionId call builds the id from the device mark, the channel id and the current time in
 * seconds. In the same step it pushes one type "1" log describing the device, screen, network, app
 * and cached user. That step also fills deviceId, so getDeviceId afterwards reuses it instead of
 * asking DeviceUtils again. The id lives in a static field and stays fixed until the process
 * restarts.
 */
package com.lzx.sdk.reader_business.slslog;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.watchdog.api.SlsSkill;
import com.aliyun.sls.watchdog.sdk.model.Log;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.DisplayUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.Md5Util;
import com.lzx.sdk.reader_business.utils.NetStatusUtils;

/**
 *  公共参数管理
 */
public class SessionIdManager {

        /**
         * Volatile so that the unlocked first check in getSessionId sees an id published by
         * another thread's locked build.
         */
        private volatile static String sessionId;

        private static String deviceId;

        public static String getSessionId(){
            // Double-checked locking: the outer check skips the lock once an id exists, and the
            // inner check stops two threads that both saw it empty from building it twice.
            if(TextUtils.isEmpty(sessionId)){
                synchronized (SessionIdManager.class){
                    if(TextUtils.isEmpty(sessionId)){
                        sessionId = buildSessionId();
                    }
                }
            }
            return sessionId;
        }

        private static String buildSessionId(){
          try
          {
              Context ctx = ReaderSdk.getContext();
              Log log = new Log();
              // Whole seconds, e.g. 12345678 ms becomes "12345", so the hash input changes at most
              // once per second.
              String time = System.currentTimeMillis() / 1000 + "";
              deviceId = DeviceUtils.getDeviceMark();
              String channelId = ReaderSdk.getChannelId();
              String ie = DeviceUtils.getDeviceIdentifier(ctx);// 设备识别码 ie
              String is = DeviceUtils.getSubscriberId(ctx);
              String ov = DeviceUtils.getOsVersion(ctx);
              String db = DeviceUtils.getBrand();
              String dm = DeviceUtils.getModel();
              String ua = DeviceUtils.getUserAgent(ctx);
              String sw = DisplayUtils.getScreenWidth(ctx) + "";
              String sh = DisplayUtils.getScreenHeight(ctx) + "";
              String dd = DisplayUtils.getScreenDensityDpi(ctx) + "";
              String df = DisplayUtils.getScreenDensity(ctx) + "";
              String sv = ReaderSdk.getSdkVersion();
              String nt = NetStatusUtils.getNetworkType(ctx);
              String av = ReaderSdk.getVersionName();
              String ap = ReaderSdk.getPackageName2();
              String an = ReaderSdk.getAppName();
              String mc = DeviceUtils.getMacAddress(ctx);
              String ud = LoginHelper.create().getCachedUid();
              String ep = ClientCenter.getFullChannel();
              // The id is the MD5 of the device mark, channel id and seconds, joined with no
              // separator.
              sessionId = Md5Util.md5(deviceId+channelId+time);

              log.putContent("type", "1");
              log.putContent("i", sessionId);
              log.putContent("ud", ud);
              log.putContent("t", time);
              log.putContent("os", "android");
              log.putContent("di", deviceId);
              log.putContent("c", channelId);
              log.putContent("ie", ie);
              log.putContent("is", is);
              log.putContent("ov", ov);
              log.putContent("db", db);
              log.putContent("dm", dm);
              log.putContent("ua", ua);
              log.putContent("sv", sv);
              log.putContent("sw", sw);
              log.putContent("sh", sh);
              log.putContent("dd", dd);
              log.putContent("df", df);
              log.putContent("nm", nt);
              log.putContent("av", av); // app version
              log.putContent("ap", ap); // app package name
              log.putContent("an", an); // app name
              log.putContent("mc", mc); // android mac
              log.putContent("ep",ep);
              SlsSkill.pushLogs(log);
              return sessionId;
          }catch (Exception e){
              LogUtils.logWarning("LogSessionIdManager","obtainSessionId: error class:%s msg:%s", e.getClass(), e.getMessage());
          }
          return null;
        }

        public static String getDeviceId(){
            // Lazy fallback for callers that need the device id before any session exists. It is
            // not synchronized, so concurrent first calls may each query DeviceUtils.
            if(deviceId==null){
                deviceId = DeviceUtils.getDeviceMark();
            }
            return deviceId;
        }
    }
