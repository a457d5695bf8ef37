/*
 * Reads a JSON config through PrefsReader, keeps per-scene display rules and a list of recommended
 * items in memory, and combines them with counters and timestamps in shared preferences to decide
 * whether a recommendation may be shown and which items to offer. The init block parses the config
 * on first access and re-parses it whenever PrefsReader reports a file whose name contains
 * "gamely_play.json". canShowAd checks, in order, the enabled type, the shown count against
 * maxCountFor, the time since saveLastTime, and whether findRecommendItems yields anything. Item
 * choice prefers a restored item matching ResultCallback's current id, then the first item whose
 * id is not in the stored id list that addRecommendId extends.
 */
package app.camera.prefs

import android.content.Context
import android.text.TextUtils
import app.ad.util.AdRecordUtils
import app.camera.feature.play.analytics.EventTracker
import app.camera.feature.play.helper.GamelyPlayHelper
import com.filter.camera.common.pref.CommonSharedPrefs
import com.bramerel.edit.free.CameraApp
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject
import lib.prefs.base.PrefsReader
import sdk.scene.core.ResultCallback

object GamelyPlayManager {
    /**
     * Only read and written through isCompleteFlag and setCompleteFlag; no other logic here
     * consults it.
     */
    private var onComplete: Boolean = false

    /**
     * Defaults of 3 hold until parseConfig runs; afterwards a missing key leaves 0 because optInt
     * returns 0, and maxCountFor and getIntervalSeconds then apply their own fallbacks. goodsList
     * and pollCount carry the exit_grow_old max_count and interval_date.
     */
    private var goodsList: Int = 3
    private var isPermanent: Boolean = true
    private var homeInterval: Int = 3
    private var cutoutInterval: Int = 3
    private var pollCount: Int = 3
    private var homeMaxCount: Int = 3
    private var cutoutMaxCount: Int = 3
    /**
     * Stays null until a config parses; each load replaces it with a new list, so item selection
     * returns null before the first successful load.
     */
    private var recommendItems: ArrayList<RecommendItem>? = null
    /**
     * Rebuilt on every parse, so a scene whose enable flag is dropped from a later config stops
     * being enabled.
     */
    private var enabledTypes = HashSet<ShowType>()


    private const val SP_NAME = "gamely_play_sp"

    private const val KEY_SP_FACE_FUSION_TRY_COUNTS = "key_sp_face_fusion_try_counts"
    private const val KEY_SP_CHANGE_SEX_TRY_COUNTS = "key_sp_change_sex_try_counts"
    private const val KEY_SP_CHANGE_YOUNG_TRY_COUNTS = "key_sp_change_young_try_counts"
    private const val KEY_SP_FACE_VALUE_TRY_COUNTS = "key_sp_face_value_try_counts"
    private const val KEY_SP_CARTOON_FACE_TRY_COUNTS = "key_sp_cartoon_face_try_counts"
    private const val KEY_SP_GROW_OLD_TRY_COUNTS = "key_sp_grow_old_try_counts"

    private const val KEY_SP_GAMELY_PLAY_RECOMMEND_ID = "key_sp_gamely_play_recommend_id"
    private const val KEY_SP_GAMELY_PLAY_RECOMMEND_ID_STRING =
        "key_sp_gamely_play_recommend_id_string"
    private const val KEY_SP_FIRST_PAGE_LAST_DATE = "key_sp_first_page_last_date"
    private const val KEY_SP_EXIT_CUTOUT_LAST_DATE = "key_sp_exit_cutout_last_date"
    private const val KEY_SP_EXIT_GROW_OLD_LAST_DATE = "key_sp_exit_grow_old_last_date"
    private const val KEY_SP_FACE_FUSION_REWARD_COUNTS = "key_sp_face_fusion_reward_counts"
    private const val KEY_SP_GROW_OLD_REWARD_COUNTS = "key_sp_grow_old_reward_counts"
    /**
     * These three keys are passed to AdRecordUtils rather than read from SP_NAME here.
     */
    private const val KEY_SP_FIRST_PAGE_COUNT = "key_sp_first_page_count_"
    private const val KEY_SP_EXCUT_CUTOUT_COUNT = "key_sp_exit_cutout_count_"
    private const val KEY_SP_EXIT_GROW_OLD_COUNT = "key_sp_exit_grow_old_count_"

