package www.ulinkbuyapplication;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.OrderService;

import bean.IntValue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import utils.ACache;

/**
 * Runs each test against a fresh stand-in order service on 127.0.0.1, to which the app is pointed
 * with the backend.url setting; its clock stands at 10:00, inside the ordering window.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static final String USER = "13800000000";
    protected static final String PASSWORD = "abc123";

    protected OrderService backend;

    @Before
    public void startBackend() throws Exception {
        backend = OrderService.start(LocalDateTime.of(2026, 12, 17, 10, 0));
        System.setProperty("backend.url", backend.url());
        IntValue.GOODS_CAR_COUNT = 0;
    }

    @After
    public void stopBackend() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** Caches a valid token, as a successful login does. */
    protected void loggedIn() {
        ACache.get(RuntimeEnvironment.getApplication()).put("token", backend.login(USER, PASSWORD));
    }

    protected static String token() {
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString("token");
    }

    /** Runs the main looper, with time moving on, until the condition holds. */
    protected static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> ActivityController<A> open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected static <A extends Activity> A open(Class<A> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).get();
    }

    /** The screen that the app started next (any intent when expected is null). */
    protected static Intent started(Activity from, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        if (expected != null && !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return intent;
    }

    protected static <A extends Activity> A follow(Activity from, Class<A> expected) {
        return open(expected, started(from, expected)).get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at this adapter position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A slow finger drag from one height to another, ending at rest, as a user scrolls or pulls. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a list to its end and lets it come to rest there. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
    }

    /** The texts of the shown text views under root, in layout order, joined by "|". */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Sends one request to the stand-in service as another client would, and returns its reply. */
    protected String call(String method, String... params) throws IOException {
        StringBuilder url = new StringBuilder(backend.url()).append("/orderservice/android?method=").append(method);
        url.append("&token=").append(token());
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
