/*
 * Reports key SDK errors to the host app as a broadcast. handlerAliLogException logs every
 * exception, and for the two credential codes it calls sendMsg. sendMsg builds an Intent carrying
 * a code and a message and sends it through the application context stored in SlsConfig.
 */
package com.aliyun.sls.watchdog.api;

import android.content.ComponentName;
import android.content.Intent;

import com.aliyun.sls.watchdog.sdk.logup.LogException;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;

/**
 * 统一关键性错误发送广播
 */
public class SlsErrorBroadCastMsg {
	/**  广播 类型 tag  */
	public static final String EXTRA_CODE ="extra_code";
	/**  广播 提示 msg  */
	public static final String EXTRA_MSG ="extra_msg";
	/** sts 秘钥失效 */
	public static final String CODE_STSTOKEN_INVALID ="-ec901";
	/** sts 秘钥过期 */
	public static final String CODE_STSTOKEN_EXPIRE ="401";
	 
	 /**  Broadcast Action  */
	public static final String MSG_ACTION = "com.aliyun.sls.watchdog.api.SlsErrorBroadCastMsg";
      
	 public static void sendMsg(String tag,String msg) {
	        Intent intent = new Intent();
	        intent.setAction(MSG_ACTION);
	        intent.putExtra(EXTRA_CODE, tag);
	        intent.putExtra(EXTRA_MSG, msg);
	        // Setting the component makes the broadcast explicit, aimed only at the receiver named
	        // by SlsConfig's package name and receiver path, so both must be set first.
	        intent.setComponent(new ComponentName(SlsConfig.getPackageName(), SlsConfig.getReceiverPath()));
	        SlsConfig.getAppContext().sendBroadcast(intent);
	 }
	 /**
	 * 内部使用 发送AliLogException ,外部可以使用 自行决定是否使用
	 * @param e 信息实体
	 */
	public static void handlerAliLogException(LogException e){
		 SLSLog.logError("SlsErrorBroadCastMsg : handlerAliLogException code: " + e.getErrorCode() + "  msg:" + e.getErrorMessage());
		  if(CODE_STSTOKEN_INVALID.equals(e.getErrorCode())) {
			  sendMsg(CODE_STSTOKEN_INVALID,e.getErrorMessage());
		  }else if(CODE_STSTOKEN_EXPIRE.equals(e.getErrorCode())) {
			  // An expired token (code 401) is broadcast under the invalid-token code with a fixed
			  // message instead of the server's.
			  sendMsg(CODE_STSTOKEN_INVALID,"sls log sdk   sts token is expired!!!");
		  }
	 }
}
