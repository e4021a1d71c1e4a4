/*
 * Lists downloaded chapters (OfflineChapter rows) as cards with the comic and chapter names.
 * Tapping a card logs the stored preferences and picks the horizontal or vertical reader from the
 * scroll_horizontal preference. It then loads the chapter's file into MangaLoader's static state,
 * writes a History row for the comic and starts the reader. The overflow menu either deletes the
 * chapter's files and database row, then calls the constructor's Callback, or shares a link.
 */
package com.ixlalio.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.ReaderActivity;
import com.ixlalio.android.ReaderVerticalActivity;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDao;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.MangaLoader;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder>{

    /**
     * Cast through its application context to Ixlalio to reach the DaoSession; also the popup
     * menu's context.
     */
    private Context mContext;
    private List<OfflineChapter> chapterList;
    /**
     * Called only after a download is removed through the menu.
     */
    private Callback cb;

    public DownloadAdapter(Context mContext, List<OfflineChapter> chapterList, Callback cb) {
        this.mContext = mContext;
        this.chapterList = chapterList;
        this.cb = cb;
    }

    @NonNull
    @Override
    public DownloadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_card, parent, false);
        return new DownloadAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadAdapter.ViewHolder holder, int position) {
        final OfflineChapter chapter = chapterList.get(position);

        holder.comicTitle.setText(chapter.getComicName());
        holder.comicChapter.setText(chapter.getChapterName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logging only: the preference value and then every stored key and value pair;
                // none of it affects the intent.
                Logger.d("APP", String.valueOf(Prefs.getBoolean("scroll_horizontal", false)));
                for(Map.Entry<String, ?> entry : Prefs.getAll().entrySet()){
                    Logger.d("APP", entry.getKey() + "/" + entry.getValue());
                }

                Intent intent;
                // A missing preference reads as false, so the vertical reader is the default.
                if (Prefs.getBoolean("scroll_horizontal", false)){
                    intent = new Intent(view.getContext(), ReaderActivity.class);
                } else {
                    intent = new Intent(view.getContext(), ReaderVerticalActivity.class);
                }

                // The reader gets a display name in the form comic name, dash, chapter name, plus
                // the chapter id and the file path under the override key.
                intent.putExtra("name", chapter.getComicName() + " - " + chapter.getChapterName());
                intent.putExtra("id", chapter.getChapterId());
                intent.putExtra("override", chapter.getFilePath());

                // MangaLoader's static state is set to a one-item list holding this chapter's
                // file, at position 0, before the activity is started.
                List<String> files = new ArrayList<>();
                files.add(chapter.getFilePath());
                MangaLoader.setChapter(files);
                MangaLoader.setPosition(0);

                // The thumbnail is stored empty; every other field comes from the chapter.
                History hist = new History();
                hist.setThumbnail("");
                hist.setComicId(chapter.getComicId());
                hist.setComicTitle(chapter.getComicName());
                hist.setChapterId(chapter.getChapterId());
                hist.setChapterTitle(chapter.getChapterName());

                // Insert a new history entry for the comic or overwrite the existing one
                DaoSession daoSession = ((Ixlalio)mContext.getApplicationContext()).getDaoSession();
                HistoryDao historyDao = daoSession.getHistoryDao();
                QueryBuilder<History> qb = historyDao.queryBuilder();
                qb.where(HistoryDao.Properties.ComicId.eq(chapter.getComicId()));
                List<History> historyList = qb.list();

                // With no row yet for this comic, one is inserted. Otherwise the new entry takes
                // the id of the first match, and update overwrites that row with this chapter. Any
                // further matches are left untouched.
                if(historyList.size() < 1){
                    ((Ixlalio)mContext.getApplicationContext()).getDaoSession().getHistoryDao().insert(hist);
                } else {
                    hist.setId(historyList.get(0).getId());
                    daoSession.update(hist);
                }


                // The database write completes on the UI thread before the reader is started.
                view.getContext().startActivity(intent);


            }
        });

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                populateRecentMenu(holder.overflow, chapter);
            }
        });
    }

    /**
     * Inflates menu_download on the overflow icon; no database lookup is needed to choose its
     * items.
     */
    private void populateRecentMenu(View view, OfflineChapter chapter){
        PopupMenu popUpMenu = new PopupMenu(mContext, view);
        MenuInflater inflater = popUpMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_download, popUpMenu.getMenu());

        popUpMenu.setOnMenuItemClickListener(new DownloadAdapter.ComicMenuClickListener(chapter, view.getContext()));
        popUpMenu.show();
    }

    class ComicMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        private OfflineChapter chapter;
        private Context context;

        public ComicMenuClickListener(OfflineChapter chapter, Context context){
            this.chapter = chapter;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Removal returns true to mark the click consumed, and it calls back only after the
            // files and the row are gone. Share and any other item fall through to false.
            switch (menuItem.getItemId()){
                case R.id.action_remove_download:
                    beginRemoveDownload(context, chapter);
                    cb.onInnerItemPressed();
                    return true;
                case R.id.share_menu:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://comics.example/chapter/" + chapter.getChapterId());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                    break;
            }

            return false;
        }
    }

    /**
     * Files are removed from getPath, a different getter from the getFilePath handed to the
     * reader. The steps run in order: files, then the notification, then the OfflineChapter row by
     * primary key. No step checks whether the one before it succeeded.
     */
    private void beginRemoveDownload(Context context, OfflineChapter offlineChapter){

        deleteRecursive(new File(offlineChapter.getPath()));

        Notifications.showDownloadAddedRemoved(context, offlineChapter.getChapterName(), false);


        ((Ixlalio)context.getApplicationContext()).getDaoSession().getOfflineChapterDao().deleteByKey(offlineChapter.getId());
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete only removes
     * an empty directory. A plain file skips the loop and is deleted directly. The result of each
     * delete is ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    /**
     * Holds the title, chapter and overflow views, looked up once when the card is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView comicTitle, comicChapter;
        public ImageView thumbnail, overflow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            comicTitle = itemView.findViewById(R.id.recentTitle);
            comicChapter = itemView.findViewById(R.id.recentChapter);
            overflow = itemView.findViewById(R.id.overflow);
        }
    }


}
