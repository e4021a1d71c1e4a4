/*
 * greenDAO open helper that keeps the parent's upgrade handling when the schema version changes,
 * and adds a debug log of the old and new versions.
 */
package com.ixlalio.android.utils;

import android.content.Context;

import com.ixlalio.android.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        super.onUpgrade(db, oldVersion, newVersion);

        Logger.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : "+newVersion);
    }
}
