/*
 * Base class for new-photo notification sources. From a list of rules it picks the first one whose
 * weekday and day-count checks pass and whose time period covers the current time, then shows
 * either a text notification or one built from photos added since the last notification. Shared
 * state lives in the "sp_name_new_photo" preferences: the daily message count, a round-robin index
 * into the global notification data, the last shown period, the last network refresh time and the
 * first-init time. checkDayChanged clears most of these when the date string changes. Control runs
 * showRules → canShow → tryShowRule → dispatch → showPeriodNotify or showStorageNotify →
 * getNotifyData → a post method, which updates the count and the last-photo time before queuing
 * the display on the main-thread handler.
 */
package app.camera.core.newphoto.notify.source;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.filter.camera.common.pref.CommonSharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.camera.core.newphoto.media.MediaStoreHelper;
import app.camera.core.newphoto.notification.helper.NotifyHelper;
import app.camera.core.newphoto.notify.CacheManager;
import app.camera.core.newphoto.notify.NotifyData;
import app.camera.core.newphoto.notify.NotifyRule;
import app.ad.util.DateUtils;
import app.gallery.core.media.loader.ImageLoader;
import app.gallery.core.media.model.ImageItem;

import lib.context.core.AppContextHolder;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.text.StringsKt;

public abstract class CacheEntry<T> implements DeepLinkRouter<T> {
    /**
     * getType returns this value unless a subclass overrides it; with -1, showStorageNotify needs
     * the rule's types to list -1, because none of the special cases 1, 2 or 3 apply.
     */
    public final int type = -1;
    /**
     * Bound to the main looper, so the notify calls queued by the post methods run on the main
     * thread whichever thread called them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final int getNotifyMessageCount() {
        return CommonSharedPrefs.getInt("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_message_count", 0);
    }

    /**
     * Each post method calls this before queuing its notification, so the count already includes
     * notifications still waiting on the handler.
     */
    public final void incrementMessageCount() {
        int count = getNotifyMessageCount();
        CommonSharedPrefs.putInt("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_message_count", count + 1);
    }

    /**
     * On the first run the stored day is the "" default and differs from today's string, so the
     * day is stored and the counters are cleared.
     */
    public final boolean checkDayChanged() {
        // 检查日期是否变更
        String currentDay = CommonSharedPrefs.getString("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_notify_day", "");
        boolean isDayChanged = !today().equals(currentDay);

        if (isDayChanged) {
            updateNotifyDay();
            resetNotifyPrefs(); // 重置相关状态值
        }
        return isDayChanged;
    }

    public final void updateNotifyDay() {
        // 更新通知日期值
        String today = today();
        // Skips storing when today() hit an exception and returned its empty fallback.
        if (today.isEmpty()) return;

        CommonSharedPrefs.putString("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_notify_day", today);
    }

    /**
     * The first-init time is not cleared here, so daysSinceFirstInit keeps counting across days.
     */
    public final void resetNotifyPrefs() {
        // 重置通知相关的 SharedPreferences 值
        CommonSharedPrefs.putInt("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_message_count", 0);  // 重置通知总数
        CommonSharedPrefs.putInt("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_notify_index", 0);  // 重置通知索引
        // Clearing this lets a period that was already shown on the previous day pass the check in
        // tryShowRule again.
        CommonSharedPrefs.putString("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_operate_show", "");  // 清空最后显示记录
        CommonSharedPrefs.putLong("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_network_last_time", 0L);  // 重置上次网络时间
    }

    public int getType() {
        return type;
    }

