/*
 * Works out whether the user counts as natural or unnatural, reports that result, and then calls
 * every waiting callback. query records a start time and adds the caller's callback to a list. It
 * then resolves a code. When a remote flag is on, the code is forced to UNNATURAL. Otherwise it
 * comes from the stored CurUserAttr value, or from the ad slot kind when nothing is stored. A code
 * that is neither 0 nor 1 makes the main-thread handler run query again after 500 ms. Preferences
 * hold the AttrState flag, which limits the non-flag report to once, and the stored attribution.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.core.bridge.nav.AdSlot;
import app.config.remote.RemoteFlags;
import common.kt.config.remote.tracking.EventTracker;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import lib.context.core.AppContextHolder;
import platform.stats.core.report.DeepLinkRouter;
import platform.util.store.ResultCallback;

public final class UserAttribution {
   public static final UserAttribution instance = new UserAttribution();
   /**
    * Runs on the main looper. Message 100 is the retry that query schedules, and returning true
    * marks every message as handled.
    */
   public static final Handler handler = new Handler(Looper.getMainLooper(), UserAttribution::handleQueryMessage);
   public static final Lazy listeners$delegate = LazyKt.lazy(() -> new ArrayList<>());
   /**
    * Volatile so the double-checked lazy setup in getPrefs publishes a fully built instance to
    * other threads.
    */
   public static volatile SharedPreferences prefs;
   /**
    * Start of the attribution wait. reportAttribution measures its duration from here.
    */
   public static Long attrStartTimeMillis;

   public static final boolean handleQueryMessage(Message message) {
      if (message.what == 100) {
         UserAttribution manager = instance;
         Application application = AppContextHolder.getApplication();
         Intrinsics.checkNotNullExpressionValue(application, "getApplicationContext()");
         // Retries pass no callback, so earlier callers stay in the list until a code finally
         // resolves.
         manager.query(application, null);
      }

      return true;
   }

   public final void query(Context context, Function1<? super AttributionType, Unit> listener) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Set only once, and only while AttrState is false, so retries keep the first start time.
      if (!this.getAttrState(context) && attrStartTimeMillis == null) {
         attrStartTimeMillis = this.elapsedRealtime();
      }

      synchronized(this.getListeners()) {
         if (listener != null) {
            this.getListeners().add((Function1<AttributionType, Unit>) listener);
         }
      }

      if (RemoteFlags.isFeatureTwoOn()) {
         // Restarts the clock just before reporting, so the flag path reports a duration near
         // zero. It also reports on every call, whatever AttrState holds.
         attrStartTimeMillis = this.elapsedRealtime();
         this.setAttrState(context, true);
         this.reportAttribution(AttributionType.UNNATURAL);
         this.notifyListeners(AttributionType.UNNATURAL);
      } else {
         AttributionType current = this.getCurrentAttribution(context);
         boolean shouldReport = false;
         int code;
         if (current == null) {
            // No stored attribution, so fall back to the slot kind. SLOT_ONE gives 1, and other
            // kinds give ResultCallback.defaultCode().
            code = this.getAttributionCode(context);
         } else {
            code = current.getCode();
         }

         // Example: SLOT_ONE gives code 1, which becomes NATURAL. It is reported once while
         // AttrState is false, then callbacks are notified. Any other code schedules a retry.
         if (code == AttributionType.UNNATURAL.getCode() || code == AttributionType.NATURAL.getCode()) {
            AttributionType type = code == AttributionType.UNNATURAL.getCode() ? AttributionType.UNNATURAL : AttributionType.NATURAL;
            if (!this.getAttrState(context)) {
               shouldReport = true;
            }

            if (shouldReport) {
               this.setAttrState(context, true);
               this.reportAttribution(type);
            }

            this.notifyListeners(type);
         } else {
            handler.sendEmptyMessageDelayed(100, 500L);
         }
      }
   }

   // Listeners run while the list lock is held and are removed before their call, so each is
   // notified at most once.
   private void notifyListeners(AttributionType type) {
      synchronized(this.getListeners()) {
         // Iterates a copy because the loop removes from the live list. A callback added during a
         // call joins the live list but not this pass.
         Iterator<Function1<AttributionType, Unit>> iterator = new ArrayList<>(this.getListeners()).iterator();

         while(iterator.hasNext()) {
            Function1<AttributionType, Unit> pending = iterator.next();
            if (this.getListeners().remove(pending)) {
               pending.invoke(type);
            }
         }
      }
   }

   public final boolean isUnnatural(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Reads only the stored CurUserAttr, so it returns false when nothing has been saved yet.
      return this.getCurrentAttribution(context) == AttributionType.UNNATURAL;
   }

   @SuppressLint({"RestrictedApi"})
   public final void reportAttribution(AttributionType attribution) {
      long now = this.elapsedRealtime();
      Number startTime = attrStartTimeMillis;
      if (startTime == null) {
         // Reached when no start time was recorded, for example when this is called without query
         // having run first.
         throw new IllegalStateException("attrStartTimeMillis is null.".toString());
      } else {
         // Example: start 1000 and now 3500 give a duration of 2500 ms, which is cast to int for
         // the event.
         long duration = now - startTime.longValue();
         DeepLinkRouter event = new DeepLinkRouter();
         event.setName("UserAttribution");
         event.setDuration((int)duration);
         event.setValue(String.valueOf(attribution.getCode()));
         event.build().send();
         // The T_MEDIA string, defaulting to empty, is sent along with the attribution code.
         String strServerType = ResultCallback.getString("T_MEDIA", "");
         Intrinsics.checkNotNullExpressionValue(strServerType, "strServerType");
         EventTracker.track(strServerType, (String)null, String.valueOf(attribution.getCode()), (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, 32762, (Object)null);
      }
   }

   public final AttributionType toAttributionType(Context context) {
      AdSlot.SlotKind slotKind = AdSlot.instance.slotKind(context);
      // SLOT_ONE maps to NATURAL. SLOT_TWO and SLOT_THREE give null, so this never yields
      // UNNATURAL. A kind missing from the table reads as 0 and throws.
      switch (WhenMappings.$EnumSwitchMapping$0[slotKind.ordinal()]) {
         case 1:
            return AttributionType.NATURAL;
         case 2:
         case 3:
            return null;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   public final SharedPreferences getPrefs(Context context) {
      if (prefs == null) {
         // Double-checked locking on this object builds the preferences once. The application
         // context is used so that no Activity is held.
         synchronized(this) {
            if (prefs == null) {
               Context applicationContext = context.getApplicationContext();
               // Mode 0 is MODE_PRIVATE.
               prefs = applicationContext.getSharedPreferences("UserAttribution", 0);
            }
         }
      }

      SharedPreferences preferences = prefs;
      Intrinsics.checkNotNull(preferences);
      return preferences;
   }

   public final AttributionType getCurrentAttribution(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // -1 means nothing stored and maps to null, as does any code other than 0 or 1.
      int curAttr = this.getPrefs(context).getInt("CurUserAttr", -1);
      AttributionType attribution;
      if (curAttr == AttributionType.NATURAL.getCode()) {
         attribution = AttributionType.NATURAL;
      } else if (curAttr == AttributionType.UNNATURAL.getCode()) {
         attribution = AttributionType.UNNATURAL;
      } else {
         attribution = null;
      }

      return attribution;
   }

   public final void setAttrState(Context context, boolean state) {
      SharedPreferences.Editor editor = this.getPrefs(context).edit();
      Intrinsics.checkNotNullExpressionValue(editor, "editor");
      editor.putBoolean("AttrState", state);
      // apply writes to disk asynchronously but updates the in-memory value at once, so a
      // following getAttrState call sees it.
      editor.apply();
   }

   public final void removeListener(Function1<? super AttributionType, Unit> listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      synchronized(this.getListeners()) {
         // Lets a caller drop a callback that has not yet fired.
         this.getListeners().remove(listener);
      }
   }

   public final int getAttributionCode(Context context) {
      AttributionType attribution = this.toAttributionType(context);
      int code;
      if (attribution == null) {
         code = ResultCallback.defaultCode();
      } else {
         code = attribution.getCode();
      }

      return code;
   }

   public final void setCurrentAttribution(Context context, AttributionType attr) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attr, "attr");
      SharedPreferences.Editor editor = this.getPrefs(context).edit();
      Intrinsics.checkNotNullExpressionValue(editor, "editor");
      editor.putInt("CurUserAttr", attr.getCode());
      editor.apply();
   }

   public final boolean getAttrState(Context context) {
      return this.getPrefs(context).getBoolean("AttrState", false);
   }

   public final List<Function1<AttributionType, Unit>> getListeners() {
      Lazy delegate = listeners$delegate;
      return (List)delegate.getValue();
   }

   /**
    * Monotonic time since boot, counting sleep, so durations are not affected by wall-clock
    * changes.
    */
   public final long elapsedRealtime() {
      return SystemClock.elapsedRealtime();
   }

   /**
    * These codes are what is stored under CurUserAttr and sent in reports.
    */
   public static enum AttributionType {
      UNNATURAL(0),
      NATURAL(1);

      public final int code;
      private AttributionType(int code) {
         this.code = code;
      }

      public final int getCode() {
         return this.code;
      }
   }

   public static final class WhenMappings {
      public static final int[] $EnumSwitchMapping$0;

      static {
         // Indexed by slot ordinal. Any ordinal left unset stays 0 and falls to the default branch
         // in toAttributionType.
         int[] slotMapping = new int[AdSlot.SlotKind.values().length];
         slotMapping[AdSlot.SlotKind.SLOT_ONE.ordinal()] = 1;
         slotMapping[AdSlot.SlotKind.SLOT_TWO.ordinal()] = 2;
         slotMapping[AdSlot.SlotKind.SLOT_THREE.ordinal()] = 3;
         $EnumSwitchMapping$0 = slotMapping;
         int[] adModeMapping = new int[AttributionType.values().length];
         adModeMapping[AttributionType.UNNATURAL.ordinal()] = 1;
         adModeMapping[AttributionType.NATURAL.ordinal()] = 2;
      }
   }
}
