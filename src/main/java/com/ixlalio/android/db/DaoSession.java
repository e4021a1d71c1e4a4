/*
 * One greenDAO session that owns a DAO for each of the four entities, built from the configs in
 * the master's map. Each config is cloned before its identity scope is set up, so every session
 * gets its own entity cache of the requested type. registerDao links each entity class to its DAO,
 * and clear empties those caches without touching the database.
 */
package com.ixlalio.android.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** Session holding one DAO per entity; clear() empties their identity scopes. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig historyDetailsDaoConfig;
    private final DaoConfig offlineChapterDaoConfig;

    private final FavoriteDao favoriteDao;
    private final HistoryDao historyDao;
    private final HistoryDetailsDao historyDetailsDao;
    private final OfflineChapterDao offlineChapterDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched; initIdentityScope then gives this
        // session its own cache of the given type.
        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        historyDetailsDaoConfig = daoConfigMap.get(HistoryDetailsDao.class).clone();
        historyDetailsDaoConfig.initIdentityScope(type);

        offlineChapterDaoConfig = daoConfigMap.get(OfflineChapterDao.class).clone();
        offlineChapterDaoConfig.initIdentityScope(type);

        // Each DAO gets its cloned config and this session, so entities it loads go into this
        // session's caches.
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        historyDetailsDao = new HistoryDetailsDao(historyDetailsDaoConfig, this);
        offlineChapterDao = new OfflineChapterDao(offlineChapterDaoConfig, this);

        // Maps each entity class to its DAO so the base session's class-based insert, load and
        // delete calls find the right table.
        registerDao(Favorite.class, favoriteDao);
        registerDao(History.class, historyDao);
        registerDao(HistoryDetails.class, historyDetailsDao);
        registerDao(OfflineChapter.class, offlineChapterDao);
    }

    public void clear() {
        // Only the in-memory caches are emptied; rows in the database stay, and later loads read
        // them again.
        favoriteDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        historyDetailsDaoConfig.clearIdentityScope();
        offlineChapterDaoConfig.clearIdentityScope();
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public HistoryDetailsDao getHistoryDetailsDao() {
        return historyDetailsDao;
    }

    public OfflineChapterDao getOfflineChapterDao() {
        return offlineChapterDao;
    }

}
