/*
 * Base for bottom dialogs holding listeners for watching a video, a VIP unlock, closing and
 * cancelling, plus title and description text, all set through chained setters before showing.
 * show adds the fragment only once, and only while its FragmentManager is alive, committing with
 * state loss allowed. A subclass reads the stored values back through the final getters when it
 * builds its view. It calls bindKeyListener once the dialog exists so that the back key reaches
 * the cancel listener. The base onClick does nothing beyond its null check.
 */
package app.ui.unlockdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBottomDialog extends DialogFragment implements View.OnClickListener {
    public CancelListener cancelListener;
    public View.OnClickListener closeListener;
    public boolean dismissAfterClick;
    public View.OnClickListener vipUnlockListener;
    /**
     * 0 means no title resource; the bottom unlock dialog then leaves the layout's title text as
     * it is.
     */
    public int titleRes;
    public int videoDescRes;
    /**
     * When non-null, this text is shown in place of videoDescRes.
     */
    public String videoDescription;
    public View.OnClickListener watchVideoListener;

    public interface CancelListener {
        void onCancel();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    public BaseBottomDialog setStyleResId(int styleResId) {
        return this;
    }

    public BaseBottomDialog setCancelableOption(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public BaseBottomDialog enableDismissOnClick() {
        // No setter clears this again. Once it is set, the bottom unlock dialog dismisses after
        // every click it handles.
        this.dismissAfterClick = true;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        // Adding a fragment that is already added would fail, so a second show returns early.
        if (isAdded()) {
            return;
        }
        if (!manager.isDestroyed()) {
            // A null tag becomes an empty string because showDialog rejects null.
            showDialog(manager, tag == null ? "" : tag);
        }
    }

    public void showDialog(FragmentManager manager, String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(tag, "tag");
        FragmentTransaction beginTransaction = manager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "manager.beginTransaction()");
        beginTransaction.add(this, tag);
        // Allows committing after the host has saved its state, at the cost of this transaction
        // not being restored with that state.
        beginTransaction.commitAllowingStateLoss();
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getVideoDescRes() {
        return this.videoDescRes;
    }

    public final String getVideoDescription() {
        return this.videoDescription;
    }

    public BaseBottomDialog setWatchVideoListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.watchVideoListener = onClickListener;
        return this;
    }

    public final View.OnClickListener getWatchVideoListener() {
        return this.watchVideoListener;
    }

    public final View.OnClickListener getVipUnlockListener() {
        return this.vipUnlockListener;
    }

    public BaseBottomDialog setVipUnlockListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.vipUnlockListener = onClickListener;
        return this;
    }

    public BaseBottomDialog setCloseListener(View.OnClickListener cl) {
        Intrinsics.checkNotNullParameter(cl, "onClickListener");
        this.closeListener = cl;
        return this;
    }

    public final View.OnClickListener getCloseListener() {
        return this.closeListener;
    }

    public BaseBottomDialog setCancelListener(CancelListener cancelListener) {
        Intrinsics.checkNotNullParameter(cancelListener, "onClickListener");
        this.cancelListener = cancelListener;
        return this;
    }

    public void bindKeyListener(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Dialog dialog = getDialog();
        // getDialog() is null until DialogFragment has built its dialog, and then no key listener
        // is set.
        if (dialog != null) {
            // The back key notifies the cancel listener and closes the dialog.
            DialogInterface.OnKeyListener node = (dialog1, keyCode, event) -> {
                Intrinsics.checkNotNullParameter(this, "this$0");
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getCancelListener() != null) {
                        CancelListener cancelListener = getCancelListener();
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                    dismiss();
                    // Returning true consumes the back key, so the dialog's own cancel handling
                    // does not also run.
                    return true;
                }
                // Other keys fall through to the dialog's normal handling.
                return false;
            };
            dialog.setOnKeyListener(node);
        }
    }

    public final boolean shouldDismissOnClick() {
        return this.dismissAfterClick;
    }

    public final CancelListener getCancelListener() {
        return this.cancelListener;
    }
}
