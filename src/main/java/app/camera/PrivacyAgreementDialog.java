/*
 * Builds a two-page privacy consent dialog on top of an activity and reports which way the user
 * decided through two callbacks. The Dialog is built lazily on first access through getDialog. Its
 * factory inflates the layout, stores the views in fields, fills in the first page's text and
 * wires both buttons. The agree button closes the dialog and runs doOnAgreed on either page. The
 * disagree button goes through handleAgreeClick, which uses isSecondStep to either redraw the
 * dialog as the second page or end it. Every DialogContract operation goes through getDialog, so
 * whichever is called first triggers construction.
 */
package app.camera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;

import app.common.ext.ViewHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.sticker.Navigator;

public final class PrivacyAgreementDialog implements DialogContract {

    public final ComponentActivity activity;
    public final Function0<Unit> doOnAgreed;
    public final Function0<Unit> doOnDisagreed;
    /**
     * Kotlin Lazy that holds the Dialog. Its factory runs on the first getValue, and that same run
     * fills every view field and the window field below.
     */
    public final Lazy dialog$delegate;

    /**
     * Starts false and becomes true on the first disagree click. Nothing here resets it, so the
     * dialog only moves from page one to page two.
     */
    public boolean isSecondStep;
    /**
     * These view fields stay null until the factory has run. Each read checks for null and throws
     * an UninitializedPropertyAccessException naming the field, so calling handleAgreeClick before
     * getDialog fails.
     */
    public TextView contentTextView;
    public View lineView;
    public TextView disagreeTextView;
    public TextView agreeTextView;
    public TextView tipsTextView;
    public View rootView;
    public TextView titleTextView;
    public TextView titleTextView2;

    /**
     * May be null because Dialog.getWindow can return null. handleAgreeClick checks it rather than
     * throwing.
     */
    public Window window;

    public PrivacyAgreementDialog(
        ComponentActivity activity,
        Function0<Unit> doOnAgreed,
        Function0<Unit> doOnDisagreed
    ) {
        this.activity = activity;
        this.doOnAgreed = doOnAgreed;
        this.doOnDisagreed = doOnDisagreed;
        // Local Function0 that creates and configures the Dialog. It reaches the enclosing
        // instance through PrivacyAgreementDialog.this to fill its fields.
        final class DialogFactory extends Lambda<Dialog> implements Function0<Dialog>{
            @Override
            public final Dialog invoke() {
                PrivacyAgreementDialog owner = PrivacyAgreementDialog.this;
                Dialog dialog = new Dialog(owner.getActivity(), PointUtils.nc_camera_Theme_privacy_agreement_dialog);

                // With both the outside-touch and back-key cancel paths turned off, only the two
                // buttons can close the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                // Stores the window so handleAgreeClick can later change its gravity and size.
                owner.window = dialog.getWindow();

                android.view.Window window = dialog.getWindow();
                if (window != null) {
                    // The first page sits at the bottom of the screen; handleAgreeClick moves it
                    // to the centre for the second page.
                    window.setGravity(Gravity.BOTTOM);
                }

                window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(PointUtils.nc_camera_privacy_agreement_dialog_animation);
                }

                // The layout is inflated with no parent, so its own root size is not applied; the
                // window size is set with setLayout at the end of the factory.
                View rootView = View.inflate(owner.getActivity(), BitmapCache.nc_camera_dialog_privacy_agreement, null);
                Intrinsics.checkNotNullExpressionValue(rootView, "inflate(activity, R.layout.nc_camera_dialog_privacy_agreement, null)");
                owner.rootView = rootView;
                // This re-read and its null check, like the ones that follow, cannot throw here,
                // because the field was assigned on the line above.
                rootView = owner.rootView;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                View titleView = rootView.findViewById(EditSession.titleView);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.titleView)");
                owner.titleTextView = (TextView) titleView;

                titleView = owner.rootView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                titleView = titleView.findViewById(EditSession.titleView2);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.titleView2)");
                owner.titleTextView2 = (TextView) titleView;

