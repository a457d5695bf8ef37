/*
 * Draws a two-label toggle as a rounded background with a rounded thumb covering one half, and
 * flips it on click. The constructor reads XML attributes before building paints, because the
 * paints take their initial colors from those attributes. Each exact measurement recomputes thumb
 * range, paths and text positions. Toggling runs one AnimatorSet that slides the thumb and,
 * through ObjectAnimators bound by property name to setTextLeftColor, setTextRightColor and
 * setClickColor(String), fades the label and thumb colors as "#AARRGGBB" strings produced by
 * colorToHex. The listener is notified right after the animation starts.
 */
package app.sticker;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.filter.camera.lite.R;

import app.camera.filter.ui.view.switcher.HexColorEvaluator;

public class SwitchView extends View implements View.OnClickListener {
    public Paint backgroundPaint;
    public Paint clickPaint;
    public Paint leftTextPaint;
    public Paint rightTextPaint;
    public Path thumbPath;
    public Path backgroundPath;
    public RectF rect;
    public ValueAnimator progressAnimator;
    public ObjectAnimator leftTextAnimator;
    public ObjectAnimator rightTextAnimator;
    public ObjectAnimator clickAnimator;
    /**
     * thumbRange is half the inner width; thumbOffset and thumbPosition are the start values for
     * the next check and uncheck animations respectively.
     */
    public float thumbPosition, thumbOffset, thumbRange;
    /**
     * Last exact size seen in onMeasure; both start at 0.
     */
    public float height, viewWidth;
    public OnCheckedChangeListener listener;
    public float leftTextX, rightTextX, textY, rightTextY;

