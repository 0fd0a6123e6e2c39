// Stand-in for the log SDK's Log: one log entry of key/value pairs, stamped with its time in seconds.
package com.aliyun.sls.watchdog.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> content = new LinkedHashMap<>();

    public Log() {
        content.put("__time__", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return content;
    }
}
