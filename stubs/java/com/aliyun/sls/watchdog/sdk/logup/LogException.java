// Stand-in for the log SDK's LogException: an error code (the HTTP status for refused posts) and its message.
package com.aliyun.sls.watchdog.sdk.logup;

public class LogException extends Exception {

    private final String errorCode;

    public LogException(String code, String message) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
