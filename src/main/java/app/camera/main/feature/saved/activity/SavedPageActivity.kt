/*
 * Runs the saved picture's page by calling a SavedPageFragment it creates as a field, not through
 * a fragment manager. onCreate gives the fragment the intent's paths and a Page built from the
 * extras, and each lifecycle callback is passed on to it by hand. The fragment fills the single
 * RecyclerView through showRecords and updateRecord, which edit the rows list that RowAdapter
 * reads. The picture row is rebuilt by bindResult from the fragment's state on every bind, so a
 * full refresh shows watermark and share changes. start packs the extras that onCreate reads back.
 */
package app.camera.main.feature.saved.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.main.common.mvp.base.BaseFragment
import app.camera.main.feature.ad.item.NativeAdData
import app.camera.main.feature.feed.model.Record
import app.camera.main.feature.share.adapter.ShareAdapter
import app.main.module.feature.model.response.data.template.CutoutTemplate
import app.net.hosts.UrlConfig
import app.photo.model.Photo
import app.savedpage.ui.SavedPageFragment
import app.shared.core.common.model.Page
import app.sticker.PhotoPreviewActivity
import com.bumptech.glide.Glide
import com.solnotra.cameraaccts.R
import java.io.File

/**
 * The page after a saved result (SavedPageFragment's screen): the picture with the watermark, its
 * removal, the share targets, and the template feed with its native ad. A tap on the picture opens
 * it full screen.
 */
class SavedPageActivity : AppCompatActivity(), BaseFragment.Host {
    /**
     * Used as a plain object: onCreate sets its host, and onResume, onPause and onDestroy below
     * call it directly.
     */
    private val fragment = SavedPageFragment()
    /**
     * The rows that RowAdapter reads. updateRecord assumes the picture rows come before the feed
     * rows.
     */
    private val rows = ArrayList<Record>()
    private val adapter = RowAdapter()
    private lateinit var shareAdapter: ShareAdapter