    private const val KEY_SP_GROW_OLD_SERVER_TRY_COUNTS = "key_sp_grow_old_server_try_counts"

    /**
     * Runs once when the object is first touched, so the config file is read synchronously on that
     * thread.
     */
    init {
        loadConfig()
        PrefsReader.addListener { reloadIfGamelyFile(it) }
    }


    /**
     * Null or unknown tabs, including arbitrary ids passed by incrementRecommendCount, share
     * KEY_SP_GROW_OLD_TRY_COUNTS, while "grow_old" itself maps to the separate server key.
     */
    private fun tryCountKey(tab: String?): String = when (tab) {
        "grow_old" -> KEY_SP_GROW_OLD_SERVER_TRY_COUNTS
        "change_gender" -> KEY_SP_CHANGE_SEX_TRY_COUNTS
        "younger" -> KEY_SP_CHANGE_YOUNG_TRY_COUNTS
        "photo_age" -> KEY_SP_FACE_VALUE_TRY_COUNTS
        "face_fusion" -> KEY_SP_FACE_FUSION_TRY_COUNTS
        "cartoon_face" -> KEY_SP_CARTOON_FACE_TRY_COUNTS
        else -> KEY_SP_GROW_OLD_TRY_COUNTS
    }

    private fun loadConfig() {
        CameraApp.getGlobalContext()
        var inputStream: InputStream? = null
        // If openStream returns null or the JSON cannot be parsed, parseConfig is skipped and
        // every field keeps its previous value, which is the built-in default on the first load.
        try {
            inputStream = PrefsReader.openStream("gamely_play.json")
            if (inputStream == null) return
            val json = readStream(inputStream)
            val jsonObject = JSONObject(json)
            parseConfig(jsonObject)
        } catch (e: Exception) {

        } finally {
            try {
                inputStream?.close()
            } catch (ex: IOException) {
            }
        }
    }

    /**
     * Line breaks are dropped while joining; JSON tolerates this because they only appear as
     * whitespace between tokens. The reader is not closed here; loadConfig closes the underlying
     * stream.
     */
    @Throws(IOException::class)
    private fun readStream(`is`: InputStream): String {
        val sb = StringBuilder()
        val reader = BufferedReader(InputStreamReader(`is`))
        var line = reader.readLine()
        while (line != null) {
            sb.append(line)
            line = reader.readLine()
        }
        return sb.toString()
    }

    private fun parseConfig(root: JSONObject?) {
        if (root == null) return

        val array = root.optJSONArray("data")
        val homePage = root.optJSONObject("home_page")
        val exitCutout = root.optJSONObject("exit_cutout")
        val exitGrowOld = root.optJSONObject("exit_grow_old")
        val exitApp = root.optJSONObject("exit_app")

        // An absent key counts as 1, so isPermanent is true unless the config explicitly sets 0.
        val interceptFlag = root.optInt("is_intercept_close_dialog", 1)
        isPermanent = interceptFlag != 0

        enabledTypes = HashSet()
        if (homePage != null) {
            // A section without "enable" counts as disabled, since optInt returns 0 for a missing
            // key.
            if (homePage.optInt("enable") == 1) enabledTypes.add(ShowType.TYPE_FIRST_PAGE)
            homeInterval = homePage.optInt("interval_date")
            homeMaxCount = homePage.optInt("max_count")

        }
        if (exitCutout != null) {
            if (exitCutout.optInt("enable") == 1) enabledTypes.add(ShowType.TYPE_EXIT_CUTOUT)
            cutoutInterval = exitCutout.optInt("interval_date")
            cutoutMaxCount = exitCutout.optInt("max_count")

        }

        if (exitGrowOld != null) {
            if (exitGrowOld.optInt("enable") == 1) enabledTypes.add(ShowType.TYPE_EXIT_GROW_OLD)
            pollCount = exitGrowOld.optInt("interval_date")
            goodsList = exitGrowOld.optInt("max_count")


        }

        if (exitApp != null) {
            exitApp.optInt("enable")

        }

        // The returned list is discarded; the effect that matters is recommendItems being
        // replaced.
        parseRecommendItems(array)

    }

