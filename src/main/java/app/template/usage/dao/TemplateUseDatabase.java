/*
 * Gives the process one shared Room database of template uses, stored in template_use.db and built
 * on the first call to getInstance.
 */
package app.template.usage.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.template.core.data.usage.core.TemplateUseRecord;

/**
 * The Room database of template uses. Room builds {@link TemplateUseDatabase_Impl}, which holds
 * the schema and hands out the DAO.
 */
@Database(entities = {TemplateUseRecord.class}, version = 1, exportSchema = false)
public abstract class TemplateUseDatabase extends RoomDatabase {
    private static volatile TemplateUseDatabase instance;

    public abstract TemplateUseDao templateUseDao();

    public static TemplateUseDatabase getInstance(Context context) {
        // The volatile field and the second null check under the lock let only one thread build
        // the database. The application context is passed so no activity is kept alive by the
        // singleton.
        if (instance == null) {
            synchronized (TemplateUseDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), TemplateUseDatabase.class,
                            "template_use.db").build();
                }
            }
        }
        return instance;
    }
}
