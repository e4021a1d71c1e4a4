package com.onesignal;

import org.json.JSONObject;

/** Plain stand-in for a received push's content (push service not rebuilt). */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