    /**
     * If an entry is not a JSON object, getJSONObject throws and the method returns an empty list,
     * but recommendItems keeps the items added before that entry.
     */
    private fun parseRecommendItems(usersArray: JSONArray?): List<RecommendItem> {
        recommendItems = ArrayList()
        if (usersArray != null) {
            try {
                val length = usersArray.length()
                for (i in 0 until length) {
                    val userObject = usersArray.getJSONObject(i)
                    // Missing fields become empty strings. The constructor takes imgUrl before
                    // percent, which differs from the order they are read.
                    val id = userObject.optString("id", "")
                    val deepLink = userObject.optString("deepLink", "")
                    val title = userObject.optString("title", "")
                    val percent = userObject.optString("percent", "")
                    val imgUrl = userObject.optString("imgUrl", "")
                    val buttonContent = userObject.optString("buttonContent", "")
                    val recommendItem =
                        RecommendItem(id, deepLink, title, imgUrl, percent, buttonContent)
                    recommendItems?.add(recommendItem)
                }
            } catch (e: Exception) {
                return emptyList()
            }
        }
        return recommendItems ?: emptyList()
    }

    fun isInterceptCloseDialog(): Boolean {
        return isPermanent
    }

    /**
     * The when statement maps each known type to its counter key; the initial value covers any
     * other ShowType. canShowAd compares this count against maxCountFor.
     */
    fun getShownCount(context: Context, type: ShowType): Int {
        var pref = KEY_SP_FIRST_PAGE_COUNT
        when (type) {
            ShowType.TYPE_FIRST_PAGE -> pref = KEY_SP_FIRST_PAGE_COUNT
            ShowType.TYPE_EXIT_CUTOUT -> pref = KEY_SP_EXCUT_CUTOUT_COUNT
            ShowType.TYPE_EXIT_GROW_OLD -> pref = KEY_SP_EXIT_GROW_OLD_COUNT
        }
        return AdRecordUtils.getValidCount(context, pref)
    }

    fun incrementShownCount(context: Context, type: ShowType) {
        var pref = KEY_SP_FIRST_PAGE_COUNT
        when (type) {
            ShowType.TYPE_FIRST_PAGE -> pref = KEY_SP_FIRST_PAGE_COUNT
            ShowType.TYPE_EXIT_CUTOUT -> pref = KEY_SP_EXCUT_CUTOUT_COUNT
            ShowType.TYPE_EXIT_GROW_OLD -> pref = KEY_SP_EXIT_GROW_OLD_COUNT
        }
        AdRecordUtils.incrementRecordCount(context, pref)
    }

    /**
     * The comma-joined string takes precedence; only while it is empty does the list come from the
     * string set. The result is a fresh mutable list that addRecommendId appends to.
     */
    fun getRecommendIdList(context: Context): ArrayList<String> {
        val recommendIdStr = CommonSharedPrefs.getString(
            SP_NAME,
            context,
            KEY_SP_GAMELY_PLAY_RECOMMEND_ID_STRING,
            ""
        )
        if (TextUtils.isEmpty(recommendIdStr)) {
            val set = getRecommendIdSet(context)
            val recommendIdList = ArrayList<String>()
            if (set != null) {
                for (s in set) {
                    recommendIdList.add(s)
                }
            }
            return recommendIdList
        } else {
            return parseIdList(recommendIdStr)
        }
    }

    fun getRecommendIdSet(context: Context): Set<String>? {
        return CommonSharedPrefs.getStringSet(
            SP_NAME,
            context,
            KEY_SP_GAMELY_PLAY_RECOMMEND_ID
        )
    }

