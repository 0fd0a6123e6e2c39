// Stand-in for the log SDK's PostLogRequest: one log group for a project's log store.
package com.aliyun.sls.watchdog.sdk.request;

import com.aliyun.sls.watchdog.sdk.model.LogGroup;

public class PostLogRequest {

    public String mProject;
    public String mLogStoreName;
    public LogGroup mLogGroup;

    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        this.mProject = project;
        this.mLogStoreName = logStoreName;
        this.mLogGroup = logGroup;
    }
}
