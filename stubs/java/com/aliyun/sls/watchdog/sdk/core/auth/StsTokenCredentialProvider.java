// Stand-in for the log SDK's StsTokenCredentialProvider: a temporary access key with its security token.
package com.aliyun.sls.watchdog.sdk.core.auth;

public class StsTokenCredentialProvider extends CredentialProvider {

    private final String accessKeyId;
    private final String securityToken;

    /** The secret is not used: posts carry the key id and token, unsigned. */
    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