    /**
     * Example: "a, b,,c" splits into "a", " b", "", "c"; the empty piece is skipped and the rest
     * are trimmed to [a, b, c]. A string without commas is added whole and untrimmed.
     */
    fun parseIdList(idString: String): ArrayList<String> {
        val ids = ArrayList<String>()
        if (TextUtils.isEmpty(idString)) {
            return ids
        }
        try {
            if (idString.contains(",")) {
                val array = idString.split(",").toTypedArray()
                for (s in array) {
                    if (TextUtils.isEmpty(s)) {
                        continue
                    }
                    val code = s.trim()
                    ids.add(code)
                }
            } else {
                ids.add(idString)
            }
        } catch (e: NumberFormatException) {
            return ArrayList()
        }
        return ids
    }

    /**
     * Returns an item only when GamelyPlayHelper.haveBackForm is true, the current id is non-empty
     * and not already recorded, and a config item has that id. A scene_restore event is logged as
     * "request" without a match or "impress" with one; the count argument is the string "null"
     * when recommendItems is null.
     */
    fun pickRestoreItem(recommendIdList: ArrayList<String>): RecommendItem? {
        val anyBackFlag = GamelyPlayHelper.haveBackForm()
        if (!anyBackFlag) return null
        val currentId = getCurrentId()
        if (TextUtils.isEmpty(currentId)) return null
        if (!recommendIdList.isNullOrEmpty() && recommendIdList.contains(currentId)) return null
        val item = findRecommendItemById(currentId)
        val recommendListEmpty = item == null
        if (recommendListEmpty) {
            EventTracker.logEvent(
                "scene_restore", null, null, null,
                null, null, null,
                null, null, "request", null, null,
                currentId, recommendItems?.size.toString(), null
            )
        } else {
            EventTracker.logEvent(
                "scene_restore", null, null, null,
                currentId, null, null,
                null, null, "impress", null, null,
                currentId, recommendItems?.size.toString(), null
            )
        }
        return item
    }

    fun getCurrentId(): String? {
        return ResultCallback.getCurrentId()
    }

    /**
     * A linear scan that returns the first item with an equal id.
     */
    private fun findRecommendItemById(id: String?): RecommendItem? {
        if (id.isNullOrEmpty()) return null
        if (recommendItems == null) return null
        for (item in recommendItems!!) {
            if (item.id == id) return item
        }
        return null
    }

    /**
     * Duplicates are ignored. joinToString uses ", ", which parseIdList trims back; e.g. set {x}
     * with an empty string becomes "x, y" after adding y, and from then on the string set is no
     * longer read.
     */
    fun addRecommendId(context: Context, recommendId: String?) {
        if (recommendId == null) return
        val recommendIdList = getRecommendIdList(context)
        if (recommendIdList.contains(recommendId)) {
            return
        } else {
            recommendIdList.add(recommendId)
            CommonSharedPrefs.putString(
                SP_NAME, context, KEY_SP_GAMELY_PLAY_RECOMMEND_ID_STRING,
                recommendIdList.joinToString()
            )
        }
    }

    /**
     * Returns 0 when nothing has been saved, so the first interval check in canShowAd always
     * passes.
     */
    fun lastShownTime(context: Context, type: ShowType): Long {
        var pref = KEY_SP_FIRST_PAGE_LAST_DATE
        when (type) {
            ShowType.TYPE_FIRST_PAGE -> pref = KEY_SP_FIRST_PAGE_LAST_DATE
            ShowType.TYPE_EXIT_CUTOUT -> pref = KEY_SP_EXIT_CUTOUT_LAST_DATE
            ShowType.TYPE_EXIT_GROW_OLD -> pref = KEY_SP_EXIT_GROW_OLD_LAST_DATE
        }
        return CommonSharedPrefs.getLong(SP_NAME, context, pref, 0L)
    }

