/*
 * Supplies what Room needs for TemplateUseDatabase. The open helper creates or drops the
 * template_use_record table and checks the identity hash; on open it gives the database to Room's
 * base class and starts invalidation tracking. The DAO is created lazily, once per database
 * instance, and shared.
 */
package app.template.usage.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * What Room looks up for {@link TemplateUseDatabase}: the template_use_record schema and the DAO.
 */
public final class TemplateUseDatabase_Impl extends TemplateUseDatabase {
    /**
     * Room stores this hash in the file and compares it on each open. A different stored hash
     * makes RoomOpenHelper refuse the file, and here both the expected and the legacy hash use
     * this value.
     */
    private static final String IDENTITY_HASH = "template_use_record:1";
    private volatile TemplateUseDao templateUseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 must match the version in @Database.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // The column names match the entity's @ColumnInfo names and the DAO's insert.
                // TEMPLATE_ID is NOT NULL to match its @NonNull field.
                db.execSQL("CREATE TABLE IF NOT EXISTS `template_use_record` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`TEMPLATE_ID` TEXT NOT NULL, `ZIP_URL` TEXT, `CREATE_TIME` INTEGER NOT NULL)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `template_use_record`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // The database is set before the tracker starts, because tracking works on this
                // open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only this table is tracked, so observers hear about changes to template_use_record
        // alone.
        return new InvalidationTracker(this, "template_use_record");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // Removes every row inside a transaction but keeps the table and its schema.
            db.execSQL("DELETE FROM `template_use_record`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public TemplateUseDao templateUseDao() {
        // Double-checked locking on this instance means concurrent callers get the same DAO.
        if (templateUseDao == null) {
            synchronized (this) {
                if (templateUseDao == null) templateUseDao = new TemplateUseDao_Impl(this);
            }
        }
        return templateUseDao;
    }
}
