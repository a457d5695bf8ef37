/*
 * Fills a row with one item per share target and a final More item, and passes taps to the
 * listener it was built with. setData replaces the whole list and refreshes, so More stays last.
 */
package app.camera.main.feature.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.main.feature.share.model.ShareTarget
import com.solnotra.cameraaccts.R

/** The saved page's row of share targets, then "More". */
class ShareAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<ShareAdapter.Holder>() {
    /**
     * Taps leave the adapter only through this listener. A target item passes its ShareTarget, and
     * More passes nothing.
     */
    interface OnItemClickListener {
        fun onShareItemClicked(target: ShareTarget?)

        fun onMoreClicked()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.appIcon)
        val name: TextView = view.findViewById(R.id.appName)
    }

    private val targets = ArrayList<ShareTarget>()

    fun setData(data: List<ShareTarget>) {
        targets.clear()
        targets.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * One more than the targets, for More, so an empty list still shows one item.
     */
    override fun getItemCount(): Int = targets.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.share_apps_grid_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The index just past the targets is More. With 3 targets, that is position 3.
        if (position == targets.size) {
            holder.icon.setImageResource(R.drawable.common_icon_more)
            holder.name.setText(R.string.store_more)
            holder.itemView.setOnClickListener { listener.onMoreClicked() }
            return
        }
        val target = targets[position]
        // A non-zero resource id takes priority over the drawable. Each bind sets the icon, name
        // and click again, because holders are reused.
        if (target.resId != 0) holder.icon.setImageResource(target.resId) else holder.icon.setImageDrawable(target.icon)
        holder.name.text = target.sourceName
        holder.itemView.setOnClickListener { listener.onShareItemClicked(target) }
    }
}
