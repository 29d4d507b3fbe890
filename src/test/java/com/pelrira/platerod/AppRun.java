/*
 * Runs the app as an interactive session. A daemon thread queues lines from standard input. The
 * main loop takes one command each round, or waits up to 100 ms, then idles the main looper.
 * follow() then mirrors the starts and finishes the activities requested on its own stack of
 * ActivityControllers. After each round it prints any new toast and, when it has changed, a text
 * outline of the top screen. The session ends on "quit", on the end of input, or when the stack
 * empties.
 */
package com.pelrira.platerod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher activity under Robolectric, its host here, and lets a user
 * drive it from standard input (the README says how). It plays the system's part: it starts the
 * activities the app asks for, and creates the surfaces of its SurfaceViews. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppJobsTest.ShadowLiveSurfaceView.class)
public class AppRun {
    /**
     * The activity stack, bottom first; top() is its last entry.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // End of input, or a read error, queues quit so the loop ends.
            input.add("quit");
        });
        // As a daemon the reader cannot keep the JVM alive after the loop ends.
        reader.setDaemon(true);
        reader.start();
        System.out.println("commands: show, tap ID, type ID TEXT, swipe, touch ID X Y (0..1 of the view), drag ID X Y X2 Y2, back, quit");
        open(MainActivity.class, new Intent());
        String screen = "", toast = null;
        // The timed poll keeps the loop idling the looper without input, so callbacks from the
        // network threads still run.
        for (String command; !"quit".equals(command = input.poll(100, TimeUnit.MILLISECONDS)); ) {
            if (command != null && !command.isEmpty()) {
                try {
                    perform(command.split(" ", 4));
                } catch (RuntimeException e) {
                    // A bad command, such as tap on an unknown ID, is reported and the session
                    // goes on.
                    System.out.println("cannot: " + e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            // A toast is printed only when the latest one differs from the last printed.
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
            String now = describe(top().getWindow().getDecorView(), new StringBuilder(top().getClass().getSimpleName() + "\n")).toString();
            if (!now.equals(screen) || "show".equals(command)) {
                System.out.print(screen = now);
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void perform(String[] words) {
        // IDs are resource entry names in the app's package; with no second word the view is null.
        View view = words.length > 1 ? top().findViewById(top().getResources().getIdentifier(words[1], "id", top().getPackageName())) : null;
        switch (words[0]) {
            case "tap":
                view.performClick();
                break;
            case "type":
                ((EditText) view).setText(words.length > 2 ? words[2] + (words.length > 3 ? " " + words[3] : "") : "");
                break;
            case "swipe":
                ViewPager2 pager = AppJobsTest.find(top().getWindow().getDecorView(), ViewPager2.class).get(0);
                // Moves to the next page and wraps from the last page back to the first.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getItemCount());
                break;
            case "touch":
            case "drag":
                // For drag, words[3] holds "Y X2 Y2", so joining and splitting again gives four
                // numbers; for touch it gives two.
                String[] at = (words[2] + " " + words[3]).split(" ");
                List<SurfaceView> surfaces = AppJobsTest.find(view, SurfaceView.class);
                View target = surfaces.isEmpty() ? view : surfaces.get(0);
                float[] p = new float[at.length];
                for (int i = 0; i < at.length; i++) {
                    // Even indexes scale by the view's width and odd ones by its height, so 0.5
                    // 0.5 on a 200 by 100 view gives (100, 50). When an inner SurfaceView gets the
                    // event, 60 is added to each coordinate.
                    p[i] = Float.parseFloat(at[i]) * (i % 2 == 0 ? view.getWidth() : view.getHeight()) + (target == view ? 0 : 60);
                }
                target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
                if (p.length > 2) {
                    target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
                }
                // The release lands on the last point: the start for touch, the end for drag.
                target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1], 0));
                break;
            case "back":
                // Only marks the top activity finishing; follow() then closes it and resumes the
                // one below.
                top().finish();
                break;
            default:
                break;
        }
    }

    /** Starts what the activities asked for, and closes the finished ones. */
    private void follow() {
        // Each activity's pending start is handled once; the loop reads stack.size() on every
        // pass, so activities opened during it are checked too.
        for (int i = 0; i < stack.size(); i++) {
            Intent intent = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (intent == null) {
                continue;
            }
            // An implicit intent, such as the sign-up page, has no component and only gets
            // printed.
            if (intent.getComponent() == null) {
                System.out.println("opens in the browser: " + intent.getDataString());
                continue;
            }
            int below = stack.size();
            // With FLAG_ACTIVITY_CLEAR_TOP, walks down to the nearest activity of the requested
            // class. For [FindHost, Navigator, Joystick] and a FindHost intent, below ends at 1,
            // so Navigator and Joystick are finished and removed. If no match is found, below
            // reaches 0 and a new activity opens.
            while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && below > 0
                    && !stack.get(below - 1).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                below--;
            }
            if (below > 0 && below < stack.size()) {
                while (stack.size() > below) {
                    stack.remove(stack.size() - 1).get().finish();
                }
            } else {
                try {
                    open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Runs top-down so removals do not shift the entries still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> closed = stack.remove(i);
                // When the removed one was on top, the next is restarted and resumed before the
                // closed one is destroyed, so FindHostActivity starts searching again in onResume.
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                closed.pause().stop().destroy();
            }
        }
        // Emptying the stack, as with back on the first screen, ends the process.
        if (stack.isEmpty()) {
            System.out.println("the app has closed");
            System.exit(0);
        }
    }

    private void open(Class<? extends Activity> screen, Intent intent) {
        if (!stack.isEmpty()) {
            // The current top is paused and stopped first, as the system does before showing
            // another activity.
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        stack.add(controller);
        // Idling first lets fragments attach, so SurfaceViews inside them are found below.
        shadowOf(Looper.getMainLooper()).idle();
        for (SurfaceView surface : AppJobsTest.find(controller.get().getWindow().getDecorView(), SurfaceView.class)) {
            if (surface instanceof SurfaceHolder.Callback) {
                ((SurfaceHolder.Callback) surface).surfaceCreated(surface.getHolder());
            }
        }
    }

    private static StringBuilder describe(View view, StringBuilder out) {
        // An invisible view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Only views with resource ids get a name; views with generated ids or none count as
        // unnamed.
        String id = (view.getId() & 0xff000000) != 0 && view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Text is printed as "id: text", or as the text alone for an unnamed view; clickable
            // views and SurfaceViews without text are printed as "[id]" so they can be named in
            // commands.
            out.append("  ").append(id == null ? "" : id + ": ").append(((TextView) view).getText()).append('\n');
        } else if (id != null && (view.isClickable() || view instanceof SurfaceView)) {
            out.append("  [").append(id).append("]\n");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                describe(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
