// Stand-in for the update library's VersionInfo: what the update dialog shows and downloads.
package com.rg.function.version;

/**
 * Holds the mutable fields that UpdateVersionDialog reads: title, optional version, message, APK
 * URL and whether the update is forced.
 */
public class VersionInfo {

    private String version;
    private String title;
    private String message;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
