/*
 * Builds a screen of five clickable rows and wires each row to an action. Four rows ask the
 * CameraCallbacks singleton for an intent (privacy policy, service agreement, share, feedback) and
 * hand it to Navigator. The fifth row starts AboutActivity. Every listener reads the context only
 * when the click happens.
 */
package app.camera.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sticker.AboutActivity;
import app.sticker.Navigator;

import app.base.BaseBindingFragment;
import app.camera.CameraCallbacks;
import app.camera.binding.FragmentMineBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FaceInfo extends BaseBindingFragment<FragmentMineBinding> {
    /**
     * Static access point whose newInstance creates the fragment; the DefaultConstructorMarker
     * constructor only delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final FaceInfo newInstance() {
            return new FaceInfo();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public FragmentMineBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated without the container, so the view is not attached to a parent here.
        return FragmentMineBinding.inflate(inflater);
    }

    @Override
    public void onBindingCreated(FragmentMineBinding binding, Bundle savedInstanceState) {
        // getContext is read at click time rather than captured at bind time, so a click that
        // arrives after the fragment has detached returns null and is ignored.
        binding.llPrivate.setOnClickListener(view -> {
            Context context = this.getContext();
            if (context != null) {
                Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().getPrivacyPolicyIntent(context));
            }
        });
        binding.llService.setOnClickListener(view -> {
            Context context = this.getContext();
            if (context != null) {
                Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().getUserServiceAgreementIntent(context));
            }
        });
        binding.llAbout.setOnClickListener(view -> {
            Context context = this.getContext();
            if (context != null) {
                AboutActivity.Companion.start(context);
            }
        });
        binding.llShare.setOnClickListener(view -> {
            Context context = this.getContext();
            if (context != null) {
                Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().shareIntent(context));
            }
        });
        binding.llFeedback.setOnClickListener(view -> {
            Context context = this.getContext();
            if (context != null) {
                Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().feedbackIntent(context));
            }
        });
    }
}
