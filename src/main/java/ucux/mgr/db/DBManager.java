/*
 * Keeps one process-wide greenDAO session over the database file that AppDataCache currently
 * names, and reopens it when that name differs from the one last opened. getDaoSession and close
 * are synchronized on the singleton, so a switch closes the old handle before opening the new one.
 * isConnecting reads the session without the lock.
 */
package ucux.mgr.db;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.DaoMaster;
import ucux.entity.dao.DaoSession;
import ucux.lib.LibApp;
import ucux.mgr.cache.AppDataCache;

/**
 * Opens the database of the logged-in user in the current environment (named by
 * AppDataCache.getDBName()) on first use, and again when that name changes.
 */
public class DBManager {
    private static final DBManager sInstance = new DBManager();

    private String mDbName;
    private Database mDb;
    private DaoSession mDaoSession;

    public static DBManager instance() {
        return sInstance;
    }

    public synchronized DaoSession getDaoSession() {
        String dbName = AppDataCache.instance().getDBName();
        // A new name, such as another user or environment, closes the old file first, so two
        // handles are not left open.
        if (mDaoSession == null || !dbName.equals(mDbName)) {
            close();
            mDb = new DaoMaster.DevOpenHelper(LibApp.Companion.instance(), dbName).getWritableDb();
            mDaoSession = new DaoMaster(mDb).newSession();
            mDbName = dbName;
        }
        return mDaoSession;
    }

    public boolean isConnecting() {
        return mDaoSession != null;
    }

    /**
     * The name is cleared too, so the next getDaoSession reopens even when the name is unchanged.
     */
    public synchronized void close() {
        if (mDb != null) mDb.close();
        mDb = null;
        mDaoSession = null;
        mDbName = null;
    }
}
