package app.media.core.core.entry;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.core.core.entity.CacheManager;
import app.media.core.core.style.BaseFragment;
import app.media.core.core.style.NewsSegment;
import app.media.core.core.style.Section;

/**
 * Stand-in for the picture-selector library's picker screen: lists the phone's images from
 * MediaStore (newest first) in a grid, with a camera tile first when asked, after the app's
 * permission interceptor lets it; a tap hands back the photo (one at most, direct return) or
 * marks it, and "完成" hands back the marked ones. Back or "取消" cancels.
 */
public final class PickerActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdSlot.current == null) {
            // the process was restarted: no one is waiting for an answer
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PickerFragment()).commitNow();
        }
    }

    /** The grid, as a fragment: the app's permission interceptor is handed this fragment. */
    public static final class PickerFragment extends Fragment {
        static final int REQUEST_PERMISSION = 1001;

        private final AdSlot slot = AdSlot.current;
        private final List<CacheManager> items = new ArrayList<>();
        private final List<CacheManager> selected = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean loaded;
        private Uri captureUri;
        private TextView count;
        private TextView done;
        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

        private final ActivityResultLauncher<Uri> capture = registerForActivityResult(
                new ActivityResultContracts.TakePicture(), this::onCaptured);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            BaseFragment title = slot.style.titleBarStyle;
            Section bottom = slot.style.bottomBarStyle;
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.BLACK);

            LinearLayout bar = row(context, title.backgroundColor);
            ImageView back = new ImageView(context);
            back.setImageResource(title.backIcon);
            back.setOnClickListener(v -> cancel());
            bar.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));
            TextView name = text(context, "所有照片", title.titleColor);
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, title.arrowIcon, 0);
            bar.addView(name);
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            TextView cancel = text(context, "取消", title.cancelTextColor);
            cancel.setVisibility(title.hideCancelButton ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> cancel());
            bar.addView(cancel);
            root.addView(bar);
            View divider = new View(context);
            divider.setBackgroundColor(0x33FFFFFF);
            divider.setVisibility(title.showDivider ? View.VISIBLE : View.GONE);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            RecyclerView grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, slot.gridColumns));
            adapter = new GridAdapter();
            grid.setAdapter(adapter);
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout footer = row(context, bottom.backgroundColor);
            footer.addView(text(context, "最多选择 " + slot.maxCount + " 张", bottom.hintTextColor),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            count = text(context, "", bottom.countTextColor);
            count.setVisibility(bottom.countVisible ? View.VISIBLE : View.GONE);
            footer.addView(count);
            done = text(context, "完成", bottom.textColor);
            done.setOnClickListener(v -> {
                if (!selected.isEmpty()) deliver(selected);
            });
            footer.addView(done);
            root.addView(footer);
            showSelection();
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            NewsSegment style = slot.style.mainStyle;
            Window window = requireActivity().getWindow();
            window.setStatusBarColor(style.statusBarColor);
            window.setNavigationBarColor(style.navigationBarColor);
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(!style.darkStatusBar);
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    cancel();
                }
            });
        }

        /** Also after the app's permission page comes back: the gallery is listed once it may be. */
        @Override
        public void onResume() {
            super.onResume();
            if (!loaded) {
                withPermission(Manifest.permission.READ_EXTERNAL_STORAGE, this::load);
            }
        }

        private void withPermission(String permission, Runnable then) {
            String[] permissions = {permission};
            if (slot.interceptor == null || slot.interceptor.hasPermissions(this, permissions)) {
                then.run();
                return;
            }
            slot.interceptor.requestPermissions(this, permissions, (asked, result) -> {
                if (result) {
                    then.run();
                } else if (slot.deniedListener == null) {
                    cancel();
                } else {
                    slot.deniedListener.onDenied(this, asked, REQUEST_PERMISSION, keepOpen -> {
                        if (!keepOpen) cancel();
                    });
                }
            });
        }

        private void load() {
            loaded = true;
            Context app = requireContext().getApplicationContext();
            new Thread(() -> {
                List<CacheManager> found = query(app);
                main.post(() -> {
                    if (!isAdded()) return;
                    items.clear();
                    items.addAll(found);
                    adapter.notifyDataSetChanged();
                });
            }, "picker-gallery").start();
        }

        private static List<CacheManager> query(Context context) {
            List<CacheManager> found = new ArrayList<>();
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor c = context.getContentResolver().query(images,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    found.add(new CacheManager(ContentUris.withAppendedId(images, c.getLong(0)).toString(), c.getString(1)));
                }
            } catch (SecurityException e) {
                // not allowed to read the gallery: nothing to list
            }
            return found;
        }

        private void takePhoto() {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            captureUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (captureUri != null) capture.launch(captureUri);
        }

        private void onCaptured(Boolean taken) {
            if (captureUri == null) return;
            if (!Boolean.TRUE.equals(taken)) {
                requireContext().getContentResolver().delete(captureUri, null, null);
            } else if (slot.directReturn && slot.maxCount == 1) {
                String file = null;
                try (Cursor c = requireContext().getContentResolver().query(captureUri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                    if (c != null && c.moveToFirst()) file = c.getString(0);
                }
                deliver(Collections.singletonList(new CacheManager(captureUri.toString(), file)));
            } else {
                load();
            }
            captureUri = null;
        }

        private void onTap(CacheManager item) {
            if (slot.directReturn && slot.maxCount == 1) {
                deliver(Collections.singletonList(item));
                return;
            }
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (selected.size() >= slot.maxCount) {
                Toast.makeText(requireContext(), "最多只能选择 " + slot.maxCount + " 张", Toast.LENGTH_SHORT).show();
                return;
            } else {
                selected.add(item);
            }
            adapter.notifyDataSetChanged();
            showSelection();
        }

        private void showSelection() {
            count.setText(selected.isEmpty() ? "" : "(" + selected.size() + ")");
            done.setTextColor(selected.isEmpty() ? slot.style.bottomBarStyle.textColor : slot.style.bottomBarStyle.selectedTextColor);
        }

        private void deliver(List<CacheManager> chosen) {
            slot.listener.onResult(new ArrayList<>(chosen));
            close();
        }

        private void cancel() {
            slot.listener.onCancel();
            close();
        }

        private void close() {
            FragmentActivity activity = requireActivity();
            activity.finish();
            activity.overridePendingTransition(0, slot.style.exitAnim());
            if (AdSlot.current == slot) AdSlot.current = null;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        private LinearLayout row(Context context, int background) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(8), 0, dp(8), 0);
            row.setMinimumHeight(dp(48));
            row.setBackgroundColor(background);
            return row;
        }

        private TextView text(Context context, String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(16);
            view.setPadding(dp(8), dp(8), dp(8), dp(8));
            return view;
        }

        /** Square cells: the camera tile first when asked, then the images. */
        private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private int offset() {
                return slot.showCamera ? 1 : 0;
            }

            @Override
            public int getItemCount() {
                return items.size() + offset();
            }

            @Override
            public int getItemViewType(int position) {
                return position < offset() ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                FrameLayout cell = new FrameLayout(context) {
                    @Override
                    protected void onMeasure(int widthSpec, int heightSpec) {
                        super.onMeasure(widthSpec, widthSpec);
                    }
                };
                cell.setPadding(1, 1, 1, 1);
                if (viewType == 0) {
                    TextView camera = text(context, "拍照", Color.WHITE);
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(Color.DKGRAY);
                    cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    TextView check = text(context, "", Color.WHITE);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewGroup cell = (ViewGroup) holder.itemView;
                if (position < offset()) {
                    cell.setOnClickListener(v -> withPermission(Manifest.permission.CAMERA, PickerFragment.this::takePhoto));
                    return;
                }
                CacheManager item = items.get(position - offset());
                // the file when the gallery names one, else the content link
                String source = item.getFilePath().isEmpty() ? item.getPath() : item.getFilePath();
                slot.engine.loadGridImage(cell.getContext(), source, (ImageView) cell.getChildAt(0));
                TextView check = (TextView) cell.getChildAt(1);
                int index = selected.indexOf(item);
                check.setVisibility(slot.directReturn && slot.maxCount == 1 ? View.GONE : View.VISIBLE);
                check.setText(index < 0 ? "○" : String.valueOf(index + 1));
                NewsSegment style = slot.style.mainStyle;
                check.setTextColor(index < 0 ? style.uncheckedTextColor : style.checkedTextColor);
                cell.setOnClickListener(v -> onTap(item));
            }
        }
    }
}
