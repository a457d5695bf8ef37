package app.ui.widget.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The loading footer of a {@link BitmapCache}: a spinner while loading, a line of text for the
 * other states; after a network error a tap retries through the adapter's handler.
 */
final class CameraCallbacks extends ItemAdapter.ItemHolder {
    private final ProgressBar progress;
    private final TextView text;
    private final BitmapCache<?> adapter;

    CameraCallbacks(View itemView, BitmapCache<?> adapter) {
        super(itemView);
        this.adapter = adapter;
        progress = itemView.findViewById(R.id.loading_footer_progress);
        text = itemView.findViewById(R.id.loading_footer_text);
    }

    void bind(LoadState state) {
        progress.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        int textRes;
        switch (state) {
            case LOADING: textRes = R.string.loading_footer_loading; break;
            case NO_DATA: textRes = R.string.loading_footer_no_data; break;
            case NET_ERROR: textRes = R.string.loading_footer_net_error; break;
            case COMPLETE: textRes = R.string.loading_footer_complete; break;
            default: textRes = 0;
        }
        text.setVisibility(textRes == 0 ? View.GONE : View.VISIBLE);
        if (textRes != 0) text.setText(textRes);
        itemView.setOnClickListener(state != LoadState.NET_ERROR ? null : v -> {
            Function0<Unit> handler = adapter.getHandler();
            if (handler != null) handler.invoke();
        });
    }
}
