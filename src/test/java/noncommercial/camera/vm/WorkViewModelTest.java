package noncommercial.camera.vm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache.work.WorkRepository;
import app.camera.entity.Work;

/** The saved works as the works tab and the editor reach them: tb_work, newest first, in pages. */
@RunWith(RobolectricTestRunner.class)
public class WorkViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        forgetDatabase();
    }

    /** The database is a process-wide singleton; a test is a new install with an empty one. */
    public static void forgetDatabase() {
        try {
            java.lang.reflect.Field instance = noncommercial.camera.db.SHDataBase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // closed first: a connection left open is finalized later in native code
            Object open = instance.get(null);
            if (open != null) ((androidx.room.RoomDatabase) open).close();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pagesComeNewestFirstAndAnEmptyPageReportsAnError() throws Exception {
        WorkViewModel model = new WorkViewModel(context);
        model.loadDataWorks();
        assertEquals(Boolean.TRUE, await(model.getErrorState()));

        Thread save = new Thread(() -> {
            for (int i = 1; i <= 25; i++) {
                Work work = new Work();
                work.setPath("/works/" + i + ".png");
                new WorkRepository().saveWork(context, work);
            }
        });
        save.start();
        save.join();

        model.loadDataWorks();
        List<Work> first = await(model.getWorksList());
        assertEquals(20, first.size());
        assertEquals("/works/25.png", first.get(0).getPath());
        model.getWorksList().setValue(null);
        model.loadDataWorks();
        List<Work> second = await(model.getWorksList());
        assertEquals(5, second.size());
        assertEquals("/works/1.png", second.get(4).getPath());
        assertEquals(Boolean.TRUE, await(model.getNoMoreData()));

        model.getLoading().setValue(null);
        model.insertWorks("/works/saved.png"); // as the editor records a saved picture
        for (int i = 0; i < 1000 && model.getLoading().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        model.refreshData();
        List<Work> refreshed = await(model.getRefreshedWorks());
        assertEquals("/works/saved.png", refreshed.get(0).getPath());
        assertEquals("/works/7.png", refreshed.get(19).getPath());
    }

    /** Waits for the value the view model posts from its background work. */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 1000 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }
}
