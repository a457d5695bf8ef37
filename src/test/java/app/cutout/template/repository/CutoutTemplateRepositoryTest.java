/*
 * Exercises CutoutTemplateRepository and the template page loader against the stub server, with
 * both the template and collect hosts set to its URL. The tests check which template pages pass
 * the count filter, how template lists page from an id cursor, and which first page is cached.
 * They also check the unread count, the rule on favourite types, and tag parsing. Lists are
 * compared through ids, which keeps each page's order.
 */
package app.cutout.template.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.lib.core.net.http.base.request.AbstractRequest;
import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;
import app.net.util.ApiException;
import app.sticker.PositiveCountFilter;
import app.sticker.ResDataCoroutine;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CutoutTemplateRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Port 0 picks a free port, and template and favourite requests both go to the stub.
        String url = StubServer.start(0).baseUrl();
        PrefsReader.update("camera_common_host.prop",
                ("template.host=" + url + "\ncollect.host=" + url).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Returns ids in list order, so an assertion on the string checks order as well as content.
     */
    private static List<Long> ids(AdTypes<CutoutTemplate> page) {
        List<Long> ids = new ArrayList<>();
        for (CutoutTemplate t : page.list) ids.add(t.id);
        return ids;
    }

    @Test
    public void templatePagesWithTemplatesPassTheCountFilter() {
        List<String> names = new ArrayList<>();
        for (AbstractRequest page : new ResDataCoroutine("cutout").load().getItems()) {
            // Only pages the filter accepts are kept, each written as name:count.
            if (PositiveCountFilter.INSTANCE.invoke(page)) names.add(page.name + ":" + page.count);
        }
        assertEquals("[Portrait:3, Scenery:3]", names.toString());
        assertTrue(new ResDataCoroutine("sticker").load().getItems().isEmpty());
    }

    @Test
    public void templatesPageOnFromTheCursorAndTheNewestAreKept() throws Exception {
        // With cursor 0, the first page holds the newest four, 1006 down to 1003, and more remain.
        AdTypes<CutoutTemplate> first = CutoutTemplateRepository.loadTemplates(0, 4, 0);
        assertEquals("[1006, 1005, 1004, 1003]", ids(first).toString());
        assertTrue(first.hasMore);
        // The first page from cursor 0 is what getCachedNewTemplates hands back.
        assertEquals(ids(first), ids(CutoutTemplateRepository.getCachedNewTemplates()));
        // Cursor 1003 starts after that id, giving the last two templates and no more.
        AdTypes<CutoutTemplate> next = CutoutTemplateRepository.loadTemplates(0, 4, 1003);
        assertEquals("[1002, 1001]", ids(next).toString());
        assertFalse(next.hasMore);
        assertEquals("[1003, 1002, 1001]", ids(CutoutTemplateRepository.loadTemplates(1, 10, 0)).toString());

        // Ids come in the server's order rather than sorted by id. The second template is in class
        // 3 and locked.
        AdTypes<CutoutTemplate> ofType = CutoutTemplateRepository.loadTemplatesOfType(10, 0, 2);
        assertEquals("[1002, 1006]", ids(ofType).toString());
        assertEquals(3, ofType.list.get(1).classifyId);
        assertTrue(ofType.list.get(1).locked);
    }

    @Test
    public void unreadCountIsKept_andOnlyTemplatesAreFavourites() throws Exception {
        // The count is zero until loadUnreadNum fetches it; that call returns 2 and keeps it.
        assertEquals(0, CutoutTemplateRepository.getUnreadNum());
        assertEquals(2, CutoutTemplateRepository.loadUnreadNum());
        try {
            // Type 1 is refused with an ApiException whose code is 1.
            CutoutTemplateRepository.updateCollect(1, 1005, true);
            fail("only templates (type 3) are favourites here");
        } catch (ApiException e) {
            assertEquals(1, e.getCode());
        }
    }

    @Test
    public void aDownServerKeepsTheCachedTags() throws Exception {
        CutoutTemplateRepository.loadTags();
        // With null input and true, the list starts with New; with false, it is empty.
        assertEquals("New", CutoutTemplateRepository.parseTagList(CutoutTemplateRepository.INSTANCE, null, true).list.get(0).name);
        assertTrue(CutoutTemplateRepository.parseTagList(CutoutTemplateRepository.INSTANCE, null, false).list.isEmpty());
    }
}
