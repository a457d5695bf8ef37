/*
 * Builds a non-cancelable confirm dialog with a title, an optional description, a confirm button
 * and a close control, each tap reporting to a ResultCallback. The constructor does all setup, so
 * a caller only creates the helper and then calls show(); both taps and dismiss() go through
 * DialogUtils with the same AlertDialog.
 */
package app.recommend.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.main.ui.res.CacheEntry;
import app.main.ui.res.BaseFragment;
import app.main.ui.common.utils.DialogUtils;
import app.common.base.core.device.DisplayUtils;

public class ConfirmDialogHelper {
    public AlertDialog dialog;
    public ResultCallback listener;
    public TextView confirmButton;
    public ConfirmDialogHelper(Context context,CharSequence title, CharSequence desc, final ResultCallback listener){
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(BaseFragment.layout_dialog_common_confirm, null,false);
        // The view is inflated with no parent and handed to the builder, so the dialog window
        // hosts it directly.
        dialog = new AlertDialog.Builder(context).setView(view).create();
        // Back presses and taps outside the dialog don't close it, so the confirm and close
        // controls are the only ways to close it from the UI.
        dialog.setCancelable(false);

        // getWindow() can return null, so the background and padding are only applied when a
        // window exists. The 26dp side padding on the decor view keeps the content off the screen
        // edges, and the transparent background lets the layout's own background show.
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getDecorView().setPadding(DisplayUtils.dpToPx(context, 26.0F), 0, DisplayUtils.dpToPx(context, 26.0F), 0);
        }

        ((TextView)view.findViewById(CacheEntry.common_confirm_dialog_title)).setText(title);
        // TextUtils.isEmpty is true for both null and "", and GONE removes the description from
        // the layout so it takes no space.
        if(TextUtils.isEmpty(desc)){
            view.findViewById(CacheEntry.common_confirm_dialog_desc).setVisibility(View.GONE);
        }else {
            ((TextView)view.findViewById(CacheEntry.common_confirm_dialog_desc)).setText(desc);
        }

        confirmButton = view.findViewById(CacheEntry.common_confirm_dialog_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read through the field when the tap happens, so assigning a new
                // callback later changes which one fires. The callback runs before the dialog is
                // dismissed.
                if(ConfirmDialogHelper.this.listener != null){
                    ConfirmDialogHelper.this.listener.onConfirm();
                    dismiss();
                }
            }
        });

        view.findViewById(CacheEntry.common_confirm_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the confirm tap: onCancel runs first, then the dialog is
                // dismissed.
                if(ConfirmDialogHelper.this.listener != null){
                    ConfirmDialogHelper.this.listener.onCancel();
                    dismiss();
                }
            }
        });
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    public void show(){
        DialogUtils.show(dialog);
    }

    public void dismiss(){
        DialogUtils.dismiss(dialog);
    }

    public interface ResultCallback {
        void onConfirm();
        void onCancel();
    }
}
