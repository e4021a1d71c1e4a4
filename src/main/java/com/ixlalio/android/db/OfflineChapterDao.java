/*
 * Maps OfflineChapter objects to and from the OFFLINE_CHAPTER SQLite table; AbstractDao calls
 * these methods to bind insert and update statements and to build objects from query cursors. Each
 * of the seven columns has one fixed position that appears in four places: its Properties ordinal,
 * its place in CREATE TABLE, its bind index (ordinal plus one) and its cursor offset (offset plus
 * ordinal). These four must change together. Rows saved with a null id get their id from SQLite,
 * and updateKeyAfterInsert copies it into the object so later updates and deletes reach the same
 * row.
 */
package com.ixlalio.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "OFFLINE_CHAPTER". */
public class OfflineChapterDao extends AbstractDao<OfflineChapter, Long> {

    /**
     * The same name is written out in the CREATE and DROP statements, so renaming needs all three.
     */
    public static final String TABLENAME = "OFFLINE_CHAPTER";

    /**
     * Properties of entity OfflineChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column "_id". The other six map each field
         * to an upper-case column, and the ordinals equal the cursor offsets used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComicName = new Property(1, String.class, "comicName", false, "COMIC_NAME");
        public final static Property ComicId = new Property(2, String.class, "comicId", false, "COMIC_ID");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterId = new Property(4, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
    }

    public OfflineChapterDao(DaoConfig config) {
        super(config);
    }

    public OfflineChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call is harmless when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Ids are never reused after deletion because of AUTOINCREMENT. The path and file path
        // columns are plain nullable TEXT, and nothing stops two rows from holding the same
        // chapter id.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_CHAPTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMIC_NAME\" TEXT," + // 1: comicName
                "\"COMIC_ID\" TEXT," + // 2: comicId
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"CHAPTER_ID\" TEXT," + // 4: chapterId
                "\"PATH\" TEXT," + // 5: path
                "\"FILE_PATH\" TEXT);"); // 6: filePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineChapter entity) {
        // Clearing is required because null fields are skipped below. Otherwise a reused statement
        // would carry values over from the previously bound entity.
        stmt.clearBindings();

        // Bind positions are the ordinal plus one: id at 1, comicName at 2, through filePath,
        // ordinal 6, at 7.
        Long id = entity.getId();
        // Leaving id unbound inserts NULL, which makes SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(2, comicName);
        }
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineChapter entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(2, comicName);
        }
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OfflineChapter readEntity(Cursor cursor, int offset) {
        // Each value is read only after isNull, so a NULL column becomes null in the object. For
        // the id this matters because getLong cannot return null.
        OfflineChapter entity = new OfflineChapter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comicName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comicId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // filePath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineChapter entity, int offset) {
        // Overwrites every field of the given object from the cursor, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComicName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(OfflineChapter entity, long rowId) {
        // Gives the object the id SQLite just assigned, so a later update or delete targets this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflineChapter entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineChapter entity) {
        // Needs a non-null entity; a stored row has a non-null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks rows as updatable, so the base class's update methods may rewrite them.
        return true;
    }

}
