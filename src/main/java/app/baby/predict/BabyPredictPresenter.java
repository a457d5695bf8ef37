/*
 * Runs a two-photo baby prediction on a background thread and hands the outcome to a PredictView
 * on the UI thread. onLeftImage and onRightImage check that each chosen image decodes, then store
 * its path. On a full run, onStart merges both images side by side, saves the merge, asks FaceApi
 * for faces, crops one left and one right face, requests prediction results and downloads each
 * result image. The adView field records how far the last run got, so predictInBackground can
 * reuse the cached face pair, merged file or result list, and onPredictResult sets adView from the
 * result code. Failure codes and server messages are kept in isPermanent and onComplete for the UI
 * to show and report.
 */
package app.baby.predict;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.filter.camera.common.pref.CommonSharedPrefs;
import com.solnotra.cameraaccts.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.sticker.StickerSource;

import app.feature.core.baby.PredictView;
import app.camera.core.net.ui.FaceInfo;
import app.reward.ui.MenuView;
import app.reward.ui.PredictItem;
import app.camera.core.net.ui.FaceApi;
import app.config.remote.RemoteFlags;
import app.net.util.ApiException;
import app.common.core.data.gallery.core.BaseFragment;
import app.common.core.data.stats.EventReporter;
import app.common.core.data.storage.image.ImageSaver;
import app.ui.widget.list.mvp.BaseView;
import app.common.core.ui.mvp.data.ResultCallback;
import app.common.base.core.device.DisplayUtils;
import media.core.util.bitmap.BitmapLoader;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 宝宝预测控制器。
 *
 * 工作流程：
 * 1. onStart() — 左右两张图都已选择且已同意隐私后，在后台线程按 adView 状态选择执行路径
 * 2. 检测 — FaceApi.detect() 获取人脸框 → cropFaces() 裁剪左右人脸到本地
 * 3. 预测 — FaceApi.predict() 返回预测结果列表 → cacheFaces() 下载并缓存预测图
 * 4. 结果 — PredictView.setResult() 接收 host 与结果映射
 *
 * 裁剪策略：
 * - 左右两侧各保留一张较宽的人脸
 * - {@link #findScale} 把裁剪区域从 1.5x 起逐步缩小，尽量不越过图片边界
 */
public final class BabyPredictPresenter extends ResultCallback implements BitmapCache {

    /** 当前进度状态（0-4），决定下一次预测从哪一步开始 */
    public int adView;
    /** 右侧图片路径 */
    public String goodsList;
    /** 左侧图片路径 */
    public String pollCount;
    /** 人脸检测结果对（左+右），缓存以避免重复检测 */
    public Pair<FaceInfo, FaceInfo> handler;
    /** 预测结果列表，每个元素含 getUrl() 远程URL、getCoeff() 与 getResultId() */
    public List<PredictItem> pollState;
    /** 最近一次请求的错误码，-1 表示本地失败或无结果 */
    public int isPermanent;
    /** 服务端返回的错误消息，用于向用户展示 */
    public String onComplete = "";

    /** 预测结果映射：coeff→本地路径、本地路径→结果ID，以及 "tPath"/"bPath"，交给 View 展示 */
    public final HashMap<String, String> view = new HashMap<>();
    /** 暂存裁剪后的本地文件路径（"tPath"→左脸，"bPath"→右脸） */
    public HashMap<String, String> pendingCallback = new HashMap<>();
    /** 人脸对中第一张脸的 ID，随结果交给 View */
    public String host = "";
    /** 合并图的保存路径，用于重新检测人脸 */
    public String imagePath;

    /**
     * 开始预测：左右两张图都已选择且无需隐私弹窗时，显示加载并在后台执行预测。
     */
    @Override
    public void onStart() {
        // The Context comes from the host view; with no view or context nothing starts and no tip
        // is shown.
        BaseView hostView = getHostView();
        Context ctx = hostView == null ? null : hostView.getContext();
        if (ctx == null) return;
        String pathPay = pollCount;
        // Both sides need a non-blank path; for example, a set left path with a null right path
        // shows the tip and stops before any network work.
        if (pathPay == null || StringsKt.isBlank(pathPay) || goodsList == null || StringsKt.isBlank(goodsList)) {
            BaseView cb = getHostView();
            PredictView view = cb instanceof PredictView ? (PredictView) cb : null;
            if (view != null) {
                view.showTip(ctx.getString(R.string.zz));
            }
            return;
        }
        // The privacy check runs before showLoading, so the loading state is only shown for runs
        // that actually start.
        if (shouldShowPrivacy(ctx)) {
            BaseView cb = getHostView();
            PredictView view = cb instanceof PredictView ? (PredictView) cb : null;
            if (view != null) {
                view.showPermission();
            }
            return;
        }
        BaseView permCb = getHostView();
        PredictView perm = permCb instanceof PredictView ? (PredictView) permCb : null;
        if (perm != null) {
            perm.showLoading();
        }
        // Entries from the previous run are dropped here, because cacheFaces judges success by
        // whether this map is empty after its downloads.
        view.clear();
        // The pipeline blocks on decoding and network calls, so it runs off the main thread; its
        // integer code comes back to onPredictResult on the UI thread.
        Task.callInBackground(() -> predictInBackground(this, ctx))
                .continueWith(task -> onPredictResult(this, ctx, task), Task.UI_THREAD_EXECUTOR);
    }

    /** Whether the privacy dialog still needs to be shown. */
    public final boolean shouldShowPrivacy(Context ctx) {
        // Returns true only when the remote flag is on and the stored agreement flag is still
        // false; a flag that was never written reads as false.
        return RemoteFlags.isFeatureFiveOn() &&
                !CommonSharedPrefs.getBoolean("sp_play_game_name", ctx, "key_user_privacy", false);
    }

    /**
     * 选择左脸图后，在后台线程用 Glide 校验能否解码；成功则更新 pollCount 并通知 View。
     */
    @Override
    public void onLeftImage(String pathA) {
        // A null or blank path is ignored silently, with no tip.
        if (null == pathA || StringsKt.isBlank(pathA)) {
            return;
        }
        BaseView hostView = getHostView();
        Context ctx = hostView == null ? null : hostView.getContext();
        if (ctx == null) {
            return;
        }
        // The decode check runs in the background because isDecodableAsync blocks on Glide's
        // get().
        Task.callInBackground(() -> isDecodableAsync(ctx, pathA))
                .continueWith(task -> onBabyCheck(this, pathA, ctx, task), Task.UI_THREAD_EXECUTOR);
    }

    /** 左脸校验完成 — UI 线程写 pollCount（路径变化时重置 adView）并通知 View 显示左侧图片。 */
    public static final Unit onBabyCheck(BabyPredictPresenter p, String pathA, Context ctx, Task<Boolean> task) {
        // The callback may arrive after the screen has closed, so it stops before touching the
        // view or the stored path.
        if (p.isActivityGone()) return Unit.INSTANCE;
        if (task.getResult()) {
            // Choosing a different left image sets adView to 1, which is below 3, so the next
            // predictInBackground ignores the cached faces and merged file and rebuilds from both
            // images; reselecting the same path keeps adView and the cached work.
            if (!Intrinsics.areEqual(pathA, p.pollCount)) {
                p.adView = 1;
            }
            p.pollCount = pathA;
            BaseView cb = p.getHostView();
            PredictView view = cb instanceof PredictView ? (PredictView) cb : null;
            if (view != null) {
                view.setBabyPath(p.pollCount);
            }
        } else {
            BaseView cb = p.getHostView();
            PredictView view = cb instanceof PredictView ? (PredictView) cb : null;
            if (view != null) {
                // A failed decode leaves pollCount unchanged, so the earlier left image stays in
                // use.
                view.showTip(ctx.getString(R.string.zw));
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * 选择右脸图，与 onLeftImage 对称。
     */
    @Override
    public void onRightImage(String pathB) {
        if (null == pathB || StringsKt.isBlank(pathB)) {
            return;
        }
        BaseView hostView = getHostView();
        Context ctx = hostView == null ? null : hostView.getContext();
        if (ctx == null) {
            return;
        }
        // Same background decode check as the left side, through the separate isDecodable helper.
        Task.callInBackground(() -> isDecodable(ctx, pathB))
                .continueWith(task -> onBabyResult(this, pathB, ctx, task), Task.UI_THREAD_EXECUTOR);
    }

    /** 右脸校验完成 — UI 线程写 goodsList（路径变化时重置 adView）并通知 View 显示右侧图片。 */
    public static final Unit onBabyResult(BabyPredictPresenter p, String pathB, Context ctx, Task<Boolean> task) {
        if (p.isActivityGone()) return Unit.INSTANCE;
        if (task.getResult()) {
            // As on the left side, a new right path sends the next run back through the full
            // merge-and-detect path.
            if (!Intrinsics.areEqual(pathB, p.goodsList)) {
                p.adView = 1;
            }
            p.goodsList = pathB;
            BaseView cb = p.getHostView();
            PredictView view = cb instanceof PredictView ? (PredictView) cb : null;
            if (view != null) {
                view.setRightPath(p.goodsList);
            }
        } else {
            BaseView cb = p.getHostView();
            PredictView view = cb instanceof PredictView ? (PredictView) cb : null;
            if (view != null) {
                view.showTip(ctx.getString(R.string.zw));
            }
        }
        return Unit.INSTANCE;
    }

    /** 后台线程：用 Glide 按原尺寸解码图片并检查结果，失败时返回 false。 */
    public static final Boolean isDecodableAsync (Context ctx, String path) {
        try {
            // Asking for SIZE_ORIGINAL makes Glide decode the full image, and a failed load makes
            // the blocking get() throw, which is caught below as false.
            Boolean asyncImage = BaseFragment
                    .toBoolean(Glide.with(ctx)
                            .asBitmap()
                            .load(path)
                            .submit(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                            .get());
            return asyncImage;
        } catch (Exception e) {
            // Any exception, including an interrupted get(), counts as not decodable.
            return false;
        }
    }

    /** 同 isDecodableAsync，用于右侧图片。 */
    public static final Boolean isDecodable (Context ctx, String path) {
        try {
            Boolean asyncImage = BaseFragment
                    .toBoolean(Glide.with(ctx)
                            .asBitmap()
                            .load(path)
                            .submit(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                            .get());
            return asyncImage;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- 后台预测流程（adView 较高时跳过已完成的步骤） ----

    /**
     * 后台执行预测，按 adView 从高到低选择路径：
     * - ≥4 且已有预测结果列表：直接缓存预测图
     * - ≥3 且已有人脸框对：重新请求预测
     * - ≥3 且合并图路径非空：从该文件重新检测人脸
     * - 默认：合并双图 → 保存 → 检测人脸 → 预测
     * 返回结果码：1 图片处理失败，2 检测失败，3 成功，4 预测失败，5 缓存预测图失败。
     */
    public static final Integer predictInBackground(BabyPredictPresenter p, Context ctx) {
        Integer code;
        // The final cacheFaces call is reached only when adView is at least 4 and pollState is a
        // non-empty list, which happens after a run that ended with code 5; every other state goes
        // through one of the three branches below.
        if (p.adView < 4 || p.pollState == null || !Intrinsics.areEqual(p.pollState.isEmpty(), false)) {
            // At stage 3 with a stored face pair, detection is skipped and only the prediction
            // request is repeated, for example after a code-4 failure whose error was not 407, 409
            // or 412 to 414.
            if (p.adView >= 3 && p.handler != null) {
                List<PredictItem> fs = p.toFaceList(p.handler);
                if (fs == null) {
                    return 4;
                }
                p.pollState = fs;
                return p.cacheFaces(ctx, fs);
            }
            // The comparison is true only when imagePath is non-null and not blank; a null path
            // yields null and falls through to the full path.
            if (p.adView >= 3 && Intrinsics.areEqual(
                    p.imagePath != null ? !StringsKt.isBlank(p.imagePath) : null, (Object) true)) {
                String imgPath = p.imagePath;
                if (imgPath == null) return 1;
                // The saved merge is reloaded from disk with the screen width as the width
                // argument; this bitmap is the one cropFaces cuts the faces from.
                Bitmap d = BitmapLoader.INSTANCE.loadBitmap(ctx, imgPath, (int) DisplayUtils.getScreenWidth(ctx), 0);
                if (d == null) return 1;
                Pair<FaceInfo, FaceInfo> hits = p.detectFaces(ctx, imgPath, d);
                // Code 2 is returned with the failure code already stored in isPermanent by
                // detectFaces.
                if (hits == null) return 2;
                p.handler = hits;
                List<PredictItem> fs = p.toFaceList(hits);
                if (fs == null) {
                    return 4;
                }
                p.pollState = fs;
                return p.cacheFaces(ctx, fs);
            }
            // On the full path every stored step result (merged file path, face pair, result list)
            // is overwritten, so later retries start from this run's data.
            Bitmap bmp = p.buildMergedBitmap(ctx);
            if (bmp == null) return 1;
            String imgPath = p.saveBitmap(ctx, bmp);
            // imagePath is assigned before the null check, so a failed save also clears any
            // earlier merged path and a later stage-3 retry cannot pick up an older file.
            p.imagePath = imgPath;
            if (imgPath == null) {
                return 1;
            }
            Pair<FaceInfo, FaceInfo> hits = p.detectFaces(ctx, imgPath, bmp);
            if (hits == null) return 2;
            p.handler = hits;
            List<PredictItem> fs = p.toFaceList(hits);
            if (fs == null) {
                return 4;
            }
            p.pollState = fs;
            // Returns 3 or 5 from cacheFaces; pollState is kept in both cases, so a code-5 retry
            // can reuse it.
            return p.cacheFaces(ctx, fs);
        }
        code = p.cacheFaces(ctx, p.pollState);
        return code;
    }

    /** 并排合并双图 — 左半放左图、右半放右图，宽度为屏幕宽度。 */
    public final Bitmap buildMergedBitmap(Context ctx) {
        // Each image is loaded with half the screen width as its width argument; on a
        // 1080-pixel-wide screen the left image is drawn from x=0 and the right one from x=540.
        int halfS = (int) (DisplayUtils.getScreenWidth(ctx) / 2);
        try {
            Bitmap d1 = BitmapLoader.INSTANCE.loadBitmap(ctx, pollCount, halfS, 0);
            if (d1 == null) return null;
            Bitmap bitmap = BitmapLoader.INSTANCE.loadBitmap(ctx, goodsList, halfS, 0);
            if (bitmap == null) return null;
            // The canvas is as tall as the taller image, so the shorter one leaves a transparent
            // strip below it in the ARGB_8888 bitmap.
            Bitmap createBitmap = Bitmap.createBitmap((int) DisplayUtils.getScreenWidth(ctx),
                    Math.max(d1.getHeight(), bitmap.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawBitmap(d1, 0.0f, 0.0f, null);
            canvas.drawBitmap(bitmap, halfS, 0.0f, null);
            return createBitmap;
        } catch (Exception e) {
            // Any exception from loading or drawing yields null, which predictInBackground turns
            // into code 1.
            return null;
        }
    }

    /** 调用 FaceApi.detect 检测人脸并选出左右两张脸；失败时记录错误码并返回 null */
    public final Pair<FaceInfo, FaceInfo> detectFaces(Context ctx, String imgPath, Bitmap bitmap) {
        Pair<FaceInfo, FaceInfo> pair;
        try {
            // The saved file path goes to FaceApi, while the in-memory bitmap is only used for
            // cropping; both hold the same merge, so the returned boxes line up with the crop.
            List<FaceInfo> faceList = FaceApi.INSTANCE
                    .scoreAppearance(imgPath, null, false,
                            StickerSource.INSTANCE.getSticker("baby_prediction"))
                    .getItems();
            // An empty face list counts as a local failure: isPermanent becomes -1, and
            // onPredictResult shows the generic tip for code 2.
            if (faceList.isEmpty()) {
                isPermanent = -1;
                return null;
            }
            pair = pickFacePair(ctx, bitmap, faceList);
        } catch (ApiException e) {
            // The server code and message are kept so onPredictResult can show the server text; a
            // null message becomes "", so the length checks there never see null.
            isPermanent = e.getCode();
            String msg = e.getErrorMessage();
            onComplete = msg != null ? msg : "";
            return null;
        } catch (Exception e) {
            isPermanent = -1;
            return null;
        }
        return pair;
    }

    /** 按脸框位置把人脸分到左右两侧，各选一张后裁剪 */
    public final Pair<FaceInfo, FaceInfo> pickFacePair(Context ctx, Bitmap bitmap, List<FaceInfo> faceList) {
        // A side stays null until a face is found for it; if every face lies on one side, the
        // other side keeps the first face.
        FaceInfo faceA = null;
        FaceInfo faceB = null;
        for (FaceInfo lookupFace : faceList) {
            // A face counts as left when its box starts before the middle of the width the API
            // reports; with a width of 1080, a box starting at 539 is left and one starting at 540
            // is right.
            if (lookupFace.getBox().getLeft() < lookupFace.getImageWidth() / 2) {
                FaceInfo first;
                if (faceA == null) {
                    first = lookupFace;
                } else {
                    // When a side already holds a face, the wider box wins, so of several faces on
                    // one side the widest is kept.
                    first = pickCloser(faceA, lookupFace);
                }
                faceA = first;
            } else {
                FaceInfo second;
                if (faceB == null) {
                    second = lookupFace;
                } else {
                    second = pickCloser(faceB, lookupFace);
                }
                faceB = second;
            }
        }
        if (faceA == null) faceA = faceList.get(0);
        if (faceB == null) faceB = faceList.get(0);
        // Cropping happens before the pair is returned; a failed crop does not fail detection, it
        // only leaves pendingCallback without that side's entry.
        cropFaces(ctx, bitmap, faceA, faceB);
        return new Pair<>(faceA, faceB);
    }

    /**
     * 将两个人脸框内的区域裁剪为独立文件并写入 pendingCallback。
     */
    public final void cropFaces(Context ctx, Bitmap bitmap, FaceInfo faceA, FaceInfo faceB) {
        // The map is cleared first so paths from an earlier pair never mix with this one; if the
        // left crop throws, the right crop is not attempted either, and onPredictResult falls back
        // to the original image paths.
        pendingCallback.clear();
        try {
            // The ratio converts box coordinates from the width FaceApi reports into this bitmap's
            // pixels; a 1080-wide bitmap with a reported width of 540 gives 2.0, which doubles
            // every box coordinate.
            RectF rectF = computeCropRect(bitmap.getWidth(), bitmap.getHeight(),
                    (1.0f * bitmap.getWidth()) / faceA.getImageWidth(), faceA);
            Bitmap left = Bitmap.createBitmap(bitmap,
                    (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height());
            String cachePathLeft = ImageSaver.save(ctx, left, false);
            Map<String, String> map = pendingCallback;
            map.put("tPath", cachePathLeft);
            RectF rectF2 = computeCropRect(bitmap.getWidth(), bitmap.getHeight(),
                    (1.0f * bitmap.getWidth()) / faceB.getImageWidth(), faceB);
            Bitmap right = Bitmap.createBitmap(bitmap,
                    (int) rectF2.left, (int) rectF2.top, (int) rectF2.width(), (int) rectF2.height());
            String cachePathRight = ImageSaver.save(ctx, right, false);
            Map<String, String> map2 = pendingCallback;
            map2.put("bPath", cachePathRight);
        } catch (Exception e) {
            // 裁剪失败时忽略，结果中回退使用原图路径。
        }
    }

    /** 比较两个脸框宽度，保留较宽的一个 */
    public final FaceInfo pickCloser(FaceInfo faceInfo, FaceInfo faceInfo2) {
        // On a tie the first argument is kept, because the later face replaces it only when
        // strictly wider.
        return Math.abs(faceInfo.getBox().getRight() - faceInfo.getBox().getLeft()) < Math.abs(faceInfo2.getBox().getRight() - faceInfo2.getBox().getLeft()) ? faceInfo2 : faceInfo;
    }

    /**
     * 计算以脸框中心为中心的正方形裁剪区域，半边长按 findScale 放大。
     */
    public final RectF computeCropRect(int originWidth, int originHeight, float ratioA, FaceInfo faceInfo) {
        // w, h and the half side use integer division before scaling, so odd sizes lose half a
        // pixel; for example, w=101 gives w/2=50.
        int w = Math.abs(faceInfo.getBox().getRight() - faceInfo.getBox().getLeft());
        int h = Math.abs(faceInfo.getBox().getBottom() - faceInfo.getBox().getTop());
        float centerX = (Math.min(faceInfo.getBox().getLeft(), faceInfo.getBox().getRight()) + (w / 2)) * ratioA;
        float centerY = (Math.min(faceInfo.getBox().getTop(), faceInfo.getBox().getBottom()) + (h / 2)) * ratioA;
        // Worked example with ratio 1 and a 540x700 bitmap: a box from (100,50) to (200,170) gives
        // w=100, h=120, centre (150,110) and half side 60; findScale accepts 1.5, so the crop
        // spans 60..240 horizontally and 20..200 vertically.
        float smallE = (Math.max(w, h) / 2 * ratioA) * findScale(originWidth, originHeight, (Math.max(w, h) / 2 * ratioA), centerX, centerY);
        RectF rectF = new RectF();
        float f = centerX - smallE;
        // A negative edge becomes 1 and the far edges are capped at the bitmap size, so a face
        // near a border can give a non-square rectangle rather than a square.
        rectF.left = f < 0.0f ? 1.0f : f;
        rectF.right = Math.min(centerX + smallE, originWidth);
        float f2 = centerY - smallE;
        rectF.top = f2 < 0.0f ? 1.0f : f2;
        rectF.bottom = Math.min(centerY + smallE, originHeight);
        return rectF;
    }

    /** 调整裁剪区域扩展倍数，保证不超过图片边界（从 1.5× 开始向 1.0× 降级）。 */
    public final float findScale(int originWidth, int originHeight, float bigE, float centerX, float centerY) {
        // Starts at 1.5 and returns the first scale at which the enlarged square lies strictly
        // inside the image on all four sides.
        float scale = 1.5f;
        while (scale > 1.0f) {
            if (centerX - (bigE * scale) > 0.0f && (bigE * scale) + centerX < originWidth
                    && centerY - (bigE * scale) > 0.0f && (bigE * scale) + centerY < originHeight) {
                return scale;
            }
            scale -= 0.1f;
            // Once stepping down by 0.1 drops below 1.1, the scale snaps to 1.0, which ends the
            // loop, so the 1.0 fallback is returned without a bounds test of its own.
            if (scale < 1.1f) {
                scale = 1.0f;
            }
        }
        return 1.0f;
    }

    /**
     * 下载预测结果图并缓存到本地，写入 view（coeff→本地路径，本地路径→结果ID）。
     * 返回 3 表示成功，5 表示失败或没有结果。
     */
    public final int cacheFaces(Context ctx, List<PredictItem> fps) {
        boolean z;
        try {
            if (fps != null) {
                for (PredictItem fp : fps) {
                    // Items with a blank URL are skipped without counting as a failure; only an
                    // empty map at the end makes the result 5.
                    if (!StringsKt.isBlank(fp.getUrl())) {
                        // Picasso's get() blocks on this background thread; one failed download
                        // aborts the loop with 5, and the entries already added to view stay
                        // there.
                        Bitmap fileName = Picasso.get().load(fp.getUrl()).get();
                        String path = ImageSaver.save(ctx, fileName, false);
                        Map<String, String> map = view;
                        // Both directions share one map: the coefficient text maps to the local
                        // file, and that file path maps back to the result ID.
                        String coeff = String.valueOf(fp.getCoeff());
                        map.put(coeff, path);
                        view.put(path, fp.getResultId());
                    }
                }
            }
            // Emptiness is checked on the whole map, which onStart cleared, so it reflects only
            // this run's downloads.
            z = view.isEmpty();
        } catch (Exception e) {
            return 5;
        }
        return z ? 5 : 3;
    }

    /**
     * 以人脸框对调用 FaceApi.predict，返回预测结果列表；失败或为空时返回 null 并记录错误码。
     */
    public final List<PredictItem> toFaceList(Pair<FaceInfo, FaceInfo> pair) {
        List<PredictItem> result;
        if (pair == null) return null;
        // host is set from the first face before the request, so it changes even when the request
        // then fails.
        host = pair.getFirst().getId();
        try {
            JSONArray seeds = new JSONArray();
            // The boxes are added in pair order, left face first, matching how pickFacePair built
            // the pair.
            seeds.put(pair.getFirst().getBox().toJson());
            seeds.put(pair.getSecond().getBox().toJson());
            result = FaceApi.INSTANCE.baby("-1,1",
                    String.valueOf(MenuView.getBabyPredictAge()),
                    pair.getFirst().getId(),
                    seeds,
                    StickerSource.INSTANCE.getSticker("baby_prediction")).getItems();
            // An empty result returns null and counts as a local failure (-1).
            if (result == null || result.isEmpty()) {
                isPermanent = -1;
                return null;
            }
        } catch (ApiException e) {
            // Same error capture as detectFaces, so onPredictResult reads one error code whichever
            // request failed.
            isPermanent = e.getCode();
            String msg = e.getErrorMessage();
            onComplete = msg != null ? msg : "";
            return null;
        } catch (Exception e) {
            isPermanent = -1;
            return null;
        }
        return result;
    }

    /** 上报预测成功到 fun_request 事件 */
    public final void reportRemoteOk() {
        EventReporter.reportEvent("fun_request", "remote_generate", "ok");
    }

    /** 上报预测接口错误码到 fun_request 事件 */
    public final void reportRemoteGenerate() {
        // The last stored error code is sent as text, such as -1 after a local failure or the
        // server's code after an ApiException.
        EventReporter.reportEvent("fun_request", "remote_generate", isPermanent + "");
    }

    /**
     * 预测结果在 UI 线程的分发，按结果码更新 adView 并提示：
     * 1 → 图片处理失败，提示无人脸并上报错误码；
     * 2 → 人脸检测失败，407/409 时回到初始状态；
     * 4 → 预测失败，按错误码决定下次从哪一步重试；
     * 5 → 缓存预测图失败，提示预测失败；
     * 3 → 成功，上报并把结果交给 View；其他值按失败处理。
     */
    public static final Unit onPredictResult(BabyPredictPresenter p, Context ctx, Task<Integer> task) {
        // A result that arrives after the screen has closed is dropped without updating adView or
        // any other state.
        if (p.isActivityGone()) return Unit.INSTANCE;
        BaseView cb = p.getHostView();
        PredictView predictCb = cb instanceof PredictView ? (PredictView) cb : null;
        if (predictCb != null) {
            // Loading is hidden before the dispatch, so every result code, including unknown ones,
            // ends the loading state.
            predictCb.hideLoading();
        }
        Integer result = task.getResult();
        if (result != null && result == 1) {
            // isPermanent is forced to -1 here, so an image-processing failure is always reported
            // and shown as -1, whatever earlier requests left behind.
            p.adView = 1;
            p.isPermanent = -1;
            p.reportRemoteGenerate();
            BaseView cb2 = p.getHostView();
            PredictView view = cb2 instanceof PredictView ? (PredictView) cb2 : null;
            if (view != null) {
                view.showTip(ctx.getString(R.string.a9c));
            }
            BaseView cb3 = p.getHostView();
            PredictView logosCb = cb3 instanceof PredictView ? (PredictView) cb3 : null;
            if (logosCb != null) {
                logosCb.showErrorCode(p.isPermanent);
            }
        } else if (result != null && result == 2) {
            // Both 1 and 2 are below 3, so either value sends the next run through the full merge,
            // save and detect path.
            p.adView = p.isPermanent == 407 || p.isPermanent == 409 ? 1 : 2;
            // The server text is shown only for a code above 1 with a non-empty message; codes of
            // -1 or below get the generic tip, and codes 0 and 1 or an empty message show nothing.
            if (p.isPermanent > 1 && p.onComplete.length() > 0) {
                BaseView cb4 = p.getHostView();
                PredictView view2 = cb4 instanceof PredictView ? (PredictView) cb4 : null;
                if (view2 != null) {
                    view2.showTip(p.onComplete);
                }
                return Unit.INSTANCE;
            } else if (p.isPermanent <= -1) {
                BaseView cb5 = p.getHostView();
                PredictView view3 = cb5 instanceof PredictView ? (PredictView) cb5 : null;
                if (view3 != null) {
                    view3.showTip(ctx.getString(R.string.a9c));
                }
            }
        } else if (result != null && result == 4) {
            // 407, 409 and 412 to 414 send the next run back to the full path; any other code sets
            // 3, so a retry reuses the cached face pair and only repeats the prediction.
            switch (p.isPermanent) {
                case 407:
                case 409:
                    p.adView = 1;
                    break;
                case 412:
                case 413:
                case 414:
                    p.adView = 1;
                    break;
                default: p.adView = 3;
            }
            if (p.isPermanent > 1 && p.onComplete.length() > 0) {
                BaseView cb6 = p.getHostView();
                PredictView view4 = cb6 instanceof PredictView ? (PredictView) cb6 : null;
                if (view4 != null) {
                    view4.showTip(p.onComplete);
                }
            } else if (p.isPermanent <= -1) {
                BaseView cb7 = p.getHostView();
                PredictView view5 = cb7 instanceof PredictView ? (PredictView) cb7 : null;
                if (view5 != null) {
                    view5.showTip(ctx.getString(R.string.a9c));
                }
            }
        } else if (result != null && result == 5) {
            // Stage 4 makes the next run skip detection and prediction and only retry downloading
            // the stored results.
            p.adView = 4;
            BaseView cb8 = p.getHostView();
            PredictView view6 = cb8 instanceof PredictView ? (PredictView) cb8 : null;
            if (view6 != null) {
                view6.showTip(ctx.getString(R.string.zx));
            }
        } else if (result == null || result != 3) {
            // A null result or any code not handled above counts as a general failure: the next
            // run starts over, and the error is shown, reported and passed to the view.
            p.adView = 1;
            if (p.isPermanent > 1 && p.onComplete.length() > 0) {
                BaseView cb9 = p.getHostView();
                PredictView view7 = cb9 instanceof PredictView ? (PredictView) cb9 : null;
                if (view7 != null) {
                    view7.showTip(p.onComplete);
                }
            } else if (p.isPermanent <= -1) {
                BaseView cb10 = p.getHostView();
                PredictView view8 = cb10 instanceof PredictView ? (PredictView) cb10 : null;
                if (view8 != null) {
                    view8.showTip(ctx.getString(R.string.a9c));
                }
            }
            p.reportRemoteGenerate();
            BaseView cb11 = p.getHostView();
            PredictView view9 = cb11 instanceof PredictView ? (PredictView) cb11 : null;
            if (view9 != null) {
                view9.showErrorCode(p.isPermanent);
            }
        } else {
            // Success resets the stage to 0, so the next onStart runs the full path again, even
            // with the same images.
            p.adView = 0;
            p.reportRemoteOk();
            Map<String, String> map = p.view;
            // A missing crop path falls back to the original left image and then to "", so the
            // view always receives both keys.
            String tPath = p.pendingCallback.get("tPath");
            if (tPath == null) {
                tPath = p.pollCount;
                if (tPath == null) {
                    tPath = "";
                }
            }
            map.put("tPath", tPath);
            Map<String, String> map2 = p.view;
            String bPath = p.pendingCallback.get("bPath");
            if (bPath == null) {
                bPath = p.goodsList;
                if (bPath == null) {
                    bPath = "";
                }
            }
            map2.put("bPath", bPath);
            BaseView cb12 = p.getHostView();
            PredictView view10 = cb12 instanceof PredictView ? (PredictView) cb12 : null;
            if (view10 != null) {
                view10.setResult(p.host, p.view);
            }
        }
        return Unit.INSTANCE;
    }

    /** 检查宿主 Activity 是否已不存在、已结束或已销毁。 */
    public final boolean isActivityGone() {
        // A context that is not an Activity counts as gone, so callbacks only reach the view when
        // it is hosted directly by an Activity.
        BaseView view = getHostView();
        Context ctx = view != null ? view.getContext() : null;
        if (ctx == null) {
            return true;
        }
        Activity act = ctx instanceof Activity ? (Activity) ctx : null;
        return act == null || act.isFinishing() || act.isDestroyed();
    }

    /** 保存合并后的 Bitmap 到本地，供 detect 使用。 */
    public final String saveBitmap(Context ctx, Bitmap bitmap) {
        String cachePath = null;
        try {
            // If saving throws, the path stays null, which predictInBackground reports as code 1.
            cachePath = ImageSaver.save(ctx, bitmap, false);
        } catch (Exception e) {
            // 保存失败时返回 null。
        }
        return cachePath;
    }
}
