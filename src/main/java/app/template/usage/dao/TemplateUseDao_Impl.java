/*
 * Implements TemplateUseDao over the given RoomDatabase. Inserts go through an insertion adapter
 * built once in the constructor. Reads use a pooled RoomSQLiteQuery whose cursor is mapped row by
 * row into new records. All three deletes share one private helper that compiles, binds and runs a
 * statement. Every method first asserts it is not inside a suspending transaction, and each write
 * commits only when its statement finished without throwing.
 */
package app.template.usage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.template.core.data.usage.core.TemplateUseRecord;

/**
 * Runs {@link TemplateUseDao}'s statements, each in its own transaction.
 */
public final class TemplateUseDao_Impl implements TemplateUseDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TemplateUseRecord> insertion;

    public TemplateUseDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertion = new EntityInsertionAdapter<TemplateUseRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns the default id 0 of a new record into NULL, so SQLite assigns
                // the next AUTOINCREMENT key. OR REPLACE overwrites the row when a nonzero id is
                // already stored.
                return "INSERT OR REPLACE INTO `template_use_record` (`ID`,`TEMPLATE_ID`,`ZIP_URL`,`CREATE_TIME`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TemplateUseRecord record) {
                statement.bindLong(1, record.id);
                statement.bindString(2, record.templateId);
                // zipUrl is the only nullable column, and it is bound as SQL NULL because
                // bindString does not take null.
                if (record.zipUrl == null) statement.bindNull(3); else statement.bindString(3, record.zipUrl);
                statement.bindLong(4, record.createTime);
            }
        };
    }

    @Override
    public List<TemplateUseRecord> queryRecent(int max) {
        // GROUP BY yields one row per template, newest CREATE_TIME first, with at most max rows. A
        // max of 0 gives an empty list, and in SQLite a negative LIMIT means no limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM template_use_record GROUP BY TEMPLATE_ID ORDER BY CREATE_TIME DESC LIMIT ? ", 1);
        query.bindLong(1, max);
        database.assertNotSuspendingTransaction();
        // false asks for the cursor to be read as it is rather than copied into memory first.
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // The indices are looked up once by column name, and a missing column throws before
            // any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
            int templateId = CursorUtil.getColumnIndexOrThrow(cursor, "TEMPLATE_ID");
            int zipUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ZIP_URL");
            int createTime = CursorUtil.getColumnIndexOrThrow(cursor, "CREATE_TIME");
            List<TemplateUseRecord> records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TemplateUseRecord record = new TemplateUseRecord();
                record.id = cursor.getLong(id);
                record.templateId = cursor.getString(templateId);
                // The isNull check keeps a stored NULL as null instead of reading it as a string.
                record.zipUrl = cursor.isNull(zipUrl) ? null : cursor.getString(zipUrl);
                record.createTime = cursor.getLong(createTime);
                records.add(record);
            }
            return records;
        } finally {
            // Runs on success and on exception alike. release returns the query to Room's pool, so
            // the query must not be used after this.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(TemplateUseRecord record) {
        database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        database.beginTransaction();
        try {
            insertion.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        execute("DELETE FROM template_use_record", null);
    }

    @Override
    public void deleteByTemplateId(String templateId) {
        execute("DELETE  FROM template_use_record where TEMPLATE_ID=?", templateId);
    }

    @Override
    public void deleteWithSemicolonZipUrl() {
        // Matches any row whose ZIP_URL contains a semicolon anywhere. Rows with a NULL ZIP_URL
        // never match.
        execute("DELETE  FROM template_use_record where ZIP_URL LIKE '%;%'", null);
    }

    /**
     * A null argument leaves the statement unbound, which fits the statements without a
     * placeholder.
     */
    private void execute(String sql, String argument) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        if (argument != null) statement.bindString(1, argument);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // A failure while closing is swallowed, so it cannot replace the update's result or an
            // exception already thrown.
            try {
                statement.close();
            } catch (Exception ignored) {
            }
        }
    }
}
