/*
 * Caches the icon, title and root views of one tab row, so each bind avoids repeating the lookups.
 */
package app.ui.resulttap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.reward.ui.feature.module.R;
import app.ui.widget.list.ItemAdapter;

public final class ResultTapViewHolder extends ItemAdapter.ItemHolder {
    public final TextView titleView;
    public final ImageView imageView;
    public final View rootView;

    public ResultTapViewHolder(View v) {
        super(v);
        this.imageView = (ImageView) v.findViewById(R.id.iv_icon);
        this.titleView = (TextView) v.findViewById(R.id.tv_title);
        // findViewById returns null for ids missing from the row layout. The adapter null-checks
        // each getter for that case.
        this.rootView = v.findViewById(R.id.cl_root);
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final View getRootView() {
        return this.rootView;
    }
}
