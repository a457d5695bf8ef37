/*
 * Shows a list of CacheManager entries as tiles with an icon, a title, a status label and a delete
 * button, and keeps track of which tile is checked. The checked flag lives on each CacheManager
 * item, and selectedPosition records the index that was last selected. setItems swaps the list,
 * and selectByImage picks the checked tile from an ImageItem or a FilterParams. Taps on a tile or
 * on its delete button change those flags and report to OperationListener with code 0, 1 or 2.
 * clearSelection unchecks the old tile before a new one is checked.
 */
package camera.studio.feature.edit.panel.operation.simplify.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import c.x.r.rarl;

import com.solnotra.cameraaccts.R;

import java.util.List;
import java.util.Objects;

import camera.studio.feature.edit.image.model.ImageItem;

import camera.studio.feature.edit.panel.operation.simplify.bean.CacheManager;
import camera.studio.feature.edit.filter.FilterParams;

public final class ResultCallback extends RecyclerView.Adapter<ResultCallback.AbstractRequest> {
    /**
     * Only a reference is stored. setItems is the path that also redraws the rows.
     */
    public List<? extends CacheManager> items;

    /**
     * -1 means no tile. clearSelection ignores indexes out of range, so passing -1 does nothing.
     */
    public int selectedPosition = -1;

    /**
     * May be null, and each callback site checks it before use.
     */
    public OperationListener listener;

