package app.cache.work;

import android.content.Context;

import java.util.ArrayList;

import noncommercial.camera.db.SHDataBase;

import app.camera.entity.Work;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WorkRepository {
    /**
     * Inserts on the calling thread; the continuation is never used and Unit is returned directly.
     */
    public final Object saveWork(Context context, Work work, Continuation<? super Unit> continuation) {
        SHDataBase.getInstance(context).workDao().insertWork(work);
        return Unit.INSTANCE;
    }

    /**
     * For example, page 1 with size 20 becomes index 0, which reads the 20 newest rows.
     */
    public final Object loadWorks(Context context, int page, int size, Continuation<? super ArrayList<Work>> continuation) {
        // page is 1-based, the DAO expects a 0-based page index
        return (ArrayList<Work>) SHDataBase.getInstance(context).workDao().queryWorks(page - 1, size);
    }
}
