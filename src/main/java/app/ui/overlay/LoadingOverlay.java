/*
 * Shows a loading card over the top activity's content, with a percentage label and progress bar
 * that count from 0 to 100 over a remotely configured duration, then removes it. setCurrentText or
 * showOverlay computes a screen-relative size and posts addOverlay onto the content view, which
 * adds one OverlayView unless a tagged one is already there. The OverlayView starts its animator
 * when attached, and each frame reads the shared static currentText as the label prefix. When the
 * animation ends, the overlay detaches itself two seconds later, and detaching cancels a running
 * animator.
 */
package app.ui.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solnotra.cameraaccts.R;

import guard.runtime.system.text.StringDecoder;
import app.config.remote.RemoteFlags;
import app.common.base.core.device.DisplayUtils;
import common.activity.base.lifecycle.ActivityStack;
import lib.context.core.AppContextHolder;

public final class LoadingOverlay {
   public static String currentText = StringDecoder.decode("");
   public static final LoadingOverlay instance = new LoadingOverlay();

   /**
    * The tag lookup keeps repeated showOverlay calls from stacking a second overlay. The view must
    * be a ViewGroup; if the cast or add fails, the exception is printed and nothing is added.
    */
   public static final void addOverlay(final View view, FrameLayout.LayoutParams params) {
      if (view.findViewWithTag(StringDecoder.decode("")) == null) {
         try {
            Context context = view.getContext();
            OverlayView overlayView = new OverlayView(context);
            overlayView.setTag((Object)StringDecoder.decode(""));
            ((ViewGroup)view).addView((View)overlayView, (android.view.ViewGroup.LayoutParams)params);
            overlayView.bringToFront();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static final String getCurrentText() {
      return currentText;
   }

   /**
    * showOverlay only posts the add, so setting the text afterwards still shows up: the label
    * reads currentText on every animation frame, not once.
    */
   public final void setCurrentText(String text) {
      this.showOverlay();
      currentText = text;
   }

   public final <T extends View> void showOverlay() {
      // Size and position the overlay relative to the screen width.
      float screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
      // With a 1080 px screen, width is 864 and margin is 108. Height is 864 * 195 / 304 = 554,
      // and the top margin is 216.
      float width = screenWidth * 0.8F;
      float margin = screenWidth * 0.1F;
      final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width, (int)(width * 195.0F / 304.0F));
      params.leftMargin = (int)margin;
      params.topMargin = (int)(margin * (float)2);
      // The content view is the root of the activity's own layout, so the overlay sits above its
      // views inside the same window.
      final View contentView = ActivityStack.INSTANCE.getTopActivity().findViewById(android.R.id.content);
      if (contentView instanceof ViewGroup) {
         ViewGroup contentGroup = (ViewGroup)contentView;
         if (contentGroup != null) {
            // The add is queued on the content view's UI thread, so it runs after that thread's
            // pending work rather than inside this call.
            contentGroup.post((Runnable)(new Runnable() {
               public final void run() {
                  LoadingOverlay.addOverlay(contentView, params);
               }
            }));
         }
      }

   }

   public static final class OverlayView extends FrameLayout {
      public ValueAnimator valueAnimator;
      public final TextView percentText;
      public final ProgressBar progressBar;
      public final LottieAnimationView animationView;

      public static final void updateProgress(OverlayView overlay, ValueAnimator animator) {
         // With prefix "Loading " and animated value 42, the label reads "Loading 42%", and the
         // progress bar is set to 42.
         String text = LoadingOverlay.getCurrentText() + animator.getAnimatedValue() + '%';
         overlay.percentText.setText((CharSequence)text);
         overlay.progressBar.setProgress(((Integer)animator.getAnimatedValue()).intValue());
      }

      /**
       * Catches Error as well as Exception, so a failed removal is only printed.
       */
      private static final void removeOverlay(OverlayView overlay) {
         try {
            if (overlay.getParent() != null) {
               ViewParent parent = overlay.getParent();
               ((ViewGroup)parent).removeView((View)overlay);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } catch (Error e) {
            e.printStackTrace();
         }

      }

      @Override
      public void onDetachedFromWindow() {
         // Per ValueAnimator, cancel also fires onAnimationEnd, which schedules the delayed
         // removal in the constructor's listener.
         if (this.getValueAnimator().isRunning()) {
            this.getValueAnimator().cancel();
         }
         Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
         super.onDetachedFromWindow();
      }

      @Override
      public void onAttachedToWindow() {
         super.onAttachedToWindow();
         // isStarted is false both before the first start and after a detach-time cancel, so
         // re-attaching restarts the count from 0.
         if (!this.getValueAnimator().isStarted()) {
            this.getValueAnimator().start();
         }

      }

      @Override
      public void onWindowVisibilityChanged(int visibility) {
         super.onWindowVisibilityChanged(visibility);
         // Visibility 0 is View.VISIBLE, so the logged flag is true only when the window is shown.
         Log.e(StringDecoder.decode(""), (visibility == 0) + StringDecoder.decode(""));
      }

      public final ValueAnimator getValueAnimator() {
         return this.valueAnimator;
      }

      public final void setValueAnimator(ValueAnimator animator) {
         this.valueAnimator = animator;
      }

      public OverlayView(Context context) {
         super(context);
         // -1 is MATCH_PARENT, so the inflated layout fills this overlay, whose size comes from
         // showOverlay's params.
         this.addView(LayoutInflater.from(this.getContext()).inflate(R.layout.view_loading_overlay, (ViewGroup)null), (android.view.ViewGroup.LayoutParams)(new FrameLayout.LayoutParams(-1, -1)));
         View view = this.findViewById(R.id.loading_percentage);
         this.percentText = (TextView)view;
         view = this.findViewById(R.id.progressBar);
         this.progressBar = (ProgressBar)view;
         view = this.findViewById(R.id.animationView);
         this.animationView = (LottieAnimationView)view;
         long duration = RemoteFlags.getLongTimeoutMs();
         // Integer values 0 to 100 with a linear interpolator, so each percent takes about
         // duration / 100 ms.
         ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(duration);
         this.valueAnimator = animator;
         this.valueAnimator.setInterpolator(new LinearInterpolator());
         SpannableStringBuilder builder = new SpannableStringBuilder(StringDecoder.decode(""));
         ForegroundColorSpan baseSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
         ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
         // 18 is SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of a span takes on its
         // color.
         builder.setSpan(baseSpan, 0, builder.length(), 18);
         builder.setSpan(highlightSpan, 5, 7, 18);
         animator = this.valueAnimator;
         animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
               OverlayView.updateProgress(OverlayView.this, animation);
            }
         });
         animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               final OverlayView overlay = OverlayView.this;
               // The 2000 ms delay keeps the final 100% on screen before the overlay removes
               // itself from its parent.
               overlay.postDelayed(new Runnable() {
                  public final void run() {
                     OverlayView.removeOverlay(overlay);
                  }
               }, 2000L);
            }
         });
      }
   }
}
