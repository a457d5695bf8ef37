package app.sticker

import android.content.Context
import android.content.Intent
import app.shared.core.base.model.StatisticInfo

/** Opens the result page (CompleteActivity) on a saved image; the page reads the same keys. */
object ResultPage {
    fun show(context: Context, path: String, type: Int) {
        context.startActivity(
            Intent(context, CompleteActivity::class.java)
                .putExtra("image_path", path)
                .putExtra("extra_arg1", type)
        )
    }

    /** With the copy of the result that has no watermark, and where the result came from. */
    @JvmStatic
    fun show(context: Context, path: String, cleanPath: String?, statistic: StatisticInfo?, type: Int) {
        context.startActivity(
            Intent(context, CompleteActivity::class.java)
                .putExtra("image_path", path)
                .putExtra("no_market_original_bitmap_cache_file_path", cleanPath)
                .putExtra("extra_statistic", statistic)
                .putExtra("extra_arg1", type)
        )
    }
}
