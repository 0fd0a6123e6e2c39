/*
 * Offers two ways to hand Log records to the service. pushLogs wraps them in one LogGroup and
 * posts it asynchronously through the shared client from LOGClientManager. cacheLogs serializes
 * the group to JSON and stores it in the database as a timestamped entry. Each varargs overload
 * rejects empty input, then delegates to its List version.
 */
package com.aliyun.sls.watchdog.api;

import com.aliyun.sls.watchdog.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.watchdog.sdk.logup.LOGClient;
import com.aliyun.sls.watchdog.sdk.logup.LogEntity;
import com.aliyun.sls.watchdog.sdk.logup.LogException;
import com.aliyun.sls.watchdog.sdk.logup.SLSDatabaseManager;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;
import com.aliyun.sls.watchdog.sdk.model.Log;
import com.aliyun.sls.watchdog.sdk.model.LogGroup;
import com.aliyun.sls.watchdog.sdk.request.PostLogRequest;
import com.aliyun.sls.watchdog.sdk.result.PostLogResult;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * @Description:SLS 提供不同的方式进行日志上传操作
 *
 */
public class SlsSkill {
	
    /**
     * 上传日志 - 直接上传 日志 ，仅在复杂功能场景下使用
     * PostLogRequest request = new PostLogRequest(SlsConfig.getProject(),SlsConfig.getLogStore(),loggroup);
     * asyncPostLog()
     * callback -> success or fail
     *
     * @param logs
     */
	@SuppressWarnings("rawtypes")
	public static void pushLogs(List<Log> logs) {
		// The first call may build the client, which stays null while no credential provider is
		// configured.
		LOGClient client = LOGClientManager.getLOGClient();
		if (null == client) {
			SLSLog.logError("SlsSkill:pushLog logclient is null");
			return ;
		}

		// A null or empty list returns early, so no empty group is posted.
		if (null == logs || !(logs.size() > 0)) {
			SLSLog.logError("SlsSkill:pushLog null == logs || !(logs.length>0");
			return ;
		}
		
		LogGroup logGroup = new LogGroup();
        logGroup.putLogs(logs);                                                                                                                                                                      

		// new a postlog request.
        PostLogRequest request = new PostLogRequest(SlsConfig.getProject(),SlsConfig.getLogStore(),logGroup);
		try {
			// Both callbacks are empty, so the caller never learns the outcome. Only a
			// LogException thrown while starting the post is caught, and it is printed only in
			// debug mode.
			client.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
				@Override
				public void onSuccess(PostLogRequest request, PostLogResult result) {}

				@Override
				public void onFailure(PostLogRequest request, LogException exception) {}
			});
		} catch (LogException e) {
			if (SlsConfig.getDebug()) {
				e.printStackTrace();
			}
		}

	}

    /**
     *  上传日志 - 直接上传多条 日志
     *
     * @param logs 标准类型:Log
     */
	@SuppressWarnings("rawtypes")
	public static void pushLogs(Log... logs) {
		if (null == logs || !(logs.length > 0)) {
			SLSLog.logError("SlsSkill:pushLog null == logs || !(logs.length>0");
			return ;
		}
    	pushLogs(Arrays.asList(logs));
	}

    /**
     * 缓存日志 - 直接攒日志
     * 默认使用sqlite 存储每条日志
     *
     * @param logs
     */
	@SuppressWarnings("rawtypes")
	public static void cacheLogs(List<Log> logs) {
		// With caching off, nothing is stored even when a client exists.
		if (!SlsConfig.getCacheEnbale()) {
			SLSLog.logError("catchLog Cachable is false ,change to true and try again");
			return;
		}

		// The client is not used below; the check only makes caching depend on a client being
		// creatable from the current credentials.
		LOGClient client = LOGClientManager.getLOGClient();
		if (null == client) {
			SLSLog.logError("SlsSkill:catchLog logclient is null");
			return ;
		}

		if (null == logs || !(logs.size() > 0)) {
			SLSLog.logError("SlsSkill:pushLog null == logs || !(logs.length>0");
			return ;
		}

		LogGroup logGroup = new LogGroup();
		logGroup.putLogs(logs);

		// Endpoint, project and log store are copied into each entry, so a cached record keeps the
		// destination that was set when it was cached.
		LogEntity item = new LogEntity();
		item.setProject(SlsConfig.getProject());
		item.setStore(SlsConfig.getLogStore());
		item.setEndPoint(SlsConfig.getEndpoint());
		item.setJsonString(logGroup.LogGroupToJsonString());
		item.setTimestamp(new Long(new Date().getTime()));

		SLSDatabaseManager.getInstance().insertRecordIntoDB(item);


	}

    /**
     *  调用缓存多条日志
     *
     * @param logs
     */
	@SuppressWarnings("rawtypes")
	public static void cacheLogs(Log... logs) {
		if (null == logs || !(logs.length > 0)) {
			SLSLog.logError("SlsSkill:pushLog null == logs || !(logs.length>0");
			return ;
		}
		cacheLogs(Arrays.asList(logs));
	}


	
	 /**
     * 获取{@link LOGClient}, 若尚未创建则由 {@link LOGClientManager} 新建.
     * @return LOGClient
     */
	public static LOGClient getCurrentLOGClient() {
		return LOGClientManager.getLOGClient();
	}
}
