/*
 * Maps History objects to rows of the HISTORY table for greenDAO, using six columns in a fixed
 * order with the autoincrement _id as the Long key. Inserts and updates go through bindValues,
 * which fills statement slots 1 to 6 from the entity and leaves null fields unbound. Queries go
 * through readEntity, which reads the same six columns from a cursor starting at an offset.
 * updateKeyAfterInsert writes the new row id back into the entity, so getKey and hasKey can tell
 * stored rows from new ones afterwards.
 */
package com.ixlalio.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "HISTORY". */
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity History.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal readEntity relies on: ComicTitle is ordinal 3 and is
         * read from offset + 3. The column name must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Thumbnail = new Property(1, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property ComicId = new Property(2, String.class, "comicId", false, "COMIC_ID");
        public final static Property ComicTitle = new Property(3, String.class, "comicTitle", false, "COMIC_TITLE");
        public final static Property ChapterId = new Property(4, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterTitle = new Property(5, String.class, "chapterTitle", false, "CHAPTER_TITLE");
    }

    public HistoryDao(DaoConfig config) {
        super(config);
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix keeps its trailing space, so it slots in as CREATE TABLE IF NOT EXISTS
        // "HISTORY" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay the same as the Properties ordinals and the readEntity offsets;
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"THUMBNAIL\" TEXT," + // 1: thumbnail
                "\"COMIC_ID\" TEXT," + // 2: comicId
                "\"COMIC_TITLE\" TEXT," + // 3: comicTitle
                "\"CHAPTER_ID\" TEXT," + // 4: chapterId
                "\"CHAPTER_TITLE\" TEXT);"); // 5: chapterTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Clearing comes first because statements are reused; without it, a null field would keep
        // the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slots count from 1, so each field's slot is its ordinal plus one: id goes in 1 and
            // chapterId in 5.
            stmt.bindLong(1, id);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(2, thumbnail);
        }
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }
        String comicTitle = entity.getComicTitle();
        if (comicTitle != null) {
            stmt.bindString(4, comicTitle);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(6, chapterTitle);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; any column change must be made in both versions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(2, thumbnail);
        }
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }
        String comicTitle = entity.getComicTitle();
        if (comicTitle != null) {
            stmt.bindString(4, comicTitle);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(6, chapterTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        // NULL columns are checked first, so they come back as Java null instead of a default
        // value.
        History entity = new History( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // thumbnail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comicId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comicTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // chapterTitle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        // Refills a given object rather than allocating one, using the same offsets as the
        // constructor-based version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThumbnail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComicTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // The insert's rowId is stored as the id; since _id is INTEGER PRIMARY KEY, SQLite treats
        // it as the row id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        // An entity whose id is still null has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run UPDATE statements on this table's rows.
        return true;
    }

}
