/*
 * Plays the Android system for activities under Robolectric, keeping every running activity in one
 * static stack of Task records. Each call to top() drains the starts the top activity queued. App
 * activities are opened, or an existing one is reused for CLEAR_TOP or SINGLE_TOP, and other
 * intents go to external. Finished activities are then closed, results go to their callers, and
 * the activity uncovered is brought back. until() steps the main looper and calls top() each time,
 * so finding, typing and tapping always act on the current screen. State is static: launch()
 * resets it and must come before any other call.
 */
package com.garronia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Does the host's part for the app under Robolectric, for the tests and the launcher: starts
 * activities as Android would (the launcher's, and those the app starts, with results and new
 * intents), runs the main looper, and finds, fills in and taps what is on screen.
 */
public final class Host {

    /** The activities this host runs, the top one last. */
    private static final List<Task> stack = new ArrayList<>();
    /** Intents for other apps (store, browser, share, settings), which this host can't open. */
    public static final List<Intent> external = new ArrayList<>();

    /** A running activity, and the activity that started it for a result, if one did. */
    private static final class Task {
        /**
         * Drives the activity's lifecycle; close() and open() call pause, stop, restart, resume
         * and destroy through it.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * Null, with requestCode -1, for the launched activity; close() delivers a result only
         * when requestCode is 0 or more.
         */
        final Activity caller;
        final int requestCode;
        /**
         * True while another activity covers this one; open() and close() read it so a stopped
         * activity is restarted, not stopped twice.
         */
        boolean stopped;

