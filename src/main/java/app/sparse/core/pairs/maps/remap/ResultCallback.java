/*
 * Keeps fourteen int-to-int remapping tables, each paired with one boolean removal set, and
 * resolves keys against them. Set methods fill a table, and mark methods add a non-negative key to
 * a removal set. Each overridden map method first searches its table and consults its paired set
 * only on a miss. The pairing is fixed in code rather than by name, for example view with
 * extraFlag1 and onComplete with extraType, so adding a table means wiring its set into the
 * matching map method. Calls may come in any order, because a stored mapping always wins over a
 * removal mark.
 */
package app.sparse.core.pairs.maps.remap;

/**
 * Holds id remapping tables. Each map method returns the mapped id for a key,
 * -1 if the key was marked as removed, or the key itself otherwise.
 */
public class ResultCallback extends CacheManager {

    /**
     * Mapping tables filled by the set methods. SparseIntArray keeps its keys sorted, so each
     * indexOfKey is a binary search, and a repeated put on the same key replaces the earlier
     * value.
     */
    public final android.util.SparseIntArray sourceIds = new android.util.SparseIntArray();
    public final android.util.SparseIntArray tagIds = new android.util.SparseIntArray();
    public final android.util.SparseIntArray orderIds = new android.util.SparseIntArray();
    public final android.util.SparseIntArray itemIds = new android.util.SparseIntArray();
    public final android.util.SparseIntArray pageIds = new android.util.SparseIntArray();
    public final android.util.SparseIntArray partIds = new android.util.SparseIntArray();
    public final android.util.SparseIntArray pollCount = new android.util.SparseIntArray();
    public final android.util.SparseIntArray goodsList = new android.util.SparseIntArray();
    public final android.util.SparseIntArray isPermanent = new android.util.SparseIntArray();
    public final android.util.SparseIntArray onComplete = new android.util.SparseIntArray();
    public final android.util.SparseIntArray view = new android.util.SparseIntArray();
    public final android.util.SparseIntArray handler = new android.util.SparseIntArray();
    public final android.util.SparseIntArray pollState = new android.util.SparseIntArray();
    public final android.util.SparseIntArray pendingCallback = new android.util.SparseIntArray();
    /**
     * Removal sets read by the map methods. Each set is consulted by exactly one map method, and a
     * key absent from a set reads as false.
     */
    public final android.util.SparseBooleanArray visibleFlags = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray host = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray adView = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray adPlacementId = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray adPosition = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray maxCount = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray adDismissed = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray formSource = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray keyStr = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray extraType = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray extraFlag1 = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray extraFlag2 = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray extraId = new android.util.SparseBooleanArray();
    public final android.util.SparseBooleanArray useImageLoader = new android.util.SparseBooleanArray();

    /**
     * Stores or replaces the mapping with no range check, so negative keys and a value of -1 are
     * accepted. A stored -1 comes back from mapPendingCallback just like a removal mark, and
     * callers cannot tell the two apart.
     */
    public void setPendingCallback(int key, int value) {
        pendingCallback.put(key, value);
    }

    public void setOnComplete(int key, int value) {
        onComplete.put(key, value);
    }

