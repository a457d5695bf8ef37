/*
 * Wraps one ImmersionBar for a fragment. The setters only stage the dark status font, the dark
 * navigation icons and the status bar color; nothing reaches the window until apply calls init, so
 * apply must come last.
 */
package app.bar.core;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/** The status and navigation bars of a fragment's screen (ImmersionBar). */
public final class StatusBarHelper {
    private final ImmersionBar bar;

    private StatusBarHelper(ImmersionBar bar) {
        this.bar = bar;
    }

    /**
     * Each call makes a new helper, so settings staged on one helper do not carry over to another.
     */
    public static StatusBarHelper getInstance(Fragment fragment) {
        return new StatusBarHelper(ImmersionBar.with(fragment));
    }

    public void setDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
    }

    public void setDarkNavigationBar(boolean dark) {
        bar.navigationBarDarkIcon(dark);
    }

    public void setStatusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
    }

    public void apply() {
        bar.init();
    }
}
