/*
 * Listens for activity resume and pause events as a shared singleton, sending resumed activities
 * to SplashRedirect.redirectIfUnnatural and paused ones to SplashRedirect.checkActivity.
 */
package app.splash;

import android.app.Activity;

import common.activity.base.lifecycle.ActivityStack;
import kotlin.jvm.internal.Intrinsics;

public final class AdTypes implements ActivityStack.AbstractRequest {
   /**
    * One shared instance, so the same callback object can be registered once.
    */
   public static final AdTypes instance = new AdTypes();

   @Override
   public void onActivityResumed(Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      SplashRedirect.redirectIfUnnatural(activity);
   }

   @Override
   public void onActivityPaused(Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      SplashRedirect.checkActivity(activity);
   }
}