    public int defaultColor = Color.parseColor("#FF100f11");
    public int backgroundColor;
    // Colors are kept as decimal strings of their int values
    public String checkedClickColor;
    public String uncheckedClickColor;
    public String textLeftColor;
    public String textRightColor;
    public String checkedLeftTextColor;
    public String checkedRightTextColor;
    public boolean checked;
    public String clickColor;
    public String leftText;
    public String rightText;
    public float padding;
    public int animDuration;
    public AnimatorSet animatorSet;

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawPath(backgroundPath, backgroundPaint);
        canvas.drawPath(thumbPath, clickPaint);
        canvas.drawText(leftText, leftTextX, textY, leftTextPaint);
        canvas.drawText(rightText, rightTextX, rightTextY, rightTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float tempWidth = MeasureSpec.getSize(widthMeasureSpec);
        int tempWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        float tempHeight = MeasureSpec.getSize(heightMeasureSpec);
        int tempHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY specs update the size, so under AT_MOST or UNSPECIFIED the previous size (0
        // at first) is reported.
        if (tempWidthMode == MeasureSpec.EXACTLY) {
            this.viewWidth = tempWidth;
        }
        if (tempHeightMode == MeasureSpec.EXACTLY) {
            this.height = tempHeight;
        }
        setMeasuredDimension((int) viewWidth, (int) height);

        // Runs on every measure, so paths and label positions follow any size change.
        calculateLayout();
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    public void setChecked(boolean checked) {
        // An unchanged value returns early, so no animation starts and the listener is not called.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        animateToggle();
        if (listener != null) {
            listener.onCheckedChanged(isChecked());
        }
    }
    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initPaints();
        setOnClickListener(this);
    }

    public final void animateToggle() {
        // Cancelling a running set first stops two sets from driving the same reused animators at
        // once.
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }
        animatorSet = new AnimatorSet();
        // When checking, the left label fades from checkedLeftTextColor to textLeftColor and the
        // right label from textRightColor to checkedRightTextColor; unchecking reverses all three
        // fades.
        if (isChecked()) {
            progressAnimator.setFloatValues(thumbOffset, thumbRange);
            setupColorAnimator(leftTextAnimator, colorToHex(Integer.parseInt(checkedLeftTextColor)), colorToHex(Integer.parseInt(textLeftColor)));
            setupColorAnimator(rightTextAnimator, colorToHex(Integer.parseInt(textRightColor)), colorToHex(Integer.parseInt(checkedRightTextColor)));
            setupColorAnimator(clickAnimator, colorToHex(Integer.parseInt(uncheckedClickColor)), colorToHex(Integer.parseInt(checkedClickColor)));
        } else {
            progressAnimator.setFloatValues(thumbPosition, 0);
            setupColorAnimator(leftTextAnimator, colorToHex(Integer.parseInt(textLeftColor)), colorToHex(Integer.parseInt(checkedLeftTextColor)));
            setupColorAnimator(rightTextAnimator, colorToHex(Integer.parseInt(checkedRightTextColor)), colorToHex(Integer.parseInt(textRightColor)));
            setupColorAnimator(clickAnimator, colorToHex(Integer.parseInt(checkedClickColor)), colorToHex(Integer.parseInt(uncheckedClickColor)));
        }
        // progressAnimator is reused across toggles, so old update listeners are removed to keep
        // them from piling up.
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At either end the start values reset to rest positions (offset 0, position
                // thumbRange); midway both track the current value, so with thumbRange 96, a
                // toggle cancelled at 40 makes the next one start from 40 in either direction.
                if ((float) animation.getAnimatedValue() == 0 || (float) animation.getAnimatedValue() == SwitchView.this.thumbRange) {
                    SwitchView.this.thumbOffset = 0;
                    SwitchView.this.thumbPosition = SwitchView.this.thumbRange;
                } else {
                    SwitchView.this.thumbOffset = (float) animation.getAnimatedValue();
                    SwitchView.this.thumbPosition = (float) animation.getAnimatedValue();
                }
                SwitchView.this.moveThumb((float) animation.getAnimatedValue());
                invalidate();
            }
        });
        // All four animators share animDuration because the set overrides each one's duration.
        animatorSet.play(progressAnimator).with(leftTextAnimator).with(rightTextAnimator).with(clickAnimator);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    public final void setupColorAnimator(ObjectAnimator animator, Object... values) {
        // Values are hex strings, which HexColorEvaluator interpolates and the animator hands to
        // the matching String setter.
        animator.setObjectValues(values);
        animator.setEvaluator(new HexColorEvaluator());
    }

    public void setOnClickCheckedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public final void updateClickColor() {
        // The int overload sets only the paint, leaving clickColor unchanged.
        if (isChecked() == false) {
            setClickColor(Integer.parseInt(uncheckedClickColor));
        } else {
            setClickColor(Integer.parseInt(checkedClickColor));
        }
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        // Indices below are positions in the SwitchView styleable array; each color is stored as
        // the decimal string of its int value.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchView);
        backgroundColor = typedArray.getColor(0, defaultColor);
        uncheckedClickColor = String.valueOf(typedArray.getColor(1, Color.rgb(34, 139, 34)));
        checkedClickColor = String.valueOf(typedArray.getColor(3, Color.rgb(34, 139, 34)));
        textLeftColor = String.valueOf(typedArray.getColor(7, Color.parseColor("#33100f11")));
        textRightColor = String.valueOf(typedArray.getColor(10, Color.parseColor("#33100f11")));
        checkedLeftTextColor = String.valueOf(typedArray.getColor(6, defaultColor));
        checkedRightTextColor = String.valueOf(typedArray.getColor(9, defaultColor));
        checked = typedArray.getBoolean(4, false);
        leftText = typedArray.getString(5);
        rightText = typedArray.getString(8);
        padding = typedArray.getDimension(2, dpToPx(0));
        // Animation duration falls back to 300 ms.
        animDuration = typedArray.getInteger(11,300);
        typedArray.recycle();
    }

    public final void initPaints() {
        // Animators are created once here and reconfigured on every toggle by animateToggle.
        animatorSet = new AnimatorSet();
        progressAnimator = new ValueAnimator();
        leftTextAnimator = new ObjectAnimator();
        leftTextAnimator.setTarget(this);
        leftTextAnimator.setPropertyName("textLeftColor");
        rightTextAnimator = new ObjectAnimator();
        rightTextAnimator.setTarget(this);
        rightTextAnimator.setPropertyName("textRightColor");
        clickAnimator = new ObjectAnimator();
        clickAnimator.setTarget(this);
        clickAnimator.setPropertyName("clickColor");
        rect = new RectF();
        thumbPath = new Path();
        backgroundPath = new Path();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        clickPaint = new Paint();
        updateClickColor();
        clickPaint.setAntiAlias(true);
        leftTextPaint = new Paint();
        leftTextPaint.setTextSize(spToPx(10));
        leftTextPaint.setAntiAlias(true);
        rightTextPaint = new Paint();
        rightTextPaint.setTextSize(spToPx(10));
        rightTextPaint.setAntiAlias(true);
        // In the unchecked state the left label uses checkedLeftTextColor and the right uses
        // textRightColor, the same end colors animateToggle fades to when unchecking.
        if (!isChecked()) {
            leftTextPaint.setColor(Integer.parseInt(checkedLeftTextColor));
            rightTextPaint.setColor(Integer.parseInt(textRightColor));
        } else {
            rightTextPaint.setColor(Integer.parseInt(checkedRightTextColor));
            leftTextPaint.setColor(Integer.parseInt(textLeftColor));
        }

    }


    public final void calculateLayout() {
        // With width 200 and padding 4, thumbRange = (200 - 8) / 2 = 96, so the checked thumb
        // spans x 100..196 and ends flush with the inner edge.
        thumbRange = (viewWidth - padding * 2) / 2;
        if (!isChecked()) {
            moveThumb(0);
        } else {
            moveThumb(thumbRange);
        }
        buildRoundRect(backgroundPath, 0, this.viewWidth, 0);
        // Centers each label in its half: a 30 px wide left label gives (96 - 30) / 2 + 4 = 37.
        leftTextX = (thumbRange - leftTextPaint.measureText(leftText)) / 2 + padding;
        rightTextX = (thumbRange - rightTextPaint.measureText(rightText)) / 2 + padding + thumbRange;
        Paint.FontMetrics leftTextFM = leftTextPaint.getFontMetrics();
        // Ascent is negative in FontMetrics, so this baseline places the glyphs' vertical middle
        // on the view's center line.
        textY = height / 2 + (Math.abs(leftTextFM.ascent) - leftTextFM.descent) / 2;
        Paint.FontMetrics rightTextFM = rightTextPaint.getFontMetrics();
        rightTextY = height / 2 + (Math.abs(rightTextFM.ascent) - rightTextFM.descent) / 2;
        // Resets the animation start values to the rest positions that match the thumb just drawn.
        thumbOffset = 0;
        thumbPosition = thumbRange;
    }

    public final void moveThumb(float offset) {
        buildRoundRect(thumbPath, padding, thumbRange, offset);
    }

    public final void buildRoundRect(Path path, float margin, float paddingLength, float offsets) {
        // The margin insets all four sides, while offsets shifts the rectangle only horizontally.
        rect.set(margin + 0 + offsets, margin, margin + paddingLength + offsets, height - margin);
        path.rewind();
        // A corner radius of half the height gives fully round ends; rewind clears the previous
        // contour first.
        path.addRoundRect(rect, height / 2, height / 2, Path.Direction.CW);

    }

    /**
     * Reached through ObjectAnimator by the property name "textLeftColor"; the string must be a
     * format Color.parseColor accepts.
     */
    public void setTextLeftColor(String textLeftColor) {
        this.leftTextPaint.setColor(Color.parseColor(textLeftColor));
    }

    public void setTextRightColor(String textRightColor) {
        this.rightTextPaint.setColor(Color.parseColor(textRightColor));
    }

    public void setClickColor(int color) {
        this.clickPaint.setColor(color);
    }

    public void setClickColor(String clickColor) {
        // Only this overload, reached through the "clickColor" animator, updates the field
        // returned by getClickColor.
        this.clickColor = clickColor;
        this.clickPaint.setColor(Color.parseColor(clickColor));
    }

    public String getTextLeftColor() {
        return textLeftColor;
    }

    public String getTextRightColor() {
        return textRightColor;
    }

    public String getClickColor() {
        return clickColor;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    // Formats a color int as "#AARRGGBB"
    public String colorToHex(int color) {
        StringBuffer colorHex = new StringBuffer();
        String strA = Integer.toHexString(Color.alpha(color));
        String strR = Integer.toHexString(Color.red(color));
        String strG = Integer.toHexString(Color.green(color));
        String strB = Integer.toHexString(Color.blue(color));
        // Each channel is zero-padded to two digits, so color 0x0A228B22 gives "#0A228B22" rather
        // than "#A228B22".
        if (strA.length() == 1) {
            strA = "0" + strA;
        }
        if (strR.length() == 1) {
            strR = "0" + strR;
        }
        if (strG.length() == 1) {
            strG = "0" + strG;
        }
        if (strB.length() == 1) {
            strB = "0" + strB;
        }
        colorHex.append("#");
        colorHex.append(strA.toUpperCase());
        colorHex.append(strR.toUpperCase());
        colorHex.append(strG.toUpperCase());
        colorHex.append(strB.toUpperCase());
        return colorHex.toString();
    }

    public int spToPx(float sp) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 sp at scaledDensity 2.75
        // gives 27.5 + 0.5, so 28.
        return (int) (sp * scale + 0.5f);
    }

    public final int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
