// Stand-in for the log SDK's LogGroup: the logs of one post and their JSON form.
package com.aliyun.sls.watchdog.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogGroup {

    private final List<Log> logs = new ArrayList<>();

    public void putLogs(List<Log> logs) {
        this.logs.addAll(logs);
    }

    /** {"__topic__":"","__source__":"","__logs__":[{key:value,...},...]} */
    public String LogGroupToJsonString() {
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                JSONObject item = new JSONObject();
                for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
                    item.put(entry.getKey(), entry.getValue());
                }
                array.put(item);
            }
            return new JSONObject().put("__topic__", "").put("__source__", "").put("__logs__", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
