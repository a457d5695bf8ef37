/*
 * Checks TemplateUseDao against an in-memory Room database that allows main-thread queries. Recent
 * queries return each template once, newest first. The default-filling query's result size depends
 * on its third argument, and the three deletes each remove what they target. Records carry only an
 * id, a zip path and a time.
 */
package app.template.usage.dao;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.template.core.data.usage.core.TemplateUseRecord;

@RunWith(RobolectricTestRunner.class)
public class TemplateUseDaoTest {

    private static TemplateUseRecord use(String templateId, String zipUrl, long time) {
        TemplateUseRecord record = new TemplateUseRecord();
        record.templateId = templateId;
        record.zipUrl = zipUrl;
        record.createTime = time;
        return record;
    }

    private static List<String> ids(List<TemplateUseRecord> records) {
        List<String> ids = new ArrayList<>();
        for (TemplateUseRecord record : records) ids.add(record.templateId);
        return ids;
    }

    @Test
    public void recentTemplatesComeOncePerTemplateAndBadZipsArePurged() {
        TemplateUseDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                TemplateUseDatabase.class).allowMainThreadQueries().build();
        TemplateUseDao dao = db.templateUseDao();
        dao.insert(use("1003", "template/1003.zip", 100));
        dao.insert(use("1005", "template/1005.zip;template/1005b.zip", 200));
        dao.insert(use("1006", "template/1006.zip", 300));
        dao.insert(use("1003", "template/1003.zip", 50));

        // 1003 was inserted twice, at 100 and 50, yet appears once, placed by its later time 100
        // after 1006 at 300 and 1005 at 200.
        assertEquals("[1006, 1005, 1003]", ids(dao.queryRecent(10)).toString());
        // With the third argument 0 the result holds the 1 row asked for; with 1 it holds all 3
        // recent templates.
        assertEquals(1, TemplateUseDao.Defaults.queryRecentWithDefault(dao, 1, 0, null).size());
        assertEquals(3, TemplateUseDao.Defaults.queryRecentWithDefault(dao, 1, 1, null).size());

        // Only 1005's zip path contains a semicolon, so only that template is removed.
        dao.deleteWithSemicolonZipUrl();
        assertEquals("[1006, 1003]", ids(dao.queryRecent(10)).toString());
        dao.deleteByTemplateId("1006");
        assertEquals("[1003]", ids(dao.queryRecent(10)).toString());
        dao.deleteAll();
        assertEquals(0, dao.queryRecent(10).size());
        db.close();
    }
}
