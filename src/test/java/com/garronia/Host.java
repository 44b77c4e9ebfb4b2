package com.garronia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric, for the tests and the launcher: starts
 * activities as Android would (the launcher's, and those the app starts, with results and new
 * intents), runs the main looper, and finds, fills in and taps what is on screen.
 */
public final class Host {

    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private static final Deque<Integer> requestCodes = new ArrayDeque<>();
    /** Intents for other apps (store, browser, share, settings), which this host can't open. */
    public static final List<Intent> external = new ArrayList<>();

    private Host() {
    }

    /** Starts the app as Android's launcher does. */
    public static Activity launch(Class<? extends Activity> activity) {
        stack.clear();
        requestCodes.clear();
        external.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        push(Robolectric.buildActivity(activity, intent).setup(), -1);
        return top();
    }

    /** The activity on top, after opening the activities the app started and closing finished ones. */
    public static Activity top() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity current = stack.peek().get();
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next == null) {
                Intent intent = shadowOf(current.getApplication()).getNextStartedActivity();
                next = intent == null ? null : new ShadowActivity.IntentForResult(intent, -1, null);
            }
            if (next != null) {
                open(next.intent, next.requestCode);
                changed = true;
            } else if (current.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Activity below = stack.peek().get();
                    if (requestCode >= 0) {
                        shadowOf(below).callOnActivityResult(requestCode,
                                shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                    }
                    stack.peek().restart().resume();
                }
                changed = true;
            }
        }
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private static void open(Intent intent, int requestCode) {
        Class<? extends Activity> type = null;
        try {
            if (intent.getComponent() != null) {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            external.add(intent);
            return;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == type && (clearTop || singleTop && controller == stack.peek())) {
                while (stack.peek() != controller) {
                    requestCodes.pop();
                    stack.pop().pause().stop().destroy();
                }
                controller.newIntent(intent);
                return;
            }
        }
        stack.peek().pause().stop();
        push(Robolectric.buildActivity(type, intent).setup(), requestCode);
    }

    private static void push(ActivityController<? extends Activity> controller, int requestCode) {
        stack.push(controller);
        requestCodes.push(requestCode);
    }

    /** Runs the main looper, moving its clock in small steps, until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            top();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what + "; on screen: " + texts());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until a view with this id is shown, and returns it. */
    public static <T extends View> T shown(String idName) {
        until(idName + " on screen", () -> find(idName) != null);
        return find(idName);
    }

    /** Waits until this text is shown. */
    public static void showsText(String text) {
        until("\"" + text + "\" on screen", () -> texts().stream().anyMatch(t -> t.contains(text)));
    }

    public static void type(String idName, String text) {
        EditText field = shown(idName);
        field.setText(text);
    }

    public static void tap(String idName) {
        View view = shown(idName);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id in the top window that holds one (dialogs before activities). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(String idName) {
        int id = id(idName);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return (T) view;
            }
        }
        return null;
    }

    public static int id(String idName) {
        return ReflectionHelpers.getStaticField(R.id.class, idName);
    }

    /** The texts shown in every window, top window last. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The windows' root views, as the window manager holds them: activities and dialogs. */
    public static List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /** Draws every window, the top one last, into a PNG file (needs native graphics). */
    public static void screenshot(File png) throws IOException {
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            if (root.getWidth() > 0 && root.isShown()) {
                int save = canvas.save();
                canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertNotNull(bitmap);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
