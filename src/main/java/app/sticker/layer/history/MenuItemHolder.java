/*
 * Keeps a bounded undo/redo history of requests with a cursor, a map of callback results keyed by
 * session id, and the current edit record. push drops anything past the cursor before appending
 * and does nothing while pollCount is false.
 */
package app.sticker.layer.history;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.edit.record.EditRecord;
import app.paint.brush.BaseImageDrawable;
import app.sticker.layer.request.AbstractRequest;
import app.sticker.layer.request.CacheManager;
import app.sticker.layer.request.ResultCallback;
import app.ui.session.Session;

public class MenuItemHolder {
    public final List<AbstractRequest> history = new LinkedList<>();
    public List<ResultCallback> callbacks;
    /**
     * Cursor at the last applied entry: -1 means nothing to undo, history.size() - 1 means nothing
     * to redo.
     */
    public int index = -1;
    public Map<Integer, ResultCallback> callbackMap = new HashMap<>();
    public boolean pollCount = true;
    public CacheManager cacheManager = CacheManager.instance();
    public EditRecord current = null;
    public static int goodsList = 128;

    public MenuItemHolder() {
        TaskResult.init();
    }

    public AbstractRequest undo() {
        if (index >= 0) {
            // Example: history [a, b, c] with index 2 returns c and leaves index 1, so a following
            // redo returns c again.
            AbstractRequest req = history.get(index);
            index--;
            return req;
        } else {
            return null;
        }
    }

    public void setCurrent(EditRecord request) {
        this.current = request;
    }

    public ResultCallback getCallback(Session request) {
        return callbackMap.get(request.id);
    }

    public boolean canUndo() {
        return index >= 0;
    }

    public void push(AbstractRequest request) {
        if (!pollCount) {
            return;
        }
        if (request == null) {
            return;
        }
        index++;
        if (index > history.size()) {
            history.add(request);
        } else {
            // Entries past the cursor form the redo branch and are discarded; history [a, b, c] at
            // index 0 moves to index 1, removes c and b, and appends, giving [a, new].
            for (int i = history.size() - 1; i >= index; i--) {
                history.remove(i);
            }
            history.add(request);
        }
        if (history.size() > goodsList) {// drop the oldest entry once the limit is exceeded
            history.remove(0);
            // The cursor shifts with the removal so it still points at the same request.
            index--;
        }
    }

    public void putCallback(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // Stores the callback's result, not the callback, under its request's id, which
        // getCallback reads back.
        callbackMap.put(callback.request.id, callback.getResult());
    }

    public void initCallbacks(List<BaseImageDrawable> editViews, LayerFactory factory) {
        callbacks = AbstractRequest.create(this, factory.getLayerContext(), editViews, factory);
    }

    public void reset() {
        ImageCache.getInstance().evictAll();
        history.clear();
        index = -1;
        callbackMap.clear();
        cacheManager = null;
    }


    public AbstractRequest redo() {
        if (index >= history.size() - 1) {
            return null;
        }
        index++;
        return history.get(index);
    }

    public boolean canRedo() {
        return index < history.size() - 1;
    }

    public void setPollCount(boolean isPush) {
        this.pollCount = isPush;
    }

    public EditRecord getCurrent() {
        return current;
    }
}
