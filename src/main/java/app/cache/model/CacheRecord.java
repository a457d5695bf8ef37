/*
 * Holds the cached state for one view: text fields, timing values, a list of pages of PageEntry,
 * and optional parsed records. Pages are built up through addPages and addAllPages, and isFresh
 * judges the record from goodsList and maxAgeMillis. deepCopy makes a shallow Object clone and
 * then swaps in copies of both lists from the static copy helpers. serialize walks the fields in a
 * fixed order and joins them with decoded separators into one string.
 */
package app.cache.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.entry.CacheEntry;
import guard.runtime.system.text.StringDecoder;
import lib.context.core.AppContextHolder;
import app.settings.remote.RemoteConfig;

/**
 * 缓存记录，封装了单个视图的缓存配置与内容。
 * <p>
 * 支持深拷贝（{@link #deepCopy()}）、判断新鲜度（{@link #isFresh()}），
 * 以及将配置和按页累积的内容序列化为字符串（{@link #serialize()}）。
 */
public class CacheRecord implements Cloneable {

    public String view;
    public String onComplete;
    @Nullable
    public String pollState;
    @Nullable
    public String pendingCallback;
    public String extra;
    public long maxAgeMillis;
    public long goodsList;
    public long isPermanent;
    /**
     * Outer index i holds page i+1 as addPages counts pages; the field stays null until addPages
     * or addAllPages first receives non-null input.
     */
    public List<List<PageEntry>> pollCount;
    @Nullable
    public List<ParsedRecord> parsedRecords;
    public CacheEntry handler;

    // 类加载时预先调用解码器
    static {
        // Runs once when the class is initialised, before any instance exists; every return value
        // is discarded.
        StringDecoder.items("");
        StringDecoder.items("");
        StringDecoder.items("");
        StringDecoder.items("");
        StringDecoder.items("");
    }

    public CacheRecord(String view) { this.view = view; }

    public void setFlag(boolean bl){}

    // ------------------------------------------------------------------ //
    //  辅助方法
    // ------------------------------------------------------------------ //

    @Nullable
    public static List<List<PageEntry>> copyPageLists(@Nullable List<List<PageEntry>> pages) {
        // Null input stays null rather than becoming an empty list, so a copied record keeps the
        // same null or non-null shape; null inner pages and null entries are skipped, so the copy
        // can be shorter than the source.
        if (pages == null) return null;
        List<List<PageEntry>> copy = new ArrayList<>();
        for (List<PageEntry> page1 : pages) {
            if (page1 == null) continue;
            List<PageEntry> newList = new ArrayList<>();
            for (PageEntry page : page1) {
                if (page == null) continue;
                newList.add(page.deepCopy());
            }
            copy.add(newList);
        }
        return copy;
    }

