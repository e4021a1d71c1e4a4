package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for the thin download manager: a small working replacement of the members this app calls (OkHttp download to a file on a background thread). */
public class ThinDownloadManager {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());

    public int add(final DownloadRequest request) {
        final int id = NEXT_ID.getAndIncrement();
        // Each request gets its own new thread, with no queue, thread pool or cancel, unlike the
        // library's dispatcher.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String message = "";
                // Retries start at once, with no backoff delay between attempts as the library's
                // retry policy has.
                for (int attempt = 0; attempt <= request.retryPolicy.retries; attempt++) {
                    try {
                        code = download(id, request);
                        if (code == 0) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    request.listener.onDownloadComplete(id);
                                }
                            }, request);
                            return;
                        }
                        message = "HTTP " + code;
                    } catch (IOException e) {
                        code = -1;
                        message = String.valueOf(e.getMessage());
                    }
                }
                // errorCode is the HTTP status, or -1 after an I/O error, rather than one of the
                // library's DownloadManager.ERROR_ constants.
                final int errorCode = code;
                final String errorMessage = message;
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.listener.onDownloadFailed(id, errorCode, errorMessage);
                    }
                }, request);
            }
        }, "download-" + id);
        worker.setPriority(request.priority == DownloadRequest.Priority.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        worker.start();
        return id;
    }

    // Returns 0 when the file is written, otherwise the HTTP status.
    private int download(final int id, final DownloadRequest request) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(request.uri.toString()).build()).execute();
        try {
            if (!response.isSuccessful()) {
                return response.code();
            }
            final long total = response.body().contentLength();
            File file = new File(request.destination.getPath());
            file.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long downloaded = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                request.listener.onProgress(id, total, downloaded, percent);
                            }
                        }, request);
                    }
                }
            } finally {
                out.close();
            }
            return 0;
        } finally {
            response.close();
        }
    }

    private void post(Runnable report, DownloadRequest request) {
        if (request.listener != null) {
            main.post(report);
        }
    }
}