    /**
     * Stores the current wall-clock time, which canShowAd measures the interval against.
     */
    fun saveLastTime(context: Context, type: ShowType) {
        val pref = when (type) {
            ShowType.TYPE_FIRST_PAGE -> KEY_SP_FIRST_PAGE_LAST_DATE
            ShowType.TYPE_EXIT_CUTOUT -> KEY_SP_EXIT_CUTOUT_LAST_DATE
            ShowType.TYPE_EXIT_GROW_OLD -> KEY_SP_EXIT_GROW_OLD_LAST_DATE
            else -> KEY_SP_FIRST_PAGE_LAST_DATE
        }
        CommonSharedPrefs.putLong(SP_NAME, context, pref, System.currentTimeMillis())
    }

    /**
     * Writes only 1 or 0, so the reward count is 0 or 1 when set through this method.
     */
    fun setGrowOldRewarded(rewarded: Boolean) {
        CommonSharedPrefs.putInt(
            SP_NAME,
            CameraApp.getGlobalContext(),
            KEY_SP_GROW_OLD_REWARD_COUNTS,
            if (rewarded) 1 else 0
        )
    }

    fun hasGrowOldReward(): Boolean {
        return getGrowOldRewardCount() > 0
    }

    fun getGrowOldRewardCount(): Int {
        return CommonSharedPrefs.getInt(
            SP_NAME,
            CameraApp.getGlobalContext(),
            KEY_SP_GROW_OLD_REWARD_COUNTS,
            0
        )
    }

    fun saveFaceFusionRewardCount(count: Int) {
        CommonSharedPrefs.putInt(
            SP_NAME,
            CameraApp.getGlobalContext(),
            KEY_SP_FACE_FUSION_REWARD_COUNTS,
            count
        )
    }

    fun getFaceFusionRewardCount(): Int {
        return CommonSharedPrefs.getInt(
            SP_NAME,
            CameraApp.getGlobalContext(),
            KEY_SP_FACE_FUSION_REWARD_COUNTS,
            0
        )
    }

    /**
     * Values outside 1..99, including the 0 left by a missing key, fall back to 3; e.g. max_count
     * 150 gives 3.
     */
    fun maxCountFor(type: ShowType): Int {
        return when (type) {
            ShowType.TYPE_FIRST_PAGE -> homeMaxCount.takeIf { it in 1..99 } ?: 3
            ShowType.TYPE_EXIT_CUTOUT -> cutoutMaxCount.takeIf { it in 1..99 } ?: 3
            ShowType.TYPE_EXIT_GROW_OLD -> goodsList.takeIf { it in 1..99 } ?: 3
            else -> 3
        }

    }

    /**
     * Accepts 0..86400 and otherwise returns 3600; e.g. interval_date -5 gives 3600, while 0 means
     * no wait. The largest value times 1000 in canShowAd is 86,400,000, which fits in an Int.
     */
    private fun getIntervalSeconds(type: ShowType): Int {
        val interval = when (type) {
            ShowType.TYPE_FIRST_PAGE -> homeInterval
            ShowType.TYPE_EXIT_CUTOUT -> cutoutInterval
            ShowType.TYPE_EXIT_GROW_OLD -> pollCount
            else -> 3
        }
        if (interval >= 0 && interval <= 86400) return interval
        return 3600
    }


    fun isCompleteFlag(): Boolean {
        return onComplete
    }

    fun setCompleteFlag(need: Boolean) {
        onComplete = need
    }

    fun isTypeEnabled(type: ShowType): Boolean {
        return type in enabledTypes
    }

    fun getTryCount(tab: String?): Int {
        val key = tryCountKey(tab)
        return CommonSharedPrefs.getInt(SP_NAME, CameraApp.getGlobalContext(), key, 0)
    }

    /**
     * Matches any name containing the substring, so a full path to the file also triggers a
     * reload.
     */
    fun reloadIfGamelyFile(fileName: String) {
        if (TextUtils.isEmpty(fileName) || !fileName.contains("gamely_play.json")) return
        loadConfig()
    }

