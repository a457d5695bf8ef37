/*
 * Shows one of several screen states over a page's content and hides itself once the state is
 * DATA. Setting layoutState stores the state and calls render, which sets the spinner, the message
 * and the retry button from that state alone, so every state change goes through that one setter.
 * A tap on the retry button goes to the listener given to setReloadOnclickListener, and does
 * nothing before one is set.
 */
package app.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.solnotra.cameraaccts.R

/** Loading, empty, error and no-network states over some content, with a retry button; hidden when there is data. */
class LayoutStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class LayoutState { LOADING, EMPTY, EMPTY_NO_TRY, ERROR, NO_NET, DATA }

    interface ReloadListener {
        fun onReload()
    }

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val reload = TextView(context).apply {
        setText(R.string.layout_state_reload)
        setPadding(48, 24, 48, 24)
        setTextColor(context.getColor(R.color.layout_state_reload_text))
        setBackgroundColor(context.getColor(R.color.layout_state_reload_bg))
    }
    private var reloadListener: ReloadListener? = null

    /**
     * Starts at LOADING, and init renders it, so the spinner shows before any state is set;
     * setting the same state again still re-renders.
     */
    var layoutState: LayoutState = LayoutState.LOADING
        set(value) {
            field = value
            render()
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progress)
        addView(message)
        addView(reload)
        reload.setOnClickListener { reloadListener?.onReload() }
        render()
    }

    fun setReloadOnclickListener(listener: ReloadListener) {
        reloadListener = listener
    }

    private fun render() {
        visibility = if (layoutState == LayoutState.DATA) View.GONE else View.VISIBLE
        progress.visibility = if (layoutState == LayoutState.LOADING) View.VISIBLE else View.GONE
        val text = when (layoutState) {
            LayoutState.EMPTY, LayoutState.EMPTY_NO_TRY -> R.string.layout_state_empty
            LayoutState.ERROR -> R.string.layout_state_error
            LayoutState.NO_NET -> R.string.layout_state_no_net
            else -> 0
        }
        // A text of 0 marks the states with no message (LOADING and DATA): the message view is
        // hidden instead of being given resource 0.
        message.visibility = if (text == 0) View.GONE else View.VISIBLE
        if (text != 0) message.setText(text)
        // EMPTY_NO_TRY differs from EMPTY only here: its message shows but the retry button stays
        // hidden.
        reload.visibility = when (layoutState) {
            LayoutState.EMPTY, LayoutState.ERROR, LayoutState.NO_NET -> View.VISIBLE
            else -> View.GONE
        }
    }
}
