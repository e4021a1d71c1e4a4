/*
 * Application object that opens the greenDAO database once and holds the single DaoSession that
 * activities reach by casting getApplicationContext(). At startup it also initializes ads when
 * enabled, the preference helper and push notifications, then registers a lifecycle observer. The
 * observer only logs, except when a MainActivity instance is destroyed. It then cancels every
 * notification id listed in Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.
 */
package com.ixlalio.android;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.ixlalio.android.db.DaoMaster;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.utils.DbOpenHelper;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.BuildConfig;
import com.ixlalio.app.R;
import com.onesignal.OneSignal;
import com.pixplicity.easyprefs.library.Prefs;

public class Ixlalio extends MultiDexApplication {
  /**
   * Assigned in onCreate, which runs before any activity, so activities always see a session.
   */
  private DaoSession mDaoSession;

  @Override
  public void onCreate() {
    super.onCreate();
    // Opens or creates "ixlalio_dao.db" and starts one session over its writable database.
    DbOpenHelper helper = new DbOpenHelper(this, "ixlalio_dao.db");
    mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();

    if (BuildConfig.ADS) {
      MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    // Configures the static Prefs helper once for the whole process, before any activity reads it.
    new Prefs.Builder().setContext(this).setMode(MODE_PRIVATE).setPrefsName(getPackageName()).setUseDefaultSharedPreference(true).build();

    // OneSignal Initialization
    OneSignal.startInit(this)
        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        .unsubscribeWhenNotificationsAreDisabled(true).init();

    // One object receives both the activity lifecycle callbacks and the component (memory and
    // configuration) callbacks.
    final AppLifeCycleHandler handler = new AppLifeCycleHandler();
    registerActivityLifecycleCallbacks(handler);
    registerComponentCallbacks(handler);
  }

  public DaoSession getDaoSession() {
    return mDaoSession;
  }

  private class AppLifeCycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      Logger.d("LIFECYCLER", "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
      Logger.d("LIFECYCLER", "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
      Logger.d("LIFECYCLER", "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
      Logger.d("LIFECYCLER", "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
      Logger.d("LIFECYCLER", "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      Logger.d("LIFECYCLER", "onActivitySaveInstance");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      Logger.d("LIFECYCLER", "onActivityDestroyed");
      Logger.d("LIFECYCLER", activity.getLocalClassName());

      // The class must match exactly, so subclasses of MainActivity do not trigger the cancel
      // loop.
      if (activity.getClass().equals(MainActivity.class)) {
        Logger.d("LIFECYCLER", "SAME!");
        for (Integer i : Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID) {
          Logger.d("LIFECYCLER", "Removing " + i);
          NotificationManager notificationManger =
              (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
          notificationManger.cancel(i);
        }
      }
    }

    @Override
    public void onTrimMemory(int level) {
      Logger.d("LIFECYCLER", "onTrimMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      Logger.d("LIFECYCLER", "onConfigChanged");
    }

    @Override
    public void onLowMemory() {
      Logger.d("LIFECYCLER", "onLowMemory");
    }
  }
}
