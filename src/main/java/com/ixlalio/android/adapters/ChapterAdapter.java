/*
 * Binds each chapter row of a comic's chapter list and handles the row's actions: opening the
 * reader, toggling read state, sharing and downloading for offline reading. onBindViewHolder reads
 * the greenDAO session from the Ixlalio application to decide whether the row shows the download
 * button and a bold title. It also writes HistoryDetails and History rows when a chapter is
 * opened. A download runs in a set order: beginDownload asks the server for an archive URL and
 * fetches the zip while updating a notification, then beginUnzip extracts the pages and stores an
 * OfflineChapter row. Finally beginUnzip asks the server to delete the archive. The
 * Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID list and MangaLoader's chapter list and position
 * are static state shared with other parts of the app.
 */
package com.ixlalio.android.adapters;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.ReaderActivity;
import com.ixlalio.android.ReaderVerticalActivity;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDao;
import com.ixlalio.android.db.HistoryDetails;
import com.ixlalio.android.db.HistoryDetailsDao;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.android.db.OfflineChapterDao;
import com.ixlalio.android.models.Chapter;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.ClientService;
import com.ixlalio.android.net.models.DownloadChapter;
import com.ixlalio.android.net.models.Status;
import com.ixlalio.android.utils.ComicMarker;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.MangaLoader;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter over a caller-supplied chapter list; every click handler reads the same
 * list and the application's single DaoSession.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {

    /**
     * Held by reference, so the reader's chapter list is this same list when a chapter is opened.
     */
    private List<Chapter> chapterList;
    private Context mContext;
    /**
     * Set on each bind and later used by beginDownload and beginUnzip, so those methods rely on at
     * least one row having been bound first.
     */
    ClientService clientService = null;

    public ChapterAdapter(Context mContext, List<Chapter> chapterList) {
        this.mContext = mContext;
        this.chapterList = chapterList;

    }

    /**
     * Inflates chapter_layout without attaching it, because RecyclerView adds the view to the
     * parent itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.chapter_layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Runs for every row shown, including recycled rows, so each database lookup here repeats on
     * scroll.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        final Chapter chapter = chapterList.get(i);
        viewHolder.chapterTitle.setText(chapter.getChapterName());

        // A chapter that already has an OfflineChapter row is stored on the device, so its
        // download button is hidden. If the lookup throws, the error is only logged and the row
        // still binds.
        try {
            QueryBuilder<OfflineChapter> query = ((Ixlalio) mContext.getApplicationContext()).getDaoSession().getOfflineChapterDao()
                    .queryBuilder();

            query.where(OfflineChapterDao.Properties.ChapterId.eq(chapter.getChapterId()));
            List<OfflineChapter> listPre = query.list();
            if (listPre.size() > 0) {
                viewHolder.downloadChapter.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Logger.d("APPERROR",e.getMessage());
        }
        /**
         * Chapters without read history are shown in bold.
         * */
        try {
            // An empty HistoryDetails result means the chapter has never been opened or marked as
            // read.
            QueryBuilder<HistoryDetails> queryHistory = ((Ixlalio) mContext.getApplicationContext()).getDaoSession().getHistoryDetailsDao()
                    .queryBuilder();
            queryHistory.where(HistoryDetailsDao.Properties.ChapterId.eq(chapter.getChapterId()));
            List<HistoryDetails> historyList = queryHistory.list();
            if(historyList.size() == 0){
                viewHolder.chapterTitle.setTypeface(null, Typeface.BOLD);
            }else{
                viewHolder.chapterTitle.setTypeface(null, Typeface.NORMAL);
            }
        }catch (Exception e){
            Logger.d("APPERROR",e.getMessage());
        }
        // Fetched from the item view's context and stored in the shared field that the download
        // methods use.
        clientService = Client.getClientService(viewHolder.itemView.getContext());



        // Downloads are started from the row; progress is reported through a notification rather
        // than in the row.
        viewHolder.downloadChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDownload(chapter);
            }
        });

        // The overflow icon toggles read state.
        viewHolder.overflowChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read state comes from the HistoryDetails table and not from the title's current
                // typeface, so the toggle follows the database.
                try {
                    DaoSession daoSession = ((Ixlalio) mContext.getApplicationContext()).getDaoSession();
                    QueryBuilder<HistoryDetails> queryHistory = daoSession.getHistoryDetailsDao().queryBuilder();
                    queryHistory.where(HistoryDetailsDao.Properties.ChapterId.eq(chapter.getChapterId()));
                    List<HistoryDetails> historyList = queryHistory.list();

                    // One or more HistoryDetails rows means the chapter is read. Marking it unread
                    // deletes every HistoryDetails row and every History row with this chapter id.
                    if(historyList.size() >= 1){
                        viewHolder.chapterTitle.setTypeface(null, Typeface.BOLD);
                        Toast.makeText(mContext,new StringBuilder(chapter.getChapterName()).append(" sukses ditandai Belum Dibaca").toString(),Toast.LENGTH_SHORT).show();
                        QueryBuilder<HistoryDetails> qb = daoSession.getHistoryDetailsDao().queryBuilder();
                        qb.where(HistoryDetailsDao.Properties.ChapterId.eq(chapter.getChapterId()));
                        // The bulk delete leaves cached entities attached, which is why the
                        // session is cleared at the end.
                        qb.buildDelete().executeDeleteWithoutDetachingEntities();
                        QueryBuilder<History> qbH = daoSession.getHistoryDao().queryBuilder();
                        qbH.where(HistoryDao.Properties.ChapterId.eq(chapter.getChapterId()));
                        qbH.buildDelete().executeDeleteWithoutDetachingEntities();
                    }else{
                        viewHolder.chapterTitle.setTypeface(null, Typeface.NORMAL);
                        Toast.makeText(mContext,new StringBuilder(chapter.getChapterName()).append(" sukses ditandai Sudah Dibaca").toString(),Toast.LENGTH_SHORT).show();
                        // Marking as read writes one HistoryDetails row and keeps one History row
                        // per comic, as the reader does.
                        ComicMarker.mark(mContext, chapter);
                    }
                    // Clears the session's entity cache so later queries read the rows as they now
                    // are in the database, not stale cached copies.
                    daoSession.clear();
                }catch (Exception e){
                    Logger.d("APPERROR",e.getMessage());
                }

            }
        });

        // Shares a plain-text link built from the chapter id through the system chooser for
        // ACTION_SEND.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://comics.example/chapter/"+chapter.getChapterId());
                sendIntent.setType("text/plain");
              mContext.startActivity(sendIntent);
            }
        });

        // Opening a chapter hands the whole list to MangaLoader so the reader can move to
        // neighbouring chapters.
        viewHolder.chapterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Chapter to Parse if Swipe.

                MangaLoader.setChapter(chapterList);

                // Records the index of the tapped chapter. If several entries match, the last one
                // wins, and if none match, the previous position stays.
                for (int x = 0; x < chapterList.size(); x++) {
                    if (chapterList.get(x).getChapterId() == chapter.getChapterId())
                        MangaLoader.setPosition(x);
                }


                Intent i ;

                // The scroll_horizontal preference picks the paged reader; the default of false
                // opens the vertical reader.
                if(Prefs.getBoolean("scroll_horizontal",false)) {
                    i = new Intent(v.getContext(), ReaderActivity.class);
                }else{
                    i = new Intent(v.getContext(), ReaderVerticalActivity.class);
                }

                /**
                 * Add to Read Recently.
                 * */
                HistoryDetails historyDetails = new HistoryDetails();
                historyDetails.setThumbnail("");
                historyDetails.setComicId(chapter.getComicId());
                historyDetails.setComicTitle(chapter.getComicName());
                historyDetails.setChapterId(chapter.getChapterId());
                historyDetails.setChapterTitle(chapter.getChapterName());
                DaoSession daoSession = ((Ixlalio) mContext.getApplicationContext()).getDaoSession();
                // A new HistoryDetails row is inserted on every open, so reopening a chapter adds
                // duplicate rows for the same chapter id.
                daoSession.getHistoryDetailsDao().insert(historyDetails);
                // History
                History history = new History();
                history.setThumbnail("");
                history.setComicId(chapter.getComicId());
                history.setComicTitle(chapter.getComicName());
                history.setChapterId(chapter.getChapterId());
                history.setChapterTitle(chapter.getChapterName());
                DaoSession daoSession2 = ((Ixlalio) mContext.getApplicationContext()).getDaoSession();
                // History keeps one row per comic. The query is by comic id, not chapter id, so
                // the stored row always names the last chapter opened.
                QueryBuilder<History> query = daoSession2.getHistoryDao().queryBuilder();
                query.where(HistoryDao.Properties.ComicId.eq(chapter.getComicId()));
                List<History> historyList = query.list();

                viewHolder.chapterTitle.setTypeface(null, Typeface.NORMAL);
                // With no row for the comic, a new one is inserted. Otherwise the first match's id
                // is copied onto the new object, so the update overwrites that row in place.
                if(historyList.size() < 1){
                    ((Ixlalio) mContext.getApplicationContext()).getDaoSession().getHistoryDao().insert(history);
                }else{
                    history.setId(historyList.get(0).getId());
                    daoSession2.update(history);
                }

                // The reader receives a display title made of the comic name, " - " and the
                // chapter name, plus the chapter id to load.
                i.putExtra("name",chapter.getComicName()+" - "+chapter.getChapterName());
                i.putExtra("id", chapter.getChapterId());
                v.getContext().startActivity(i);

            }
        });


        // Does the same as tapping the title: it sets the MangaLoader list and position, records
        // history and opens the reader chosen by the preference.
        viewHolder.goToChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Set Chapter to Parse if Swipe.

                    MangaLoader.setChapter(chapterList);

            for (int x = 0; x < chapterList.size(); x++) {
                if (chapterList.get(x).getChapterId() == chapter.getChapterId())
                    MangaLoader.setPosition(x);

            }

                Intent i ;
                    // The condition is written negated but picks the same activity as the title
                    // handler for each preference value.
                    if(!Prefs.getBoolean("scroll_horizontal",false)) {
                         i = new Intent(v.getContext(),ReaderVerticalActivity.class);

                    }else{
                         i = new Intent(v.getContext(),ReaderActivity.class);
                    }

            /**
             * Add to Read Recently.
             * */
            HistoryDetails historyDetails = new HistoryDetails();
            historyDetails.setThumbnail("");
            historyDetails.setComicId(chapter.getComicId());
            historyDetails.setComicTitle(chapter.getComicName());
            historyDetails.setChapterId(chapter.getChapterId());
            historyDetails.setChapterTitle(chapter.getChapterName());
                DaoSession daoSession = ((Ixlalio) mContext.getApplicationContext()).getDaoSession();
            // Another HistoryDetails insert per open, as in the title handler.
            daoSession.getHistoryDetailsDao().insert(historyDetails);
                // History
            History history = new History();
            history.setThumbnail("");
            history.setComicId(chapter.getComicId());
            history.setComicTitle(chapter.getComicName());
            history.setChapterId(chapter.getChapterId());
            history.setChapterTitle(chapter.getChapterName());
                DaoSession daoSession2 = ((Ixlalio) mContext.getApplicationContext()).getDaoSession();

                // The same one-row-per-comic History update as in the title handler.
                QueryBuilder<History> query = daoSession2.getHistoryDao().queryBuilder();
                query.where(HistoryDao.Properties.ComicId.eq(chapter.getComicId()));
                List<History> historyList = query.list();

                viewHolder.chapterTitle.setTypeface(null, Typeface.NORMAL);
                if(historyList.size() < 1){
                    ((Ixlalio) mContext.getApplicationContext()).getDaoSession().getHistoryDao().insert(history);
                }else{
                    history.setId(historyList.get(0).getId());
                    daoSession2.update(history);
                }

            // The extras match the title handler, so the reader gets the same input from either
            // entry point.
            i.putExtra("name",chapter.getComicName()+" - "+chapter.getChapterName());
            i.putExtra("id", chapter.getChapterId());
            v.getContext().startActivity(i);



            }
        });






    }

    /**
     * Starts the download pipeline for one chapter: notification, then server request, then file
     * download, then beginUnzip on success.
     */
    private void beginDownload(final Chapter chapter) {
        // Channels are created before any builder is made, since builders on API 26 and later are
        // tied to a channel id.
        Notifications.createChannels(mContext);
        // Held in an array so the download callbacks can update it
        final Notification.Builder[] builder = {null};
        // The constructor taking a channel id only exists from API 26; older versions use the
        // channel-less builder. Both start with an indeterminate progress bar.
        if (Build.VERSION.SDK_INT >= 26) {
            builder[0] = new Notification.Builder(mContext, "com.ixlalio.app.NOTIFICATIONS")
                    .setContentTitle("Ixlalio Downloader").setContentText("Fetching Data from Server")
                    .setProgress(100, 0, true).setSmallIcon(R.drawable.ic_cloud_download_black_24dp)
                    .setOnlyAlertOnce(true).setAutoCancel(true);
        }else{
            builder[0] = new Notification.Builder(mContext).setContentTitle("Ixlalio Downloader")
                    .setContentText("Fetching Data from Server").setProgress(100, 0, true)
                    .setSmallIcon(R.drawable.ic_cloud_download_black_24dp).setOnlyAlertOnce(true).setAutoCancel(true);
        }
        Logger.d("APP","Notification!");
        // nextInt(1024) returns 0 to 1023, so ids run from 1 to 1024. Two downloads can draw the
        // same id and would then share one notification.
        final int notificationId = new Random().nextInt(1024) + 1;
        // The id is recorded in the shared list of running notifications and removed again when
        // the download completes or fails.
        Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.add(Integer.valueOf(notificationId));
        Notifications.getManager(mContext).notify(notificationId, builder[0].build());
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Requesting Files to Server...");
        // The server replies with a DownloadChapter whose URL points at a zip prepared for this
        // chapter id.
        clientService.downloadZipChapter(chapter.getChapterId()).enqueue(new Callback<DownloadChapter>() {
            @Override
            public void onResponse(Call<DownloadChapter> call, final Response<DownloadChapter> response) {
                // Any status other than 200 ends the flow here. The notification created above is
                // not cancelled on this path.
                if (response.code() != 200) {
                    Toast.makeText(mContext, mContext.getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                Uri uri = Uri.parse(response.body().getUrl());
                // The zip goes to the app's external "downloads" directory and is named by chapter
                // id, for example 42.zip for chapter 42.
                final Uri destinationUri = Uri.parse(mContext.getExternalFilesDir("downloads")
                        .getAbsolutePath() + "/" + chapter.getChapterId() + ".zip");
                Logger.d("APP", destinationUri.toString());
                // ThinDownloadManager runs the transfer with the default retry policy and reports
                // back through the listener below.
                new ThinDownloadManager()
                        .add(new DownloadRequest(uri).setRetryPolicy(new DefaultRetryPolicy())
                        .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                        .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        progressDialog.dismiss();
                        // Removes this download's id from the shared list. Equal entries right
                        // after a removed one shift into its slot and are skipped.
                        for (int x = 0; x < Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.size(); x++) {
                            if (Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.get(x).intValue() == notificationId) {
                                Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.remove(x);
                            }
                        }
                        Notifications.getManager(mContext).cancel(notificationId);
                        // Passes the server URL on so beginUnzip can derive the file name to
                        // delete on the server.
                        beginUnzip(response.body().getUrl(), destinationUri, chapter);
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        // A failed transfer clears the same notification state as a completed one
                        // but shows a toast and does not unzip.
                        progressDialog.dismiss();
                        for (int x = 0; x < Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.size(); x++) {
                            if (Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.get(x).intValue() == notificationId) {
                                Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.remove(x);
                            }
                        }
                        Notifications.getManager(mContext).cancel(notificationId);
                        Toast.makeText(mContext, "Unable to Download, Check your Connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                        // Switches the bar to determinate and reposts it under the same id;
                        // setOnlyAlertOnce keeps the updates silent.
                        builder[0].setProgress(100, progress, false);
                        Notifications.getManager(mContext).notify(notificationId, builder[0].build());
                    }
                }));
                // Runs right after the request is queued, so the notification reads "Downloading
                // …" while the transfer is in progress.
                builder[0].setContentText("Downloading " + chapter.getChapterName());
                Notifications.getManager(mContext).notify(notificationId, builder[0].build());
            }

            @Override
            public void onFailure(Call<DownloadChapter> call, Throwable t) {
                // A network failure on the first request only shows a toast; the notification
                // posted earlier stays.
                Toast.makeText(mContext, mContext.getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Extracts the chapter zip, records it as an OfflineChapter and then asks the server to remove
     * its copy of the archive.
     */
    private void beginUnzip(String url, Uri uri, Chapter chapter) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.setCancelable(false);
            dialog.setMessage("Unzipping...");
            dialog.show();
            new ZipArchive();
            // Extracts into the external "comics" directory under a folder named by chapter id,
            // passing an empty password.
            ZipArchive.unzip(uri.getPath(),
                    mContext.getExternalFilesDir("comics").toString() + "/" + chapter.getChapterId(), "");
            Logger.d("APP", chapter.getComicName() + " - " + chapter.getChapterName() + " downloaded");
            // Collects only the bare file names so they can be checked against page numbers below.
            File[] files = new File(mContext.getExternalFilesDir("comics").toString() + "/" + chapter.getChapterId())
                    .listFiles();
            List<String> fileNames = new ArrayList<>();
            for (int x = 0; x < files.length; x++) {
                fileNames.add(files[x].getName());
            }
            // Pages are files named by their number; collect them in reading order
            List<String> pagePaths = new ArrayList<>();
            // Pages are found by the names "0" to "99" checked in numeric order. For example,
            // files 2, 0, 1 and cover.jpg give the paths …/0, …/1 and …/2; other names and numbers
            // from 100 upward are skipped.
            for (int x = 0; x < 100; x++) {
                if (fileNames.contains(String.valueOf(x))) {
                    pagePaths.add(mContext.getExternalFilesDir("comics").toString() + "/" + chapter.getChapterId() + "/" + x);
                }
            }
            Logger.d("APPLL", String.valueOf(pagePaths.size()));
            // The ordered page paths are stored as a JSON array of strings in filePath, with the
            // folder itself in path.
            String json = new Gson().toJson(pagePaths);
            Logger.d("JSON", json);
            OfflineChapter offlineChapter = new OfflineChapter();
            offlineChapter.setComicName(chapter.getComicName());
            offlineChapter.setComicId(chapter.getComicId());
            offlineChapter.setChapterName(chapter.getChapterName());
            offlineChapter.setChapterId(chapter.getChapterId());
            offlineChapter.setPath(mContext.getExternalFilesDir("comics").toString() + "/" + chapter.getChapterId());
            offlineChapter.setFilePath(json);
            ((Ixlalio) mContext.getApplicationContext()).getDaoSession().getOfflineChapterDao().insert(offlineChapter);
            // The zip is deleted only after the OfflineChapter row is stored; the extracted pages
            // stay.
            deleteRecursive(new File(uri.getPath()));
            dialog.dismiss();
            Notifications.showDownloadAddedRemoved(mContext, chapter.getChapterName(), true);
        }catch (Exception e){
            dialog.dismiss();
            Toast.makeText(mContext, "An Error occured when processing " + chapter.getChapterName(), Toast.LENGTH_SHORT).show();
        }
        // Ask the server to remove the generated archive
        String fileName = url.replace(System.getProperty("ixlalio.files", "http://203.0.113.10:5120/"), "");
        // The delete request names the archive by its URL with the files base prefix removed,
        // taken from the ixlalio.files system property or its default. For example, base plus
        // "a.zip" gives "a.zip".
        clientService.deleteFiles(fileName).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() != 200) {
                    Toast.makeText(mContext, mContext.getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    return;
                }
                response.body().getStatus();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Toast.makeText(mContext, mContext.getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes depth first, children before their parent, because File.delete only removes
     * directories that are empty.
     */
    void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteRecursive(child);
            }
        }
        // The return value of delete is ignored, so a file that cannot be removed stays without
        // any error.
        file.delete();
    }

    /**
     * The row count follows the shared list, so any change to that list must be followed by a
     * notify call on the adapter.
     */
    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    /**
     * Holds the title and the four action icons of one chapter_layout row so binding does not look
     * them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView downloadChapter,goToChapter,overflowChapter,share;

        public TextView chapterTitle;


        /**
         * Looks up each view once by its id in chapter_layout; a missing id would leave that field
         * null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            chapterTitle = (TextView) itemView.findViewById(R.id.chapter_title);
            goToChapter = (ImageView) itemView.findViewById(R.id.goToChapter);
            overflowChapter = (ImageView)itemView.findViewById(R.id.chapterOverflow);
            share = (ImageView)itemView.findViewById(R.id.share);
            downloadChapter = (ImageView)itemView.findViewById(R.id.downloadChapter);

        }
    }

}
