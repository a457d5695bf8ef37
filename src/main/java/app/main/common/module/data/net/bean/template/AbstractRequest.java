package app.main.common.module.data.net.bean.template;

import android.text.TextUtils;

/**
 * The template open in the cutout editor: its zip and its unlock state (0: free to use).
 */
public class AbstractRequest {
    public String zipUrl;
    public int state;

    /** A template without a zip has nothing to apply. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(zipUrl);
    }

    public int getState() {
        return state;
    }
}
