/*
 * Builds its layout in code: an icon, a title and OK and Cancel buttons stacked vertically. Either
 * button dismisses the dialog and then tells the listener, if one is set.
 */
package app.camera.cutout.feature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A small dialog with an icon, a title and confirm/cancel buttons ("rate us"). */
public class RecommendDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final ImageView icon;
    private final TextView title;
    /**
     * Read at click time, so it can be set or replaced at any point before the user taps.
     */
    private Listener listener;

    public RecommendDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
        root.setPadding(48, 48, 48, 48);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        root.addView(icon);
        root.addView(title);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so the listener sees it already closed
            // and can open another.
            dismiss();
            // With no listener, a tap only dismisses the dialog.
            if (listener != null) listener.onConfirm();
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the text of the dialog's own title view instead of the window title.
     */
    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    public void setIcon(int drawableId) {
        icon.setImageResource(drawableId);
    }
}
