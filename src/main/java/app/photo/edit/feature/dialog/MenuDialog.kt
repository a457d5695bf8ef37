/*
 * Builds its whole view in code: a text area on top and a row of two equal-width buttons, cancel
 * on the left and confirm on the right. Each button calls the listener, if one is set, and then
 * dismisses the dialog. The question text is set afterwards through setContentText.
 */
package app.photo.edit.feature.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.solnotra.cameraaccts.R

/** A question with a confirm and a cancel button; either closes it. */
class MenuDialog(context: Context) : Dialog(context) {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: Listener? = null
    /**
     * Padding here and on the buttons is in raw pixels, not scaled by density.
     */
    private val content = TextView(context).apply { setPadding(48, 48, 48, 24) }

    init {
        val confirm = TextView(context).apply {
            setText(R.string.menu_dialog_confirm)
            gravity = Gravity.CENTER
            setPadding(24, 24, 24, 24)
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            setOnClickListener {
                listener?.onConfirm()
                dismiss()
            }
        }
        val cancel = TextView(context).apply {
            setText(R.string.menu_dialog_cancel)
            gravity = Gravity.CENTER
            setPadding(24, 24, 24, 24)
            setOnClickListener {
                listener?.onCancel()
                dismiss()
            }
        }
        val buttons = LinearLayout(context).apply {
            // Zero width with weight 1 splits the row evenly between the two buttons, whatever the
            // length of their text.
            addView(cancel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirm, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(content)
            addView(buttons)
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setContentText(resId: Int) {
        content.setText(resId)
    }
}
