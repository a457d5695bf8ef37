package com.bramerel.edit.free.vip;

import android.os.Bundle;

import cn.minomex.userguide.NewGuideAnimationFragment;

import com.solnotra.cameraaccts.R;

import app.core.analytics.Analytics;
import guard.runtime.system.text.StringDecoder;
import app.ui.widget.list.CacheEntry;
import app.iap.web.fragment.VipUnlockFragment;

import base.ResultFlag;
import base.core.callback.AnimationCallback;
import base.core.util.Preconditions2;
import base.core.util.Lambda;
import base.core.util.ClassNameHelper;

public final class VipBuyActivity extends CacheEntry {
    public static final String EXTRA_SOURCE_KEY = StringDecoder.items("");
    public NewGuideAnimationFragment guideFragment;
    public VipUnlockFragment contentFragment;

    @Override
    public void onBackPressed() {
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
        if (extras == null || (stringExtra = extras.getString(StringDecoder.items(""))) == null) {
            stringExtra = StringDecoder.items("");
        }
        if (this.contentFragment == null) {
            this.contentFragment = new VipUnlockFragment();
            Preconditions2.register(this.contentFragment);
            Bundle extras2 = getIntent().getExtras();
            String source;
            if (extras2 == null || (source = extras2.getString(StringDecoder.items(""))) == null) {
                source = StringDecoder.items("");
            }
            this.contentFragment.setSource(source);
            VipUnlockFragment vipUnlockFragment = this.contentFragment;
            if (vipUnlockFragment != null) {
                final class CloseAction extends Lambda implements AnimationCallback {
                    public CloseAction() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        finishActivity();
                        return ResultFlag.SUCCESS;
                    }

                    public final void finishActivity() {
                        VipBuyActivity.this.finish();
                    }
                }
                vipUnlockFragment.setOnCloseListener(new CloseAction());
            }
        }
        // The guide animation is only shown for one particular source
        if (Preconditions2.matches(stringExtra, EXTRA_SOURCE_KEY)) {
            if (this.guideFragment == null) {
                this.guideFragment = new NewGuideAnimationFragment();
            }
        }
        if (this.contentFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.sn, this.contentFragment, ClassNameHelper.forClass(VipBuyActivity.class).getName()).commitAllowingStateLoss();
        }
        if (Preconditions2.matches(stringExtra, EXTRA_SOURCE_KEY)) {
            NewGuideAnimationFragment newGuideAnimationFragment = this.guideFragment;
            if (newGuideAnimationFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.sn, newGuideAnimationFragment).show(newGuideAnimationFragment).setTransition(4097).commit();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bq;
    }

    @Override
    public void initStatusBar() {
        Analytics instance = Analytics.getInstance(this);
        instance.setTransparent(false);
        instance.apply();
    }

    public final void reloadContentFragment() {
        if (this.contentFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.sn, this.contentFragment, ClassNameHelper.forClass(VipBuyActivity.class).getName()).commitAllowingStateLoss();
        }
    }
}
