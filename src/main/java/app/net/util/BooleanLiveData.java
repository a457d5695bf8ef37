/*
 * A Boolean LiveData with one shared instance that any part of the app can post to or observe.
 */
package app.net.util;

import androidx.lifecycle.MutableLiveData;

public final class BooleanLiveData extends MutableLiveData<Boolean> {
    public static final BooleanLiveData instance = new BooleanLiveData();
}
