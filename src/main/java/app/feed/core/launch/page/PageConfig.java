package app.feed.core.launch.page;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * How a remote page is opened: the page's address comes from the feed host (path setting
 * "path.feed.entry"); the parser reads the page link from the answer, tried up to maxRetries
 * times and kept for the next time when cached; a loading dialog (cancelable or not, as the
 * customizer dresses it) shows meanwhile; the callback opens the page, the error handler tells a
 * failure.
 */
public final class PageConfig {
    public interface Callback {
        void onPage(Activity activity, String title, String url);
    }

    public interface ErrorHandler {
        void onError(Activity activity, Exception error);
    }

    public interface Customizer {
        void customize(ProgressDialog dialog);
    }

    public interface Parser {
        String parse(String body) throws Exception;
    }

    public final boolean cancelable;
    public final boolean showLoading;
    public final Callback callback;
    public final String title;
    public final boolean cache;
    public final ErrorHandler errorHandler;
    public final Customizer custom;
    public final Parser parser;
    public final int maxRetries;

    private PageConfig(Builder b) {
        cancelable = b.cancelable;
        showLoading = b.showLoading;
        callback = b.callback;
        title = b.title;
        cache = b.cache;
        errorHandler = b.errorHandler;
        custom = b.custom;
        parser = b.parser;
        maxRetries = Math.max(1, b.maxRetries);
    }

    public static final class Builder {
        private boolean cancelable;
        private boolean showLoading;
        private Callback callback;
        private String title;
        private boolean cache;
        private ErrorHandler errorHandler;
        private Customizer custom;
        private Parser parser;
        private int maxRetries = 1;

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCache(boolean cache) {
            this.cache = cache;
        }

        public void setErrorHandler(ErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
        }

        public void setCustom(Customizer custom) {
            this.custom = custom;
        }

        public void setParser(Parser parser) {
            this.parser = parser;
        }

        public void setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        public PageConfig build() {
            return new PageConfig(this);
        }
    }
}