    override val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.saved_page)
        fragment.host = this
        // A missing extra becomes an empty string, so the fragment always gets non-null paths.
        fragment.setPaths(intent.getStringExtra(EXTRA_PATH) ?: "", intent.getStringExtra(EXTRA_PATH_NO_WATERMARK) ?: "")
        fragment.setPage(Page(source = intent.getStringExtra(EXTRA_SOURCE), sourceId = intent.getStringExtra(EXTRA_SOURCE_ID),
                locationId = intent.getStringExtra(EXTRA_FROM), pageType = intent.getStringExtra(EXTRA_CATEGORY),
                pageName = intent.getStringExtra(EXTRA_NAME)))
        // The fragment is the listener for the share row's taps. The adapter is built after the
        // paths and page are set.
        shareAdapter = ShareAdapter(fragment)
        findViewById<View>(R.id.saved_back).setOnClickListener { finish() }
        val feed = findViewById<RecyclerView>(R.id.saved_feed)
        feed.layoutManager = LinearLayoutManager(this)
        feed.adapter = adapter
        // Exposure is reported once per creation, while onResume may run many times.
        fragment.reportExposure()
    }

    override fun onResume() {
        super.onResume()
        fragment.onResume()
    }

    override fun onPause() {
        // The fragment pauses before the activity's own onPause, the reverse of the order in
        // onResume.
        fragment.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        fragment.reportDuration()
        fragment.release()
        super.onDestroy()
    }

    fun getFilePath(): String? = intent.getStringExtra(EXTRA_PATH)

    fun getBannerContainer(): ViewGroup? = findViewById(R.id.saved_banner)

    /** Shows the rows: after the ones shown (append), or in place of all but the picture's row. */
    fun showRecords(records: List<Record>, append: Boolean) {
        // Without append, the old rows are dropped except a picture row, and that row is kept only
        // when the new list has none of its own. Rows [result, ad, t1] with records [ad2, t2] give
        // [result, ad2, t2]. Records [result, t2] give [result, t2], so the picture row is not
        // doubled. With append, nothing is removed.
        if (!append) rows.retainAll { it.type == Record.TYPE_RESULT && records.none { r -> r.type == Record.TYPE_RESULT } }
        rows.addAll(records)
        adapter.notifyDataSetChanged()
    }

    /** An ad row of the feed (position: its place among the rows under the picture) was seen or clicked. */
    fun updateRecord(record: Record, position: Int, state: Int) {
        // position counts from the first row below the picture, so the number of picture rows is
        // added. With one picture row, position 0 is row 1. If that row is not an ad row, the
        // update is dropped.
        val row = position + rows.count { it.type == Record.TYPE_RESULT }
        if (rows.getOrNull(row)?.type != Record.TYPE_AD) return
        rows[row] = record
        adapter.notifyItemChanged(row)
    }

    fun setDownloadFailedView(tip: String, show: Boolean) {
        val view = findViewById<TextView>(R.id.saved_tip)
        view.text = tip
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun onImageSaved(success: Boolean) {
        Toast.makeText(this, if (success) R.string.saved_no_watermark else R.string.saved_copy_failed,
                Toast.LENGTH_SHORT).show()
        // Rebinds every row, so bindResult reads isUnlocked again and hides the watermark controls
        // after a removal.
        adapter.notifyDataSetChanged()
        // The fragment is told of the reward only after the copy without the watermark was saved.
        if (success) fragment.onRewarded()
    }

    fun showWatermarkDialog() {
        // The positive button takes the rewarded-ad route with REWARD_AD_ID, and the negative one
        // goes to the purchase.
        AlertDialog.Builder(this)
                .setMessage(R.string.saved_watermark_ask)
                .setPositiveButton(R.string.saved_watch_video) { _, _ -> fragment.onRemoveWatermark(true, REWARD_AD_ID) }
                .setNegativeButton(R.string.saved_vip) { _, _ -> fragment.onPayClicked() }
                .show()
    }

    override fun showLoading() {
        findViewById<View>(R.id.saved_loading).visibility = View.VISIBLE
    }

    override fun dismissLoading() {
        findViewById<View>(R.id.saved_loading).visibility = View.GONE
    }

    private fun bindResult(view: View) {
        val image = view.findViewById<ImageView>(R.id.saved_result)
        // The height comes from the fragment, truncated to whole pixels and never below the view's
        // minimum height. 812.7 gives 812, and 0 gives minimumHeight.
        image.layoutParams.height = fragment.getContentHeight().toInt().coerceAtLeast(image.minimumHeight)
        val path = fragment.getImagePath()
        // Decodes at half width and half height, a quarter of the pixels. The preview opens the
        // file itself at full size.
        val options = BitmapFactory.Options().apply { inSampleSize = 2 }
        image.setImageBitmap(BitmapFactory.decodeFile(path, options))
        image.setOnClickListener {
            // The path is read again when tapped, not taken from the bind.
            PhotoPreviewActivity.Companion().start(this, Photo(Uri.fromFile(File(fragment.getImagePath()))))
        }
        // Both watermark controls share one visibility: shown while the picture is locked, gone
        // once it is unlocked.
        val locked = if (fragment.isUnlocked()) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.saved_watermark_close).visibility = locked
        view.findViewById<View>(R.id.saved_watermark_close).setOnClickListener {
            // The close mark asks with byAd false, and the remove button below asks with byAd
            // true.
            fragment.onRemoveWatermark(false, REWARD_AD_ID)
        }
        view.findViewById<View>(R.id.saved_remove_watermark).visibility = locked
        view.findViewById<View>(R.id.saved_remove_watermark).setOnClickListener {
            fragment.onRemoveWatermark(true, REWARD_AD_ID)
        }
        // The title follows getShareTargets, while the row itself is filled from
        // getDefaultShareTargets.
        view.findViewById<View>(R.id.saved_share_title).visibility =
                if (fragment.getShareTargets().isEmpty()) View.GONE else View.VISIBLE
        val share = view.findViewById<RecyclerView>(R.id.saved_share)
        // The layout manager and adapter are set only on this view's first bind. Later binds only
        // refresh the data.
        if (share.adapter == null) {
            share.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            share.adapter = shareAdapter
        }
        shareAdapter.setData(fragment.getDefaultShareTargets())
    }

    /**
     * Turns each Record type into a row. TYPE_RESULT inflates the picture layout, TYPE_AD gets an
     * empty FrameLayout that receives the ad's view, and any other type uses the template layout.
     */
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size

        /**
         * The Record type is also the view type, so the TYPE_* values choose the layout in
         * onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int = rows[position].type

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = when (viewType) {
                Record.TYPE_RESULT -> inflater.inflate(R.layout.saved_page_result, parent, false)
                Record.TYPE_AD -> FrameLayout(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                else -> inflater.inflate(R.layout.saved_page_template, parent, false)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val record = rows[position]
            val view = holder.itemView
            when (record.type) {
                Record.TYPE_RESULT -> bindResult(view)
                Record.TYPE_AD -> {
                    // record.data must be a NativeAdData. The ad's view can have only one parent,
                    // so it is taken from its old one and the frame is emptied before the view is
                    // added.
                    val ad = (record.data as NativeAdData).ad
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    (view as FrameLayout).removeAllViews()
                    view.addView(ad)
                }
                else -> {
                    // With as?, data that is not a CutoutTemplate gives a null name and a null
                    // image URL.
                    val template = record.data as? CutoutTemplate
                    view.findViewById<TextView>(R.id.saved_template_name).text = template?.name
                    // The image URL is the template host followed by the preview path. A null
                    // preview passes null to Glide rather than the bare host.
                    Glide.with(view).load(template?.preview?.let { UrlConfig.getTemplateHost() + it }).into(view.findViewById<ImageView>(R.id.saved_template_image))
                }
            }
        }
    }

    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them back.
     */
    companion object {
        const val EXTRA_PATH = "image_path"
        const val EXTRA_PATH_NO_WATERMARK = "no_watermark_path"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_SOURCE_ID = "source_id"
        const val EXTRA_FROM = "from"
        const val EXTRA_CATEGORY = "category"
        const val EXTRA_NAME = "name"

        /** The rewarded ad that removes the watermark. */
        const val REWARD_AD_ID = "PICKU2_SavedPage_Reward"

        /**
         * Each argument goes into its own extra. The nullable ones may be null, and onCreate turns
         * a null path into an empty string.
         */
        @JvmStatic
        fun start(context: Context, path: String, pathNoWatermark: String, source: String?, sourceId: String?,
                  from: String?, category: String?, name: String?) {
            context.startActivity(Intent(context, SavedPageActivity::class.java)
                    .putExtra(EXTRA_PATH, path).putExtra(EXTRA_PATH_NO_WATERMARK, pathNoWatermark)
                    .putExtra(EXTRA_SOURCE, source).putExtra(EXTRA_SOURCE_ID, sourceId).putExtra(EXTRA_FROM, from)
                    .putExtra(EXTRA_CATEGORY, category).putExtra(EXTRA_NAME, name))
        }
    }
}