    /**
     * Ids that are not one of the tab names in tryCountKey all increment the same
     * KEY_SP_GROW_OLD_TRY_COUNTS counter.
     */
    fun incrementRecommendCount(recommendId: String?) {
        val key = tryCountKey(recommendId)
        val count = getTryCount(recommendId) + 1
        CommonSharedPrefs.putInt(SP_NAME, CameraApp.getGlobalContext(), key, count)
    }

    fun onFlagChanged(newFlag: Boolean) {

    }

    /**
     * In-memory checks run first; findRecommendItems runs last and can log a scene_restore event
     * through pickRestoreItem.
     */
    fun canShowAd(context: Context, type: ShowType): Boolean {
        if (!isTypeEnabled(type)) return false
        val max = maxCountFor(type)
        val shown = getShownCount(context, type)
        if (shown >= max) return false

        val intervalMs = getIntervalSeconds(type) * 1000
        val last = lastShownTime(context, type)
        val now = System.currentTimeMillis()
        // Example: interval 3600 gives 3,600,000 ms; a last display 30 minutes ago leaves
        // 1,800,000 ms elapsed, so this returns false.
        if (now - last < intervalMs) return false

        val items = findRecommendItems(context)
        if (items == null || items.isEmpty()) return false
        return true
    }


    // Up to 7 items starting at offset, wrapping around to the start of the list.
    fun getRecommendItemsCircular(offset: Int): List<RecommendItem>? {
        // An offset outside 0..size-1 returns null. Example: with 10 items and offset 8 the result
        // holds indices 8, 9, 0, 1, 2, 3, 4. With 3 items and offset 1 it holds 1, 2, 0, because
        // wrapping stops before offset, so no item repeats.
        val allItems = recommendItems ?: return null
        val totalSize = allItems.size
        if (offset < 0 || offset >= totalSize) return null
        val result = ArrayList<RecommendItem>()
        var added = 0
        for (i in offset until totalSize) {
            result.add(allItems[i])
            added++
            if (added >= 7) return result
        }
        if (offset > 0) {
            for (i in 0 until offset) {
                result.add(allItems[i])
                added++
                if (added >= 7) break
            }
        }
        return result
    }

    /**
     * Does not wrap: with 10 items and offset 5 it returns indices 5 through 9, and an offset at
     * or past the end gives an empty list.
     */
    fun getRecommendItemsFrom(offset: Int): List<RecommendItem>? {
        val allItems = recommendItems ?: return null
        val result = ArrayList<RecommendItem>()
        var added = 0
        for (i in offset until allItems.size) {
            result.add(allItems[i])
            added++
            if (added >= 7) break
        }
        return result
    }

    /**
     * Same path as findRecommendItems, except that once every item id is already recorded it falls
     * through to a random circular window, so it returns a list whenever the config has items.
     */
    fun selectRecommendItems(context: Context): List<RecommendItem>? {
        val allItems = recommendItems
        val recommendIdList = getRecommendIdList(context)
        val restored = pickRestoreItem(recommendIdList)
        if (restored != null) return listOf(restored)
        if (allItems != null) {
            for (index in allItems.indices) {
                val item = allItems[index]
                if (!recommendIdList.contains(item.id)) {
                    return getRecommendItemsFrom(index)
                }
            }
        }
        if (allItems == null) return null
        val size = allItems.size
        if (size < 1) return null
        // nextInt(size) yields 0..size-1, always a valid offset for getRecommendItemsCircular.
        val startIndex = Random().nextInt(size)
        return getRecommendItemsCircular(startIndex)
    }

    /**
     * Returns null when there is no config or every item id is already recorded; canShowAd treats
     * that as nothing to show.
     */
    fun findRecommendItems(context: Context): List<RecommendItem>? {
        val allItems = recommendItems
        val recommendIdList = getRecommendIdList(context)
        val restored = pickRestoreItem(recommendIdList)
        if (restored != null) return listOf(restored)
        if (allItems != null) {
            for (index in allItems.indices) {
                val item = allItems[index]
                if (!recommendIdList.contains(item.id)) {
                    return getRecommendItemsFrom(index)
                }
            }
        }
        return null
    }
}
