/*
 * Filters incoming OneSignal pushes before they are shown: returning true suppresses a
 * notification, and false lets OneSignal display it. A push is shown only when the user has not
 * disabled notifications and either its extra data is marked "verified" or its title contains the
 * title of a saved favorite comic.
 */
package com.ixlalio.android.utils.services;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.db.Favorite;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.util.List;

public class NotificationDecisions extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Log.d("APPNOTIF", receivedResult.payload.body);
        // The user setting overrides every other check, and it defaults to false so notifications
        // show unless the user turns them off.
        if (sharedPreferences.getBoolean("disable_notifications", false)) {
            Log.d("APPNOTIF", "Notification Disabled");
            return true;
        }

        // A missing "ixlalio" key or missing extra data throws here; the exception is caught so
        // the check falls through to the favorites match.
        try {
            Log.d("APPNOTIF", receivedResult.payload.additionalData.getString("ixlalio"));
            if (receivedResult.payload.additionalData.getString("ixlalio").equals("verified")) {
                Log.d("APPNOTIF", "onNotificationProcessing: Found");
                return false;
            } else {
                Log.d("APPNOTIF", "onNotificationProcessing: Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every saved favorite is loaded from the database each time a push arrives.
        List<Favorite> favorites = ((Ixlalio) getApplication()).getDaoSession().getFavoriteDao().queryBuilder().list();

        for (int i = 0; i < favorites.size(); i++) {
            // This is a substring match, so a title such as "New chapter of X" matches the
            // favorite "X".
            if (receivedResult.payload.title.contains(favorites.get(i).getComicTitle())) {
                Log.d("APPNOTIF", "onNotificationProcessing: Found");
                return false;
            }
        }
        // No favorite matched, so the notification is suppressed.
        return true;
    }
}
