/*
 * Runs the nested Session test class through JUnitCore from a plain main method, so the app runs
 * under Robolectric and Host drives it by hand. main makes sure garronia.api.url is set before the
 * app starts. Session then applies commands until "quit" or end of input, and show() waits for the
 * screen to settle before printing it and saving target/screen.png. The exit status is 0 only when
 * the session ends without a failure.
 */
package com.garronia;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.garronia.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import backend.BackendServer;

/**
 * Starts the app under Robolectric, its host here: opens LoginActivity as Android's launcher
 * does, runs its main looper, and after each step prints the texts on screen and draws the
 * screen to target/screen.png. Then it reads commands, one a line, from standard input:
 * "type ID TEXT", "tap ID", "back", "quit" (ID: a view id name, such as btn_login_choose).
 */
public class Launcher {

    public static void main(String[] args) throws IOException {
        // Without garronia.api.url the backend stand-in runs in this process, on a free port, and
        // ends with it.
        if (System.getProperty("garronia.api.url") == null) {
            // Port 0 lets the operating system choose a free port; baseUrl() then gives the
            // address that is stored in the system property.
            BackendServer backend = new BackendServer(0);
            backend.start();
            System.setProperty("garronia.api.url", backend.baseUrl());
        }
        // runClasses honours Session's RunWith and GraphicsMode annotations; Host.screenshot needs
        // native graphics mode.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // System.exit also ends the backend's threads, which would otherwise keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void run() throws Exception {
            Host.launch(LoginActivity.class);
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // The limit of 3 keeps spaces inside the typed text: "type name_field Ravi Kumar"
                // gives ["type", "name_field", "Ravi Kumar"]. A blank line gives [""], which falls
                // through to the usage message.
                String[] words = line.trim().split(" ", 3);
                if (words[0].equals("quit")) {
                    return;
                } else if (words[0].equals("type") && words.length == 3) {
                    Host.type(words[1], words[2]);
                } else if (words[0].equals("tap") && words.length == 2) {
                    Host.tap(words[1]);
                } else if (words[0].equals("back")) {
                    // If the press finishes the activity, the next show() pops it, because each
                    // looper step in Host.until calls top().
                    Host.top().onBackPressed();
                } else {
                    System.out.println("? type ID TEXT | tap ID | back | quit");
                    // After an unknown command nothing ran, so the screen is not shown again.
                    continue;
                }
                show();
            }
        }

        /** Runs the app until the screen has been still for a second, then shows it. */
        private void show() throws Exception {
            // still is the last time the texts or an animation changed. The loop ends once 1000 ms
            // pass with neither changing. Each Host.until with an always-true condition runs
            // exactly one 50 ms looper step.
            long still = System.currentTimeMillis();
            List<String> before = Host.texts();
            while (System.currentTimeMillis() - still < 1000) {
                Host.until("a step", () -> true);
                Thread.sleep(50);
                List<String> now = Host.texts();
                if (!now.equals(before) || animating(Host.top().getWindow().getDecorView())) {
                    before = now;
                    still = System.currentTimeMillis();
                }
            }
            System.out.println("---- " + Host.top().getClass().getSimpleName());
            for (String text : before) {
                System.out.println(text);
            }
            Host.screenshot(new File("target/screen.png"));
        }

        /** Whether a view animation is still running; drawing the screen meanwhile would stop it. */
        private boolean animating(View view) {
            // Robolectric ends a view animation on a clock of its own; it is drawn at the current
            // time (Host.screenshot), so this waits for the end by that time too.
            Animation animation = view.getAnimation();
            // For example, with start time 1000, offset 0 and duration 300, the animation counts
            // as running until uptime 1300, even if it already reports that it has ended.
            if (animation != null && (!animation.hasEnded() || SystemClock.uptimeMillis()
                    < animation.getStartTime() + animation.getStartOffset() + animation.getDuration())) {
                return true;
            }
            // Any animating descendant makes the whole window count as animating.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (animating(((ViewGroup) view).getChildAt(i))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
