package app.paint.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.image.filter.params.FilterParams;

/**
 * A layer on the layer canvas: the common type of the stickers, masks and brush layers that the
 * canvas holds, selects and reports to its listeners. The matrix places the layer's bitmap on the
 * canvas; the scale is the canvas zoom the layer was added under.
 */
public abstract class BaseImageDrawable {
    public FilterParams filterParams = new FilterParams();
    public Matrix matrix = new Matrix();
    public float scale = 1f;
    public int alpha = 255;
    public boolean hidden;
    public boolean inverted;
    public float offset;
    public PorterDuff.Mode porterDuffMode;
    public String pendingCallback;
    public Object pollState;
    public final float[] values = new float[9];
    private static int lastId;
    /** The layer's id; a mask's owner keeps the mask's id as its group id, the mask its owner's as parent id. */
    public int id = ++lastId;
    public int groupId;
    public int parentId;
    /** 0 sticker, 1 text, 3 base layer (the picture under the stickers). */
    public int type;
    /** 2 and 3 are shown without the corner handles of a sticker; 3 and 4 are never hit by a tap. */
    public int state;
    public int layerType;
    public boolean locked;
    public boolean fixed;
    public boolean selected;

    public abstract void draw(@NonNull Canvas canvas, int paintMode);

    public abstract int getLayerType();

    public int getId() {
        return id;
    }

    public int getLayerId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    /** The layer's element: its settings, kind and draw info, kept with its filter params. */
    public FilterParams getLayerElement() {
        return getFilterParams();
    }

    public FilterParams getState() {
        return getFilterParams();
    }

    public FilterParams getInfo() {
        return getFilterParams();
    }

    public FilterParams getDrawInfo() {
        return getFilterParams();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLockedItem() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean canDrag() {
        return !locked && !fixed;
    }

    public boolean isBackground() {
        return type == 3;
    }

    public int getItemWidth() {
        return getWidth();
    }

    public int getItemHeight() {
        return getHeight();
    }

    public int getSourceWidth() {
        return getWidth();
    }

    public int getSourceHeight() {
        return getHeight();
    }

    public void applyMatrix(@Nullable Matrix matrix) {
        setMatrix(matrix);
    }

    /** The four corners in the layer's own space: left-top, right-top, left-bottom, right-bottom. */
    public void fillBoundPoints(@NonNull float[] points) {
        float w = getWidth();
        float h = getHeight();
        points[0] = 0f;
        points[1] = 0f;
        points[2] = w;
        points[3] = 0f;
        points[4] = 0f;
        points[5] = h;
        points[6] = w;
        points[7] = h;
    }

    /** Whether a canvas point (x, y in points[0], points[1]) falls on the layer. */
    public boolean containsPoint(@NonNull float[] points) {
        Matrix inverse = new Matrix();
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] own = new float[2];
        inverse.mapPoints(own, new float[]{points[0], points[1]});
        return own[0] >= 0 && own[0] <= getWidth() && own[1] >= 0 && own[1] <= getHeight();
    }

    public boolean containsPoint(float x, float y) {
        return containsPoint(new float[]{x, y});
    }

    /** The centre in the layer's own space. */
    public void getCenterPoint(@NonNull PointF point) {
        point.set(getWidth() / 2f, getHeight() / 2f);
    }

    /** The centre on the canvas, through src and dst as scratch buffers of two values. */
    public void getMappedCenter(@NonNull PointF point, @NonNull float[] src, @NonNull float[] dst) {
        getCenterPoint(point);
        src[0] = point.x;
        src[1] = point.y;
        getMatrix().mapPoints(dst, src);
        point.set(dst[0], dst[1]);
    }

    public PointF getCenter() {
        PointF point = new PointF();
        getMappedCenter(point, new float[2], new float[2]);
        return point;
    }

    public PointF getTouchPoint() {
        return getCenter();
    }

    /** The rotation a matrix applies, in degrees. */
    public float getAngle(@NonNull Matrix m) {
        m.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public float getRotation(@NonNull Matrix m) {
        return getAngle(m);
    }

    public Bitmap getBitmap() {
        return null;
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public int getWidth() {
        Bitmap bitmap = getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        Bitmap bitmap = getBitmap();
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public ColorFilter getColorFilter() {
        return null;
    }

    public boolean isVisible() {
        return !hidden;
    }

    public void setVisible(boolean visible) {
        hidden = !visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Sets the visibility and tells whether it changed. */
    public boolean updateVisibility(boolean visible) {
        boolean changed = isVisible() != visible;
        setVisible(visible);
        return changed;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** Opacity in percent, as the blend settings keep it. */
    public int getOpacity() {
        if (filterParams != null && filterParams.cacheEntry != null) {
            return filterParams.cacheEntry.opacity;
        }
        return getAlpha() * 100 / 255;
    }

    public FilterParams getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(FilterParams params) {
        if (params != null) {
            filterParams = params;
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOffset() {
        return offset;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public BaseImageDrawable setMatrix(@Nullable Matrix matrix) {
        if (matrix == null) {
            this.matrix.reset();
        } else {
            this.matrix.set(matrix);
        }
        return this;
    }

    /** The scale the layer shows at: its own matrix followed by the given view matrix. */
    public float computeScale(Matrix viewMatrix) {
        Matrix m = new Matrix(getMatrix());
        if (viewMatrix != null) {
            m.postConcat(viewMatrix);
        }
        return getScale(m);
    }

    public float computeHeight(Matrix viewMatrix) {
        return getHeight() * computeScale(viewMatrix);
    }

    /** The scale a matrix applies, whatever its rotation. */
    public float getScale(Matrix m) {
        m.getValues(values);
        float sx = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        return (float) Math.sqrt(sx * sx + skewY * skewY);
    }

    /** Rotation of the layer in degrees. */
    public float getRotation() {
        getMatrix().getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public float getSkew() {
        getMatrix().getValues(values);
        return values[Matrix.MSKEW_X];
    }

    /** Moves the layer so that its centre lands on the point. */
    public void setPosition(@NonNull PointF point) {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        getMatrix().mapPoints(center);
        getMatrix().postTranslate(point.x - center[0], point.y - center[1]);
    }

    public void mapPoints(@NonNull float[] oldPoints, @NonNull float[] newPoints) {
        getMatrix().mapPoints(newPoints, oldPoints);
    }

    /** Maps the layer's own point (oldPoints) onto the canvas (newPoints) and gives it back. */
    public void mapPoint(@NonNull PointF point, @NonNull float[] oldPoints, @NonNull float[] newPoints) {
        getMatrix().mapPoints(newPoints, oldPoints);
        point.set(newPoints[0], newPoints[1]);
    }

    /** The layer's bounds on the canvas, through its matrix and then the given one. */
    public void mapRect(Matrix viewMatrix, @NonNull RectF rect) {
        rect.set(0, 0, getWidth(), getHeight());
        getMatrix().mapRect(rect);
        if (viewMatrix != null) {
            viewMatrix.mapRect(rect);
        }
    }

    public boolean isMutable() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && bitmap.isMutable();
    }

    public boolean hasContent() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void recycleBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        setBitmap(null);
    }

    public void release() {
        pendingCallback = null;
        pollState = null;
    }
}
