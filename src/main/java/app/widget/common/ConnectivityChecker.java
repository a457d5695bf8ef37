/*
 * Draws a guide layer over an activity's entire decor view. Builder collects the settings and
 * build creates the view. show inflates the optional layout, attaches the view, takes focus and
 * starts the optional timer. dispatchDraw paints the dim layer, cuts a hole at the target, adds
 * the ring, then draws the children. Taps, Back and the timer all lead to dismiss, which runs only
 * once per show and then notifies the loader.
 */
package app.widget.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide over an activity: its layout (the bubbles), a dimmed screen with a hole at the target
 * and a ring around it. A tap on the target calls the click listener and ends the guide; a tap
 * elsewhere or back ends it when allowed; a duration ends it by itself.
 */
@SuppressLint("ViewConstructor")
public class ConnectivityChecker extends FrameLayout {
    /**
     * The builder is kept, so flags changed on it after build still apply; only the target
     * rectangle is fixed when the view is built.
     */
    private final Builder builder;
    private final RectF target = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single Runnable instance is kept so that removeCallbacks can remove the exact one that
     * show posted.
     */
    private final Runnable timeUp = this::dismiss;
    /**
     * Guards dismiss so the loader hears only once, even when the timer, a tap and Back all fire.
     */
    private boolean running;

    /** Called with the guide's inflated layout, to place its bubbles. */
    public interface LayoutCallback {
        void onInflated(View view);
    }

    ConnectivityChecker(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        setWillNotDraw(false);
        // The view draws into its own software layer, so CLEAR erases only the guide's dim pixels
        // and the activity shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Needed so that requestFocus in show can give the view key focus and Back reaches
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
        // Example: centre (200, 300) with size 100 by 60 gives the rectangle from (150, 270) to
        // (250, 330).
        target.set(builder.centerX - builder.width / 2f, builder.centerY - builder.height / 2f,
                builder.centerX + builder.width / 2f, builder.centerY + builder.height / 2f);
    }

    public void show() {
        running = true;
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (builder.layoutRes != 0) {
            // Inflating with this view as parent gives the layout proper LayoutParams without
            // attaching it twice.
            View layout = LayoutInflater.from(getContext()).inflate(builder.layoutRes, this, false);
            addView(layout);
            // The callback gets the layout before the guide is attached, so bubbles can be placed
            // before the first draw.
            if (builder.layoutCallback != null) builder.layoutCallback.onInflated(layout);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        // A duration of 0 or less posts nothing, and the guide stays until a tap or Back ends it.
        if (builder.duration > 0) postDelayed(timeUp, builder.duration);
    }

    /** True from show until the guide ends. */
    public boolean isRunning() {
        return running;
    }

    public void dismiss() {
        if (!running) return;
        running = false;
        removeCallbacks(timeUp);
        // The view is removed only while it is attached to a parent.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // The loader runs after removal, so it sees the guide already gone.
        if (builder.loader != null) builder.loader.onDismiss(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (builder.dimBackground) {
            canvas.drawColor(0xB3000000);
            // With the default FILL style this clears the whole rounded target. In the example
            // above, the radius is min(100, 60) / 4 = 15.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            float radius = Math.min(target.width(), target.height()) / 4f;
            canvas.drawRoundRect(target, radius, radius, paint);
            // The xfermode is reset so the ring and the children draw normally instead of
            // clearing.
            paint.setXfermode(null);
        }
        if (builder.overlay) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            paint.setColor(Color.WHITE);
            float radius = Math.min(target.width(), target.height()) / 4f;
            canvas.drawRoundRect(target, radius, radius, paint);
            // FILL is restored because the next hole relies on it; a STROKE hole would clear only
            // an outline.
            paint.setStyle(Paint.Style.FILL);
        }
        // The children, meaning the bubbles, are drawn last so they sit on top of the dim layer
        // and the ring.
        super.dispatchDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed so nothing reaches the activity underneath; only ACTION_UP
        // acts.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (target.contains(event.getX(), event.getY())) {
            AdTypes click = builder.click;
            dismiss();
            // Order: dismiss runs first, so loader.onDismiss comes before onClick, and the click
            // listener sees isRunning false.
            if (click != null) click.onClick(this);
        } else if (builder.outsideDismiss) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && builder.cancelable) {
            // Both the down and the up are consumed so the activity never sees this Back; only the
            // up ends the guide.
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        final Activity activity;
        int layoutRes;
        LayoutCallback layoutCallback;
        TaskResult shape = TaskResult.ROUNDED_RECTANGLE;
        int centerX, centerY, width, height;
        AdTypes click;
        AdLoader loader;
        /**
         * All four are false until setDefaults or their setters change them. Only setOverlay turns
         * on the ring.
         */
        boolean cancelable, outsideDismiss, dimBackground, overlay;
        int duration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutRes, LayoutCallback callback) {
            this.layoutRes = layoutRes;
            this.layoutCallback = callback;
            return this;
        }

        public Builder setShape(TaskResult shape) {
            this.shape = shape;
            return this;
        }

        /** The target by its centre and size, in window coordinates. */
        public Builder setTargetRect(int centerX, int centerY, int width, int height) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdType(AdTypes click) {
            this.click = click;
            return this;
        }

        /** Back and an outside tap end the guide, over a dimmed screen, until something else is set. */
        public Builder setDefaults() {
            cancelable = true;
            outsideDismiss = true;
            dimBackground = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOutsideDismiss(boolean outsideDismiss) {
            this.outsideDismiss = outsideDismiss;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public Builder setLoader(AdLoader loader) {
            this.loader = loader;
            return this;
        }

        /** Rings the target. */
        public Builder setOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        /** Milliseconds until the guide ends by itself; 0 or less: it stays. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ConnectivityChecker build() {
            return new ConnectivityChecker(this);
        }
    }
}
