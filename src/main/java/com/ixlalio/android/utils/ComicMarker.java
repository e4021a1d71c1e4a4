/*
 * Records that a chapter was opened. It keeps one History row per comic that holds the latest
 * chapter, and appends a HistoryDetails row on every call. For example, opening chapters 5 then 6
 * of one comic leaves one History row pointing at chapter 6 and two HistoryDetails rows.
 */
package com.ixlalio.android.utils;

import android.content.Context;

import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDao;
import com.ixlalio.android.db.HistoryDetails;
import com.ixlalio.android.models.Chapter;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ComicMarker {

    public static void mark(Context con, Chapter mangaData) {
        // The application context is used so the Ixlalio cast and database access do not depend on
        // the caller's activity.
        con = con.getApplicationContext();

        History h = new History();
        h.setThumbnail("");
        h.setComicId(mangaData.getComicId());
        h.setComicTitle(mangaData.getComicName());
        h.setChapterId(mangaData.getChapterId());
        h.setChapterTitle(mangaData.getChapterName());
        Logger.d("APP", "Preparing to Add "+mangaData.getComicName()+" "+mangaData.getChapterId());

        DaoSession s = ((Ixlalio) con.getApplicationContext()).getDaoSession();
        QueryBuilder<History> qb = s.getHistoryDao().queryBuilder();
        qb.where(HistoryDao.Properties.ComicId.eq(mangaData.getComicId()));
        List<History> historyList = qb.list();
        Logger.d("APP", String.valueOf(historyList.size()));
        // No History row exists for this comic yet, so a new one is inserted.
        if(historyList.size() < 1) {
            ((Ixlalio) con.getApplicationContext()).getDaoSession().getHistoryDao().insert(h);
            Logger.d("APP", "Successfully Add "+mangaData.getComicName()+" "+mangaData.getChapterId());
        }
        else {
            // Reusing the first matching row's id makes update overwrite all of that row's
            // columns, thumbnail included, with the new values.
            h.setId(historyList.get(0).getId());
            s.update(h);
        }

        HistoryDetails hd = new HistoryDetails();
        hd.setThumbnail("");
        hd.setComicId(mangaData.getComicId());
        hd.setComicTitle(mangaData.getComicName());
        hd.setChapterId(mangaData.getChapterId());
        hd.setChapterTitle(mangaData.getChapterName());

        ((Ixlalio) con.getApplicationContext()).getDaoSession().getHistoryDetailsDao().insert(hd);
    }
}
