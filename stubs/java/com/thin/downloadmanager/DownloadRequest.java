package com.thin.downloadmanager;

import android.net.Uri;

/** Stand-in for the thin download manager's request: a small working replacement of the members this app calls. */
public class DownloadRequest {
    /**
     * Only HIGH exists, and it is the default here; the library also has LOW, NORMAL and IMMEDIATE
     * and defaults to NORMAL.
     */
    public enum Priority { HIGH }

    final Uri uri;
    Uri destination;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    Priority priority = Priority.HIGH;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