    @Override
    public int mapOnComplete(int key) {
        boolean z;
        // Example: after setOnComplete(4, 12) and markExtraType(9), mapOnComplete(4) gives 12,
        // mapOnComplete(9) gives -1, and mapOnComplete(5) gives 5 unchanged.
        int index = onComplete.indexOfKey(key);
        if (index < 0) {
            // Mark methods never store a negative key, so this branch only skips an extraType
            // lookup that could not succeed and hands the negative key back as is.
            if (key >= 0) {
                z = this.extraType.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        // On a hit the result is the value mapped at the found index of onComplete, and no flag array is read
        // on this path.
        return this.onComplete.valueAt(index);
    }

    /**
     * Misses fall back to extraFlag1, which markExtraFlag1 fills.
     */
    @Override
    public int mapView(int key) {
        boolean z;
        int index = view.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.extraFlag1.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.view.valueAt(index);
    }

    /**
     * Adds the key to the set read by mapOrderIds. Negative keys are dropped silently, and marking
     * a key twice has no further effect.
     */
    public void markAdView(int key) {
        if (key < 0) {
            return;
        }
        this.adView.put(key, true);
    }

    public void markKeyStr(int key) {
        if (key < 0) {
            return;
        }
        this.keyStr.put(key, true);
    }

    /**
     * A sourceIds hit returns its stored value even if visibleFlags also holds the key, so a later
     * markVisibleFlags cannot override an earlier setSourceIds.
     */
    @Override
    public int mapSourceIds(int key) {
        boolean z;
        int index = sourceIds.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.visibleFlags.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.sourceIds.valueAt(index);
    }

    public void markExtraId(int key) {
        if (key < 0) {
            return;
        }
        this.extraId.put(key, true);
    }

    public void markAdPosition(int key) {
        if (key < 0) {
            return;
        }
        this.adPosition.put(key, true);
    }

    public void setOrderIds(int key, int value) {
        orderIds.put(key, value);
    }

    /**
     * Misses fall back to adView. For example, markAdView(3) makes mapOrderIds(3) give -1, until
     * setOrderIds(3, v) makes it return v instead.
     */
    @Override
    public int mapOrderIds(int key) {
        boolean z;
        int index = orderIds.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.adView.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.orderIds.valueAt(index);
    }

    /**
     * Feeds mapView, and only for keys that view does not map.
     */
    public void markExtraFlag1(int key) {
        if (key < 0) {
            return;
        }
        this.extraFlag1.put(key, true);
    }

    /**
     * Removal for pageIds is read from adPosition, which markAdPosition fills.
     */
    @Override
    public int mapPageIds(int key) {
        boolean z;
        int index = pageIds.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.adPosition.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.pageIds.valueAt(index);
    }

    public void setTagIds(int key, int value) {
        tagIds.put(key, value);
    }

    /**
     * Feeds mapOnComplete; the mark is ignored for any key that onComplete already maps.
     */
    public void markExtraType(int key) {
        if (key < 0) {
            return;
        }
        this.extraType.put(key, true);
    }

    public void markMaxCount(int key) {
        if (key < 0) {
            return;
        }
        this.maxCount.put(key, true);
    }

    /**
     * Paired with useImageLoader. A key marked by markUseImageLoader that never gets a
     * pendingCallback entry resolves to -1.
     */
    @Override
    public int mapPendingCallback(int key) {
        boolean z;
        int index = pendingCallback.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.useImageLoader.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.pendingCallback.valueAt(index);
    }

    public void markHost(int key) {
        if (key < 0) {
            return;
        }
        this.host.put(key, true);
    }

    public void setView(int key, int value) {
        view.put(key, value);
    }

    public void markUseImageLoader(int key) {
        if (key < 0) {
            return;
        }
        this.useImageLoader.put(key, true);
    }

    /**
     * Misses consult host, which markHost fills.
     */
    @Override
    public int mapTagIds(int key) {
        boolean z;
        int index = tagIds.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.host.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.tagIds.valueAt(index);
    }

    public void setHandler(int key, int value) {
        handler.put(key, value);
    }

    public void setIsPermanent(int key, int value) {
        isPermanent.put(key, value);
    }

    /**
     * Misses consult maxCount, which markMaxCount fills. A negative key such as -2 with no entry
     * returns -2 without touching maxCount.
     */
    @Override
    public int mapPartIds(int key) {
        boolean z;
        int index = partIds.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.maxCount.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.partIds.valueAt(index);
    }

    public void setPageIds(int key, int value) {
        pageIds.put(key, value);
    }

    public void setPollCount(int key, int value) {
        pollCount.put(key, value);
    }

    public void markAdPlacementId(int key) {
        if (key < 0) {
            return;
        }
        this.adPlacementId.put(key, true);
    }

    public void setItemIds(int key, int value) {
        itemIds.put(key, value);
    }

    public void setPollState(int key, int value) {
        pollState.put(key, value);
    }

    /**
     * Feeds mapSourceIds, where it only takes effect for keys missing from sourceIds.
     */
    public void markVisibleFlags(int key) {
        if (key < 0) {
            return;
        }
        this.visibleFlags.put(key, true);
    }

    public void markAdDismissed(int key) {
        if (key < 0) {
            return;
        }
        this.adDismissed.put(key, true);
    }

    public void markFormSource(int key) {
        if (key < 0) {
            return;
        }
        this.formSource.put(key, true);
    }

    public void setSourceIds(int key, int value) {
        sourceIds.put(key, value);
    }

    /**
     * Feeds mapHandler; negative keys cannot be marked, so mapHandler returns them unchanged
     * unless handler maps them.
     */
    public void markExtraFlag2(int key) {
        if (key < 0) {
            return;
        }
        this.extraFlag2.put(key, true);
    }

    public void setGoodsList(int key, int value) {
        goodsList.put(key, value);
    }

    /**
     * Falls back to adPlacementId, which markAdPlacementId fills.
     */
    @Override
    public int mapItemIds(int key) {
        boolean z;
        int index = itemIds.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.adPlacementId.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.itemIds.valueAt(index);
    }

    public void setPartIds(int key, int value) {
        partIds.put(key, value);
    }

    /**
     * Falls back to adDismissed, which markAdDismissed fills.
     */
    @Override
    public int mapPollCount(int key) {
        boolean z;
        int index = pollCount.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.adDismissed.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.pollCount.valueAt(index);
    }

    /**
     * Falls back to extraFlag2, which markExtraFlag2 fills.
     */
    @Override
    public int mapHandler(int key) {
        boolean z;
        int index = handler.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.extraFlag2.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.handler.valueAt(index);
    }

    /**
     * Falls back to keyStr, which markKeyStr fills.
     */
    @Override
    public int mapIsPermanent(int key) {
        boolean z;
        int index = isPermanent.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.keyStr.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.isPermanent.valueAt(index);
    }

    /**
     * Falls back to formSource, which markFormSource fills.
     */
    @Override
    public int mapGoodsList(int key) {
        boolean z;
        int index = goodsList.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.formSource.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.goodsList.valueAt(index);
    }

    /**
     * Falls back to extraId, which markExtraId fills. For example, markExtraId(6) alone makes
     * mapPollState(6) give -1, while mapPollState(7) gives 7.
     */
    @Override
    public int mapPollState(int key) {
        boolean z;
        int index = pollState.indexOfKey(key);
        if (index < 0) {
            if (key >= 0) {
                z = this.extraId.get(key);
            } else {
                z = false;
            }
            if (z) {
                return -1;
            }
            return key;
        }
        return this.pollState.valueAt(index);
    }
}
