/*
 * Keeps one Room database for the process in sh_database.db, with the single Work entity at schema
 * version 1. getInstance builds it lazily under a class lock, with double-checked locking on a
 * volatile field. It uses the application context, so no Activity is held.
 */
package noncommercial.camera.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.camera.dao.work.CacheManager;
import app.camera.entity.Work;

/**
 * The app's Room database. Room builds {@link SHDataBase_Impl}, which holds the schema and hands
 * out the DAOs.
 */
@Database(entities = {Work.class}, version = 1, exportSchema = false)
public abstract class SHDataBase extends RoomDatabase {
    private static volatile SHDataBase instance;

    public abstract CacheManager workDao();

    public static SHDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (SHDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), SHDataBase.class, "sh_database.db").build();
                }
            }
        }
        return instance;
    }
}
