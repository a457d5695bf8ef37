/*
 * Wraps ApiRequest, a plain bean for one page of a paged list answer: its code, its paging
 * counters, its labels, its items and whether it came from cache.
 */
package app.sdk.core.net.api.feed.model;

import java.util.List;

/** One page of a paged list answer. */
public final class PageData {
    /**
     * Never instantiated; the class only groups ApiRequest.
     */
    private PageData() {
    }

    public static class ApiRequest {
        private int code;
        /**
         * Items per page, items in all, and this page's number, as whoever fills the bean sets
         * them.
         */
        private int pageSize;
        private int totalCount;
        private int currentPageNo;
        /**
         * Labels that come with the page; each stays null until set.
         */
        private String classifyName;
        private String banner;
        private String author;
        private String parentName;
        /**
         * Items of any type, so readers have to cast them; null until setData.
         */
        private List<?> data;
        private boolean useCache;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public int getTotalCount() { return totalCount; }
        public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
        public int getCurrentPageNo() { return currentPageNo; }
        public void setCurrentPageNo(int currentPageNo) { this.currentPageNo = currentPageNo; }
        public String getClassifyName() { return classifyName; }
        public void setClassifyName(String classifyName) { this.classifyName = classifyName; }
        public String getBanner() { return banner; }
        public void setBanner(String banner) { this.banner = banner; }
        public String getAuthor() { return author; }
        public void setAuthor(String author) { this.author = author; }
        public String getParentName() { return parentName; }
        public void setParentName(String parentName) { this.parentName = parentName; }
        public List<?> getData() { return data; }
        public void setData(List<?> data) { this.data = data; }
        /** True when the page came from a cache entry less than an hour old. */
        public boolean isUseCache() { return useCache; }
        public void setUseCache(boolean useCache) { this.useCache = useCache; }
    }
}
