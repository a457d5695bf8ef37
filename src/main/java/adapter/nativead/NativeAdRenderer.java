/*
 * Shows one mediated native ad from the ad SDK inside a container the caller supplies, and passes
 * its lifecycle on to the inherited AdListener and to AdEventReporter. showInActivity picks a
 * renderer by nativeAd.isExpressAd(). It gives that renderer bound suppliers for the position id
 * and the debug description, plus a binder that registers the SDK callbacks. It then installs the
 * returned view as the container's only child. The show and click callbacks call load() and
 * reload() on this object through refreshAd and releaseAd before they notify the listener, and
 * removing the view from the container reports the removal and raises onAdDismissed. fetch is the
 * teardown step: it reports, replaces the ad's listener with null and destroys the ad.
 */
package adapter.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;

import app.ads.nativead.loader.AdListener;
import app.ads.splash.banner.AbstractBannerAd.ActivityBanner;
import app.ads.nativead.loader.track.AdEventReporter;
import app.ads.nativead.mediation.core.AdLoader;
import app.ads.nativead.adapter.info.AdInfoHelper;
import guard.runtime.system.text.StringDecoder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 信息流广告渲染器。
 * 按「是否模板渲染」分派两条路径（{@link #showInActivity}）：
 * <ul>
 *   <li>模板渲染（{@code nativeAd.isExpressAd()}）：交给 {@link DeepLinkRouter}，
 *       绑定 {@code GMVideoListener} + {@code GMNativeExpressAdListener}，
 *       {@code onRenderSuccess} 后按宽高比把模板视图放进容器</li>
 *   <li>自渲染：交给 {@link LayerFactory}，绑定 {@code GMNativeAdListener}</li>
 * </ul>
 *
 * <p>未能装配出视图（{@code view == null}）时回调监听器的 {@code onAdShowFailed}。
 */
public final class NativeAdRenderer extends ActivityBanner<AdLoader> {

    /**
     * The wrapped SDK ad, fixed at construction. Both render paths, the reporting getters and
     * fetch all read it, and the binders reach it through getNativeAd.
     */
    public final GMNativeAd nativeAd;

    /**
     * Passes the loader to the ActivityBanner superclass first, then rejects a null ad or loader
     * through Intrinsics.checkNotNull, which throws before the field is assigned.
     */
    public NativeAdRenderer(GMNativeAd nativeAd, AdLoader provider) {
        super(provider);
        Intrinsics.checkNotNull(nativeAd, StringDecoder.decode(""));
        Intrinsics.checkNotNull(provider, StringDecoder.decode(""));
        this.nativeAd = nativeAd;
    }

    /**
     * Both arguments are null-checked before any rendering work. Only the express path captures
     * the Activity, in ExpressBinder, so onRenderSuccess can read the screen width; the
     * self-render binder needs no context.
     */
    @Override
    public void showInActivity(ViewGroup container, final Activity activity) {
        Intrinsics.checkNotNull(container, StringDecoder.decode(""));
        Intrinsics.checkNotNull(activity, StringDecoder.decode(""));
        // Each renderer gets bound function references instead of ready strings, so the position
        // id and description are computed whenever the renderer invokes them, not at this point.
        final View view = nativeAd.isExpressAd()
                ? new DeepLinkRouter(
                nativeAd,
                new ExpressPosIdSupplier(this),
                new ExpressDescribeSupplier(this)
        ).render(activity, container, new ExpressBinder(activity))
                : new LayerFactory(
                        Analytics.wrap(this.nativeAd),
                        new PosIdSupplier(this),
                        new DescribeSupplier(this))
                        .render(activity, container, new NativeBinder());

        if (view == null) {
            // 模板渲染或自渲染都没有产出视图时通知监听器
            final AdListener l = getListener();
            // With no listener the failure is silent. Either way the method returns before the
            // container is changed or a hierarchy listener is installed.
            if (l == null) return;
            l.onAdShowFailed();
            return;
        }

        // A ViewGroup holds a single hierarchy listener, so this replaces any earlier one. It is
        // set before addView so that the later removal of this exact view is caught.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // Additions are ignored; only the removal of the ad view matters.
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // 广告视图从容器中移除时上报，并通知 onAdDismissed
                if (Intrinsics.areEqual(parent, container) && Intrinsics.areEqual(child, view)) {
                    // The removal report joins the description, score and network tag. getScore
                    // returns a boxed Double, so a null score is appended as the text null.
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(getScore())
                            .append(StringDecoder.decode(""))
                            .append(getTag())
                            .toString());

                    final AdListener l = getListener();
                    if (l == null) return;
                    l.onAdDismissed();
                }
            }
        });
        // Full-size params are set on the view itself, so the plain addView below uses them
        // instead of the container's defaults.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clearing first leaves the ad view as the sole child. Removing other children does not
        // raise onAdDismissed, because the listener only matches this view.
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Position id used as the key of every report in this class; the PosIdSupplier and
     * ExpressPosIdSupplier references call back into this method.
     */
    @Override
    public String getPosId() {
        return StringDecoder.decode("");
    }

    /**
     * Teardown: the report is sent while the ad still exists, and the binder's listener is
     * replaced with null before destroy is called on the ad.
     */
    @Override
    public void fetch() {
        // report$default is Kotlin's default-argument bridge. Mask 4 (binary 100) marks the third
        // parameter as defaulted, so the null in that slot is not used, and the trailing null is
        // the unused marker argument.
        AdEventReporter.report$default(
                AdEventReporter.INSTANCE, getPosId(), Intrinsics.stringPlus(
                        toDebugString(),
                        StringDecoder.decode("")
                ), null, 4, null
        );
        nativeAd.setNativeAdListener(null);
        nativeAd.destroy();
    }

    /**
     * Static bridge so the anonymous SDK listeners can call load() on the outer instance; each
     * show callback uses it.
     */
    public static final void refreshAd(NativeAdRenderer receiver) {
        receiver.load();
    }

    /**
     * Shared by the description suppliers and every report; it delegates to the inherited
     * toDebugString.
     */
    public static final String describeAd(NativeAdRenderer receiver) {
        return receiver.toDebugString();
    }

    /**
     * Network name from AdInfoHelper, appended to the show, click, render and removal reports.
     */
    @Override
    public String getTag() {
        return AdInfoHelper.getNetworkName(nativeAd);
    }

    /**
     * eCPM read through AdInfoHelper. The boxed return type lets a missing value flow into the
     * reports as null.
     */
    @Override
    public Double getScore() {
        return AdInfoHelper.getEcpm(nativeAd);
    }

    /**
     * Readiness comes wholly from the SDK ad; this class keeps no readiness state of its own.
     */
    @Override
    public boolean isReady() {
        return nativeAd.isReady();
    }

    /**
     * Static bridge to reload(), which both click callbacks call before onAdClicked.
     */
    public static final void releaseAd(NativeAdRenderer receiver) {
        receiver.reload();
    }

    /**
     * Bound, zero-arity Kotlin function reference. The receiver field of FunctionReferenceImpl
     * holds the renderer passed in, and invoke casts it back to produce the description on demand
     * for LayerFactory.
     */
    private final class DescribeSupplier extends FunctionReferenceImpl implements Function0 {
        DescribeSupplier(NativeAdRenderer receiver) {
            super(0, receiver, NativeAdRenderer.class,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    0);
        }

        @Override
        public final String invoke() {
            return describeAd((NativeAdRenderer) receiver);
        }
    }

    /**
     * Arity-1 Kotlin lambda handed to DeepLinkRouter. It captures the Activity for screen
     * measurement and registers both the video listener and the express listener on the ad.
     */
    private final class ExpressBinder extends Lambda implements Function1 {
        private final Activity activity;

        ExpressBinder(Activity activity) {
            super(1);
            this.activity = activity;
        }

        /**
         * The argument is cast to ViewGroup, so any other type throws ClassCastException.
         * Unit.INSTANCE is the Kotlin equivalent of a void result.
         */
        @Override
        public Object invoke(Object o) {
            this.bindView((ViewGroup) o);
            return Unit.INSTANCE;
        }

        /**
         * The video listener is set before the express listener. Video callbacks only report,
         * while show, click and render outcomes also reach AdListener.
         */
        public final void bindView(ViewGroup container) {
            Intrinsics.checkNotNull(container, StringDecoder.decode(""));
            nativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), Intrinsics.stringPlus(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoPause() {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), Intrinsics.stringPlus(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoResume() {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), Intrinsics.stringPlus(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), Intrinsics.stringPlus(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoError(AdError adError) {
                    // The error is null-checked before being appended, so a null AdError throws
                    // here instead of being reported.
                    Intrinsics.checkNotNull(adError, StringDecoder.decode(""));

                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(adError)
                            .append(StringDecoder.decode("")).toString());
                }

                // Runs on every progress tick, so one report is sent per update carrying the
                // current position and the total duration.
                @Override
                public void onProgressUpdate(long current, long duration) {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(current)
                            .append(StringDecoder.decode(""))
                            .append(duration)
                            .append(")").toString());
                }
            });

            final GMNativeExpressAdListener l = new GMNativeExpressAdListener() {
                @Override
                public void onAdShow() {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(getScore())
                            .append(StringDecoder.decode(""))
                            .append(getTag())
                            .append(".").toString());
                    // load() is called before onAdImpression, so the listener is notified only
                    // after that call returns.
                    refreshAd(NativeAdRenderer.this);

                    final AdListener l = getListener();
                    if (l == null) return;
                    l.onAdImpression();
                }

                @Override
                public void onAdClick() {
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(getScore())
                            .append(StringDecoder.decode(""))
                            .append(getTag())
                            .toString());

                    // reload() is called before the listener receives onAdClicked.
                    releaseAd(NativeAdRenderer.this);

                    final AdListener l = getListener();
                    if (l == null) return;
                    l.onAdClicked();
                }

                // A render failure reports errorCode and errorMsg and maps to onAdShowFailed.
                // Nothing is removed from the container here.
                @Override
                public void onRenderFail(View view, String errorMsg, int errorCode) {
                    AdEventReporter.report$default(
                            AdEventReporter.INSTANCE,
                            getPosId(),
                            new StringBuilder()
                                    .append(describeAd(NativeAdRenderer.this))
                                    .append(StringDecoder.decode(""))
                                    .append(getScore())
                                    .append(StringDecoder.decode(""))
                                    .append(getTag())
                                    .append(StringDecoder.decode(""))
                                    .append(errorCode)
                                    .append(StringDecoder.decode(""))
                                    .append(errorMsg)
                                    .toString(),
                            null, 4, null
                    );

                    final AdListener l = getListener();
                    if (l == null) return;
                    l.onAdShowFailed();
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    final View expressView;
                    final int selfWidth;
                    final int selfHeight;

                    AdEventReporter.report$default(
                            AdEventReporter.INSTANCE,
                            getPosId(),
                            new StringBuilder()
                                    .append(describeAd(NativeAdRenderer.this))
                                    .append(StringDecoder.decode(""))
                                    .append(getScore())
                                    .append(StringDecoder.decode(""))
                                    .append(getTag())
                                    .append(StringDecoder.decode(""))
                                    .append(width)
                                    .append(StringDecoder.decode(""))
                                    .append(height)
                                    .toString(),
                            null,
                            4, null
                    );

                    // The template view is read only after a successful render. If it is null, the
                    // container is left unchanged and no failure is reported.
                    expressView = getNativeAd().getExpressView();

                    // 宽 -1、高 -2 时按 MATCH_PARENT / WRAP_CONTENT 布局，否则按屏宽和宽高比计算
                    if ((width == -1.0F) && (height == -2.0F)) {
                        // The values -1 and -2 equal the MATCH_PARENT and WRAP_CONTENT constants,
                        // so this pair passes straight through as layout modes.
                        selfWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        selfHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // For a 320 by 50 template on a 1080-pixel-wide screen, 1080 * 50 / 320 =
                        // 168.75 in float math, which the cast truncates to 168. A width of 0
                        // gives an infinite or NaN quotient, which the cast turns into
                        // Integer.MAX_VALUE or 0.
                        selfWidth = UIUtils.getScreenWidth(activity);
                        selfHeight = (int) (selfWidth * height / width);
                    }

                    if (expressView != null) {
                        // A View can have only one parent, and addView throws
                        // IllegalStateException otherwise, so the template view is detached first.
                        UIUtils.removeFromParent(expressView);
                        container.removeAllViews();
                        // FrameLayout.LayoutParams are used whatever the binder's container type
                        // is, and the template view becomes that container's only child.
                        container.addView(
                                expressView,
                                new FrameLayout.LayoutParams(selfWidth, selfHeight)
                        );
                    }
                }
            };
            // Registered last, replacing any listener set on the ad before; fetch later replaces
            // it with null.
            getNativeAd().setNativeAdListener(l);
        }
    }

    /**
     * The same bound description reference as DescribeSupplier, given to DeepLinkRouter.
     */
    private final class ExpressDescribeSupplier extends FunctionReferenceImpl implements Function0 {
        ExpressDescribeSupplier(NativeAdRenderer receiver) {
            super(0, receiver, NativeAdRenderer.class,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    0);
        }

        @Override
        public final String invoke() {
            return describeAd((NativeAdRenderer) receiver);
        }
    }

    /**
     * Bound reference to getPosId for DeepLinkRouter; invoke reads the position id each time it is
     * called.
     */
    private final class ExpressPosIdSupplier extends FunctionReferenceImpl implements Function0 {
        ExpressPosIdSupplier(NativeAdRenderer holder) {
            super(0, holder, NativeAdRenderer.class,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    0);
        }

        @Override
        public final String invoke() {
            return ((NativeAdRenderer) receiver).getPosId();
        }
    }

    /**
     * Arity-0 lambda for LayerFactory. Its listener handles only show and click, so this path has
     * no render-success or render-fail handling here.
     */
    private final class NativeBinder extends Lambda implements Function0 {
        NativeBinder() {
            super(0);
        }

        @Override
        public Object invoke() {
            this.attachListener();
            return Unit.INSTANCE;
        }

        public final void attachListener() {
            final GMNativeAdListener l = new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    // The same report, load() and impression order as the express path's onAdShow.
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(getScore())
                            .append(StringDecoder.decode(""))
                            .append(getTag())
                            .append(".").toString());
                    refreshAd(NativeAdRenderer.this);

                    final AdListener l = getListener();
                    if (l == null) return;
                    l.onAdImpression();
                }

                @Override
                public void onAdClick() {
                    // The same report, reload() and click order as the express path's onAdClick.
                    AdEventReporter.INSTANCE.reportInfo(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(getScore())
                            .append(StringDecoder.decode(""))
                            .append(getTag())
                            .toString());

                    releaseAd(NativeAdRenderer.this);

                    final AdListener l = getListener();
                    if (l == null) return;
                    l.onAdClicked();
                }
            };
            getNativeAd().setNativeAdListener(l);
        }
    }

    /**
     * Bound getPosId reference for LayerFactory, matching ExpressPosIdSupplier.
     */
    private final class PosIdSupplier extends FunctionReferenceImpl implements Function0 {
        PosIdSupplier(NativeAdRenderer receiver) {
            super(0, receiver, NativeAdRenderer.class,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    0);
        }

        @Override
        public final String invoke() {
            return ((NativeAdRenderer) receiver).getPosId();
        }
    }

    /**
     * Accessor the binders use; it returns the same instance as the public field.
     */
    public final GMNativeAd getNativeAd() {
        return nativeAd;
    }
}
