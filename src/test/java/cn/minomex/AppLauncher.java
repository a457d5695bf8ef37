package cn.minomex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program as a phone does and runs a list of steps, printing after each one the top
 * activity, its fragments and the visible text, and writing a PNG of the screen under
 * target/screenshots. Not part of the test run; the README gives the command:
 * -Dlaunch.steps="wait:3000;click:Agree;click:id/name;type:id/name=text;back;grant:PERMISSION;pick:FILE;gallery;server:stop;server:start;config:remote_config.prop=key=value,key=value;link:URI"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        // the maker's servers: the local stand-in the program's host settings point at
        stubs.server.StubServer.start(stubs.server.StubServer.DEFAULT_PORT);
        AppDriver.installProviders();
        // native code looks its java.nio classes up once: here on the main thread, as a first
        // look-up on a worker thread (thumbnails, saves) aborts the host's VM
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // a phone with another screen, e.g. -Dlaunch.qualifiers=h900dp
        if (System.getProperty("launch.qualifiers") != null) {
            org.robolectric.RuntimeEnvironment.setQualifiers("+" + System.getProperty("launch.qualifiers"));
        }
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
            report(d, n++, step);
            if (d.top() == null) {
                System.out.println("the program has left the screen");
                break;
            }
        }
    }

    private static void doStep(AppDriver d, String step) throws java.io.IOException {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": d.click(arg); break;
            case "type": d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
            case "back": d.back(); break;
            case "wait": d.waitMs(Long.parseLong(arg)); break;
            case "grant": d.grant(arg); break;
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
            case "config": // a settings file as the config server would hand it over
                lib.prefs.base.PrefsReader.update(arg.substring(0, arg.indexOf('=')),
                        arg.substring(arg.indexOf('=') + 1).replace(',', '\n').getBytes());
                break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static void report(AppDriver d, int n, String step) {
        Activity top = d.top();
        System.out.println("== step " + n + " (" + step + "): " + (top == null ? "no activity" : top.getClass().getName()));
        for (String f : d.fragments()) System.out.println("   fragment " + f);
        System.out.println("   text " + d.visibleText());
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
            System.out.println("   last toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        File png = d.screenshot("step-" + n);
        if (png != null) System.out.println("   screen " + png.getPath());
    }
}
