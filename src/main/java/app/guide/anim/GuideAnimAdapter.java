/*
 * RecyclerView adapter for guide pages, each built from one LottieSource entry. onBindViewHolder
 * only stores the entry and its position in the holder. The views are filled when the holder is
 * attached to the window: bindViews hides the animation and shows the still image, title and
 * description. On detach the holder cancels and clears any animation. Because bindViews reads the
 * stored entry, bind must run first, which RecyclerView does by binding before attaching.
 */
package app.guide.anim;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import java.util.List;

import app.guide.model.LottieSource;

import app.sticker.LottieView;

import kotlin.jvm.internal.Intrinsics;

import lib.context.core.AppContextHolder;

public final class GuideAnimAdapter extends RecyclerView.Adapter<GuideAnimAdapter.GuideViewHolder> {
    // Enables debug logging
    public static final boolean debug = false;
    /**
     * Held by reference, not copied, so the item count and bound entries follow the list's current
     * contents and changes need a matching notify call.
     */
    public final List<LottieSource> lottieList;
    /**
     * Defaults to 0; set through setSelectedPosition and handed to bindViews on every attach.
     */
    public int selectedPosition;

    public GuideAnimAdapter(List<LottieSource> lottieList) {
        Intrinsics.checkNotNullParameter(lottieList, "lottieList");
        this.lottieList = lottieList;
    }

    @Override
    public int getItemCount() {
        return lottieList.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull GuideViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewAttachedToWindow(holder);
        // Filling the views here rather than in onBindViewHolder refreshes a recycled holder each
        // time it comes on screen; the returned position is used only for logging.
        int pos = holder.bindViews(selectedPosition);
        if (debug)
            Log.e("NewGA->", Intrinsics.stringPlus("onViewAttachedToWindow: pos = ", pos));
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder,
            int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (debug)
            Log.e("NewGA->", Intrinsics.stringPlus("onBindViewHolder: position ", position));
        LottieSource lottieSource = lottieList.get(position);
        holder.bind(lottieSource, position);
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // RecyclerView adds the item view itself, so the inflated view must not be attached to the
        // parent here.
        View newView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.viewholder_new_guide_anim,
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(newView, "from(parent.context).inflate(\n            R.layout.viewholder_new_guide_anim,\n            parent,\n            false\n            )");
        return new GuideViewHolder(newView);
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GuideViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        // Stops the animation of a holder that has scrolled off screen.
        int pos = holder.detachAndCancel();
        if (debug)
            Log.e("NewGA->", Intrinsics.stringPlus("onViewDetachedFromWindow: pos = ", pos));
    }

    public static final class GuideViewHolder extends RecyclerView.ViewHolder {
        public final LottieView lottieView;
        public final TextView titleView;
        public final TextView descView;
        public final ImageView iconView;

        /**
         * Set by bind and returned by bindViews and detachAndCancel for logging.
         */
        public int position;
        public LottieSource lottieSource;

        public GuideViewHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // findViewById returns null when the layout lacks the id, which is why every use of
            // these views is null-checked.
            lottieView = view.findViewById(R.id.lottie_view);
            iconView = view.findViewById(R.id.iv_fixed);
            titleView = view.findViewById(com.kwad.sdk.R.id.title);
            descView = view.findViewById(R.id.tv_desc);
        }

        public final int detachAndCancel() {
            if (debug)
                Log.e("NewGA->", Intrinsics.stringPlus("detachAndCancel: ", position));
            if (lottieView != null) lottieView.cancelAnimation();
            if (lottieView != null) lottieView.clearAnimation();
            return position;
        }

        // Hides the animation and shows the static image with title and description
        public final int bindViews(int position) {
            if (lottieView != null) lottieView.setVisibility(View.GONE);
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                // Reads the entry stored by bind, so bind must have run on this holder first.
                iconView.setImageResource(lottieSource.getFixedRes());
            }
            if (titleView != null)
                titleView.setText(AppContextHolder.getContext().getString(lottieSource.getTitle()));
            if (descView != null)
                descView.setText(AppContextHolder.getContext().getString(lottieSource.getDesc()));
            // Returns the position stored by bind, not the argument.
            return this.position;
        }

        public final void bind(LottieSource lottieSource, int pos) {
            Intrinsics.checkNotNullParameter(lottieSource, "lottieSource");
            if (debug)
                Log.e("NewGA->", Intrinsics.stringPlus("bindData: pos = ", pos));
            this.lottieSource = lottieSource;
            this.position = pos;
        }
    }
}
