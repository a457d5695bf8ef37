/*
 * Hosts a VIP unlock screen: on creation it builds a VipUnlockFragment, passes it a source string
 * read from the launch intent, and places it in container R.id.sn. When the source extra equals
 * EXTRA_SOURCE_KEY, a NewGuideAnimationFragment is added on top of it in the same container. The
 * content fragment controls closing: back presses go to it, and its close listener finishes the
 * activity. reloadContentFragment repeats the same replace to reinstall the content fragment.
 */
package com.bramerel.edit.free.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.minomex.userguide.NewGuideAnimationFragment;

import com.solnotra.cameraaccts.R;

import com.gyf.immersionbar.ImmersionBar;
import guard.runtime.system.text.StringDecoder;
import app.ui.widget.list.CacheEntry;
import app.iap.web.fragment.VipUnlockFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VipBuyActivity extends CacheEntry {
    public static final String EXTRA_SOURCE_KEY = StringDecoder.items("");
    public NewGuideAnimationFragment guideFragment;

    /** Opens the VIP page for a result, from the page (from) whose feature asks it. */
    public static void start(Activity activity, int requestCode, String from, String locationId, String key,
                             String sourceId) {
        // The caller gets the outcome in its onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, VipBuyActivity.class).putExtra(EXTRA_SOURCE_KEY, from),
                requestCode);
    }
    public VipUnlockFragment contentFragment;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity here; the
        // fragment handles it, and the activity ends through the close listener set in onCreate.
        VipUnlockFragment vipUnlockFragment = this.contentFragment;
        if (vipUnlockFragment != null) {
            vipUnlockFragment.handleBackPress();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        String stringExtra;
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing string both fall back to a default, so stringExtra is never
        // null for the areEqual checks below.
        if (extras == null || (stringExtra = extras.getString(StringDecoder.items(""))) == null) {
            stringExtra = StringDecoder.items("");
        }
        // The null check keeps an existing fragment from being swapped for a new one.
        if (this.contentFragment == null) {
            this.contentFragment = new VipUnlockFragment();
            Intrinsics.checkNotNull(this.contentFragment);
            Bundle extras2 = getIntent().getExtras();
            String source;
            if (extras2 == null || (source = extras2.getString(StringDecoder.items(""))) == null) {
                source = StringDecoder.items("");
            }
            this.contentFragment.setSource(source);
            VipUnlockFragment vipUnlockFragment = this.contentFragment;
            if (vipUnlockFragment != null) {
                // Function0 handed to the fragment; invoking it finishes this activity.
                final class CloseAction extends Lambda<Unit> implements Function0<Unit> {
                    public CloseAction() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        finishActivity();
                        return Unit.INSTANCE;
                    }

                    public final void finishActivity() {
                        VipBuyActivity.this.finish();
                    }
                }
                vipUnlockFragment.setOnCloseListener(new CloseAction());
            }
        }
        // The guide animation is only shown for one particular source
        if (Intrinsics.areEqual(stringExtra, EXTRA_SOURCE_KEY)) {
            if (this.guideFragment == null) {
                this.guideFragment = new NewGuideAnimationFragment();
            }
        }
        if (this.contentFragment != null) {
            // commitAllowingStateLoss lets the replace run even after state has been saved, though
            // the change may be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.sn, this.contentFragment, VipBuyActivity.class.getName()).commitAllowingStateLoss();
        }
        if (Intrinsics.areEqual(stringExtra, EXTRA_SOURCE_KEY)) {
            NewGuideAnimationFragment newGuideAnimationFragment = this.guideFragment;
            if (newGuideAnimationFragment != null) {
                // Runs after the replace, so the guide sits above the content fragment in the same
                // container; it uses plain commit, unlike the content transaction.
                getSupportFragmentManager().beginTransaction().add(R.id.sn, newGuideAnimationFragment).show(newGuideAnimationFragment).setTransition(4097).commit();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bq;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar instance = ImmersionBar.with(this);
        // fitsSystemWindows(true) pads the layout so content stays clear of the system bars.
        instance.fitsSystemWindows(true);
        instance.init();
    }

    /**
     * Does nothing if onCreate never created contentFragment.
     */
    public final void reloadContentFragment() {
        if (this.contentFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.sn, this.contentFragment, VipBuyActivity.class.getName()).commitAllowingStateLoss();
        }
    }
}
