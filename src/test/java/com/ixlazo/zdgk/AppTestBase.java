/*
 * Each test gets a new temp store directory in which the backend records what the app sent, so
 * tests read files there to check uploads. BackendServer serves the fixed data under
 * stubs/server/data. The helpers drive Robolectric: they idle the main looper, follow started
 * activities, tap the action bar's right-hand text, and read the texts of the latest dialog.
 */
package com.ixlazo.zdgk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlazo.zdgk.activity.BaseActivity;
import com.ixlazo.zdgk.repository.LoginRepository;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.LastTraderEvent;
import com.ixlazo.zdgk.util.Md5Utls;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/**
 * Runs each test against a fresh stand-in backend on the port of R.string.base_url. Network calls
 * run on the calling thread, and timers on a clock the test moves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected HttpServer server;
    protected Path store;
    /**
     * Computation-scheduler work waits on this clock until a test advances it. The helpers here
     * move only the main looper.
     */
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void startBackend() throws Exception {
        // These hooks affect every Schedulers.io() and computation() lookup made after this line,
        // so app network calls complete synchronously inside the call or click that triggers them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Clears the sticky LastTraderEvent, so a trader saved in an earlier test does not trigger
        // the reuse prompt in this one.
        RxBus.recycleSticky(LastTraderEvent.class);
        store = Files.createTempDirectory("store");
        // The port is fixed at 8080. ApiManager builds its single Retrofit client from
        // R.string.base_url, so the port and that string have to agree.
        server = BackendServer.start(8080, Paths.get("stubs/server/data"), store);
    }

    @After
    public void stopBackend() {
        // Stops the server at once with no grace period, then removes the scheduler hooks so the
        // next test starts from RxJava's defaults.
        server.stop(0);
        RxJavaPlugins.reset();
    }

    /**
     * Reuses the same store, so files recorded before the restart remain readable afterwards.
     */
    protected void restartBackend() throws Exception {
        server.stop(0);
        server = BackendServer.start(8080, Paths.get("stubs/server/data"), store);
    }

    /**
     * Sends the MD5 of the password and blocks until the reply arrives. The session cookie then
     * stays in ApiManager's shared jar for later calls.
     */
    protected static void login(String account, String password) {
        new LoginRepository().login(account, Md5Utls.md5(password)).blockingSubscribe();
    }

    protected static void idle() {
        // Runs everything already posted to the main looper, such as observeOn(mainThread)
        // callbacks, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs the tasks that fall due on the way. For
        // example, a task posted 2000 ms ahead runs under idleFor(2).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Checks that from started an activity of the given type, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once. With no started activity, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The right-hand text of the CustomBar in the action bar ("提交", "保存"). */
    protected static void clickBarRight(BaseActivity activity) {
        // Assumes the custom bar keeps its right-hand text as the third child, so every submitting
        // test depends on that layout order.
        ViewGroup bar = (ViewGroup) activity.getSupportActionBar().getCustomView();
        bar.getChildAt(2).performClick();
        idle();
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes a dialog has been shown at some point. A dialog that was dismissed reads as
        // empty, which lets tests tell a closed dialog from an open one.
        return dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** Every text under view, joined by '|'. */
    protected static String texts(View view) {
        // A TextView ends the walk on its branch, and that includes Buttons, since Button extends
        // TextView. For example, a title and a message give "Title|Message|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
