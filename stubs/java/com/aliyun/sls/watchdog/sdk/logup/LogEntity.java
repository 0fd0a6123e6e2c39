// Stand-in for the log SDK's LogEntity: one cached log group row (where it goes, its JSON, when it was cached).
package com.aliyun.sls.watchdog.sdk.logup;

public class LogEntity {

    long id;
    private String project;
    private String store;
    private String endPoint;
    private String jsonString;
    private Long timestamp;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
