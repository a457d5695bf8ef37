/*
 * Serves a fixed list of fragment pages to a ViewPager, one page per list entry, and skips
 * restoring saved page state.
 */
package app.ui.widget.list;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<Fragment> fragments;

    public FragmentTabAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        // Pages are told setUserVisibleHint, which a LazyFragment page waits for before it creates.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);

        Intrinsics.checkNotNullParameter(fragments, "fragments");
        Intrinsics.checkNotNullParameter(fm, "fm");

        this.fragments = fragments;
    }

    /**
     * Left empty without calling super, so the state saved for the pages is not restored into
     * them.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position falls back to the last fragment, and last throws when the list
        // is empty.
        Fragment fragment = CollectionsKt.getOrNull(fragments, position);
        if (fragment == null) {
            return CollectionsKt.last(fragments);
        }
        return fragment;
    }

}
