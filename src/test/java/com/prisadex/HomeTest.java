package com.prisadex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisadex.Activities.BeanPointsActivity;
import com.prisadex.Activities.MenuActivity;
import com.prisadex.ActivitiesV2.TestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the home screen (bottom navigation Points). */
public class HomeTest extends Harness {

    /**
     * Selects the Points tab, asserts that the menu started BeanPointsActivity, and builds that
     * screen.
     */
    private static BeanPointsActivity points(MenuActivity menu) {
        return tab(menu, R.id.nav_points, BeanPointsActivity.class);
    }

    /**
     * True if any recorded request line starts with the given text, so the text can pin down the
     * method, the path and, for posts, the JSON body.
     */
    private boolean asked(String request) {
        return server.requests().stream().anyMatch(r -> r.startsWith(request));
    }

    /** The place a previous location fix saved, as the screen stores it. */
    private void lastFix(String lat, String lon) {
        // Each test pairs a fix with the weather it expects: Thunderstorm for this one, Clear
        // after the refresh to the second place.
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("latitude", lat).putString("longitude", lon).apply();
    }

    @Test
    public void homeShowsGreetingPointsRewardsPromotionsAndWeather() {
        lastFix("4.7086", "115.0739");
        // With the permission, the fused location client and the push token reach for Play
        // services, which are absent here: their failure paths must leave the screen running.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BeanPointsActivity home = points(logIn("8123456", "coffee123"));
        // One await covers three results that arrive from separate requests; five laid-out
        // children means the rewards list has bound its rows.
        await("home", () -> text(home, R.id.customerName).equals("Hello Aisyah Rahman!")
                && ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildCount() == 5
                && text(home, R.id.weatherLabel).equals("Thunderstorm"));
        assertEquals("1650", text(home, R.id.text_point));
        // The points just received are the ones saved, with their remainder toward the next thousand.
        assertEquals(1650, app.getSharedPreferences("voucherCredential", Context.MODE_PRIVATE).getInt("cbtlPoints", 0));
        // Worked case: 1650 points leave 1650 - 1000 = 650 toward the next thousand.
        assertEquals(650, app.getSharedPreferences("voucherCredential", Context.MODE_PRIVATE).getInt("remainder", 0));
        assertEquals("My Bean Points", text(home, R.id.icon_subTitle));
        // screen() lists only visible, non-empty texts, so these checks also prove that the reward
        // row is on screen.
        assertTrue(screen(home).contains("Required 1,000 Points"));
        assertTrue(screen(home).contains("$25 Store Voucher"));
        assertEquals("26.0\u2103", text(home, R.id.weatherTemp));
        // The condition id picks the icon and, with it, the background video.
        assertEquals("android.resource://com.prisadex/" + R.raw.temp_thunderstorm,
                shadowOf((VideoView) home.findViewById(R.id.videoview)).getVideoURIString());
        // Awaited apart from the label, because the icon is only set after the label text is.
        await("weather icon", () -> ((ImageView) home.findViewById(R.id.weatherIcon)).getDrawable() != null);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recycler_view_promotions)).getAdapter().getItemCount());
        ImageView slide = home.findViewById(R.id.image_slider).findViewById(R.id.image_view);
        await("promotion image", () -> slide.getDrawable() != null);
        // The prefix ends with the closing brace, so the CheckPassword body must be exactly that
        // object holding only the card ID.
        assertTrue(asked("GET /AppApi/GetInfo?cardID=CB10000001") && asked("POST /AppApi/CheckPassword {\"CardID\":\"CB10000001\"}"));
        assertFalse(shown(home, R.id.loadingLayout));
        await("push token failure path", () -> ShadowLog.getLogsForTag(BeanPointsActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("Fetching FCM registration token failed")));
        // No screen was started, so the Play services failures did not send the member elsewhere.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void employeeSeesPointsWithoutRewards() {
        // This member's log-in yields the CB Employee label, and the test then expects the
        // no-rewards view and no GetBeanRewards request.
        BeanPointsActivity home = points(logIn("8345678", "staff123"));
        await("employee", () -> text(home, R.id.icon_subTitle).equals("CB Employee"));
        assertEquals("500", text(home, R.id.text_point));
        assertTrue(shown(home, R.id.noRewards));
        assertFalse(asked("GET /AppApi/GetBeanRewards"));
    }

    @Test
    public void pullToRefreshAsksAgain() {
        BeanPointsActivity home = points(logIn("8123456", "coffee123"));
        await("points", () -> text(home, R.id.text_point).equals("1650"));
        server.data().getAsJsonArray("members").get(0).getAsJsonObject().addProperty("Bean", 1800);
        lastFix("4.8029", "114.6492");
        pull(home.findViewById(R.id.swipeRefresh));
        await("refreshed", () -> text(home, R.id.text_point).equals("1800")
                && text(home, R.id.weatherLabel).equals("Clear"));
        // The spinner must stop once both refreshed replies have arrived.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    @Test
    public void memberWithoutPasswordIsSentToSetOne() {
        // Plants a session instead of logging in; this card's member is expected to be sent to
        // TestActivity.
        session("CB10000002", "a-session-token");
        BeanPointsActivity home = points(open(MenuActivity.class));
        // peek leaves the intent queued, so the following get still returns it.
        await("set-password screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(TestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationPermissionAndGpsPrompt() {
        // With GPS off, the screen shows its location prompt besides asking for the permission.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        session("CB10000001", "a-session-token");
        BeanPointsActivity home = points(open(MenuActivity.class));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shown(home, R.id.locationConst));
        await("weather", () -> !text(home, R.id.weatherLabel).isEmpty());
        // Counts requests before the cancel, so only weather lookups made after it are searched.
        int before = server.requests().size();
        click(home, R.id.btnCancel);
        assertFalse(shown(home, R.id.locationConst));
        await("weather again", () -> server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.startsWith("GET /data/2.5/weather")));

        // Calls the permission callback directly with a grant; with GPS still off, the screen
        // toasts and then opens the location settings.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted!", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void withoutServerShowsNoInternetAndStays() {
        MenuActivity menu = logIn("8123456", "coffee123");
        server.stop();
        BeanPointsActivity home = points(menu);
        await("no internet", () -> text(home, R.id.loadingMsg).startsWith("No Internet Connection."));
        assertTrue(shown(home, R.id.loadingMsg));
        assertEquals(home.getString(R.string.error), text(home, R.id.loadingTitle));
        // After 3 seconds the loading overlay is gone and the activity is still open, so the
        // failure neither blocks nor closes the screen.
        later(3);
        assertFalse(shown(home, R.id.loadingLayout));
        assertFalse(home.isFinishing());
    }

}
