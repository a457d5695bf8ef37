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
import app.ads.splash.banner.ActivityBanner;
import app.ads.nativead.loader.report.AdEventReporter;
import app.ads.nativead.mediation.core.AdLoader;
import app.ads.nativead.mediation.util.AdInfo;
import guard.runtime.system.text.StringDecoder;
import runtime.ResultFlag;
import runtime.lang.functions.AnimationCallback;
import runtime.lang.functions.ArgCallback;
import runtime.lang.internal.Lambda;
import runtime.lang.internal.MethodReference;
import runtime.lang.internal.Preconditions2;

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
 * <p>未能装配出视图（{@code view == null}）时回调监听器的 {@code onAdLoaded}。
 */
public final class NativeAdRenderer extends ActivityBanner<AdLoader> {

    public final GMNativeAd nativeAd;

    public NativeAdRenderer(GMNativeAd nativeAd, AdLoader provider) {
        super(provider);
        Preconditions2.checkNotNull(nativeAd, StringDecoder.decode(""));
        Preconditions2.checkNotNull(provider, StringDecoder.decode(""));
        this.nativeAd = nativeAd;
    }

    @Override
    public void showInActivity(ViewGroup container, final Activity activity) {
        Preconditions2.checkNotNull(container, StringDecoder.decode(""));
        Preconditions2.checkNotNull(activity, StringDecoder.decode(""));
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
            if (l == null) return;
            l.onAdShowFailed();
            return;
        }

        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // 广告视图从容器中移除时上报，并通知 onAdDismissed
                if (Preconditions2.isChildOf(parent, container) && Preconditions2.isChildOf(child, view)) {
                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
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
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public String getPosId() {
        return StringDecoder.decode("");
    }

    @Override
    public void fetch() {
        AdEventReporter.reportEvent$default(
                AdEventReporter.INSTANCE, getPosId(), Preconditions2.format(
                        toDebugString(),
                        StringDecoder.decode("")
                ), null, 4, null
        );
        nativeAd.setNativeAdListener(null);
        nativeAd.destroy();
    }

    public static final void refreshAd(NativeAdRenderer receiver) {
        receiver.load();
    }

    public static final String describeAd(NativeAdRenderer receiver) {
        return receiver.toDebugString();
    }

    @Override
    public String getTag() {
        return AdInfo.tag(nativeAd);
    }

    @Override
    public Double getScore() {
        return AdInfo.score(nativeAd);
    }

    @Override
    public boolean isReady() {
        return nativeAd.isReady();
    }

    public static final void releaseAd(NativeAdRenderer receiver) {
        receiver.reload();
    }

    private final class DescribeSupplier extends MethodReference implements AnimationCallback<String> {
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

    private final class ExpressBinder extends Lambda implements ArgCallback {
        private final Activity activity;

        ExpressBinder(Activity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Object invoke(Object o) {
            this.bindView((ViewGroup) o);
            return ResultFlag.INSTANCE;
        }

        public final void bindView(ViewGroup container) {
            Preconditions2.checkNotNull(container, StringDecoder.decode(""));
            nativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    AdEventReporter.INSTANCE.report(getPosId(), Preconditions2.format(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoPause() {
                    AdEventReporter.INSTANCE.report(getPosId(), Preconditions2.format(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoResume() {
                    AdEventReporter.INSTANCE.report(getPosId(), Preconditions2.format(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.INSTANCE.report(getPosId(), Preconditions2.format(
                            describeAd(NativeAdRenderer.this),
                            StringDecoder.decode("")
                    ));
                }

                @Override
                public void onVideoError(AdError adError) {
                    Preconditions2.checkNotNull(adError, StringDecoder.decode(""));

                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
                            .append(describeAd(NativeAdRenderer.this))
                            .append(StringDecoder.decode(""))
                            .append(adError)
                            .append(StringDecoder.decode("")).toString());
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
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
                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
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
                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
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

                @Override
                public void onRenderFail(View view, String errorMsg, int errorCode) {
                    AdEventReporter.reportEvent$default(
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

                    AdEventReporter.reportEvent$default(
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

                    expressView = getNativeAd().getExpressView();

                    // 宽 -1、高 -2 时按 MATCH_PARENT / WRAP_CONTENT 布局，否则按屏宽和宽高比计算
                    if ((width == -1.0F) && (height == -2.0F)) {
                        selfWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        selfHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        selfWidth = UIUtils.getScreenWidth(activity);
                        selfHeight = (int) (selfWidth * height / width);
                    }

                    if (expressView != null) {
                        UIUtils.removeFromParent(expressView);
                        container.removeAllViews();
                        container.addView(
                                expressView,
                                new FrameLayout.LayoutParams(selfWidth, selfHeight)
                        );
                    }
                }
            };
            getNativeAd().setNativeAdListener(l);
        }
    }

    private final class ExpressDescribeSupplier extends MethodReference implements AnimationCallback<String> {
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

    private final class ExpressPosIdSupplier extends MethodReference implements AnimationCallback<String> {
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

    private final class NativeBinder extends Lambda implements AnimationCallback {
        NativeBinder() {
            super(0);
        }

        @Override
        public Object invoke() {
            this.attachListener();
            return ResultFlag.INSTANCE;
        }

        public final void attachListener() {
            final GMNativeAdListener l = new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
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
                    AdEventReporter.INSTANCE.report(getPosId(), new StringBuilder()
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

    private final class PosIdSupplier extends MethodReference implements AnimationCallback<String> {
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

    public final GMNativeAd getNativeAd() {
        return nativeAd;
    }
}
