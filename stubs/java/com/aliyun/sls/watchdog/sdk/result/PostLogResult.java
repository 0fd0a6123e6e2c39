// Stand-in for the log SDK's PostLogResult: a post the service accepted.
package com.aliyun.sls.watchdog.sdk.result;

public class PostLogResult {
}
