package com.onesignal;

/** Plain stand-in for a received push as handed to the extender service (push service not rebuilt). */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
