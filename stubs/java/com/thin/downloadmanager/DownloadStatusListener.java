package com.thin.downloadmanager;

/** Stand-in for the thin download manager's status listener: a small working replacement of the members this app calls. */
public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
