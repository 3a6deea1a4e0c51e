package com.prisadex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisadex.Activities.LauncherActivity;
import com.prisadex.Activities.LoginActivity;
import com.prisadex.Activities.MainActivity;
import com.prisadex.Activities.MenuActivity;
import com.squareup.picasso.PicassoProvider;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.keystore.AndroidKeyStoreStandIn;
import stubs.server.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the in-process stand-ins. The app's clients read
 * their base URLs once per class loader, so every test of one JVM uses the same port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected StandIns server;
    protected Application app;

    @Before
    public void startStandIns() {
        AndroidKeyStoreStandIn.install();
        server = StandIns.start(port());
        server.useForApp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The device starts the app's content providers; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.prisadex.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.prisadex.com.squareup.picasso");
    }

    @After
    public void stopStandIns() {
        // Stopping here frees the port for the next test, which reuses the same number.
        server.stop();
    }

    /**
     * Chosen once per JVM and kept in a system property, because the clients read their base URLs
     * only once.
     */
    private static synchronized int port() {
        String port = System.getProperty("standins.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("standins.port", port);
        }
        return Integer.parseInt(port);
    }

    /** Runs the main looper until the condition holds, letting network replies arrive. */
    protected static void await(String what, BooleanSupplier condition) {
        // A wall-clock limit of 10 seconds, because replies come over real sockets, not the
        // looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle first: replies are posted to the main looper, so callbacks run only when it is
            // drained.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a reply arriving on the last pass still counts.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, post-create, resume and visible, as a shown screen would.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity the given one started last, as the system would, and checks its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, so each started screen can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent() + ", expected " + type.getSimpleName(),
                intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * Logs in through the app's own log-in screen, as the membership check leaves it (phone stored
     * under memberLogin), and returns the screen log in lands on.
     */
    protected MenuActivity logIn(String phone, String password) {
        // Stored before the screen opens, since log in reads the phone from these prefs.
        app.getSharedPreferences("memberLogin", Context.MODE_PRIVATE).edit()
                .putString("phoneNumber", phone).apply();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.text_password)).setText(password);
        click(login, R.id.btLogin);
        // Success! in topTxt marks the reply handled; the move to the menu comes later.
        await("log in", () -> "Success!".equals(text(login, R.id.topTxt)));
        // Three seconds cover the screen's delay before it starts the menu.
        later(3);
        return next(login, MenuActivity.class);
    }

    /** The program's start: the splash, then after its delay the welcome screen. */
    protected static MainActivity start() {
        LauncherActivity splash = open(LauncherActivity.class);
        // Advances past the splash delay; next() fails if nothing was started by then.
        later(2);
        return next(splash, MainActivity.class);
    }

    /** Taps a bottom-navigation tab and opens the screen it starts. */
    protected static <T extends Activity> T tab(Activity from, int item, Class<T> type) {
        ((BottomNavigationView) from.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        return next(from, type);
    }

    /** The JSON bodies the app sent to one AppApi endpoint, in order. */
    protected List<JsonObject> sent(String endpoint) {
        // The trailing space stops a name matching longer ones, e.g. CheckPhone against
        // CheckPhonePassword; the JSON body follows it.
        String prefix = "POST /AppApi/" + endpoint + " ";
        return server.requests().stream().filter(r -> r.startsWith(prefix))
                .map(r -> JsonParser.parseString(r.substring(prefix.length())).getAsJsonObject())
                .collect(Collectors.toList());
    }

    /**
     * A finger dragging the list down and letting go. The layout starts the refresh when its
     * spinner's animation ends, which a device's drawing reports; Robolectric draws no frames, so
     * that end is delivered here.
     */
    protected static void pull(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // Starts at y=50 and moves 40 px per step for 10 steps, to y=450, well past the refresh
        // trigger.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 450, 0));
        // Checked before the animation end, since the refresh listener waits for that end.
        assertTrue("pull did not start a refresh", layout.isRefreshing());
        try {
            // onAnimationEnd is protected in View, hence reflection; the spinner class is not
            // public, so it is found by simple name.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(layout.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the given seconds pass on the main looper's clock (the app's delayed steps). */
    protected static void later(int seconds) {
        // Advances only the looper's clock; network threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A stored session, as log in leaves it: the prefs the app's screens read. */
    protected void session(String cardId, String token) {
        // The same keys log in stores, so screens opened directly act as signed in.
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("cbID", cardId).putString("tokens", token).apply();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        // Idles so work the click posts to the looper runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen: visible text views and buttons, with enabled state. */
    public static List<String> screen(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown checks ancestors too, so a hidden parent hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                boolean button = view instanceof android.widget.Button;
                // Buttons read as [text], with " (disabled)" when off, e.g. "[Log In] (disabled)";
                // EditText input is listed too.
                out.add(button ? "[" + text + "]" + (view.isEnabled() ? "" : " (disabled)") : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
