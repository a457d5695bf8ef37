package cn.minomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a phone under Robolectric: starts the manifest's launcher activity, follows
 * every activity that is started, and does what a user does (click, type, back, wait, grant a
 * permission, answer a picker or chooser with a file). Holds no logic of the program.
 */
public final class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Intent pendingPick;
    private Activity pendingPickFrom;

    /** The app's double-tap guard keeps its last tap in a static, on a clock that starts again in each test: a new run forgets it. */
    public AppDriver() {
        org.robolectric.util.ReflectionHelpers.setStaticField(app.camera.prefs.ClickUtils.class, "lastClick", 0L);
    }

    /** Hands the program its shipped settings file again, for the tests after one that changed it. */
    public static void restoreShipped(String name) throws java.io.IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            lib.prefs.base.PrefsReader.update(name, in.readAllBytes());
        }
    }

    /** Creates the manifest's content providers, as the system does before the first activity. */
    public static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers == null) return;
            for (ProviderInfo info : providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(info.name);
                Robolectric.buildContentProvider(cls).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top activity that is not finishing, or null when the app has left. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Runs the main looper and follows each activity that was started meanwhile. */
    public void settle() {
        List<View> animating = new ArrayList<>();
        List<View> views = new ArrayList<>();
        if (top() != null) views.add(frontRoot());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v.getAnimation() != null) animating.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        Intent next;
        // Robolectric hands the started intents back newest first; they open oldest first
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
        while (!started.isEmpty()) {
            next = started.remove(0);
            // the system's part: an implicit intent for this app opens the activity that answers it
            if (next.getComponent() == null && RuntimeEnvironment.getApplication().getPackageName().equals(next.getPackage())) {
                android.content.ComponentName answer = next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
                if (answer != null) next.setComponent(answer);
            }
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                Activity from = top();
                if (from != null) stack.get(stack.indexOf(controllerOf(from))).pause().stop();
                ActivityController<? extends Activity> c;
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    c = Robolectric.buildActivity(cls, next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                stack.add(c);
                c.setup();
            } else {
                pendingPick = next;
                pendingPickFrom = top();
                System.out.println("  (outside intent waiting for an answer: " + next + ")");
                HostApps.receive(next);
            }
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> more = new ArrayList<>();
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) more.add(0, next);
            started.addAll(more);
        }
        // a finished top activity hands the screen back to the one below
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                Activity below = top();
                if (below != null) controllerOf(below).restart().start().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the display's part for view animations: Robolectric runs them through and drops them
        // without the end their last drawn frame gives a view (View.onAnimationEnd, which a pull
        // to refresh's spinner waits for)
        for (View v : animating) {
            if (v.getAnimation() == null) org.robolectric.util.ReflectionHelpers.callInstanceMethod(v, "onAnimationEnd");
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        throw new IllegalStateException("not on the stack: " + a);
    }

    public void waitMs(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** The window in front: a shown popup (a drop-down list), a showing dialog, else the top activity's. */
    public View frontRoot() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().isShown()) return popup.getContentView().getRootView();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    public View find(String target) {
        Activity a = top();
        View root = frontRoot();
        if (target.startsWith("id/")) {
            // id/NAME#N: the N-th shown view of that id, in layout order (a cell of a list)
            int nth = target.contains("#") ? Integer.parseInt(target.substring(target.indexOf('#') + 1)) : 1;
            String name = target.contains("#") ? target.substring(3, target.indexOf('#')) : target.substring(3);
            int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
            List<View> all = new ArrayList<>();
            if (id != 0) findAllShown(root, id, all);
            View v = all.size() < nth ? null : all.get(nth - 1);
            if (v == null) throw new AssertionError("no view " + target + " on " + a);
            return v;
        }
        View v = findText(root, target);
        if (v == null) throw new AssertionError("no text \"" + target + "\" on " + a + ": " + visibleText());
        return v;
    }

    private static void findAllShown(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAllShown(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The first shown view under v whose text is the text, in layout order, or null. */
    public static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable parent of a text, or the row of a list that holds it. */
    public void click(String target) {
        View v = find(target);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** Long-presses the view, or the nearest long-clickable parent of a text. */
    public void longPress(String target) {
        View v = find(target);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        settle();
    }

    /** A finger down and up at x,y of the window in front (the pixels of the screenshots), 50 ms apart as a tap. */
    public void tap(float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, action == android.view.MotionEvent.ACTION_UP ? t + 50 : t, action, x, y, 0);
            frontRoot().dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** A finger down at x1,y1, moved in ten steps to x2,y2, and up there. */
    public void swipe(float x1, float y1, float x2, float y2) {
        swipe(frontRoot(), x1, y1, x2, y2);
        settle();
    }

    /** The finger of swipe on the window of the root. */
    public static void swipe(View root, float x1, float y1, float x2, float y2) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 10L * i, action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    public void type(String target, String text) {
        ((EditText) find(target)).setText(text);
        settle();
    }

    public void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // the system's permission dialog: once all it asks for is granted, it answers the activity
        if (pendingPick != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(pendingPick.getAction())) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(pendingPickFrom).getLastRequestedPermission();
            int[] results = new int[asked.requestedPermissions.length];
            boolean all = true;
            for (String p : asked.requestedPermissions) all &= pendingPickFrom.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (all) {
                pendingPick = null;
                pendingPickFrom.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
        }
        settle();
    }

    /** Taps "Allow" or "Deny" on the permission dialog that the top activity is showing. */
    public void answerPermission(boolean allow) {
        Activity a = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked == null) throw new AssertionError("no permission is being asked on " + a);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        pendingPick = null;
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // a page that closes on the answer hands its result to the page that opened it for one
        int i = stack.indexOf(controllerOf(a));
        while (--i >= 0 && (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed())) { }
        if (a.isFinishing() && i >= 0) {
            try {
                shadowOf(stack.get(i).get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // opened with a plain start: nobody waits for its result
            }
        }
        settle();
    }

    /** Answers the waiting picker, chooser or capture intent with the file, as the other app would. */
    public void pick(File file) {
        if (pendingPick == null) throw new AssertionError("no picker intent is waiting");
        Intent data = new Intent().setData(Uri.fromFile(file));
        shadowOf(pendingPickFrom).receiveResult(pendingPick, Activity.RESULT_OK, data);
        pendingPick = null;
        settle();
    }

    public Intent pendingOutsideIntent() {
        return pendingPick;
    }

    /** Every shown TextView's text, with its id name, in layout order. */
    public String visibleText() {
        StringBuilder sb = new StringBuilder();
        if (top() != null) collect(frontRoot(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && onScreen(v)) {
            String id = "";
            try {
                if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()) + "=";
            } catch (Exception ignored) {
            }
            sb.append("[").append(id).append(((TextView) v).getText().toString().replace("\n", " | ")).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Whether part of the view lies inside its window, as a page of a pager off to the side does not. */
    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return true;
        return at[0] < root.getWidth() && at[0] + v.getWidth() > 0 && at[1] < root.getHeight() && at[1] + v.getHeight() > 0;
    }

    public List<String> fragments() {
        List<String> out = new ArrayList<>();
        Activity a = top();
        if (a instanceof FragmentActivity) addFragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), out, "");
        return out;
    }

    private static void addFragments(List<Fragment> list, List<String> out, String indent) {
        for (Fragment f : list) {
            out.add(indent + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
            if (f.isAdded()) addFragments(f.getChildFragmentManager().getFragments(), out, indent + "  ");
        }
    }

    /** Writes a PNG of the screen: the top activity's window with a showing dialog over it. */
    public File screenshot(String name) {
        Activity a = top();
        if (a == null) return null;
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        View front = frontRoot();
        if (front != root && front.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) front.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
            // a popup, where its window lies
            canvas.translate(((android.view.WindowManager.LayoutParams) front.getLayoutParams()).x, ((android.view.WindowManager.LayoutParams) front.getLayoutParams()).y);
            front.draw(canvas);
        } else if (front != root) {
            int gravity = ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getWindow().getAttributes().gravity;
            float y = (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM
                    ? h - front.getHeight() : (h - front.getHeight()) / 2f;
            canvas.drawColor(0x66000000);
            canvas.translate((w - front.getWidth()) / 2f, y);
            front.draw(canvas);
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return f;
    }
}
