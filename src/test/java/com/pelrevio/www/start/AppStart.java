/*
 * Starts the app under Robolectric from its launcher entry, follows it to the first screen that
 * stops starting others, then prints and screenshots that screen. launchFromLauncher grants the
 * permissions the manifest requests, resolves the MAIN/LAUNCHER activity and hands it to follow.
 * follow alternates settle, which runs the main looper while the choreographer is paused and waits
 * out OkHttp traffic, with start, which builds the next activity from the Intent the app sent.
 * describe and collect turn the reached screen's visible TextViews into text. main brings up the
 * shop and chat servers, runs the launch test through JUnitCore and exits with 0 only when every
 * test passed.
 */
package com.pelrevio.www.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app under Robolectric as the manifest declares it: the Application is the one the
 * framework creates from the manifest, the first screen is the MAIN/LAUNCHER activity, and every
 * next screen is started from the Intent the app itself sends. Prints each screen reached with the
 * texts it shows. Where a screen waits for a person (the guide), it does what a person does.
 * {@link #main} starts the shop and chat stand-ins first and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The shop stand-in on the port of the setting pelrevio.server, then the app, then exit. */
    public static void main(String[] args) throws Exception {
        // Sets the location only when the run left it unset, so a value given on the command line
        // wins.
        if (System.getProperty("baidu.location") == null) {
            // the device stands by the seed's first plot area (stubs/server/data/markets.json)
            System.setProperty("baidu.location", "39.9219,116.4436");
        }
        // The shop server is started before JUnitCore runs, so the app's first HTTP calls during
        // the test find it.
        shopserver.ShopServer server = shopserver.ShopServer.startFromSetting();
        System.out.println("shop server stand-in: " + server.baseUrl());
        chatserver.ChatServer.start(); // with the chat broker (stubs/chat/start-broker.sh)
        System.out.println("chat stand-in: " + System.getProperty("lorrolor.server", "http://127.0.0.1:18081"));
        // Runs this class's tests in the same process; failures are printed rather than thrown, so
        // both servers are still stopped below.
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        chatserver.ChatServer.stop();
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Activity screen = launchFromLauncher(true);
        // Compared by simple name, so a class named Guide in any package counts as the guide.
        if (screen.getClass().getSimpleName().equals("Guide")) {
            System.out.println("(a person taps 跳过)");
            com.pelrevio.www.testing.ScreenText.tap(screen.getWindow().getDecorView(), "跳过");
            // After the tap, follow picks up the Intent the guide sends and carries on to the
            // screen that stays.
            screen = follow(screen, true);
        }
        saveScreenshot(screen, new File("target/start-screen.png"));
    }

    /** Draws the screen as the device would (Robolectric's native graphics) into a PNG file. */
    static void saveScreenshot(Activity screen, File png) {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screen must have been laid out;
        // Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("screenshot: " + png);
        } catch (IOException e) {
            // A write failure is printed rather than rethrown, so a missing target directory does
            // not fail the test.
            System.out.println("no screenshot: " + e);
        }
    }

    /** Grants what the app asks for, starts the launcher activity and follows the app to the screen that stays. */
    public static Activity launchFromLauncher(boolean print) {
        // frames come only as the clock goes on (an endless animation would otherwise never let the looper idle)
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The permission list is read from the installed package info, so it is exactly what
            // the manifest declares; all of it is granted so the app's runtime checks pass without
            // a dialog.
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            // The package is the app's own, so a lookup failure can only mean a broken setup and
            // becomes an unchecked error.
            throw new IllegalStateException(e);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // start() reads getComponent(), so the resolved class must be set explicitly; NEW_TASK
        // matches how a launcher starts an app.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return follow(start(launcher, print), print);
    }

    /** Lets the app run from this screen, and starts each screen it starts in turn until one stays. */
    public static Activity follow(Activity screen, boolean print) {
        Intent next;
        // Each settle returns the next Intent the current screen started; null means 5 seconds of
        // app time passed quietly, so the current screen is the one that stays.
        while ((next = settle(screen)) != null) {
            screen = start(next, print);
        }
        if (print) {
            System.out.println("== stays on " + screen.getClass().getName() + describe(screen));
        }
        return screen;
    }

    /**
     * Needs an explicit component in the Intent; setup() takes the activity through create, start,
     * resume and becoming visible.
     */
    private static Activity start(Intent intent, boolean print) {
        if (print) {
            System.out.println("-> " + intent.getComponent().getClassName());
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the Intent lets the activity read the extras the previous screen put into
            // it.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper with the clock going on, waiting for the app's HTTP calls (OkHttp names
     * a thread "OkHttp <url>" while it runs one). Returns the next screen the app starts, or null
     * when nothing happened for 5 seconds of app time.
     */
    public static Intent settle(Activity screen) {
        // quiet counts consecutive 100 ms steps with no running HTTP call and no newly started
        // activity; 50 such steps are 5 seconds of app time.
        int quiet = 0;
        // A wall-clock cap of 60 seconds, so an app that keeps calling the network still returns
        // null in the end.
        long giveUp = System.currentTimeMillis() + 60_000;
        while (quiet < 50 && System.currentTimeMillis() < giveUp) {
            // Advances the looper's clock by 100 ms and runs everything that comes due; with the
            // choreographer paused, frames come only as this clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the Intent it returns, so each started screen is
            // returned only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Any running OkHttp call resets the count. For example, if a call runs through steps
            // 3 to 7, the loop needs 50 more quiet steps after step 7 before it gives up.
            quiet = httpRunning() ? 0 : quiet + 1;
            try {
                // A short real sleep gives the HTTP threads wall-clock time, because idleFor only
                // advances simulated time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    private static boolean httpRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The prefix "OkHttp http" also matches calls to https URLs, because "https" starts
            // with "http".
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the screen's visible TextViews (on the screen or further down a scroll), in view-tree order. */
    public static String describe(Activity screen) {
        // LinkedHashSet keeps first-seen order and drops repeats, so a label shown twice is
        // printed once.
        Set<String> texts = new LinkedHashSet<>();
        collect(screen.getWindow().getDecorView(), texts);
        StringBuilder out = new StringBuilder();
        for (String t : texts) {
            out.append("\n   ").append(t);
        }
        return out.toString();
    }

    private static void collect(View view, Set<String> texts) {
        // isShown is false when this view or any ancestor is not visible; a zero size stops the
        // walk for the whole subtree.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return; // hidden, or inside something with no room on the screen
        }
        if (view instanceof TextView) {
            // Runs of whitespace collapse to one space, so "a\n  b" is printed as "a b" on one
            // line.
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ");
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        // Children are visited depth first in child order, which gives the view-tree order the
        // texts keep.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
