package app.sticker;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import app.ui.image.filter.mask.brush.StringLookup;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.brush.AppConfig;
import app.paint.brush.OutlineLayer;
import app.paint.brush.LayerGroup;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.touch.gesture.GestureHandler;
import app.ui.image.filter.touch.gesture.StickerHistory;

public class StickerView extends View implements ImageEditView {

    public String loadTime;
    public boolean locked2;
    public int touchSlop;
    public LayerTransformListener itemListener;
    public float scaleTemp;
    public boolean locked;
    public AppConfig focused;
    public int touchMode;
    public GestureHandler prePiece;
    public BaseImageDrawable maxEditItem;
    public String flipLabel;
    public float baseScale;
    public LayerOperationListener layerListener;
    public StickerHistory refreshCanvas;
    public final LinkedList<StringLookup> handlingStickers = new LinkedList<>();
    public int handleSize = 0;

    // sticker
    public final List<OutlineLayer> handles = new ArrayList<>(4);
    public final List<BaseImageDrawable> stickerItems = new ArrayList<>();
    public final Paint borderPaint = new Paint();
    public final Paint fillPaint = new Paint();

    public boolean showFlipLabel = false;
    public boolean locked20 = false;

    public final Matrix matrix = new Matrix();

    public final Paint Paint2 = new Paint();
    public Rect tempRect = new Rect();
    public final float[] boundPoints = new float[8];
    public final float[] srcPoints = new float[8];
    public PointF cachedCenter = new PointF();
    public BaseImageDrawable limitImageItem = getDefaultItem();
    public Point alignPoint = new Point();
    public int currentType = 0;
    public final int defaultType = LayerItem.defaultType();
    public boolean showHandles;

    public boolean drawConstant;// 贴纸边框

