package app.cache.work;

import android.content.Context;

import java.util.ArrayList;

import noncommercial.camera.db.SHDataBase;

import app.camera.entity.Work;

public final class WorkRepository {
    /**
     * Inserts on the calling thread.
     */
    public final void saveWork(Context context, Work work) {
        SHDataBase.getInstance(context).workDao().insertWork(work);
    }

    /**
     * For example, page 1 with size 20 becomes index 0, which reads the 20 newest rows.
     */
    public final ArrayList<Work> loadWorks(Context context, int page, int size) {
        // page is 1-based, the DAO expects a 0-based page index
        return (ArrayList<Work>) SHDataBase.getInstance(context).workDao().queryWorks(page - 1, size);
    }
}
