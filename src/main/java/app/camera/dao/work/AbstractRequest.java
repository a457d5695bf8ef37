/*
 * Stores and pages Work rows in tb_work through Room. insertWork writes one row inside a
 * transaction using the insertion adapter built in the constructor. queryWorks reads one page
 * ordered by descending id and maps each cursor row back into a new Work. Both methods first
 * assert that no suspending transaction is active on the calling thread.
 */
package app.camera.dao.work;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.camera.entity.Work;

public final class AbstractRequest implements CacheManager {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;

    public AbstractRequest(RoomDatabase database) {
        this.database = database;
        // Binds id to slot 1 and path to slot 2; a null path is bound explicitly with bindNull.
        this.insertionAdapter = new EntityInsertionAdapter<Work>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Work value) {
                statement.bindLong(1, value.getId());
                if (value.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPath());
                }
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a Work whose id is still 0 is inserted
                // without an explicit id value. OR ABORT makes a constraint conflict fail the
                // statement rather than replace the existing row.
                return "INSERT OR ABORT INTO `tb_work`(`id`,`path`) VALUES (nullif(?, 0),?)";
            }
        };
    }

    @Override
    public long insertWork(Work work) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long insertedId = insertionAdapter.insertAndReturnId(work);
            // Reached only if the insert returned normally; if it throws, the endTransaction in
            // finally ends the transaction without marking it successful, so the row is not kept.
            database.setTransactionSuccessful();
            return insertedId;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Work> queryWorks(int index, int size) {
        // The three placeholders are the limit and then the two factors of the offset, so size is
        // bound twice. For example, index 2 and size 10 bind 10, 2, 10, skip 20 rows and return
        // rows 21 to 30 by descending id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tb_work  order by id desc limit (?) OFFSET  (?*?)", 3);
        query.bindLong(1, size);
        query.bindLong(2, index);
        query.bindLong(3, size);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            // An empty result gives an empty list, never null.
            List<Work> works = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Work work = new Work();
                work.setId(cursor.getInt(idIndex));
                work.setPath(cursor.getString(pathIndex));
                works.add(work);
            }
            return works;
        } finally {
            // Runs even when a column lookup throws, so the cursor is always closed and the
            // acquired query is released.
            cursor.close();
            query.release();
        }
    }
}
