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
 * -Dlaunch.steps="wait:3000;click:Agree;click:id/name;type:id/name=text;back;grant:PERMISSION;pick:FILE;gallery;camera:FILE"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.Session.class, HostCamera.Reader.class})
public class AppLauncher {
    @Test
    public void run() throws Exception {
        if (!Boolean.getBoolean("launch.legacy")) steps();
    }

    /**
     * The same run with Robolectric's legacy graphics (-Dlaunch.legacy=true: text only, blank
     * screens): under native graphics CameraX's capture session never gets its preview surface's
     * future done, so a shot needs this mode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void runLegacy() throws Exception {
        if (Boolean.getBoolean("launch.legacy")) steps();
    }

    private void steps() throws Exception {
        // the maker's servers: the local stand-in the program's host settings point at
        stubs.server.StubServer.start(stubs.server.StubServer.DEFAULT_PORT);
        AppDriver.installProviders();
        // native code looks its java.nio classes up once: here on the main thread, as a first
        // look-up on a worker thread (thumbnails, saves) aborts the host's VM
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        if (Boolean.getBoolean("launch.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // the phone's storage, mounted with room (2 GB free), and its back and front cameras
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        HostCamera.install();
        AppDriver d = new AppDriver();
        d.launch();
        report(d, 0, "launch");
        String steps = System.getProperty("launch.steps", "wait:3000");
        int n = 1;
        for (String step : steps.split(";")) {
            step = step.trim();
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
            report(d, n++, step);
            if (d.top() == null) {
                System.out.println("the program has left the screen");
                break;
            }
        }
    }

    private static void doStep(AppDriver d, String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": d.click(arg); break;
            case "type": d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
            case "back": d.back(); break;
            case "wait":
                // the clock of the main thread moves on while the app's own threads (camera, saves) run
                for (long ms = Long.parseLong(arg); ms > 0; ms -= 50) {
                    d.waitMs(Math.min(50, ms));
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                break;
            case "grant": d.grant(arg); break;
            case "pick": d.pick(new File(arg)); break;
            case "gallery": HostGallery.install(); HostGallery.addSamples(); break;
            // what the cameras see: a picture file, or with no file the scene HostCamera draws
            case "camera": HostGallery.install(); HostCamera.see(arg.isEmpty() ? null : new File(arg)); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static void report(AppDriver d, int n, String step) {
        Activity top = d.top();
        System.out.println("== step " + n + " (" + step + "): " + (top == null ? "no activity" : top.getClass().getName()));
        for (String f : d.fragments()) System.out.println("   fragment " + f);
        System.out.println("   text " + d.visibleText());
        File png = d.screenshot("step-" + n);
        if (png != null) System.out.println("   screen " + png.getPath());
    }
}
