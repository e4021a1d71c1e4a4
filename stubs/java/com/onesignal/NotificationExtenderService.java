package com.onesignal;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ixlalio.android.utils.Notifications;

import org.json.JSONException;
import org.json.JSONObject;

/** Plain stand-in for the push service's extender (push service not rebuilt): a push Intent (extras "title", "body", "additionalData" JSON) goes to onNotificationProcessing and is shown when that returns false. */
public abstract class NotificationExtenderService extends Service {
    private static int nextId = 2000;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.title = intent.getStringExtra("title");
            payload.body = intent.getStringExtra("body");
            String data = intent.getStringExtra("additionalData");
            try {
                payload.additionalData = data == null ? new JSONObject() : new JSONObject(data);
            } catch (JSONException e) {
                payload.additionalData = new JSONObject();
            }
            OSNotificationReceivedResult result = new OSNotificationReceivedResult();
            result.payload = payload;
            if (!onNotificationProcessing(result)) {
                show(payload);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void show(OSNotificationPayload payload) {
        // Here the notification is built by hand on the app's favorite channel with a stock info
        // icon; the push library instead builds it from the payload's own settings.
        Notifications.createChannels(this);
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb = new Notification.Builder(this, Notifications.FAVORITE_CHANNEL_ID);
        } else {
            nb = new Notification.Builder(this);
        }
        nb.setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        Notifications.getManager(this).notify(nextId++, nb.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
