/*
 * Measures how long each Activity or Fragment stays visible, and records page and click events for
 * the SLS log SDK. A recordStart call stamps the current time under the component's class. The
 * matching recordEnd reads that time back, builds a type "2" page log with the elapsed
 * milliseconds and hands it to SlsSkill.cacheLogs. Click events become type "3" logs that go into
 * the same cache. Every log carries the session id and device id from SessionIdManager and the
 * full channel from ClientCenter.
 */
package com.lzx.sdk.reader_business.slslog;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.aliyun.sls.watchdog.api.SlsSkill;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;
import com.aliyun.sls.watchdog.sdk.model.Log;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  SlsLogPush 小助手
 */
public class PageLogReporter {

    /**
     * Start times are keyed by component class, not by instance, so two live objects of one class
     * share a slot. A second recordStart before recordEnd replaces the earlier time.
     */
    private static Map<Class,Long> resumeTimes = new HashMap<>();

    /*
        台账
     */
    public static void recordStart(Activity activity){
        if(activity!=null){
            resumeTimes.put(activity.getClass(),now());
        }
    }

    public static void recordEnd(Activity activity){
        if(activity!=null){
            // Without a prior start there is nothing to measure, so only an error is logged and no
            // page log is cached.
            if(resumeTimes.containsKey(activity.getClass())){
                Long startTime = resumeTimes.get(activity.getClass());
                // Example: a start stamped at 1000 ms and an end at 4500 ms give a stay of 3500,
                // sent as the string "3500".
                Long stayTime = now() - startTime;
                String pvName = activity.getIntent()!=null&&activity.getIntent().hasExtra("pvName")?activity.getIntent().getStringExtra("pvName"):"";
                SlsSkill.cacheLogs(buildPageLog( pvName,activity.getClass().getSimpleName() , stayTime+""));
                // Removing the entry makes each start count once; a second recordEnd without a new
                // start goes to the error branch.
                resumeTimes.remove(activity.getClass());
            }else{
                SLSLog.logError("SlsLogPushMaster:"+activity.getClass().getName()+"need invoke onResume");
            }
        }
    }

    public static void recordStart(Fragment fragment){
        if(fragment!=null){
            resumeTimes.put(fragment.getClass(),now());
        }
    }

    public static void recordEnd(Fragment fragment){
        if(fragment!=null){
            if(resumeTimes.containsKey(fragment.getClass())){
                Long startTime = resumeTimes.get(fragment.getClass());
                Long stayTime = now() - startTime;
                // Fragments take the page name from their arguments bundle rather than from an
                // intent, and fall back to the empty string when there is no "pvName" key.
                String pvName = fragment.getArguments()!=null&&fragment.getArguments().containsKey("pvName")?fragment.getArguments().getString("pvName"):"";
                SlsSkill.cacheLogs(buildPageLog( pvName,fragment.getClass().getSimpleName() , stayTime+""));
                resumeTimes.remove(fragment.getClass());
            }else{
                SLSLog.logError("SlsLogPushMaster:"+fragment.getClass().getName()+"need invoke onResume");
            }
        }
    }

    /**
     * className is the simple class name, stayTime is in milliseconds.
     */
    private static Log buildPageLog(String pvName , String className , String stayTime){
        Log log = new Log();
        log.putContent("type","2"); // type 日志类型 1:系统级别日志 2:页面日志 3:事件操作日志
        log.putContent("i", SessionIdManager.getSessionId()); // 会话id（启动程序会话标志，每次cold start app时候会产生一个新的id）
        log.putContent("cvn", className); //类名 页面名称
        log.putContent("pvn", pvName); // pvName
        log.putContent("st", stayTime); // 停留时间
        log.putContent("di",SessionIdManager.getDeviceId()); // 设备标识
        log.putContent("ep", ClientCenter.getFullChannel());
        return log;
    }

    private static Long now(){
        return System.currentTimeMillis();
    }

    public static void logClickEvent(String btnName, String pvName) {
        Log log = new Log();
        log.putContent("type", "3"); // 日志类型
        log.putContent("i", SessionIdManager.getSessionId()); // 会话id
        log.putContent("op", "1"); // 事件类型
        log.putContent("ei", btnName);//事件标识
        log.putContent("di", SessionIdManager.getDeviceId());//设备标识
        log.putContent("ep", ClientCenter.getFullChannel());//渠道
        try {
            // The click id doubles as a string resource name, and the text of that resource
            // becomes the readable event name.
            int stringId = ReaderSdk.getContext().getResources().getIdentifier(btnName,"string",ReaderSdk.getContext().getPackageName());
            String value = ResourceUtils.getString(stringId);
            log.putContent("en", value);//事件名称
        }catch (Exception e){
            SLSLog.logError("pushClickEvent: get enId error,check string.xml containsKey:"+btnName);
        }
        log.putContent("ps", pvName);
        SlsSkill.cacheLogs(log);
    }


    public static void logBlockClick(MultiBlockBean blockBean){
        // PageNameMapper turns the action type into the event id, and the block's action value
        // goes in as the page field "ps".
        logClickEvent(PageNameMapper.getPageName(blockBean.getActionType()),blockBean.getActionValue());
    }
}
