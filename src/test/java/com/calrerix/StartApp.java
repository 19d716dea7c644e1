/*
 * Boots MainActivity under Robolectric against the stub server, waits for the screen to settle,
 * then prints the activity's class name, its title and every visible non-empty text in view-tree
 * order.
 */
package com.calrerix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): starts stubs/server, launches the launcher activity and prints what
 * the screen shows, in order. The default test run leaves it out.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stubs/server at " + server.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // Polls for at most five seconds and stops early once the activity is finishing or six
        // non-empty texts exist; the do-while calls waitForServer at least once even when the
        // deadline has already passed.
        long end = System.currentTimeMillis() + 5000;
        do {
            waitForServer();
        } while (System.currentTimeMillis() < end && !activity.isFinishing() && countTexts(activity.getWindow().getDecorView()) < 6);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Counts hidden views too, so the wait can end on texts that print leaves out.
     */
    private static int countTexts(View view) {
        int n = view instanceof TextView && ((TextView) view).getText().length() > 0 ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static void print(View view) {
        // A view that is not VISIBLE returns before its children are visited, so its whole subtree
        // is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
