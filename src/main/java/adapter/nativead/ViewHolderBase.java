package adapter.nativead;

import android.view.View;

/** A holder of the views a self-rendered native ad binds; itemView is its root, if any. */
public class ViewHolderBase {
    public final View itemView;

    public ViewHolderBase(View itemView) {
        this.itemView = itemView;
    }
}
