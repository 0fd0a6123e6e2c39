package com.aliyun.sls.watchdog.api;

import android.content.Context;

import com.aliyun.sls.watchdog.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.watchdog.sdk.logup.ClientConfiguration;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;

/**
 * @Description:SLS 配置
 */
public final class SlsConfig {

    /** sdk log 开关 */
    private static boolean debug;
    /** sls http */
    private static String endpoint = "";
    /** sls project name */
    private static String project = "";
    /** sls logstore name */
    private static String logStore = "";
    /** http configuration */
    private static ClientConfiguration configuration;
    /** sts data */
    private static CredentialProvider credentialProvider;
    /** broadcast 发送广播所需 */
    private static Context appContext;
    /** broadcast 发送广播所需 */
    private static String packageName = "";
    /** broadcast 发送广播所需 */
    private static String receiverPath = "";
    
    /** 是否存储本地 */
    private static boolean cacheEnbale = true;
    
    /** 满足条件x秒立即上传sls ,条同样适应攒在本地的日志 */
    private static long cachePushDelay = 30*1000L;
    /** 满足条件x秒后开始 间隔y x2 x3... 进行上传或耗尽，条同样适应攒在本地的日志 */
    private static long cachePushPeriod = 30*1000L;
    /** 达到条数立即上传 ,条同样适应攒在本地的日志 */
    private static int cachePushLimit = 30;
    
    /** 立即生效 */
    public static void effective() {
    	// The client reads endpoint, credentials and configuration only when built, so setter
    	// changes reach it only through this rebuild.
    	LOGClientManager.reset();
    	if(debug) {
    		SLSLog.enableLog();
    	}else {
    		SLSLog.disableLog();
    	}
    }

	public static boolean getCacheEnbale() {
		return cacheEnbale;
	}

	/**
	 * When false, SlsSkill.cacheLogs drops the logs with an error message and stores nothing.
	 */
	public static void setCacheEnbale(boolean cacheEnbale) {
		SlsConfig.cacheEnbale = cacheEnbale;
	}

	public static boolean getDebug() {
		return debug;
	}

	public static long getCachePushDelay() {
		return cachePushDelay;
	}

	/**
	 * Milliseconds; the default 30*1000L is 30,000 ms, or 30 s.
	 */
	public static void setCachePushDelay(long cachePushDelay) {
		SlsConfig.cachePushDelay = cachePushDelay;
	}

	public static long getCachePushPeriod() {
		return cachePushPeriod;
	}

	/**
	 * Milliseconds; the default is 30,000 ms (30 s).
	 */
	public static void setCachePushPeriod(long cachePushPeriod) {
		SlsConfig.cachePushPeriod = cachePushPeriod;
	}

	public static int getCachePushLimit() {
		return cachePushLimit;
	}

	/**
	 * A count of log entries, not a time; default 30.
	 */
	public static void setCachePushLimit(int cachePushLimit) {
		SlsConfig.cachePushLimit = cachePushLimit;
	}

	/**
     * sls 打印log  默认关闭
     * @param debug
     */
	public static void setDebug(boolean debug) {
		// Logging switches only when effective() runs.
		SlsConfig.debug = debug;
		
	}
	public static String getEndpoint() {
		return endpoint;
	}
	public static void setEndpoint(String endpoint) {
		SlsConfig.endpoint = endpoint;
	}
	public static String getProject() {
		return project;
	}
	public static void setProject(String project) {
		SlsConfig.project = project;
	}
	public static String getLogStore() {
		return logStore;
	}
	public static void setLogStore(String logStore) {
		SlsConfig.logStore = logStore;
	}
	public static ClientConfiguration getConfiguration() {
		// Defaults are built only if none was set. A later setConfiguration replaces this object,
		// and the client sees it after effective().
		if(null == configuration) {
			configuration = new ClientConfiguration();
			configuration.setConnectionTimeout(15 * 1000); // connction time out default 15s
			configuration.setSocketTimeout(15 * 1000); // socket time out default 15s
			configuration.setMaxConcurrentRequest(5); // synchronous request number default 5
			configuration.setMaxErrorRetry(3); // retry 3 times default
			configuration.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
		}
		return configuration;
	}
	/**
	 * sls  default:
	 * configuration.setConnectionTimeout(15 * 1000); // connction time out default 15s
     * configuration.setSocketTimeout(15 * 1000); // socket time out default 15s
     * configuration.setMaxConcurrentRequest(5); // synchronous request number default 5
     * configuration.setMaxErrorRetry(3); // retry 3 times default
     *
	 * @param configuration 配置
	 */
	public static void setConfiguration(ClientConfiguration configuration) {
		SlsConfig.configuration = configuration;
	}
	public static CredentialProvider getCredentialProvider() {
		return credentialProvider;
	}
	/**
	 * sls 密钥
	 * @param credentialProvider 秘钥对象
	 */
	public static void setCredentialProvider(CredentialProvider credentialProvider) {
		SlsConfig.credentialProvider = credentialProvider;
	}
	public static Context getAppContext() {
		return appContext;
	}
	/**
	 * sls 发送广播所需的上下文, 保存其 ApplicationContext
	 * @param appContext 上下文必须赋值
	 */
	public static void setAppContext(Context appContext) {
		// appContext must not be null. Only the application context is kept, so no shorter-lived
		// Context is held by this static field.
		SlsConfig.appContext = appContext.getApplicationContext();
	}
	public static void setPackageName(String packageName) {
		SlsConfig.packageName = packageName;
	}
	public static void setReceiverPath(String receiverPath) {
		SlsConfig.receiverPath = receiverPath;
	}

	/**
	 * Package name and receiver path together form the explicit broadcast target; both default to
	 * empty strings.
	 */
	protected static String getPackageName() {
		return packageName;
	}
	protected static String getReceiverPath() {
		return receiverPath;
	}
}
