/*
 * An editable tone curve, drawn as straight segments through its points in list order over a
 * quarter grid. Values run from 0 to 255 on both axes with y growing upward, and toX and toY flip
 * and scale them into view pixels. A down grabs the first point near the touch or inserts a new
 * one by x, and moves it while the finger moves. The listener gets a copy of the points on each
 * move and on lift or cancel. A list that starts sorted by x stays sorted, because insertion and
 * moves keep middle points between their neighbours.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.gl.model.Vertex;
import app.ui.edit.curve.widget.tone.listener.DeepLinkRouter;

/**
 * One tone curve on a 256 x 256 grid, from (0, 0) to (255, 255). A touch near a point drags it,
 * a touch elsewhere adds a point there; the two end points move only up and down. The listener
 * hears the points while dragging and when the finger lifts.
 */
public class CurveView extends View {
    private static final float MAX = 255f;
    /**
     * Reset restores the two end points (0, 0) and (255, 255), which form an identity curve.
     */
    private final List<Vertex> points = new ArrayList<>();
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Path path = new Path();
    private DeepLinkRouter toneListener;
    private int dragIndex = -1;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(4f);
        curvePaint.setColor(Color.WHITE);
        gridPaint.setColor(0x55FFFFFF);
        reset();
    }

    public void setTouchToneListener(DeepLinkRouter listener) {
        this.toneListener = listener;
    }

    public void setCurveColor(int color) {
        curvePaint.setColor(color);
        invalidate();
    }

    public void setCurvePointList(List<Vertex> list) {
        points.clear();
        points.addAll(list);
        invalidate();
    }

    public Vertex[] getCurvePoints() {
        // This returns a new array, so callers can keep it while the list changes.
        return points.toArray(new Vertex[0]);
    }

    public void reset() {
        points.clear();
        points.add(new Vertex(0f, 0f));
        points.add(new Vertex(MAX, MAX));
        invalidate();
    }

    private float toX(float value) {
        return value / MAX * getWidth();
    }

    private float toY(float value) {
        // y is flipped so 0 sits at the bottom: in a 400-pixel-tall view, value 255 maps to pixel
        // 0 and value 0 to pixel 400.
        return getHeight() - value / MAX * getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(getWidth() * i / 4f, 0, getWidth() * i / 4f, getHeight(), gridPaint);
            canvas.drawLine(0, getHeight() * i / 4f, getWidth(), getHeight() * i / 4f, gridPaint);
        }
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            Vertex p = points.get(i);
            if (i == 0) {
                path.moveTo(toX(p.x), toY(p.y));
            } else {
                path.lineTo(toX(p.x), toY(p.y));
            }
        }
        canvas.drawPath(path, curvePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // The touch is converted to curve units and clamped, so a drag outside the view pins the
        // value at 0 or 255. At a width of 510, a touch at x = 255 pixels gives 127.5.
        float x = Math.max(0f, Math.min(MAX, event.getX() / getWidth() * MAX));
        float y = Math.max(0f, Math.min(MAX, (getHeight() - event.getY()) / getHeight() * MAX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // nearest returns the first match in list order, so where points crowd together,
                // the earlier one wins.
                dragIndex = nearest(x, y);
                if (dragIndex < 0) {
                    dragIndex = insert(x, y);
                }
                move(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel both end the drag and report the final points, even if nothing
                // moved.
                dragIndex = -1;
                if (toneListener != null) {
                    toneListener.onCurveFinished(getCurvePoints());
                }
                return true;
            default:
                return false;
        }
    }

    private int nearest(float x, float y) {
        // The slop is 255/16, about 15.9 units each way, which makes a square rather than a
        // circle.
        float slop = MAX / 16f;
        for (int i = 0; i < points.size(); i++) {
            Vertex p = points.get(i);
            if (Math.abs(p.x - x) <= slop && Math.abs(p.y - y) <= slop) {
                return i;
            }
        }
        return -1;
    }

    private int insert(float x, float y) {
        // The search starts at 1 and stops before the last index, so a new point never goes before
        // the first or after the last end point. With points at x 0, 100 and 255, a touch at x 50
        // lands at index 1.
        int index = 1;
        while (index < points.size() - 1 && points.get(index).x < x) {
            index++;
        }
        points.add(index, new Vertex(x, y));
        return index;
    }

    private void move(float x, float y) {
        if (dragIndex < 0) {
            return;
        }
        // End points keep their x. A middle point whose neighbours sit at x 40 and 90 is held to
        // 41 through 89, so a drag to x 120 gives 89.
        if (dragIndex == 0) {
            x = 0f;
        } else if (dragIndex == points.size() - 1) {
            x = MAX;
        } else {
            // A middle point stays between its neighbours.
            x = Math.max(points.get(dragIndex - 1).x + 1f, Math.min(points.get(dragIndex + 1).x - 1f, x));
        }
        points.set(dragIndex, new Vertex(x, y));
        invalidate();
        if (toneListener != null) {
            toneListener.onCurveChanged(getCurvePoints());
        }
    }
}