    /**
     * The "yyyy-MM-dd" string serves as the key for detecting a day change; any exception yields
     * "".
     */
    public final String today() {
        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return formatter.format(currentTime);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 300000 ms is five minutes, and a stored 0 (never set, or after a daily reset) passes at
     * once. A true result also records now, so a second call within five minutes returns false.
     */
    public final boolean shouldRefreshNetwork() {
        long lastTime = CommonSharedPrefs.getLong("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_network_last_time", 0L);
        if ((System.currentTimeMillis() - lastTime) > 300000L) {
            CommonSharedPrefs.putLong("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_network_last_time", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public final void sendInitMessage(Handler h) {
        Message msg = h.obtainMessage();
        msg.what = 1007;
        h.sendMessage(msg);
    }

    public final void scheduleDelayed(Handler h, CacheManager global) {
        // A delay of zero or less falls back to 30 minutes, which becomes 30 * 60 * 1000 =
        // 1,800,000 ms.
        int delay = global.getDelayMinutes() > 0 ? global.getDelayMinutes() : 30;
        Message msg = h.obtainMessage();
        msg.what = 1002;
        msg.obj = new AdLoader();
        h.sendMessageDelayed(msg, delay * 60 * 1000L);
    }

    /**
     * Rule type 1 goes to the time-period text notification and every other type to the photo
     * notification; currentDay receives the index passed to showRules.
     */
    public final boolean dispatch(int currentDay, int type, Handler h, CacheManager global, NotifyRule rule, List<String> times) {
        if (type == 1)
            return showPeriodNotify(currentDay, h, global, rule, times);
        else
            return showStorageNotify(currentDay, h, global, rule);
    }

    /**
     * Rules are tried in list order, and the first that passes canShow and actually posts ends the
     * loop, so one call shows at most one notification.
     */
    public final void showRules(int index, Handler h, CacheManager global, List<NotifyRule> rules) {
        for (NotifyRule rule : rules) {
            if (!canShow(global, rule)) continue;
            if (tryShowRule(index, rule.getType(), h, global, rule)) break;
        }
        if (rules.isEmpty()) return;
    }

    /**
     * Each period is a [start, end] pair of "H:mm" strings. For example, with ["09:00","12:30"] at
     * 10:15, start parses to (9,0) and end to (12,30), now falls inside the window, and this
     * period is dispatched. Entries with fewer than two strings are ignored.
     */
    public final boolean tryShowRule(int index, int type, Handler h, CacheManager global, NotifyRule rule) {
        List<List<String>> periods = rule.getPeriods();
        if (periods == null) return false;

        if (periods.isEmpty()) return false;
        for (List<String> period : periods) {
            if (period.size() < 2) continue;
            Pair<Integer, Integer> start = parseTime(period.get(0));
            Pair<Integer, Integer> end = parseTime(period.get(1));

            // Only hours are compared, so a period crossing midnight such as ["22:00","02:00"] is
            // skipped.
            if (end.getFirst() < start.getFirst()) continue;

            if (type == 1) {

                // 该时间段已显示过则跳过
                String times = CommonSharedPrefs.getString("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_operate_show", "");
                // operate_show holds the last shown period as "start-end", and the substring match
                // keeps that period from firing again until the daily reset.
                if (StringsKt.contains(times, period.get(0) + "-" + period.get(1), false))
                    continue;
            }

            long startedAt = DateUtils.getMillisOfTime(start.getFirst(), start.getSecond(), 0);
            long endedAt = DateUtils.getMillisOfTime(end.getFirst(), end.getSecond(), 0);
            long now = System.currentTimeMillis();
            // now must be strictly after the start and before the end, so the end time is
            // exclusive.
            if (startedAt+1 <= now && now < endedAt) {
                return dispatch(index, type, h, global, rule, period);
            }
        }

        return false;
    }


    public boolean showStorageNotify(int currentDay, Handler h, CacheManager global, NotifyRule rule) {
        // Without read permission the photo query is not attempted at all.
        if (ContextCompat.checkSelfPermission(
                AppContextHolder.getContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        ) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        List<ImageItem> photos = loadPhotos();
        if (photos.isEmpty()) {
            return false;
        }

        // The rule's indexes must contain the day index passed in.
        if (!(rule.getIndexes() != null&&rule.getIndexes().contains(currentDay))) {
            return false;
        }

        // 检查 types 包含当前 type（type 为 3 时不检查）
        if (getType() != 3 && !(rule.getTypes() != null&&rule.getTypes().contains(getType()))) {
            return false;
        }

        // 当 types 包含 4 或 5，或当前 type 为 1 或 2 时，才显示通知
        if ((rule.getTypes() != null&&rule.getTypes().contains(4)) || getType() == 1 || (rule.getTypes() != null&&rule.getTypes().contains(5)) || getType() == 2) {

            // Type 4 is checked before 5, so a rule with types [4,5] gets a list notification of
            // all new photos.
            if ((rule.getTypes() != null&&rule.getTypes().contains(4)) || getType() == 1) {
                NotifyData notify = getNotifyData(global, rule);
                if (notify == null) return false;

                postPicList(notify, photos);

            } else if ((rule.getTypes() != null&&rule.getTypes().contains(5)) || getType() == 2) {
                ImageItem item = null;
                // The first photo that passes MediaStoreHelper.isValid is used; if none passes,
                // nothing is posted and the method returns false.
                for (Object it : photos) {
                    if (MediaStoreHelper.isValid((ImageItem) it)) {
                        item = (ImageItem) it;
                        break;
                    }
                }
                if (item == null) return false;

                NotifyData notify = getNotifyData(global, rule);
                if (notify == null) return false;

                postPic(notify, item);
            }
            return true;
        }
        return false;
    }

    /**
     * times is the matched period, which tryShowRule only passes when it has at least two entries.
     */
    public boolean showPeriodNotify(int currentDay, Handler h, CacheManager global, NotifyRule rule, List<String> times) {
        // 类型为1时不显示
        if (getType() == 1) {
            return false;
        }

        // 检查rule的types是否包含当前getType()
        if (!(rule.getTypes() != null&&rule.getTypes().contains(getType()))) {
            return false;
        }

        // 检查rule的indexes是否包含当前currentDay
        if (!(rule.getIndexes() != null&&rule.getIndexes().contains(currentDay))) {
            return false;
        }

        // 生成并保存时间字符串
        String timeString = times.get(0) + "-" + times.get(1);
        // The period is recorded before the notification data is fetched, so it counts as shown
        // even when getNotifyData returns null. The value replaces the old one, so only the latest
        // period is remembered.
        CommonSharedPrefs.putString("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_operate_show", timeString);

        // 获取通知数据并发送通知
        NotifyData notify = getNotifyData(global, rule);
        if (notify == null) {
            return false;
        }

        postNotifyText(notify, notify.getTitle(), notify.getText());
        return true;
    }

    /**
     * With weekDays null the result is true without any day-limit check; with an empty list
     * isWithinLimit decides; with a non-empty list isTodayAllowed decides.
     */
    public final boolean canShow(CacheManager global, NotifyRule r) {
        if ((r.getWeekDays() != null&&r.getWeekDays().isEmpty()) && !isWithinLimit(global)) return false;
        else return !(r.getWeekDays() != null&&!r.getWeekDays().isEmpty()) || isTodayAllowed(r);
    }

    public final boolean isTodayAllowed(NotifyRule r) {
        if (r.getWeekDays() != null&&r.getWeekDays().isEmpty()) return false;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekDays must use these numbers.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return r.getWeekDays() != null&&r.getWeekDays().contains(day);
    }

    /**
     * Example with days [0,1,3]: at current 2, the last entry 3 is above 2 and 2 is not listed, so
     * the result is false. At current 1, or at 5 (past the last listed day), the mode alone
     * decides. With null days, last is 0, so unless current is negative the mode alone decides.
     */
    public final boolean isWithinLimit(CacheManager global) {
        int current = daysSinceFirstInit();
        List<Integer> days = global.getDays();
        if (days != null && days.isEmpty())
            return false;
        int last = global.getDays() != null && CollectionsKt.lastOrNull(global.getDays()) != null ? CollectionsKt.lastOrNull(global.getDays()) : 0;
        if (last > current && !(global.getDays() != null&&global.getDays().contains(current))) return false;
        return global.getMode() == 1;
    }

    /**
     * The first call stores now as the first-init time; DateUtils.daysBetween then measures days
     * from that moment.
     */
    public final int daysSinceFirstInit() {
        long first = CommonSharedPrefs.getLong("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_first_init", 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
            CommonSharedPrefs.putLong("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_first_init", first);
        }
        return DateUtils.daysBetween(System.currentTimeMillis(), first);
    }

    public final List<ImageItem> loadPhotos() {
        long lastNotifyTime = NotifyHelper.getInstance().getLastTime();
        if (lastNotifyTime <= 0) {
            // 如果没有记录上次时间，设置为当前时间前一分钟
            NotifyHelper.getInstance().setLastTime(System.currentTimeMillis() / 1000 - 60);
            lastNotifyTime = System.currentTimeMillis() / 1000 - 60;
        }

        // Times here are in seconds. Each post method moves the mark to now, so later scans only
        // see photos added after the last notification.
        List<ImageItem> allPhotos = ImageLoader.loadImages(AppContextHolder.getContext(), lastNotifyTime);

        List<ImageItem> filteredPhotos = new ArrayList<>();
        for (ImageItem photo : allPhotos) {
            // Items with a null path are dropped; the result is a new list, empty rather than null
            // when nothing matches.
            if (photo.getPath() != null) {
                filteredPhotos.add(photo);
            }
        }
        return filteredPhotos;
    }

    /**
     * Examples: "08:30" gives (8,30); " 25:00 " gives (24,0); "07:75" gives (7,0); "abc" or null
     * gives (-999,-999), since -999 is not above 59.
     */
    public final Pair<Integer, Integer> parseTime(String period) {
        List<String> parts = null;
        if (period != null) {
            String trimmed = StringsKt.trim((CharSequence) period).toString();
            parts = StringsKt.split(trimmed, new String[]{":"}, false, 0);
        }

        int first = parseIntOrDefault(parts != null ? CollectionsKt.getOrNull(parts, 0) : null);
        int second = parseIntOrDefault(parts != null ? CollectionsKt.getOrNull(parts, 1) : null);

        if (first > 24) return new Pair<>(24, 0);
        return new Pair<>(first, second <= 59 ? second : 0);
    }

    /**
     * -999 marks a part that is missing or not a number.
     */
    public final int parseIntOrDefault(String s) {
        try {
            return s != null ? Integer.parseInt(s) : -999;
        } catch (Exception ignored) {
            return -999;
        }
    }

    /**
     * The count and the last-photo time are updated on the calling thread, and the display runs
     * later on the main-thread handler.
     */
    public final void postPic(NotifyData notify, ImageItem pic) {
        incrementMessageCount();
        NotifyHelper.getInstance().setLastTime(System.currentTimeMillis() / 1000);
        handler.post(() -> notifyPic(pic, notify));
    }

    public final void postPicList(NotifyData notify, List<? extends ImageItem> pic) {
        incrementMessageCount();
        NotifyHelper.getInstance().setLastTime(System.currentTimeMillis() / 1000);
        handler.post(() -> notifyPics(pic, notify));
    }

    public final void postNotifyText(NotifyData notify, String from, String to) {
        NotifyHelper.getInstance().setLastTime(System.currentTimeMillis() / 1000);
        incrementMessageCount();
        handler.post(() -> notifyText(from, to, notify));
    }

    /**
     * Example: with 3 global items and a stored index of 3, the index wraps to 0, 1 is stored, and
     * the next call uses item 1. The index is cleared daily by resetNotifyPrefs. Returns null when
     * both lists are null or empty.
     */
    public final NotifyData getNotifyData(CacheManager global, NotifyRule rule) {
        // 规则自带通知数据时随机取一条，否则按保存的索引轮流取全局数据
        Collection pics = rule.getPics();
        if (pics != null&&!pics.isEmpty()) return CollectionsKt.random(rule.getPics(), Random.Default);

        Context ctx = AppContextHolder.getContext();
        int currentIndex = CommonSharedPrefs.getInt("sp_name_new_photo", ctx, "sp_key_new_photo_notify_index", 0);

        Collection items = global.getItems();
        if (items != null&&!items.isEmpty()) {
            int safeIndex = currentIndex < global.getItems().size() ? currentIndex : 0;
            CommonSharedPrefs.putInt("sp_name_new_photo", AppContextHolder.getContext(), "sp_key_new_photo_notify_index", safeIndex + 1);
            return CollectionsKt.getOrNull(global.getItems(), safeIndex);
        }

        return null;
    }

    /**
     * Takes the notification id and type from the chosen NotifyData; it runs on the main thread
     * through the handler post.
     */
    public static final void notifyPic(ImageItem pic, NotifyData notify) {
        NotifyHelper.getInstance().showPicNotify(AppContextHolder.getContext(),
                CollectionsKt.listOf(pic), notify.getId(), notify.getType());
    }

    public static final void notifyPics(List<? extends ImageItem> pic, NotifyData notify) {
        NotifyHelper.getInstance().showPicList(AppContextHolder.getContext(),
                (List<ImageItem>)pic, notify.getId(), notify.getType());
    }

    public static final void notifyText(String title, String content, NotifyData notify) {
        NotifyHelper.getInstance().showTextNotify(AppContextHolder.getContext(),
                title, content, notify.getId(), notify.getType());
    }
}
