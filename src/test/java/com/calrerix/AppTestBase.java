package com.calrerix;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import fr.ganfra.materialspinner.MaterialSpinner;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server on a free port for each test, points the app at it and waits for its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty(RetrofitClient.SERVER_URL, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs the demo user in as the login screen does. */
    protected MyPreferences signIn() {
        MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());
        preferences.setPreferences(MyPreferences.id, StubServer.DEMO_USER_ID);
        preferences.setPreferences(MyPreferences.name, "Demo User");
        preferences.setPreferences(MyPreferences.user_mobile, StubServer.DEMO_MOBILE);
        preferences.setPreferences(MyPreferences.loginType, "mobile");
        return preferences;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until an answer reaches the main looper, then applies it. */
    protected void waitForServer() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a spinner's rows (hint included), then picks the caller's row. */
    protected void choose(View dialog, int spinnerId, int rows, int row) throws Exception {
        MaterialSpinner spinner = (MaterialSpinner) dialog.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() == rows);
        spinner.setSelection(row + 1);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The activity's added fragment of that type, or null. */
    protected static <T extends Fragment> T find(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycleview);
    }

    /** Lays the list out and returns its row at position i (null while absent). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    /** Scrolls the list to its last row, as a user's fling would. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.smoothScrollBy(0, 1);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
