/*
 * Holds a layout whose cells are fractions of a unit square, and bitmaps matched to cells by
 * index. drawBoard scales both to a side, so onDraw and render share one drawing. Measuring forces
 * a square, and a touch-up maps the point back to unit space to pick a cell.
 */
package com.filter.camera.lite.puzzle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.sticker.GraffitiItem

/**
 * The collage board: a square that lays the pieces' bitmaps into the cells of a layout, each
 * centre-cropped to its cell, with the layout's frame between them. A tap selects the piece under
 * it. Disabled, it leaves touches to its parent (as a thumbnail in a list).
 */
class PuzzleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var layout: GraffitiItem? = null
    private val pieces = ArrayList<Bitmap?>()
    private var selected = -1
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val emptyPaint = Paint().apply { color = Color.LTGRAY }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FF4CCB76")
    }

    fun setLayout(item: GraffitiItem) {
        layout = item
        invalidate()
    }

    fun getLayout(): GraffitiItem? = layout

    fun addPiece(bitmap: Bitmap?) {
        pieces.add(bitmap)
        invalidate()
    }

    fun setBitmaps(bitmaps: List<Bitmap?>) {
        pieces.clear()
        pieces.addAll(bitmaps)
        invalidate()
    }

    fun getPieces(): List<Bitmap?> = pieces

    fun setSelected(index: Int) {
        selected = index
        invalidate()
    }

    fun getSelectedIndex(): Int = selected

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the smaller side, or the larger if one side is 0: 300×0 becomes 300×300.
        val side = minOf(measuredWidth, measuredHeight).takeIf { it > 0 } ?: maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(side, side)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only an enabled board marks its selection, so disabled thumbnails never show it.
        drawBoard(canvas, minOf(width, height).toFloat(), isEnabled)
    }

    /** The board alone (no selection mark) as a bitmap of the given side. */
    fun render(side: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        drawBoard(Canvas(bitmap), side.toFloat(), false)
        return bitmap
    }

    private fun drawBoard(canvas: Canvas, side: Float, markSelected: Boolean) {
        val item = layout ?: return
        if (side <= 0f) return
        canvas.drawColor(item.frameColor)
        // On an 800 px side the gap is 10 px. Each cell loses 10 px on every edge, so neighbours
        // are 20 px apart with the frame colour between.
        val gap = side / 80f
        selectedPaint.strokeWidth = gap
        for ((index, cell) in item.cells.withIndex()) {
            val dst = cellRect(cell, side, gap)
            // Fewer pieces than cells leaves the extra cells grey instead of failing.
            val bitmap = pieces.getOrNull(index)
            if (bitmap == null || bitmap.isRecycled) {
                canvas.drawRect(dst, emptyPaint)
            } else {
                canvas.drawBitmap(bitmap, centerCrop(bitmap, dst), dst, bitmapPaint)
            }
            if (markSelected && index == selected) canvas.drawRect(dst, selectedPaint)
        }
    }

    private fun cellRect(cell: RectF, side: Float, gap: Float) =
        RectF(cell.left * side + gap, cell.top * side + gap, cell.right * side - gap, cell.bottom * side - gap)

    private fun centerCrop(bitmap: Bitmap, dst: RectF): Rect {
        // Scale that makes the bitmap cover the cell; the source is the cell's size in bitmap
        // pixels, centred. A 1000×500 bitmap in a 200×200 cell: scale 0.4, source 500×500 from x
        // 250.
        val scale = maxOf(dst.width() / bitmap.width, dst.height() / bitmap.height)
        // Kept between 1 pixel and the bitmap's size, so rounding never reaches outside it.
        val w = (dst.width() / scale).toInt().coerceIn(1, bitmap.width)
        val h = (dst.height() / scale).toInt().coerceIn(1, bitmap.height)
        val left = (bitmap.width - w) / 2
        val top = (bitmap.height - h) / 2
        return Rect(left, top, left + w, top + h)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val item = layout ?: return false
        if (event.action == MotionEvent.ACTION_UP) {
            val side = minOf(width, height).toFloat()
            // Touches are tested against the unscaled cells, so a tap in a gap still picks the
            // cell it borders; on a shared edge the first cell wins.
            val hit = item.cells.indexOfFirst { it.contains(event.x / side, event.y / side) }
            if (hit >= 0) setSelected(hit)
            performClick()
        }
        // Claiming every event while enabled is what lets the later ACTION_UP arrive at all.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