                titleView = owner.rootView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                titleView = titleView.findViewById(EditSession.content);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.content)");
                owner.contentTextView = (TextView) titleView;

                titleView = owner.rootView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                titleView = titleView.findViewById(EditSession.btn_disagree);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.btn_disagree)");
                owner.disagreeTextView = (TextView) titleView;

                titleView = owner.rootView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                titleView = titleView.findViewById(EditSession.btn_agree);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.btn_agree)");
                owner.agreeTextView = (TextView) titleView;

                titleView = owner.rootView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                titleView = titleView.findViewById(EditSession.tv_tips);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.tv_tips)");
                owner.tipsTextView = (TextView) titleView;

                titleView = owner.rootView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                titleView = titleView.findViewById(EditSession.line_top);
                Intrinsics.checkNotNullExpressionValue(titleView, "rootView.findViewById(R.id.line_top)");
                // The top divider line, which handleAgreeClick hides on the second page.
                owner.lineView = titleView;

                TextView disagreeTextView = owner.disagreeTextView;
                if (disagreeTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("disagreeTextView");
                    throw null;
                }
                // Sets the first-page label for the disagree button; handleAgreeClick replaces it
                // later.
                disagreeTextView.setText(MenuItemHolder.nc_camera_first_disagree);

                TextView contentTextView = owner.contentTextView;
                if (contentTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentTextView");
                    throw null;
                }

                // Fills the content view with the three-point first-page notice and its two
                // agreement links.
                owner.buildFirstPageText(contentTextView);

                disagreeTextView = owner.disagreeTextView;
                if (disagreeTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("disagreeTextView");
                    throw null;
                }

                // A disagree click does not end the dialog straight away; it goes to
                // handleAgreeClick through PageSwitchAction.
                ViewHelper.setOnClick(
                    disagreeTextView,
                    new PageSwitchAction(owner)
                );

                disagreeTextView = owner.agreeTextView;
                if (disagreeTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("agreeTextView");
                    throw null;
                }

                // The dialog passed here is the local one being built, so this action can dismiss
                // it before the lazy delegate has stored it.
                ViewHelper.setOnClick(
                    disagreeTextView,
                    new DismissAndAgreeAction(dialog, owner)
                );

                window = dialog.getWindow();
                if (window != null) {
                    View view = owner.rootView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    // The content view is set on the window, after its gravity and animation have
                    // been applied.
                    window.setContentView(view);
                }

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // -2 is WRAP_CONTENT for both width and height, so the window shrinks to fit
                    // the inflated layout.
                    dialogWindow.setLayout(-2, -2);
                }
                return dialog;
            }

            DialogFactory() {
                super(0);
            }
        }

        // LazyKt.lazy with no mode argument is synchronized, so the factory runs once even if
        // getDialog is called from several threads.
        dialog$delegate = LazyKt.lazy(new DialogFactory());
    }

    @Override
    public boolean isShowing(){
        // Calling this first also builds the dialog and its views.
        return getDialog().isShowing();
    }

    @Override
    public void show(){
        getDialog().show();
    }

    public void dismissDialog(){
        // Only hides the dialog; neither callback runs.
        getDialog().dismiss();
    }

    @Override
    public void setOnShowListener2(DialogInterface.OnShowListener onShowListener){
        getDialog().setOnShowListener(onShowListener);
    }

    @Override
    public void setDismissListener(Function0<Unit> listener){
        // Adapts the Kotlin callback to an OnDismissListener and ignores the DialogInterface
        // argument. It replaces any earlier listener and fires on every dismissal, including those
        // made by either button.
        getDialog().setOnDismissListener(dialog -> listener.invoke());
    }

    public final Dialog getDialog(){
        return (Dialog) dialog$delegate.getValue();
    }

    public final ComponentActivity getActivity() {
        return this.activity;
    }

    public final void buildFirstPageText(TextView textView) {
        // With SpanUtils, each append starts a new segment, and the setter calls that follow it
        // style that segment. create then builds the styled text and puts it into textView.
        SpanUtils spanBuilder = SpanUtils.with(textView);

        spanBuilder.append("1. 为了让您能够正常使用本APP相关功能，我们将向您申请以下权限：存储空间，您有权拒绝；\n");
        spanBuilder.setForegroundColor(ContextCompat.getColor(this.getActivity(), CameraColors.nc_base_color_464646));
        // Size 13 with the flag true means 13sp. It is set again on every segment because each
        // segment is styled separately.
        spanBuilder.setFontSize(13, true);

        // appendLine after a segment that already ends in a newline adds an empty line, which
        // leaves a blank gap between the numbered points.
        spanBuilder.appendLine();
        spanBuilder.append("2. 未经您的同意，我们不会从第三方获取，共享或者对外提供您的信息，请放心使用；\n");
        spanBuilder.setForegroundColor(ContextCompat.getColor(this.getActivity(), CameraColors.nc_base_color_464646));
        spanBuilder.setFontSize(13, true);

        spanBuilder.appendLine();
        spanBuilder.append("3. 我们会采取安全防护措施来保护您的隐私；\n");
        spanBuilder.setForegroundColor(ContextCompat.getColor(this.getActivity(), CameraColors.nc_base_color_464646));
        spanBuilder.setFontSize(13, true);

        spanBuilder.appendLine();
        spanBuilder.append("您可以查看完整的");
        spanBuilder.setForegroundColor(ContextCompat.getColor(this.getActivity(), CameraColors.nc_base_color_464646));
        spanBuilder.setFontSize(13, true);
        spanBuilder.append("《隐私协议》");
        // Makes this segment clickable in the link colour with no underline; the click listener
        // ignores the clicked view.
        spanBuilder.setClickSpan(ContextCompat.getColor(this.getActivity(), CameraColors.nc_camera_argument_link_color), false, (clickedView) -> {
            openPrivacyPolicyOnFirstPage(this.getActivity(), this, clickedView);
        });
        spanBuilder.setFontSize(13, true);
        spanBuilder.append("和");
        spanBuilder.setForegroundColor(ContextCompat.getColor(this.getActivity(), CameraColors.nc_base_color_464646));
        spanBuilder.setFontSize(13, true);
        spanBuilder.append("《用户服务协议》");
        spanBuilder.setClickSpan(ContextCompat.getColor(this.getActivity(), CameraColors.nc_camera_argument_link_color), false, (clickedView) -> {
            openUserServiceAgreementOnFirstPage(this.getActivity(), this, clickedView);
        });
        spanBuilder.setFontSize(13, true);
        spanBuilder.append("。如您同意，请点击下方同意按钮开始接受我们的服务。");
        spanBuilder.setForegroundColor(ContextCompat.getColor(this.getActivity(), CameraColors.nc_base_color_464646));
        spanBuilder.setFontSize(13, true);
        spanBuilder.create();
    }

    /**
     * Builds the second-page text. It names the app using the app_name string and links both
     * agreements again. Its create call replaces whatever text the first page left in the view.
     */
    public final void buildContentText(TextView textView) {
        ComponentActivity activity = this.getActivity();
        String appName = textView.getResources().getString(MenuItemHolder.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "textView.resources.getString(R.string.app_name)");

        SpanUtils spanBuilder = SpanUtils.with(textView);

        String value = "您使用" + appName + "提供的服务之前，请您认真阅读";
        spanBuilder.append(value);

        int textSize = 13;
        spanBuilder.setFontSize(textSize, true);
        // These size and colour calls follow the first append, so they style the intro sentence.
        spanBuilder.setForegroundColor(ContextCompat.getColor(activity, CameraColors.nc_base_color_464646));
        spanBuilder.append("《用户服务协议》");

        spanBuilder.setClickSpan(
            ContextCompat.getColor(activity, CameraColors.nc_camera_argument_link_color),
            false,
            (clickedView) -> {
                openUserServiceAgreement(activity, this, clickedView);
            }
        );

        spanBuilder.setFontSize(textSize, true);
        spanBuilder.append("和");
        spanBuilder.setForegroundColor(ContextCompat.getColor(activity, CameraColors.nc_base_color_464646));
        spanBuilder.setFontSize(textSize, true);
        spanBuilder.append("《隐私政策》");
        spanBuilder.setForegroundColor(ContextCompat.getColor(activity, CameraColors.nc_base_color_464646));

        spanBuilder.setClickSpan(
                ContextCompat.getColor(activity, CameraColors.nc_camera_argument_link_color),
                false,
                (clickedView) -> {
                    openPrivacyPolicy(activity, this, clickedView);
                }
        );

        spanBuilder.setFontSize(textSize, true);
        // This closing segment is given a size only and no foreground colour, so it uses the
        // TextView's default colour.
        spanBuilder.append("\n\n若您不同意相关协议，很遗憾我们将无法为您提供服务。若同意，请点击“同意并进入”开始您的体验\n");
        spanBuilder.setFontSize(textSize, true);
        spanBuilder.create();
    }

    // First click shows the second page; a second click dismisses and runs doOnDisagreed.
    public final void handleAgreeClick() {
        // The first click sets the flag and redraws the dialog without calling any callback; only
        // a click while the flag is set leaves the dialog.
        if (this.isSecondStep) {
            this.dismissDialog();
            this.doOnDisagreed.invoke();
        } else {
            // The flag is set before the views change, so any later click takes the first branch.
            this.isSecondStep = true;
            TextView contentTextView = this.contentTextView;
            if (contentTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentTextView");
                throw null;
            }

            this.buildContentText(contentTextView);

            TextView tipsTextView = this.tipsTextView;
            if (tipsTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipsTextView");
                throw null;
            }

            // Second-page layout: the tips view and second title appear, while the divider and
            // first title are hidden.
            tipsTextView.setVisibility(View.VISIBLE);
            View lineView = this.lineView;
            if (lineView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lineView");
                throw null;
            }

            lineView.setVisibility(View.GONE);
            TextView titleTextView = this.titleTextView;
            if (titleTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
                throw null;
            }

            titleTextView.setVisibility(View.GONE);
            TextView titleTextView2 = this.titleTextView2;
            if (titleTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleTextView2");
                throw null;
            }

            titleTextView2.setVisibility(View.VISIBLE);
            TextView agreeTextView = this.agreeTextView;
            if (agreeTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("agreeTextView");
                throw null;
            }

            // Both button labels are replaced, but their click actions stay the same. Agree still
            // dismisses and runs doOnAgreed.
            agreeTextView.setText(MenuItemHolder.nc_camera_agree_and_next);
            TextView disagreeTextView = this.disagreeTextView;
            if (disagreeTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("disagreeTextView");
                throw null;
            }

            disagreeTextView.setText(MenuItemHolder.nc_camera_disagree_then_exit);
            Window window = this.window;
            if (window != null) {
                // Moves the dialog from the bottom to the screen centre. Re-applying WRAP_CONTENT
                // resizes the window to the new, longer content.
                window.setGravity(Gravity.CENTER);
            }

            Window window1 = this.window;
            if (window1 != null) {
                window1.setLayout(-2, -2);
            }

        }
    }

    /**
     * All four openers ask the CameraCallbacks singleton for an intent built from the owner's
     * activity and hand it to Navigator. The clicked view is ignored, and the first-page pair has
     * the same bodies as this pair.
     */
    public static final void openPrivacyPolicy(ComponentActivity context, PrivacyAgreementDialog owner, View it) {
        Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().getPrivacyPolicyIntent(owner.getActivity()));
    }

    public static final void openUserServiceAgreement(ComponentActivity context, PrivacyAgreementDialog owner, View it) {
        Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().getUserServiceAgreementIntent(owner.getActivity()));
    }

    public static final void openPrivacyPolicyOnFirstPage(ComponentActivity context, PrivacyAgreementDialog owner, View it) {
        Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().getPrivacyPolicyIntent(owner.getActivity()));
    }

    public static final void openUserServiceAgreementOnFirstPage(ComponentActivity context, PrivacyAgreementDialog owner, View it) {
        Navigator.INSTANCE.open(context, CameraCallbacks.Companion.getInstance().getUserServiceAgreementIntent(owner.getActivity()));
    }

    /**
     * Read by DismissAndAgreeAction to run the agreed callback after it has dismissed the dialog.
     */
    public final Function0<Unit> getDoOnAgreed() {
        return this.doOnAgreed;
    }

}
