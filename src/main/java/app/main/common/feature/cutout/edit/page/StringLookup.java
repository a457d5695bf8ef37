/*
 * Backs a single-choice list of Presenter pages, keeping the selected state in each presenter's
 * visible flag. Each row shows a title derived from the page's session number, plus a check icon.
 * Tapping a row clears all flags and sets the tapped one. It then tells the CacheEntry key and the
 * page listener, and redraws every row. select does the same from code by identity, and
 * formatTitle turns bands of numbers into a base title plus an optional counter.
 */
package app.main.common.feature.cutout.edit.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.main.common.feature.cutout.dialog.CacheEntry;
import app.ui.presenter.BasePresenter;
import app.ui.presenter.Presenter;

public class StringLookup extends RecyclerView.Adapter<StringLookup.PageViewHolder> {   // base data + ui binder
    /**
     * Public and mutable; callers that change it directly must notify the adapter themselves, as
     * clearItems and addItems do.
     */
    public List<Presenter> items = new ArrayList<>();
    public PagePicker.OnPageSelectedListener selectionListener;
    public CacheEntry key;

    public class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView checkIcon;
        public PageViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.b0r);
            checkIcon = view.findViewById(R.id.a0k);
            view.setOnClickListener(this);
        }
        @Override public void onClick(View view) {
            // Recovers the presenter that bind stored as the tag; the index is taken before any
            // flags change, and it is 0 if the presenter is no longer in the list.
            Presenter presenter = (Presenter) view.getTag();
            int index = indexOf(presenter);

            deselectAll();
            presenter.setVisible(true);
            if (key != null) key.onSelect(presenter);
            if (selectionListener != null) selectionListener.onPageSelected(index);
            // A full refresh is needed because the previously selected row must also redraw
            // without its selected state.
            notifyDataSetChanged();
        }

        /**
         * Bands of 50 starting at 21150 each pick a base string, and the offset within the band is
         * appended when it is above 0. The three highest bands show offset + 1 and the lower bands
         * show the offset itself, so 21452 gives the a1n title plus " 3" and 21302 gives the am9
         * title plus " 2". Values from 21102 to 21149 return the cq string, and any lower value
         * falls back to titleRes.
         */
        public final String formatTitle(int num, int titleRes) {
            int index;
            // This band has no upper limit, so every number of 21450 or more lands here.
            if (num >= 21450) {
                if ((index = num - 21450) > 0) return getString(R.string.a1n) + " " + (index + 1);
                return getString(R.string.a1n);
            }
            else if (num >= 21400) {
                if ((index = num - 21400) > 0) return getString(R.string.a11) + " " + (index + 1);
                return getString(R.string.a11);
            }
            else if (num >= 21350) {
                if ((index = num - 21350) > 0) return getString(R.string.amr) + " " + (index + 1);
                return getString(R.string.amr);
            }
            else if (num >= 21300) {
                if ((index = num - 21300) > 0) return getString(R.string.am9) + " " + index;
                return getString(R.string.am9);
            }
            else if (num >= 21250) {
                if ((index = num - 21250) > 0) return getString(R.string.ama) + " " + index;
                return getString(R.string.ama);
            }
            else if (num >= 21200) {
                if ((index = num - 21200) > 0) return getString(R.string.s1) + " " + index;
                return getString(R.string.s1);
            }
            else if (num >= 21150) {
                if ((index = num - 21150) > 0) return getString(R.string.ab1) + " " + index;
                return getString(R.string.ab1);
            }
            else {
                if (num > 21101) return getString(R.string.cq);
            }
            return getString(titleRes);
        }
        public void bind(Presenter presenter) {
            // Below the top band, the title comes from the session's own number and title
            // resource, and the check icon is visible only for number 21102.
            if (presenter.getSession().number < 21450) {
                String text = formatTitle(presenter.getSession().number, presenter.getSession().titleRes);
                title.setText(text);
                if (presenter.getSession().number == 21102) checkIcon.setVisibility(ImageView.VISIBLE);
                else checkIcon.setVisibility(ImageView.GONE);
            } else if (presenter instanceof BasePresenter) {
                BasePresenter vegaPresenter = (BasePresenter) presenter;
                String text = formatTitle(vegaPresenter.getState(), vegaPresenter.getDragOffset());
                title.setText(text);
                checkIcon.setVisibility(ImageView.VISIBLE);
            }
            // Both views mirror the presenter's visible flag through their selected state.
            checkIcon.setSelected(presenter.isVisible());
            title.setSelected(presenter.isVisible());
            // The tag lets onClick find this row's presenter.
            itemView.setTag(presenter);
        }

        public final String getString(int resId) {
            // A zero resource id falls back to the ab1 string instead of being looked up.
            if (resId == 0) return itemView.getContext().getResources().getString(R.string.ab1);
            return itemView.getContext().getResources().getString(resId);
        }
    }

    @Override public int getItemViewType(int position) {
        // Every row shares the single layout inflated in onCreateViewHolder.
        return 0;
    }
    @Override @NonNull public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp, parent, false);
        return new PageViewHolder(view);
    }
    @Override public void onBindViewHolder(@NonNull StringLookup.PageViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
    @Override public int getItemCount() {
        return items.size();
    }

    public int indexOf(Presenter page) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by identity, not equals; a page that is missing yields 0, the same result
            // as the first row.
            if (items.get(i) == page) return i;

        }
        return 0;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
    public void addItems(List<Presenter> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }
    public void setKey(CacheEntry key) {
        this.key = key;
    }
    public void setSelectionListener(PagePicker.OnPageSelectedListener listener) {
        this.selectionListener = listener;
    }
    /**
     * Selects by identity and calls the listener only when page is in the list. Unlike a tap, it
     * does not notify key, and an absent page leaves every row deselected.
     */
    public void select(Presenter page) {
        for (int i = 0; i < items.size(); i++) {
            Presenter presenter = items.get(i);
            if (presenter == page) {
                presenter.setVisible(true);
                if (selectionListener != null) selectionListener.onPageSelected(i);
            }
            else presenter.setVisible(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Does not refresh the list, so callers must redraw afterwards, as onClick does.
     */
    public void deselectAll() {
        for (Presenter presenter: items) presenter.setVisible(false);
    }
    public static PagePicker.OnPageSelectedListener getListener(StringLookup adapter) {
        return adapter.selectionListener;
    }
    public static CacheEntry getKey(StringLookup adapter) {
        return adapter.key;
    }
}
