package app.camera.main.feature.feed

import android.os.SystemClock
import app.camera.main.feature.feed.model.Record
import app.cutout.template.repository.CutoutTemplateRepository
import app.net.util.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved page's feed: the newest templates, one row each. */
object FeedRepository {
    const val PAGE_SIZE = 20

    /** A feed asked for again within this time of the last load comes from the cache. */
    const val CACHE_MILLIS = 10 * 60 * 1000L

    /**
     * The feed after a load at lastLoad (elapsed time; 0: never): from the server, or from the
     * cache when the last load was recent or the server fails.
     */
    suspend fun loadSavedPageFeed(lastLoad: Long): MutableList<Record> = withContext(Dispatchers.IO) {
        val recent = lastLoad > 0 && SystemClock.elapsedRealtime() - lastLoad < CACHE_MILLIS
        val templates = try {
            if (recent) CutoutTemplateRepository.getCachedNewTemplates()
            else CutoutTemplateRepository.loadTemplatesOfType(PAGE_SIZE, 0, -1)
        } catch (e: ApiException) {
            CutoutTemplateRepository.getCachedNewTemplates()
        } catch (e: RuntimeException) {
            CutoutTemplateRepository.getCachedNewTemplates()
        }
        templates.list.mapTo(ArrayList()) { Record(Record.TYPE_TEMPLATE, it) }
    }
}
