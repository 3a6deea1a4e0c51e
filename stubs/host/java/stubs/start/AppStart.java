// The program's start on this machine: Robolectric stands in for the device. It starts the
// stand-in servers, points the app's settings at them, grants the notification permission as the
// system dialog would, opens the launcher activity and prints what the screen then shows.
package stubs.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.prisadex.Activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.keystore.AndroidKeyStoreStandIn;
import stubs.server.StandIns;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        StandIns server = StandIns.start(Integer.getInteger("port", 0));
        server.useForApp();
        System.out.println("Stand-ins at " + server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A device creates manifest content providers at process start; Robolectric does not, so
        // these are set up before any activity runs.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.prisadex.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.prisadex.com.squareup.picasso");

        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(type, next).setup().get();
        // Robolectric's main looper runs only when idled, so results posted from other threads are
        // run here, about every 20 ms for one second.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(screen);
        System.out.println("Requests that reached the stand-ins:");
        for (String request : server.requests()) {
            System.out.println("  " + request);
        }
        server.stop();
    }

    private static void show(Activity screen) {
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().trim();
            System.out.println(view instanceof Button
                    ? "  [" + text + "] " + (view.isEnabled() ? "enabled" : "disabled") : "  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
