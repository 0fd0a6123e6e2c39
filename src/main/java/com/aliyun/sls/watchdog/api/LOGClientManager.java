/*
 * Holds one shared LOGClient, built lazily from the current SlsConfig values with double-checked
 * locking on a volatile field. reset rebuilds it so that new settings take effect. While no
 * credential provider is set, no client exists, getLOGClient returns null and an
 * invalid-credential error is broadcast.
 */
package com.aliyun.sls.watchdog.api;

import com.aliyun.sls.watchdog.sdk.logup.LOGClient;
import com.aliyun.sls.watchdog.sdk.logup.LogException;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;

public class LOGClientManager {

	private static volatile  LOGClient instance;
	protected static LOGClient getLOGClient() {
		if (instance == null) {
			synchronized (LOGClientManager.class) {
				if (instance == null) {
					newClient();
				}
			}
		}
		return instance;
	}
	private static void newClient() {
		// Clearing first means a failed rebuild leaves null rather than the previous client.
		instance = null;
		if(null == SlsConfig.getCredentialProvider()) {
			SLSLog.logError("null == SlsConfig.getCredentialProvider()");
			SlsErrorBroadCastMsg.handlerAliLogException(new LogException(SlsErrorBroadCastMsg.CODE_STSTOKEN_INVALID,"creadential is null"));
			return;
		}
		
		instance = new LOGClient(SlsConfig.getAppContext(),SlsConfig.getEndpoint(), SlsConfig.getCredentialProvider(), SlsConfig.getConfiguration());
	}


	public static synchronized void reset() {
		newClient();
		Runtime.getRuntime().gc();
	}



}
