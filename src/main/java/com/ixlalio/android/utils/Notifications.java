/*
 * Posts notifications telling the user that a title was added to or removed from favorites or
 * downloads. Before each one, createChannels registers the shared channel on Android O and later,
 * where a notification needs a channel to appear. Older versions build without a channel. A lazily
 * cached NotificationManager from getManager serves both channel creation and posting.
 */
package com.ixlalio.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

public class Notifications {

    public static List<Integer> CURRENT_RUNNING_NOTIFICATIONS_ID = new ArrayList<>();

    /**
     * Used for both favorite and download notifications, so one channel setting governs both.
     */
    public final static String FAVORITE_CHANNEL_ID = "com.ixlalio.app.NOTIFICATIONS";
    public final static String FAVORITE_CHANNEL_NAME = "Notifications";

    private static NotificationManager mManager;

    public static void createChannels(Context con) {
        // Registering an existing channel id again does not add a second channel, so this can run
        // before every notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    FAVORITE_CHANNEL_ID, FAVORITE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            getManager(con).createNotificationChannel(mChannel);
        }
    }

    public static NotificationManager getManager(Context con) {
        // The first context passed fills the cache; later calls return that manager whatever
        // context they pass.
        if (mManager == null) {
            mManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return mManager;
    }

    public static void showFavouriteAddedRemoved(Context con, String name, Boolean isAdd) {
        createChannels(con);
        // isAdd is unboxed, so null throws. Example: name "X" with true gives "X has been added
        // from your Favorite list".
        String hText = name + " has been " + ((isAdd)?"added":"removed") + " from your Favorite list";
        Notification.Builder nb;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            nb = new Notification.Builder(con, FAVORITE_CHANNEL_ID)
                    .setContentTitle("Ixlalio Favourite")
                    .setContentText(hText)
                    .setSmallIcon(R.drawable.ic_star_white_24dp)
                    .setAutoCancel(true);
        }
        else {
            nb = new Notification.Builder(con)
                    .setContentTitle("Ixlalio Favourite")
                    .setContentText(hText)
                    .setSmallIcon(R.drawable.ic_star_white_24dp)
                    .setAutoCancel(true);
        }

        Logger.d("APP", "Notification!");
        // The fixed id 100 is shared with download notifications, so each new favorite or download
        // notice replaces whichever one is still shown.
        getManager(con).notify(100, nb.build());
    }

    public static void showDownloadAddedRemoved(Context con, String name, Boolean isAdd) {
        createChannels(con);
        String hText = name + " has been " + ((isAdd)?"added":"removed") + " from your Download list";
        Notification.Builder nb;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            nb = new Notification.Builder(con, FAVORITE_CHANNEL_ID)
                    .setContentTitle("Ixlalio Download")
                    .setContentText(hText)
                    .setSmallIcon(R.drawable.ic_cloud_download_black_24dp)
                    .setAutoCancel(true);
        }
        else {
            nb = new Notification.Builder(con)
                    .setContentTitle("Ixlalio Download")
                    .setContentText(hText)
                    .setSmallIcon(R.drawable.ic_cloud_download_black_24dp)
                    .setAutoCancel(true);
        }

        Logger.d("APP", "Notification!");
        // Same id 100 as the favorite notice, so the two replace each other.
        getManager(con).notify(100, nb.build());
    }
}
