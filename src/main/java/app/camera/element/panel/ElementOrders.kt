package app.camera.element.panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Orders, mappings and animation helpers that ElementPanel sorts, loads, saves and taps its elements with.

/** A column from the top down. */
class TopOrderA : Comparator<ElementItem> {
    override fun compare(a: ElementItem, b: ElementItem) = a.getBounds().top.compareTo(b.getBounds().top)
}

class LeftOrder : Comparator<ElementItem> {
    override fun compare(a: ElementItem, b: ElementItem) = a.getBounds().left.compareTo(b.getBounds().left)
}

/** Pinned bar by index. */
class ActiveOrder : Comparator<ElementItem> {
    override fun compare(a: ElementItem, b: ElementItem) = a.getIndex().compareTo(b.getIndex())
}

/** Pinned items first, in bar order, then the free ones. */
class SaveOrder : Comparator<ElementItem> {
    override fun compare(a: ElementItem, b: ElementItem): Int {
        if (a.isPinned() != b.isPinned()) return if (a.isPinned()) -1 else 1
        return if (a.isPinned()) a.getIndex().compareTo(b.getIndex()) else 0
    }
}

/** Reads the stored item at an index; a missing entry gives null. */
class JsonElementMapper(private val array: JSONArray) : (Int) -> ElementItem? {
    override fun invoke(index: Int): ElementItem? = array.optJSONObject(index)?.let { ElementItem.fromJson(it) }
}

/** The pinned items, which take their bar index in list order. */
object ElementIndexer : (ElementItem) -> Boolean {
    override fun invoke(item: ElementItem) = item.isPinned()
}

object SaveMapper : (ElementItem) -> JSONObject? {
    override fun invoke(item: ElementItem): JSONObject? = try {
        item.toJson()
    } catch (e: JSONException) {
        null
    }
}

object SaveFilter : (JSONObject?) -> JSONObject? {
    override fun invoke(json: JSONObject?) = json
}

object ViewScaler {
    fun scale(view: View, value: Float) {
        view.scaleX = value
        view.scaleY = value
    }
}

class ScaleUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        ElementPanel.scaleView(view, animation)
    }
}

/** Puts the view back to its size and hands on to the tap's callback. */
class ScaleEndListener(
    private val view: View,
    private val panel: ElementPanel,
    private val callback: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ViewScaler.scale(view, 1.0f)
        callback?.invoke()
    }
}
