/*
 * Backs up and restores the user's favorites, reading history and history details through one JSON
 * file under Ixlalio/backups on external storage. The safe entry points check storage permission
 * against the activity, then either request it or call doBackup or doRestore directly. Those two
 * read or write the database through the application's DaoSession and convert it with Gson. Both
 * do their work on the calling thread while a spinner dialog is shown, and report the outcome with
 * a toast. Restore expects a file laid out as the Backup model that doBackup writes.
 */
package com.ixlalio.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDetails;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.android.models.Backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class BackupRestoreHelper {

    /**
     * Backup and restore share this name, so both address the same file. The backup first writes
     * to this name plus ".part".
     */
    private static String CONFIG_FILE_NAME = "config.json";
    /**
     * Request code passed to requestPermissions. The grant result comes back to the activity's
     * onRequestPermissionsResult under this code.
     */
    public static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, though both write and read access are requested.
     * When it is missing, the method returns after asking and no backup runs in this call.
     */
    public static void safeDoBackup(final Activity con) {

        boolean hasPermission = (ContextCompat.checkSelfPermission(con, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            Toast.makeText(con, "Please grant App to Write / Read External Storage first", Toast.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions(con,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            doBackup(con);
        }
    }


    /**
     * Same permission gate as safeDoBackup, ending in doRestore when write access is already
     * granted.
     */
    public static void safeDoRestore(final Activity con) {
        boolean hasPermission = (ContextCompat.checkSelfPermission(con, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            Toast.makeText(con, "Please grant App to Write / Read External Storage first", Toast.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions(con,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            doRestore(con);
        }
    }


    /**
     * Writes favorites, history and history details to Ixlalio/backups/config.json on external
     * storage, replacing any earlier file.
     */
    public static void doBackup(Context con) {
        final ProgressDialog mProgress;
        mProgress = new ProgressDialog(con);
        mProgress.setCancelable(true);
        mProgress.setMessage("Backing Up...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Every exit path below, success or either catch, dismisses this dialog.
        mProgress.show();

        // The cast requires the application object to be Ixlalio, which supplies the DaoSession.
        DaoSession session = ((Ixlalio) con.getApplicationContext()).getDaoSession();

        List<Favorite> favorites = session.getFavoriteDao().queryBuilder().list();
        String jsonFavorite = new Gson().toJson(favorites, new TypeToken<ArrayList<Favorite>>(){}.getType());

        List<History> histories = session.getHistoryDao().queryBuilder().list();
        String jsonHistory = new Gson().toJson(histories, new TypeToken<ArrayList<History>>(){}.getType());

        List<HistoryDetails> detailsHistories = session.getHistoryDetailsDao().queryBuilder().list();
        String jsonDetailsHistory = new Gson().toJson(detailsHistories, new TypeToken<ArrayList<HistoryDetails>>(){}.getType());

        List<OfflineChapter> downloads = session.getOfflineChapterDao().queryBuilder().list();
        String jsonDownloaded = new Gson().toJson(downloads, new TypeToken<ArrayList<OfflineChapter>>(){}.getType());


        // Only the three lists set here go into the file. Offline chapters are not attached to the
        // Backup, so a restore never finds them in this file.
        Backup backup = new Backup();
        backup.setFavorite(favorites);
        backup.setHistory(histories);
        backup.setHistoryDetails(detailsHistories);

        // Gson writes the Backup's fields under their serialized names, giving one JSON object
        // that holds all three lists.
        String fJson = new Gson().toJson(backup);

        try {
            File appStorage = Environment.getExternalStorageDirectory();
            File assetDirectory = new File(appStorage.getAbsolutePath() + "/Ixlalio/backups");
            // The mkdirs result is ignored; if the folder cannot be made, creating the file below
            // throws and the inner catch reports it.
            assetDirectory.mkdirs();
            File configFile = new File(assetDirectory, CONFIG_FILE_NAME);
            // Written beside the old backup, which it replaces only once it is complete.
            File partFile = new File(assetDirectory, CONFIG_FILE_NAME + ".part");
            //noinspection ResultOfMethodCallIgnored
            try {
                // A leftover .part file is deleted and recreated so the write starts from an empty
                // file.
                if(!partFile.exists()) {
                    partFile.createNewFile();
                }
                else {
                    partFile.delete();
                    partFile.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(partFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fos, "UTF-8");

                // The finally block closes the stream even when write throws. The handle is then
                // released before the exception reaches the catch, and config.json is left as it
                // was.
                try {
                    myOutWriter.write(fJson);
                } finally {
                    myOutWriter.close();
                    fos.flush();
                    fos.close();
                }
                // The rename is reached only after a complete write and close. If it fails, the
                // thrown IOException takes the error path and any earlier config.json stays in
                // place.
                if (!partFile.renameTo(configFile)) {
                    throw new IOException("Unable to replace " + configFile);
                }
                mProgress.dismiss();
                Toast.makeText(con, "Backed up, Please keep your 'Ixlalio' Folder as your Backup", Toast.LENGTH_SHORT).show();
            } catch(Exception e) {
                mProgress.dismiss();
                Toast.makeText(con, "There's a Problem while Backing up Config", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } catch(Exception e1) {
            // Handles failures outside the inner try, such as resolving the external storage path.
            mProgress.dismiss();
            Toast.makeText(con, "There's a Problem while Backing up Config", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    /**
     * Reads config.json back into a Backup and replaces each table whose list is present. Nothing
     * here checks permission, so callers that may lack it go through safeDoRestore.
     */
    public static void doRestore(Context con) {
        final ProgressDialog mProgress;
        mProgress = new ProgressDialog(con);
        mProgress.setCancelable(true);
        mProgress.setMessage("Restoring...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.show();

        try {
            String ret = "";
            File appStorage = Environment.getExternalStorageDirectory();
            File assetDirectory = new File(appStorage.getAbsolutePath() + "/Ixlalio/backups");
            assetDirectory.mkdirs();
            File configFile = new File(assetDirectory, CONFIG_FILE_NAME);
            //noinspection ResultOfMethodCallIgnored
            try {

                // A missing backup file throws FileNotFoundException here, which the inner catch
                // turns into the error toast.
                FileInputStream inputStream = new FileInputStream(configFile);
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");

                int inputBufferSize;


                // The backup is written as UTF-8, so it is read back as UTF-8 chars.
                while( (inputBufferSize=reader.read()) !=-1) {

                    ret += (char)inputBufferSize;
                }
                reader.close();

                String content = ret;


                // Keys absent from the JSON leave the matching Backup list null.
                Backup b = new Gson().fromJson(content, Backup.class);

                DaoSession session = ((Ixlalio) con.getApplicationContext()).getDaoSession();

                // For each table, a null list leaves existing rows untouched, while a present
                // list, even an empty one, clears the table first. For example, a file with
                // favorite as [] and no history key empties favorites but keeps the current
                // history.
                if(b.getFavorite() != null) {
                    session.getFavoriteDao().deleteAll();
                    for(int a = 0; a < b.getFavorite().size(); a++) {
                        session.getFavoriteDao().insert(b.getFavorite().get(a));
                    }
                }

                if(b.getHistory() != null) {
                    session.getHistoryDao().deleteAll();
                    for(int a = 0; a < b.getHistory().size(); a++) {
                        session.getHistoryDao().insert(b.getHistory().get(a));
                    }
                }

                if(b.getHistoryDetails() != null) {
                    session.getHistoryDetailsDao().deleteAll();
                    for(int a = 0; a < b.getHistoryDetails().size(); a++) {
                        session.getHistoryDetailsDao().insert(b.getHistoryDetails().get(a));
                    }
                }

                if(b.getOfflineChapter() != null) {
                    // TODO : think how to restore offline metadata
                }

                mProgress.dismiss();
                Toast.makeText(con, "Restore Done", Toast.LENGTH_SHORT).show();
            } catch(Exception e) {
                mProgress.dismiss();
                Toast.makeText(con, "There's a Problem while Backing up Config, Check is Backup file is Exist", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } catch(Exception e1) {
            mProgress.dismiss();
            Toast.makeText(con, "There's a Problem while Backing up Config, Check is Backup file is Exist", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }
}
