/*
 * Drives one full app start in a single test, marking milestones with lines prefixed "== ". It
 * dumps the logs recorded while the Application was created, then streams later logs live. It
 * takes the launcher class from the manifest's launch intent, and advances the main looper with
 * runUntilStarted until the splash hands off. The captured intent builds the game activity, and
 * then the two game-side calls are made in the order the engine would make them.
 */
package com.solnevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ad.PopAdHelper;
import com.solnevik.loading.LoadingActivity;
import com.solnevik.nad.AdModuleRegistry;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.sdk.SdkInitHelper;

/**
 * The app's start in Robolectric, its Android host: the Application from the manifest, the
 * launcher activity from the launcher intent, the login, consent and splash flow run to the game,
 * then the game's part once, as Unity would play it. Prints each screen and what the app logs.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // What was logged while Android created the Application, then every log line as it comes.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // item.type is an android.util.Log priority starting at VERBOSE = 2, so subtracting 2
            // gives the letter's index; INFO (4) gives index 2, which is 'I'.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // Set only after the dump, so earlier lines are not printed twice.
        ShadowLog.stream = System.out;
        AdModuleRegistry.debugFlag = true;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Reflection makes the test follow whatever activity the manifest marks as launcher;
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with launch gives the activity the same intent the system launcher would pass.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        System.out.println("== Screen: " + launcher.getSimpleName() + " (ad container, privacy link \""
                + ((TextView) splash.findViewById(R.id.privacy_link)).getText() + "\")");
        // Read right after setup, so it reflects a login that finished while the activity was
        // being created.
        System.out.println("== Login: " + (SdkInitHelper.agreedPrivacy ? "succeeded, consent saved" : "failed"));

        // Uptime advances only through idleFor, so the elapsed figure printed below is simulated
        // time.
        long start = SystemClock.uptimeMillis();
        Intent next = runUntilStarted(app, 30000);
        // null means 30000 ms of looper time passed and no activity was started.
        if (next == null) {
            System.out.println("== Splash ended without a hand-off; finishing: " + splash.isFinishing());
            return;
        }
        // An empty container means no ad view was ever added to it.
        System.out.println("== Splash ad: " + (container.getChildCount() == 0 ? "none shown" : "shown")
                + "; hand-off after " + (SystemClock.uptimeMillis() - start) + " ms to "
                + next.getComponent().getShortClassName() + "; splash finishing: " + splash.isFinishing());
        // Built from the captured intent, so the game gets whatever extras the splash sent.
        LoadingActivity game = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("== Screen: " + game.getClass().getSimpleName() + " (game view with the loading image over it: "
                + content.getChildCount() + " views)");

        System.out.println("== Unity: removeLoadingView");
        game.removeLoadingView();
        System.out.println("== Screen: " + game.getClass().getSimpleName() + " (" + content.getChildCount() + " view: the game)");
        System.out.println("== Unity: PopAdHelper.requestPopAd");
        PopAdHelper.requestPopAd(game);
        // Gives the pop-ad request up to 5000 ms of looper time so its scheduled work and logs can
        // run. The returned intent is not used.
        runUntilStarted(app, 5000);
        System.out.println("== Done");
    }

    /** Runs the main looper and its clock in 100 ms steps, letting background work land too. */
    private static Intent runUntilStarted(Application app, long limitMs) throws InterruptedException {
        // The check runs before each step, so a hand-off already queued returns without advancing
        // time. At most limitMs / 100 steps run, for example 300 for 30000.
        for (long t = 0; t < limitMs; t += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A brief real sleep so work posted from other threads reaches the looper before the
            // clock moves.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }
}
