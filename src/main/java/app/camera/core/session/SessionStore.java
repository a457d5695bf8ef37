package app.camera.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import lib.context.core.AppContextHolder;

/** The signed-in user (kept by the sign-in flow) and whether the VIP state must be fetched again. */
public final class SessionStore {
    public static final SessionStore INSTANCE = new SessionStore();

    private SessionStore() {
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("session_store", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString("user_id", null);
    }

    public boolean isLoggedIn() {
        String userId = getUserId();
        return userId != null && !userId.isEmpty();
    }

    /** Signs the user out: the kept user goes. */
    public void logout() {
        prefs().edit().remove("user_id").apply();
    }

    public void setVipDirty(boolean dirty) {
        prefs().edit().putBoolean("vip_dirty", dirty).apply();
    }
}