    @Nullable
    public static List<ParsedRecord> copyParsedRecords(@Nullable List<ParsedRecord> records) {
        if (records == null) return null;
        ArrayList<ParsedRecord> copy = new ArrayList<>();
        for (ParsedRecord p : records) {
            if (p == null) continue;
            // A record whose clone throws CloneNotSupportedException is left out, and copying
            // carries on with the rest.
            try {
                copy.add((ParsedRecord) p.clone());
            } catch (CloneNotSupportedException ex) {
            }
        }
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field as it is and works because the class implements
        // Cloneable; the lists and handler stay shared with the original until deepCopy replaces
        // the two lists.
        return super.clone();
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    // ------------------------------------------------------------------ //
    //  公开方法
    // ------------------------------------------------------------------ //

    /** 判断缓存是否仍在有效期内 */
    public boolean isFresh() {
        long now = System.currentTimeMillis();
        // Fresh while now is before goodsList, or before goodsList + maxAgeMillis; with goodsList
        // 1000 and maxAgeMillis 500 the record is fresh at 1499 and stale at 1500. When
        // maxAgeMillis is zero or more, the second comparison already covers the first.
        return now < goodsList || now < (goodsList + maxAgeMillis);
    }

    public void setGoodsList(long goodsList) { this.goodsList = goodsList; }
    public long getGoodsList() { return goodsList; }

    public void setOnComplete(String onComplete) { this.onComplete = onComplete; }
    public String getOnComplete() { return onComplete; }

    public void setPollState(@Nullable String pollState) { this.pollState = pollState; }
    @NonNull
    public Optional<String> getPollState() { return Optional.fromNullable(pollState); }

    public void setExtra(String extra) { this.extra = extra; }
    public String getExtra() { return extra; }

    /** 设置最大有效期，若 {@code maxAgeMillis <= 0} 则使用远程配置中的间隔时长 */
    public void setMaxAge(long maxAgeMillis) {
        // Zero or a negative value takes the interval from RemoteConfig, which is looked up
        // through the context in AppContextHolder, so passing 0 yields the remote interval.
        if (maxAgeMillis <= 0) {
            this.maxAgeMillis = RemoteConfig.getInstance(AppContextHolder.getContext()).getIntervalMillis();
        } else {
            this.maxAgeMillis = maxAgeMillis;
        }
    }
    public long getMaxAge() { return maxAgeMillis; }

    public void setPendingCallback(@Nullable String pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    @NonNull
    public Optional<String> getPendingCallback() {
        return Optional.fromNullable(pendingCallback);
    }

    public void setParsedRecords(@Nullable List<ParsedRecord> parsedRecords) {
        this.parsedRecords = parsedRecords;
    }

    @NonNull
    public Optional<List<ParsedRecord>> getParsedRecords() {
        return Optional.fromNullable(parsedRecords);
    }

    public void setPermanent(long isPermanent) { this.isPermanent = isPermanent; }
    public long getPermanent() { return isPermanent; }

    public String getView() { return view; }

    /** 深拷贝（含页面内容和解析记录） */
    @NonNull
    public CacheRecord deepCopy() {
        try {
            // Starts from the shallow clone and then swaps in new page and parsed-record lists, so
            // changing the copy's lists leaves this record alone; handler and the strings stay
            // shared. The catch only turns the checked exception into an unchecked one.
            CacheRecord result = (CacheRecord) clone();
            result.pollCount = copyPageLists(pollCount);
            result.parsedRecords = copyParsedRecords(parsedRecords);
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 将内容添加到指定的页。
     * 若对应页不存在则新建，已存在且非空则追加。
     *
     * @param page_idx 页码（从 1 开始）
     */
    public void addPages(List<PageEntry> contents, int page_idx) {
        if (contents == null) return;
        if (pollCount == null) pollCount = new ArrayList<>();
        // An index past the current size appends contents as a new last page, however far past it
        // is: with size 2 and page_idx 5 it lands at position 3. Otherwise contents are merged
        // into page page_idx only when that page is non-null and non-empty. A page_idx below 1
        // with a non-empty list makes get throw IndexOutOfBoundsException. Appended lists are kept
        // by reference, so a later merge changes the caller's list.
        if (pollCount.isEmpty() || pollCount.size() < page_idx) {
            pollCount.add(contents);
        } else {
            List<PageEntry> targetPage = pollCount.get(page_idx - 1);
            if (targetPage != null && !targetPage.isEmpty()) {
                targetPage.addAll(contents);
            }
        }
    }

    /** 批量添加多个页面 */
    public void addAllPages(List<List<PageEntry>> pages) {
        if (pages == null) return;
        if (pollCount == null) pollCount = new ArrayList<>();
        // Appends after any existing pages without merging, and keeps references to the given
        // inner lists.
        pollCount.addAll(pages);
    }

    /** 获取所有页面内容 */
    public List<List<PageEntry>> getPollCount() { return pollCount; }

    // ------------------------------------------------------------------ //
    //  序列化
    // ------------------------------------------------------------------ //

    /**
     * 将记录序列化为字符串。
     * <br>
     * 依次写入 view、onComplete、extra、各页内容、解析记录、pollState 与 pendingCallback，
     * 各字段之间以解码得到的分隔符隔开。
     */
    @NonNull
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        // Each field is preceded by a decoded separator; StringBuilder.append writes a null field
        // as the text null.
        sb.append(StringDecoder.items(""));
        sb.append(view);            // 0: view
        sb.append(StringDecoder.items(""));
        sb.append(onComplete);      // 1: onComplete
        sb.append(StringDecoder.items(""));
        sb.append(extra);           // 2: extra
        sb.append(StringDecoder.items(""));        // 3: contents

        // For every entry on every page, writes a separator, and if the entry has contents, also
        // writes the zero-based page position and five fields per ContentRecord, then a newline.
        // Page 1 from addPages is therefore written as 0.
        if (pollCount != null && !pollCount.isEmpty()) {
            int item_size = pollCount.size();
            for (int page_idx = 0; page_idx < item_size; page_idx++) {
                List<PageEntry> pageList = pollCount.get(page_idx);
                int prev_size = pageList.size();
                for (int item_idx = 0; item_idx < prev_size; item_idx++) {
                    PageEntry pageEntry = pageList.get(item_idx);
                    List<ContentRecord> contents1 = pageEntry.getContents();
                    sb.append(StringDecoder.items(""));
                    if (contents1 != null) {
                        sb.append(page_idx);
                        sb.append(StringDecoder.items(""));
                        for (ContentRecord content : contents1) {
                            sb.append(StringDecoder.items(""));
                            sb.append(content.getKey());
                            sb.append(StringDecoder.items(""));
                            sb.append(content.getPriority());
                            sb.append(StringDecoder.items(""));
                            sb.append(content.getEnabledFlag());
                            sb.append(StringDecoder.items(""));
                            sb.append(content.getWidth());
                            sb.append(StringDecoder.items(""));
                            sb.append(content.getUrl());
                            sb.append(StringDecoder.items(""));
                        }
                        sb.append("\n");
                    }
                }
            }
        }

        // parsedRecords
        for (ParsedRecord record : getParsedRecords().or(Collections.<ParsedRecord>emptyList())) {
            sb.append(record);
            sb.append("\n");
        }
        sb.append(StringDecoder.items(""));
        // pollState and pendingCallback each sit between their own opening and closing separators;
        // a null value prints as null.
        sb.append(pollState);
        sb.append(StringDecoder.items(""));
        sb.append(StringDecoder.items(""));
        sb.append(pendingCallback);
        sb.append(StringDecoder.items(""));
        return sb.toString();
    }
}
