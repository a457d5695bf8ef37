/*
 * Supplies what Room asks of the database: an open helper that creates or drops tb_work, an
 * invalidation tracker watching that table, a clear that empties it, and one lazily made work DAO
 * shared by all callers.
 */
package noncommercial.camera.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.camera.dao.work.AbstractRequest;
import app.camera.dao.work.CacheManager;

/**
 * What Room looks up for {@link SHDataBase}: the tb_work schema and the work DAO.
 */
public final class SHDataBase_Impl extends SHDataBase {
    /**
     * When it opens the database, RoomOpenHelper checks this hash against the one saved in the
     * database file, so a different value for the same file makes opening fail.
     */
    private static final String IDENTITY_HASH = "tb_work:1";
    private volatile CacheManager workDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Rows get their ids from SQLite's AUTOINCREMENT, and a path that may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tb_work` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `tb_work`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection for the base class and starts the invalidation tracker
                // on it, so observers of tb_work are told of writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "tb_work");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `tb_work`");
            setTransactionSuccessful();
        } finally {
            // endTransaction in finally rolls the delete back if it threw before
            // setTransactionSuccessful.
            endTransaction();
        }
    }

    @Override
    public CacheManager workDao() {
        if (workDao == null) {
            synchronized (this) {
                if (workDao == null) workDao = new AbstractRequest(this);
            }
        }
        return workDao;
    }
}
