/*
 * Collects one bitmap that Glide has loaded into a slot of an array shared with sibling targets,
 * and counts finished loads in a shared counter. Each target writes only its own index. The target
 * whose load brings the count to total fills the puzzle view, saves the bitmaps and signals the
 * activity's handler.
 */
package app.sticker

import android.graphics.Bitmap
import collage.puzzle.core.module.res.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.internal.Ref

internal class PuzzleTarget(
    private val bitmaps: Array<Bitmap?>,
    private val index: Int,
    private val pollCount: Ref.IntRef,
    private val total: Int,
    private val activity: PuzzleEditActivity
    ) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        bitmaps[index] = resource
        pollCount.element++
        if (pollCount.element == total) {
            val listener = PuzzleEditActivity.getPuzzleView(activity)
            if (listener !== null) {
                val source = PuzzleEditActivity.getPieceSource(activity)
                val splicerCount = source?.isPermanent ?: 0
                val list = PuzzleEditActivity.getPieceIds(activity)
                val currentCount = list?.size ?: 0
                // With fewer listed ids than isPermanent, the loaded bitmaps are reused in turn:
                // with isPermanent 5 and total 2, the pieces get slots 0, 1, 0, 1, 0.
                if (currentCount < splicerCount) {
                    var j = 0
                    while (j < splicerCount) {
                        listener?.addPiece(bitmaps[j % total])
                        j++
                    }
                    listener?.setBackgroundResource(R.drawable.puzzle_view_bg)
                } else {
                    listener?.setBitmaps(bitmaps.toList())
                    listener?.setBackgroundResource(R.drawable.puzzle_view_bg)
                }
                listener?.setSelected(0)
            }
            PuzzleEditActivity.saveBitmaps(activity, bitmaps)
            // The v2 path runs applyPuzzle from a posted task after this callback, not inside it.
            if ("v2" == PuzzleEditActivity.getVersion(activity)) {
                PuzzleEditActivity.getGroup(activity)?.postDelayed({
                    PuzzleEditActivity.applyPuzzle(activity)
                }, 0L)
            }
            PuzzleEditActivity.getHandler(activity)?.sendEmptyMessage(0x77)
        }
    }
}