    /**
     * operation: 0 = tap on an item that is already checked or cannot be checked,
     * 1 = item got checked, 2 = delete button tapped.
     */
    public interface OperationListener {
        void onOperation(int operation, CacheManager editData);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void selectByImage(ImageItem previewView,
                              FilterParams filterParams) {
        // The previous tile is unchecked first. If both arguments are null, the method returns
        // right after this with selectedPosition left as it was.
        clearSelection(selectedPosition);

        if (previewView == null && filterParams == null) {
            return;
        } else {
            if (filterParams != null) {
                // A non-null FilterParams wins over the image and always selects index 0, whatever
                // the items hold.
                selectedPosition = 0;
            } else {
                if (previewView != null) {
                    // Linear search with Objects.equals where the first match wins. For images [a,
                    // b, b] and previewView b the result is 1. With no match it stays -1.
                    selectedPosition = -1;
                    if (null != items) {
                        final int count = getItemCount();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                final CacheManager editData = items.get(i);
                                if (Objects.equals(editData.getImage(), previewView)) {
                                    selectedPosition = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Guards both -1 (no match) and index 0 on an empty list.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            if (null != items) {
                items.get(selectedPosition).setChecked(true);
                notifyItemChanged(selectedPosition);
            }
        }
    }

    public void clearSelection(int position) {
        // Out-of-range positions are a no-op, and only the affected row is redrawn.
        if (position >= 0 && position < getItemCount()) {
            if (null != items) {
                items.get(position).setChecked(false);
                notifyItemChanged(position);
            }
        }
    }

    public void setItems(List<? extends CacheManager> items) {
        this.items = items;
        // Every row is rebound, but selectedPosition is not reset here.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AbstractRequest onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_, parent, false);
        return new AbstractRequest(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractRequest holder, int position) {
        final CacheManager dataBean = items.get(position);
        // Every row is bound with the first item's FilterParams, which bind uses to decide whether
        // to blank the status text.
        FilterParams filterParams = null;
        if (null != items) {
            final CacheManager firstItem = items.get(0);
            if (null != firstItem) {
                filterParams = firstItem.getFilterParams();
            }
        }
        holder.bind(dataBean, filterParams);
        holder.getContainer().setOnClickListener(v -> {
            // Tiles that are already checked, of type 3, or of type 1 without a filter preview
            // never become checked here. If the tile was unchecked, the old selection is cleared.
            // Code 0 is sent, and selectedPosition still moves to this row.
            if (dataBean.isChecked() || dataBean.getType() == 3
                    || (dataBean.getType() == 1 && (null == dataBean.getFilterParams()
                    || null == dataBean.getFilterParams().getPreview()))) {
                if (!dataBean.isChecked()) {
                    clearSelection(selectedPosition);
                }
                if (null != listener) {
                    listener.onOperation(0, dataBean);
                }
                selectedPosition = position;
            } else {
                // The listener hears code 1 before any flag changes, so at that moment the old
                // tile still reads as checked.
                if (null != listener) {
                    listener.onOperation(1, dataBean);
                }
                //选中当前先清除上次
                clearSelection(selectedPosition);
                dataBean.setChecked(true);
                notifyItemChanged(position);
                selectedPosition = position;
            }
        });
        holder.getDeleteButton().setOnClickListener(v -> {
            // For type 1, delete drops the FilterParams and unchecks the tile, so the rebind shows
            // the akl placeholder. Other types keep their data and only send code 2.
            // selectedPosition is not touched.
            if (dataBean.getType() == 1) {
                dataBean.setFilterParams(null);
                dataBean.setChecked(false);
                notifyItemChanged(position);
            }
            if (null != listener) {
                listener.onOperation(2, dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == items ? 0 : items.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public static final class AbstractRequest extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final ImageView ivDelete;
        public final rarl rlContainer;
        public final TextView tvTitle;
        public final TextView tvStatus;

        public AbstractRequest(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.a15);
            tvStatus = view.findViewById(R.id.b1s);
            tvTitle = view.findViewById(R.id.b3v);
            ivDelete = view.findViewById(R.id.z1);
            rlContainer = view.findViewById(R.id.ak_);
        }

        public rarl getContainer() {
            return rlContainer;
        }

        public void bind(CacheManager dataBean, FilterParams filterParams) {
            // Comparing with Boolean.TRUE treats a null dataBean as unchecked without unboxing.
            if (Objects.equals(dataBean == null ? null : dataBean.isChecked(), Boolean.TRUE)) {
                ivDelete.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.ex);
                // The status text is blanked only when the first item's FilterParams has type 1
                // and this item's image state has mode 1.
                if (null != filterParams && null != dataBean.getImage()) {
                    if (filterParams.type == 1) {
                        if (dataBean.getImage().getState().mode == 1) {
                            tvStatus.setText("");
                        }
                    }
                }
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.INVISIBLE);
            }
            Integer type = null;
            // The background is reset on each bind because recycled holders keep their earlier
            // drawables. Type 2 with a bitmap replaces it again.
            ivIcon.setBackground(ContextCompat.getDrawable(ivIcon.getContext(), R.color.eu));
            if (dataBean != null) {
                type = dataBean.getType();
            }
            // Type 2 shows its bitmap or a fallback icon, and its own title or the default string
            // ab1.
            if (type != null && type.intValue() == 2) {
                if (null != dataBean.getImage() && null != dataBean.getImage().getBitmap()) {
                    ivIcon.setImageBitmap(dataBean.getImage().getBitmap());
                    ivIcon.setBackground(ContextCompat.getDrawable(ivIcon.getContext(), R.drawable.akn));
                } else {
                    ivIcon.setImageResource(R.drawable.a4n);
                }
                if (!TextUtils.isEmpty(dataBean.getTitle())) {
                    tvTitle.setText(dataBean.getTitle());
                } else {
                    tvTitle.setText(tvTitle.getContext().getString(R.string.ab1));
                }
            } else if (type != null && type.intValue() == 1) {
                if (null != dataBean.getFilterParams() && null != dataBean.getFilterParams().getPreview()) {
                    ivIcon.setImageBitmap(dataBean.getFilterParams().getPreview());
                } else {
                    ivIcon.setImageResource(R.drawable.akl);
                }
                tvTitle.setText(tvTitle.getContext().getString(R.string.cq));
            } else if (type != null && type.intValue() == 3) {
                ivDelete.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.INVISIBLE);
                ivIcon.setImageResource(R.drawable.akm);
                String tvFont = tvTitle.getContext().getString(R.string.ai);
                String tv_0 = tvTitle.getContext().getString(R.string.ab1);
                // The title joins two string resources with no separator.
                String tvStr = tvFont + tv_0;
                tvTitle.setText(tvStr);
            }
        }

        public ImageView getDeleteButton() {
            return ivDelete;
        }
    }
}
