/*
 * Shows a row of four tool icons and a three-page image banner; each icon and each banner page
 * starts SelectPhotoActivity with an integer "edit_type" extra. createBinding inflates the view
 * binding, and onBindingCreated takes that binding and does the setup. That setup wires the icon
 * listeners, fills the banner adapter and keeps the page indicator in step with the banner. Every
 * path, icons and banner pages alike, ends in startEditActivity, so the edit-type codes are set in
 * the static click helpers and in the banner handler.
 */
package app.cache.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

import app.sticker.IndicatorView;
import app.sticker.SelectPhotoActivity;

import app.base.BaseBindingFragment;
import ui.shadow.style.IndicatorOptionsFactory;
import app.camera.ui.adapter.CameraBannerAdapter;
import app.camera.Dispatcher;
import app.camera.binding.MainAppFragmentBinding;
import app.camera.model.BannerItem;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

public final class CameraBannerFragment extends BaseBindingFragment<MainAppFragmentBinding> {
    /**
     * Holds the factory; newInstance takes no arguments and sets no fragment arguments, so the
     * fragment needs no input to be built.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached; the code i
     * goes into the intent unchanged, e.g. 3 from the brush icon or from banner page 2.
     */
    public final void startEditActivity(int i) {
        Intent intent = new Intent(requireActivity(), SelectPhotoActivity.class);
        intent.putExtra("edit_type", i);
        startActivity(intent);
    }

    public static final class Companion {
        public Companion() {
        }

        public final CameraBannerFragment newInstance() {
            return new CameraBannerFragment();
        }

        /**
         * The marker parameter is ignored; this overload only delegates to the no-argument
         * constructor, which lets the static field be built with new Companion(null).
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public MainAppFragmentBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // checkNotNullParameter throws NullPointerException naming "inflater" when it is null;
        // viewGroup is neither checked nor passed to inflate.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        MainAppFragmentBinding inflate = MainAppFragmentBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater)");
        return inflate;
    }

    @Override
    public void onBindingCreated(MainAppFragmentBinding mainAppFragmentBinding, Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainAppFragmentBinding, "binding");
        // Icon to edit type: filter 0, sticker 1, adjust 4, brush 3; each listener goes through a
        // static helper that null-checks the fragment before calling startEditActivity.
        mainAppFragmentBinding.filterIcon.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CameraBannerFragment.onFirstButtonClick(CameraBannerFragment.this, view);
            }
        });
        mainAppFragmentBinding.stickerIcon.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CameraBannerFragment.onSecondButtonClick(CameraBannerFragment.this, view);
            }
        });
        mainAppFragmentBinding.adjustIcon.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CameraBannerFragment.onFifthButtonClick(CameraBannerFragment.this, view);
            }
        });
        mainAppFragmentBinding.brushIcon.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CameraBannerFragment.onFourthButtonClick(CameraBannerFragment.this, view);
            }
        });
        // The list order fixes banner positions 0 to 2, which the click handler below maps to edit
        // types; the size of this same list sets the indicator page count.
        ArrayList<BannerItem> arrayListOf = CollectionsKt.arrayListOf(new BannerItem(Dispatcher.nc_camera_banner1), new BannerItem(Dispatcher.nc_camera_banner2), new BannerItem(Dispatcher.nc_camera_banner3));
        CameraBannerAdapter cameraBannerAdapter = new CameraBannerAdapter();
        cameraBannerAdapter.setDatas(arrayListOf);
        // Banner pages 0, 1 and 2 open the editor with edit types 0, 1 and 3
        final class BannerClickHandler extends Lambda implements Function2 {
            @Override 
            public Object invoke(Object item, Object position) {
                onItemClicked((BannerItem) item, ((Number) position).intValue());
                return Unit.INSTANCE;
            }

            public final void onItemClicked(BannerItem bannerItem, int position) {
                // A position outside 0 to 2 falls through every branch and starts nothing; for
                // example, position 5 is ignored.
                if (!(position == 0 || position == 1)) {
                    if (position == 2) {
                        CameraBannerFragment.launchEditType(CameraBannerFragment.this, 3);
                    }
                } else if (position == 0) {
                    CameraBannerFragment.launchEditType(CameraBannerFragment.this, 0);
                } else if (position == 1) {
                    CameraBannerFragment.launchEditType(CameraBannerFragment.this, 1);
                }
            }

            public BannerClickHandler() {
                // The arity of 2 matches the two arguments invoke receives.
                super(2);
            }
        }
        cameraBannerAdapter.setListener(new BannerClickHandler());
        IndicatorView indicatorView = mainAppFragmentBinding.indicator;
        Context context = indicatorView.getContext();
        // Styled options are installed only when the indicator has a context; the page size below
        // is then set on whatever options the indicator already holds.
        if (context != null) {
            indicatorView.setIndicatorOptions(IndicatorOptionsFactory.create(context, true));
        }
        // With the three banner items, this sets three indicator pages.
        indicatorView.getIndicatorOptions().setPageSize(arrayListOf.size());
        Banner banner = mainAppFragmentBinding.banner;
        banner.addOnPageChangeListener(new OnPageChangeListener() {

            @Override 
            public void onPageScrollStateChanged(int state) {
            }

            @Override 
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override 
            public void onPageSelected(int position) {
                // Forwards only positions below the adapter's item count; with three items,
                // position 2 reaches the indicator, while a position of 3 or more is dropped.
                if (cameraBannerAdapter.getItemCount() > position) {
                    mainAppFragmentBinding.indicator.onPageSelected(position);
                }
            }
        });
        // The data, the click listener and the page listener are all in place before the adapter
        // is attached to the banner.
        banner.setAdapter(cameraBannerAdapter);
    }

    public static final void onFirstButtonClick(CameraBannerFragment cameraBannerFragment, View view) {
        Intrinsics.checkNotNullParameter(cameraBannerFragment, "this$0");
        cameraBannerFragment.startEditActivity(0);
    }

    public static final void onSecondButtonClick(CameraBannerFragment cameraBannerFragment, View view) {
        Intrinsics.checkNotNullParameter(cameraBannerFragment, "this$0");
        cameraBannerFragment.startEditActivity(1);
    }

    public static final void onFifthButtonClick(CameraBannerFragment cameraBannerFragment, View view) {
        Intrinsics.checkNotNullParameter(cameraBannerFragment, "this$0");
        cameraBannerFragment.startEditActivity(4);
    }

    public static final void onFourthButtonClick(CameraBannerFragment cameraBannerFragment, View view) {
        Intrinsics.checkNotNullParameter(cameraBannerFragment, "this$0");
        cameraBannerFragment.startEditActivity(3);
    }

    /**
     * Called by the banner handler; unlike the button helpers, it does no null check on the
     * fragment.
     */
    public static final void launchEditType(CameraBannerFragment cameraBannerFragment, int i) {
        cameraBannerFragment.startEditActivity(i);
    }
}
