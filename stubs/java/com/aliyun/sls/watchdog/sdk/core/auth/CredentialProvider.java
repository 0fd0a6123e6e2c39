// Stand-in for the log SDK's CredentialProvider: the credentials a LOGClient signs its posts with.
package com.aliyun.sls.watchdog.sdk.core.auth;

public abstract class CredentialProvider {
}
