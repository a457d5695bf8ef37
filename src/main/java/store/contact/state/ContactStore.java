package store.contact.state;

import android.content.Context;
import android.content.SharedPreferences;

/** The kept states of the H5 page's keyed tasks (preferences file "contact_state"). */
public final class ContactStore {
    private final SharedPreferences prefs;

    private ContactStore(Context context) {
        prefs = context.getSharedPreferences("contact_state", Context.MODE_PRIVATE);
    }

    public static ContactStore forContext(Context context) {
        return new ContactStore(context.getApplicationContext());
    }

    /** The task's state; NONE when none was kept or the kept one is unknown. */
    public CacheManager getContactInfo(String key) {
        String state = prefs.getString(key, null);
        for (CacheManager value : CacheManager.values()) {
            if (value.name().equals(state)) return value;
        }
        return CacheManager.NONE;
    }
}
