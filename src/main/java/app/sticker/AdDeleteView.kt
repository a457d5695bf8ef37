/*
 * A frame that holds one native ad, with a close label pinned to its top end corner. A tap on the
 * label reports the position last passed to bindAd to the delete listener, so the host can tell
 * which ad to drop.
 */
package app.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.nativead2.AdContainer
import com.filter.camera.lite.ad.listener.OnClickDeleteListener
import com.solnotra.cameraaccts.R

/** A native ad cell with a close button that tells which ad the user closed. */
class AdDeleteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: OnClickDeleteListener? = null
    private var position = 0
    var ad: AdContainer? = null
        private set

    init {
        setBackgroundColor(context.getColor(R.color.ad_cell_bg))
        addView(TextView(context).apply {
            setText(R.string.ad_cell_close)
            // The listener and position are read when the label is tapped, not when it is built,
            // so later bindAd or setOnClickDeleteListener calls take effect. With no listener, the
            // tap does nothing.
            setOnClickListener { listener?.onDelete(position) }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setOnClickDeleteListener(listener: OnClickDeleteListener) {
        this.listener = listener
    }

    fun bindAd(ad: AdContainer, position: Int) {
        this.ad = ad
        this.position = position
    }
}