    public void drawSticker(Canvas canvas, BaseImageDrawable sticker) {
        if (sticker == null || locked2 || sticker.hidden) return;

        getMappedPoints(sticker, this.boundPoints);

        final float[] point0 = this.boundPoints;

        final float rightTopX = point0[2];
        final float rightTopY = point0[3];
        final float leftTopX = point0[0];
        final float leftTopY = point0[1];
        final float leftBottomX = point0[4];
        final float leftBottomY = point0[5];
        final float rightBottomX = point0[6];
        final float rightBottomY = point0[7];

        if (drawConstant) {

            if (sticker instanceof MaskImageDrawable) {
                ((MaskImageDrawable) sticker).setOnInvalidate(this::invalidate);
                if (((MaskImageDrawable) sticker).getRenderMode() == 0) {
                    borderPaint.setColor(0xFFFFFFFF);
                } else {
                    borderPaint.setColor(0xFFFFFFFF);
                }
            } else borderPaint.setColor(0xFFFFFFFF);
            if (currentType == defaultType) {
                // The offscreen layer makes the outline and the handle square composite together
                // through borderPaint, then the layer is merged back.
                int t = canvas.saveLayer(0, 0, getWidth(), getHeight(), borderPaint);
                canvas.drawLine(leftTopX, leftTopY, rightTopX, rightTopY, borderPaint);
                canvas.drawLine(leftTopX, leftTopY, leftBottomX, leftBottomY, borderPaint);
                canvas.drawLine(rightTopX, rightTopY, rightBottomX, rightBottomY, borderPaint);
                canvas.drawLine(rightBottomX, rightBottomY, leftBottomX, leftBottomY, borderPaint);
                tempRect.set(0, 0, handleSize, handleSize);
                // Centres a handleSize square on alignPoint. Integer division drops half a pixel
                // for odd sizes.
                tempRect.offset(alignPoint.x - handleSize / 2, alignPoint.y - handleSize / 2);
                canvas.drawRect(tempRect, Paint2);
                canvas.restoreToCount(t);
            } else {
                canvas.drawLine(leftTopX, leftTopY, rightTopX, rightTopY, borderPaint);
                canvas.drawLine(leftTopX, leftTopY, leftBottomX, leftBottomY, borderPaint);
                canvas.drawLine(rightTopX, rightTopY, rightBottomX, rightBottomY, borderPaint);
                canvas.drawLine(rightBottomX, rightBottomY, leftBottomX, leftBottomY, borderPaint);
            }
        }
        if (locked20) {
            // The label sits on the midpoint of the diagonal and is rotated to match the bottom
            // edge.
            final float floodAnchorX = (leftTopX + rightBottomX) / 2;
            final float floodAnchorY = (leftTopY + rightBottomY) / 2;
            final float labelAngle = angleDegrees(rightBottomX, rightBottomY, leftBottomX, leftBottomY);
            drawLabel(canvas, floodAnchorX, floodAnchorY, labelAngle, loadTime);
        }
        if (showHandles) {
            float rotation = angleDegrees(rightBottomX, rightBottomY, leftBottomX, leftBottomY);

            refreshHandles();
            for (int i = 0; i < handles.size(); i++) {
                OutlineLayer handle = handles.get(i);
                // 控制点位置：0 左上，1 右上，2 左下，3 右下
                switch (handle.getColor()) {
                    case 0:
                        placeSticker(handle, leftTopX, leftTopY, rotation);
                        break;
                    case 1:
                        placeSticker(handle, rightTopX, rightTopY, rotation);
                        break;
                    case 2:
                        placeSticker(handle, leftBottomX, leftBottomY, rotation);
                        break;
                    case 3:
                        placeSticker(handle, rightBottomX, rightBottomY, rotation);
                        break;
                }
                handle.drawLayer(canvas, fillPaint);
            }
            if (showFlipLabel) {
                if (sticker instanceof LayerGroup) {
                    if (handles.size() > 0) {
                        // Draw type 1 and subtypes 3, 6, 7 and 8 get no flip label. The label is
                        // centred on the top edge.
                        if (sticker.getDrawInfo().type != 1) {
                            switch (sticker.getDrawInfo().subType) {
                                case 3:
                                case 6:
                                case 7:
                                case 8:
                                    break;
                                default:
                                    final float floodAnchorX = (leftTopX + rightTopX) / 2;
                                    final float floodAnchorY = (leftTopY + rightTopY) / 2;
                                    drawLabel(canvas, floodAnchorX, floodAnchorY, rotation, flipLabel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * dst holds four corners as x,y pairs: 0-1 left-top, 2-3 right-top, 4-5 left-bottom, 6-7
     * right-bottom. srcPoints is reused as scratch space, so calls must not overlap.
     */
    public void getMappedPoints(@Nullable BaseImageDrawable sticker, @NonNull float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0);
            return;
        }
        float[] src = this.srcPoints;
        sticker.fillBoundPoints(src);
        sticker.mapPoints(dst, src);
    }

    public final void checkControlPoints() {
        for (int i = 0; i < handlingStickers.size(); i++) {
            StringLookup op = handlingStickers.get(i);
            // Stops at the first operation that handles the event, so list order sets priority.
            if (handleScaleRotate(op)) {
                return;
            }
        }
    }

    public final void refreshSticker() {
        // The view refreshes, the crop area is set, and only then is the listener notified, so it
        // sees the final matrix.
        if (prePiece != null && focused != null) {
            focused.refresh();
            focused.setCropArea(prePiece.getCropRect());
            if (itemListener != null) {
                BaseImageDrawable item = focused;
                itemListener.onItemChanged(item, item.getMatrix());
            }
        }
    }

    public final float getCurrentScale() {
        if (limitImageItem == null) return 0;
        return limitImageItem.getScale(matrix);
    }

    public final float getCurrentAngle() {
        if (limitImageItem == null) return 0;
        return limitImageItem.getAngle(matrix);
    }

    public void addSticker(@NonNull BaseImageDrawable sticker, int flag, float scaleTem) {
        // 随机放置在贴纸区域内
        if ((flag & 0x20) > 0) {
            Rect area = getStickerClipRect();
            // An empty area leaves the matrix untouched, so the sticker keeps whatever transform
            // it already had.
            if (area.width() != 0) {
                Random random = new Random();
                int rand = random.nextInt(100);
                float target;
                if (area.height() > area.width()) {
                    // Target length is 40% to just under 60% of the area's longer side, since rand
                    // is 0 to 99. For a 1000x600 area with rand 50: 400 + 1000 * 0.2 * 50 / 100 =
                    // 500.
                    target = area.height() * 0.4f + area.height() * 0.20000002f * rand / 100;
                } else {
                    target = area.width() * 0.4f + area.width() * 0.20000002f * rand / 100;
                }
                // Taking the smaller ratio makes the sticker's longer side equal the target, so
                // the whole sticker fits inside the target square.
                float scale = Math.min(target / sticker.getItemWidth(), target / sticker.getItemHeight());
                float x = 0;
                // rand also picks the column: centred at one third, one half or two thirds of the
                // area width.
                switch (rand % 3) {
                    case 0:
                        x = area.left + area.width() / 3f - sticker.getItemWidth() * scale / 2f;
                        break;
                    case 1:
                        x = area.left + area.width() / 2f - sticker.getItemWidth() * scale / 2f;
                        break;
                    case 2:
                        x = area.left + area.width() * 2 / 3f - sticker.getItemWidth() * scale / 2f;
                        break;
                }
                // Bottom-aligns the sticker with the area, so its lower edge sits on area.bottom.
                float y = area.top + area.height() - sticker.getItemHeight() * scale;
                // Scaling about the origin before translating keeps x and y as final screen
                // offsets. Swapping the order would scale the offset too.
                sticker.getMatrix().postScale(scale, scale, 0f, 0f);
                sticker.getMatrix().postTranslate(x, y);
            }
        } else {
            layoutItem(sticker, flag);

            float scale;
            if (sticker.type == 1) {
                scale = Math.min(getResources().getDimension(R.dimen.cj) / sticker.getItemWidth(), getResources().getDimension(R.dimen.cj) / sticker.getItemHeight());
            } else {
                scale = Math.min(getResources().getDimension(R.dimen.g3) / sticker.getItemWidth(), getResources().getDimension(R.dimen.g3) / sticker.getItemHeight());
            }
            // A zero scaleTem means the caller gave no scale, so the fit-to-dimension scale is
            // used.
            if (scaleTem == 0) scaleTem = scale;

            sticker.getMatrix().postScale(scaleTem, scaleTem, getWidth() / 2f, getHeight() / 2f);
        }

        // Locked stickers are added but never become the active item.
        if (!sticker.isLocked()) {
            limitImageItem = sticker;
        }

        setSelectMode(1);

        int insertAt = stickerItems.size();
        int oldBgIndex = -1;
        BaseImageDrawable oldBg = null;
        // insertAt ends up as the index of the first type 3 item (the base layer), or the list end
        // if there is none. oldBgIndex only marks that one was found.
        for (int i = 0; i < stickerItems.size(); i++) {
            if (stickerItems.get(i).type == 3) {
                oldBgIndex = 1;
                oldBg = stickerItems.get(i);
                insertAt = i;
                break;
            }
        }
        // A new base layer replaces the old one at the same index. Any other sticker goes directly
        // above the base layer.
        if (sticker.type == 3) {
            if (oldBgIndex != -1) { // 之前存在底图层
                // The listener is told before removal, while insertAt still points at the old base
                // layer.
                if (itemListener != null) {
                    itemListener.onItemMoved(oldBg, insertAt);
                }
                stickerItems.remove(oldBg);
                stickerItems.add(insertAt, sticker);
                refreshCanvas.record(sticker, insertAt);
            } else {
                insertSticker(sticker);
            }

            this.maxEditItem = sticker;
        } else {
            if (oldBgIndex != -1) { // 之前存在底图层
                stickerItems.add(insertAt + 1, sticker);
                refreshCanvas.record(sticker, insertAt + 1);
            } else {
                insertSticker(sticker);
            }
        }
        if (layerListener != null) {
            layerListener.onItemAdded(sticker);
        }
        invalidate();
    }

    public final boolean isBitmapSticker(BaseImageDrawable sticker) {
        return sticker != null
                && sticker.type == 1
                && (sticker.getDrawInfo() != null && sticker.getDrawInfo().subType == 1);
    }

    @NonNull
    public PointF getMidPoint(@Nullable MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            cachedCenter.set(0, 0);
            return cachedCenter;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        cachedCenter.set(x, y);
        return cachedCenter;
    }

    public boolean removeSticker(@Nullable BaseImageDrawable sticker) {
        // A sticker that is not in the list is ignored and no listener is called.
        if (stickerItems.contains(sticker)) {

            // The index is looked up before removal, because it would be -1 afterwards.
            if (itemListener != null) {
                int index = indexOf(sticker);
                itemListener.onItemMoved(sticker, index);
            }

            stickerItems.remove(sticker);
            if (layerListener != null) {
                layerListener.onItemRemoved(sticker);
            }

            // Removing the active item clears it and resets the select mode, so scale and angle
            // queries return 0.
            if (limitImageItem == sticker) {
                limitImageItem = null;
                setSelectMode(0);
            }
            invalidate();
            return true;
        } else {
            return false;
        }
    }
}
