/*
 * Holds one page's list of ContentRecord with its page number and page count, and can produce a
 * copy whose list holds clones of the records, so the copy can be changed without touching this
 * entry.
 */
package app.cache.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页内容条目。
 * <p>
 * 封装某一页的内容列表及其页号和页数，
 * 被 {@link CacheRecord} 内部用于按页存储和累积数据。
 */
public class PageEntry {

    public List<ContentRecord> contents;
    public int pageCount;
    public int pageNumber;

    public PageEntry(int page_number, int page_count) {
        this.pageNumber = page_number;
        this.pageCount = page_count;
    }

    public List<ContentRecord> getContents() {
        return contents;
    }

    public void setContents(List<ContentRecord> contents) {
        // After this call contents refers to the given list itself, which may be null, since the
        // assignment below overwrites whatever was set here.
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        this.contents = contents;
    }

    public PageEntry deepCopy() {
        // Copies number and count, and clones each ContentRecord so the copy's list can change on
        // its own; null contents stay null.
        PageEntry copy = new PageEntry(pageNumber,pageCount);
        copy.contents = copyContents(contents);
        return copy;
    }

    // ------------------------------------------------------------------ //
    //  内部工具
    // ------------------------------------------------------------------ //

    @Nullable
    public static List<ContentRecord> copyContents(@Nullable List<ContentRecord> contents) {
        if (contents == null) return null;
        List<ContentRecord> copy = new ArrayList<>();
        for (ContentRecord content : contents) {
            // Null records and records whose clone throws are skipped, so the copy can be shorter
            // than the source.
            if (content == null) continue;
            try {
                copy.add((ContentRecord) content.clone());
            } catch (CloneNotSupportedException ex) {
            }
        }
        return copy;
    }
}
