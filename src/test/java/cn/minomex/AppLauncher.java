package cn.minomex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program as a phone does and runs a list of steps, printing after each one the top
 * activity, its fragments and the visible text, and writing a PNG of the screen under
 * target/screenshots. Not part of the test run; the README gives the command:
 * -Dlaunch.steps="wait:3000;click:Agree;click:id/name;click:id/name#2;tap:X,Y;swipe:X1,Y1,X2,Y2;type:id/name=text;back;grant:PERMISSION;allow;deny;pick:FILE;gallery;server:stop;server:start;config:NAME=FILE;config:NAME=key=value,key=value;link:URI;camera:FILE"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.Session.class, HostCamera.Reader.class, HostCamera.Codec.class, HostCamera.Muxer.class, HostPhone.Downloads.class, HostPhone.Gl.class, HostPhone.Popup.class})
public class AppLauncher {
    @Test
    @Config(shadows = HostCamera.Display.class)
    public void run() throws Exception {
        if (!Boolean.getBoolean("launch.legacy")) steps();
    }

    /** The same run with Robolectric's legacy graphics (-Dlaunch.legacy=true: text only, blank screens). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void runLegacy() throws Exception {
        if (Boolean.getBoolean("launch.legacy")) steps();
    }

    private void steps() throws Exception {
        // the maker's servers: the local stand-in the program's host settings point at
        stubs.server.StubServer.start(stubs.server.StubServer.DEFAULT_PORT);
        // the card's root holds the public folders (DCIM, Pictures), as on a phone; before the
        // providers, as the file provider reads its roots once
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getParentFile().toPath());
        AppDriver.installProviders();
        // native code looks its java.nio classes up once: here on the main thread, as a first
        // look-up on a worker thread (thumbnails, saves) aborts the host's VM
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // a phone with another screen, e.g. -Dlaunch.qualifiers=h900dp
        if (System.getProperty("launch.qualifiers") != null) {
            org.robolectric.RuntimeEnvironment.setQualifiers("+" + System.getProperty("launch.qualifiers"));
        }
        // the remote settings service's part: settings files it fetched before this start (NAME=PATH,...)
        for (String f : System.getProperty("launch.remote", "").split(",")) {
            if (f.contains("=")) lib.prefs.base.PrefsReader.update(f.substring(0, f.indexOf('=')),
                    java.nio.file.Files.readAllBytes(new File(f.substring(f.indexOf('=') + 1)).toPath()));
        }
        // the phone's animations are off, as on a test device: an endless one (a Lottie loop) would
        // keep the main looper busy for ever
        android.provider.Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        if (Boolean.getBoolean("launch.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // the phone's storage, mounted, and its back and front cameras (HostCamera gives the card room);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Robolectric keeps the public folders (DCIM, Pictures) under another root: the same card
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getParentFile(), 1_000_000, 500_000, 500_000);
        HostCamera.install();
        // the phone's other apps: two that take a shared picture, and the wallpaper setter
        HostApps.install();
        AppDriver d = new AppDriver();
        d.launch();
        report(d, 0, "launch");
        String steps = System.getProperty("launch.steps", "wait:3000");
        int n = 1;
        String[] all = steps.split(";");
        for (int i = 0; i < all.length; i++) {
            String step = all[i].trim();
            if (step.isEmpty()) continue;
            try {
                doStep(d, step);
            } catch (Throwable t) {
                System.out.println("step " + n + " " + step + " failed: " + t);
                t.printStackTrace(System.out);
            }
            // the display's part: a shown preview gets its surface once it is laid out
            if (d.top() != null && HostCamera.showSurfaces(d.top().getWindow().getDecorView())) {
                System.out.println("  (the display gave a preview its surface)");
                d.waitMs(100);
            }
            // and a shown GL view its surface, which its GL thread hands the renderer
            if (d.top() != null && HostPhone.Gl.showSurfaces(d.top().getWindow().getDecorView())) {
                System.out.println("  (the GL thread gave a renderer its surface)");
                d.waitMs(100);
            }
            report(d, n++, step);
            if (d.top() == null) {
                System.out.println("the program has left the screen");
                // the user may tap its icon again (a next start)
                if (i + 1 == all.length || !all[i + 1].trim().equals("launch")) break;
            }
        }
    }

    private static void doStep(AppDriver d, String step) throws java.io.IOException, InterruptedException {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": d.click(arg); break;
            case "longpress": d.longPress(arg); break;
            case "type": d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
            case "tap": d.tap(Float.parseFloat(arg.split(",")[0]), Float.parseFloat(arg.split(",")[1])); break;
            case "swipe": { String[] a = arg.split(","); d.swipe(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])); break; }
            case "back": d.back(); break;
            case "launch": d.launch(); break; // the user taps the app's icon: a next start
            case "wait":
                // the phone's clock and the worker threads' real time pass together
                for (long ms = Long.parseLong(arg); ms > 0; ms -= 20) {
                    Thread.sleep(Math.min(ms, 20));
                    d.waitMs(Math.min(ms, 20));
                }
                break;
            case "grant": d.grant(arg); break;
            case "allow": d.answerPermission(true); break;
            case "deny": d.answerPermission(false); break;
            case "pick": d.pick(new File(arg)); break;
            case "gallery": HostGallery.install(); HostGallery.addSamples(); break;
            case "server":
                if (arg.equals("stop")) stubs.server.StubServer.stop();
                else stubs.server.StubServer.start(stubs.server.StubServer.DEFAULT_PORT);
                break;
            case "link": { // the user taps the app's link in another app
                android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(arg));
                android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
                link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
                d.start(link);
                break;
            }
            // the remote config server hands over a settings file (as a fetched copy does): a file, or its lines
            case "config": {
                String name = arg.substring(0, arg.indexOf('=')), rest = arg.substring(arg.indexOf('=') + 1);
                lib.prefs.base.PrefsReader.update(name, rest.contains("=") ? rest.replace(',', '\n').getBytes() : readFile(rest));
                break;
            }
            // what the cameras see: a picture file, or with no file the scene HostCamera draws
            case "camera": HostGallery.install(); HostCamera.see(arg.isEmpty() ? null : new File(arg)); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static byte[] readFile(String path) {
        try { return java.nio.file.Files.readAllBytes(new File(path).toPath()); } catch (java.io.IOException e) { throw new RuntimeException(e); }
    }

    private static int shownToasts;

    private static void report(AppDriver d, int n, String step) {
        Activity top = d.top();
        System.out.println("== step " + n + " (" + step + "): " + (top == null ? "no activity" : top.getClass().getName()));
        for (String f : d.fragments()) System.out.println("   fragment " + f);
        System.out.println("   text " + d.visibleText());
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (toasts > shownToasts) System.out.println("   toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shownToasts = toasts;
        File png = d.screenshot("step-" + n);
        if (png != null) System.out.println("   screen " + png.getPath());
    }
}