        Task(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private Host() {
    }

    /** Starts the app as Android's launcher does. */
    public static Activity launch(Class<? extends Activity> activity) {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), activity.getName()));
    }

    /** Starts the app with this intent, as a notification's PendingIntent does. */
    public static Activity launch(Intent intent) {
        // Earlier tasks are dropped without being destroyed, so every launch starts a new stack
        // and a new list of external intents.
        stack.clear();
        external.clear();
        // Loaded through Host's own class loader. setup() takes the activity through create,
        // start, resume and visible, as a launcher start would.
        Class<? extends Activity> type = ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(new Task(Robolectric.buildActivity(type, intent).setup(), null, -1));
        return top();
    }

    /** The activity on top, after opening the activities the app started and closing finished ones. */
    public static Activity top() {
        // Repeats until a whole pass changes nothing, because an opened activity may start another
        // at once, and closing one can uncover an activity with starts still queued.
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity current = last().controller.get();
            // Every start, from any context, is queued here with its request code (-1 without).
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next != null) {
                // Also takes the next entry off the application's started-activity queue, so that
                // queue does not keep starts already handled here.
                shadowOf(current.getApplication()).getNextStartedActivity();
                open(next.intent, current, next.requestCode);
                changed = true;
            }
            // Iterates over a copy because the stack shrinks inside the loop.
            for (Task task : new ArrayList<>(stack)) {
                if (task.controller.get().isFinishing()) {
                    // Taken before removal: only if the finished task was on top is the one below
                    // restarted, resumed, marked running and shown again. open() hid its decor
                    // view when it was covered.
                    boolean wasTop = task == last();
                    stack.remove(task);
                    close(task);
                    if (wasTop && !stack.isEmpty()) {
                        last().controller.restart().resume();
                        last().stopped = false;
                        last().controller.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                    }
                    changed = true;
                }
            }
        }
        // Null once every activity has finished, as after a back press on the last one.
        return stack.isEmpty() ? null : last().controller.get();
    }

    /**
     * Precondition: the stack is not empty.
     */
    private static Task last() {
        return stack.get(stack.size() - 1);
    }

    private static void open(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> type = null;
        try {
            // An intent without a component, or naming a class that cannot be loaded, cannot be
            // opened here and is recorded in external instead.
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
        // These flags decide whether a running instance is reused. The first match from the bottom
        // of the stack wins. For example, with Login, Main, Settings and an intent for Main with
        // CLEAR_TOP, Settings is closed and Main gets the new intent.
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (Task task : stack) {
            Activity activity = task.controller.get();
            // && binds before ||, so SINGLE_TOP alone only matches the activity on top, while
            // CLEAR_TOP matches at any depth.
            if (activity.getClass() == type && !activity.isFinishing() && (clearTop || singleTop && task == last())) {
                while (last() != task) {
                    close(stack.remove(stack.size() - 1));
                }
                // Order matters: a stopped activity is restarted, then receives onNewIntent, then
                // resumes and is shown again.
                if (task.stopped) {
                    task.controller.restart();
                }
                task.controller.newIntent(intent);
                if (task.stopped) {
                    task.controller.resume();
                    task.stopped = false;
                    activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // No reusable instance: the current top is paused, stopped and hidden. Being hidden makes
        // isShown() false, so find() and texts() skip its views. The new activity is then set up
        // above it, remembering its caller.
        last().controller.pause().stop();
        last().stopped = true;
        last().controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        stack.add(new Task(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
    }

    /** Destroys the activity, removes its window and hands its result on, as the system does. */
    private static void close(Task task) {
        Activity activity = task.controller.get();
        // Activities cleared by CLEAR_TOP are not finishing yet, so they are finished before their
        // teardown.
        if (!activity.isFinishing()) {
            activity.finish();
        }
        // A covered activity was already paused and stopped in open(); doing it again would fail
        // the lifecycle order.
        if (!task.stopped) {
            task.controller.pause().stop();
        }
        task.controller.destroy();
        View decor = activity.getWindow().getDecorView();
        // Removes the decor view from the window manager if it is still there. Otherwise roots()
        // would keep returning the destroyed screen, and find() or texts() would see it.
        if (roots().contains(decor)) {
            activity.getWindowManager().removeViewImmediate(decor);
        }
        // Hands on the result code and data the activity set, but only when it was started for a
        // result and its caller has not finished.
        if (task.requestCode >= 0 && !task.caller.isFinishing()) {
            shadowOf(task.caller).callOnActivityResult(task.requestCode,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
    }

    /** Runs the main looper, moving its clock in small steps, until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        // The deadline is 60 s of real time. The looper clock moves separately, 50 ms of simulated
        // time per step.
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Opens and closes activities before each check, so the condition sees the current
            // top.
            top();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail() throws an AssertionError, which ends the loop. The message lists the
                // texts on screen to show where the app stopped.
                fail("Timed out waiting for " + what + "; on screen: " + texts());
            }
            try {
                // A short real pause gives background threads, such as loaders and network calls,
                // time to progress between looper steps.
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

    /**
     * Waits until the loaders of the activity on top have delivered; their replies store the
     * session token they carry, so a sign-out is tested once they are in.
     */
    public static void loadersDone() {
        // Expects the top activity to be a FragmentActivity; it is done once no loader of its
        // LoaderManager is still running.
        until("the loaders' replies", () -> !((FragmentActivity) top()).getSupportLoaderManager().hasRunningLoaders());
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
        // Runs what the click posted to the main looper without moving its clock, so the screen
        // reflects the tap on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id in the top window that holds one (dialogs before activities). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(String idName) {
        // The name is looked up as a field of R.id; a name that is not there fails in id(), not by
        // returning null.
        int id = id(idName);
        return (T) first(view -> view.getId() == id);
    }

    private static View withText(String text) {
        return first(view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
    }

    /** The first shown view that matches, top window first. */
    private static View first(Predicate<View> match) {
        List<View> roots = roots();
        // Roots are kept in the order their windows were added, so walking backwards checks a
        // dialog before the activity beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = first(roots.get(i), match);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View first(View view, Predicate<View> match) {
        // A hidden view's whole subtree is skipped. The search is depth-first and checks a parent
        // before its children, so a matching container wins.
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int id(String idName) {
        // Reads the generated R.id constant by name, for example "btn_login_choose".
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
        // Empty texts are left out, so blank fields and labels add no entries.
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
        // Reads the window manager's private list of root views and copies it, so callers can
        // iterate while windows are added or removed.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /** Draws every window, the top one last, into a PNG file (needs native graphics). */
    public static void screenshot(File png) throws IOException {
        // The top activity's decor sets the bitmap size. Every other root is centred on it: for
        // example, a 400x300 dialog on a 480x800 screen is translated by (40, 250).
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            if (root.getWidth() > 0 && root.isShown()) {
                // Drawn at the current time. A view animation draws the transformation it had at
                // the frame before (Animation.getInvalidateRegion), and no frame is drawn here, so
                // a first pass goes to a scratch bitmap.
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)));
                // Each root's translation is undone before the next is drawn.
                int save = canvas.save();
                canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        // Creates the target folder if needed. PNG is lossless, so the quality argument 100 has no
        // effect.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the drawer of the activity on top (at once, without its slide) and taps this entry. */
    public static void drawer(String idName) {
        ((DrawerLayout) shown("drawer_layout")).openDrawer(GravityCompat.START, false);
        tap(idName);
    }

    /**
     * Taps the shown view with exactly this text (top window first), or the clickable view that
     * holds it, as a finger on that label would.
     */
    public static void tapText(String text) {
        until("\"" + text + "\" to tap", () -> withText(text) != null);
        View view = withText(text);
        // Climbs from the label to its nearest clickable ancestor. It stops at the root, whose
        // parent is not a View, if none is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the started services of this type one after the other on this thread, as an
     * IntentService's worker would (onHandleIntent), and drops the other started services.
     */
    public static void runServices(Class<? extends IntentService> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the whole started-service queue: intents for other services are taken off and
        // dropped. Matching services are only created, then onHandleIntent runs synchronously
        // here; onStartCommand and onDestroy are never called.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                ReflectionHelpers.callInstanceMethod(Robolectric.buildService(type, intent).create().get(),
                        "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            }
        }
    }

}
