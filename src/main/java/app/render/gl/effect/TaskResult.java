/*
 * Base for a render step that holds an EffectManager supplied through init, and exposes render,
 * resize, update and release hooks whose bodies here do nothing beyond argument checks.
 * render$default fills in omitted render arguments from a bit mask before delegating to render.
 * Two helpers read the calling code's location from the current thread's stack trace.
 */
package app.render.gl.effect;

import app.effect.shader.EffectManager;

import kotlin.jvm.internal.Intrinsics;

public class TaskResult {
   public boolean initialized;
   public EffectManager effectManager;

   /**
    * The simple and full class names are fetched and null-checked, but neither is stored.
    */
   public TaskResult() {
      super();
      String simpleName = this.getClass().getSimpleName();
      Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
      String name = this.getClass().getName();
      Intrinsics.checkNotNullExpressionValue(name, "javaClass.name");
   }

   /**
    * Throws Kotlin's uninitialized-property exception, naming shaderManager, when read before init
    * or setEffectManager has stored a manager.
    */
   public EffectManager getEffectManager() {
      EffectManager manager = this.effectManager;
      if (manager != null) {
         return manager;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("shaderManager");
         throw null;
      }
   }

   public void setEffectManager( final EffectManager effectManager) {
      Intrinsics.checkNotNullParameter(effectManager, "<set-?>");
      this.effectManager = effectManager;
   }

   public final boolean isInitialized() {
      return this.initialized;
   }

   // Line number of the caller's caller.
   public int currentLineNumber() {
      // Throws ArrayIndexOutOfBoundsException when the stack has fewer than four frames; a
      // negative result means the line number is unknown.
      return Thread.currentThread().getStackTrace()[3].getLineNumber();
   }

   // Method name of the caller's caller.
   public String currentMethodName() {
      String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
      Intrinsics.checkNotNullExpressionValue(methodName, "Thread.currentThread().stackTrace[3].methodName");
      return methodName;
   }

   public void render(final int[] inputTexID,  final int offset, final int unit) {
      Intrinsics.checkNotNullParameter(inputTexID, "inputTexID");
   }

   // Each set bit in the mask replaces the matching argument with its default value.
   public static void render$default(TaskResult result, int[] inputTexID, int offset, int unit, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: render");
      } else {
         if ((mask & 1) != 0) {
            inputTexID = new int[]{-1, -1};
         }

         if ((mask & 2) != 0) {
            offset = 0;
         }

         if ((mask & 4) != 0) {
            unit = -1;
         }

         result.render(inputTexID, offset, unit);
      }
   }

   /**
    * Only stores the manager; the initialized flag is left unchanged.
    */
   public void init( final EffectManager shaderManager) {
      Intrinsics.checkNotNullParameter(shaderManager, "shaderManager");
      this.setEffectManager(shaderManager);
   }

   public void resize( final int width,  final int height) {
   }

   public void update( final float delta) {
   }

   public void release() {
   }
}
