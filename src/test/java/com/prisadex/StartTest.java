/*
 * Starts the app from its splash and checks the welcome screen: the version label, the login
 * button and the DeviceInfo request. With a stored session, a current version enables login. A
 * minimum version above the app's, or a stopped server, shows a wall instead. Denied notifications
 * do not skip the version check.
 */
package com.prisadex;

import android.Manifest;
import android.view.View;

import com.prisadex.Activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: splash, welcome screen, version check with its walls, device info. */
public class StartTest extends Harness {

    @Test
    public void splashLeadsToWelcomeScreenAndSendsDeviceInfo() {
        MainActivity main = start();
        assertEquals("Version 4.3.1", text(main, R.id.appVersion));
        assertTrue(main.findViewById(R.id.btLogin).isEnabled());
        await("device info", () -> server.requests().stream().anyMatch(r -> r.contains("/AppApi/DeviceInfo")));
    }

    @Test
    public void storedSessionWithCurrentVersionEnablesLogin() {
        session(null, "a-session-token");
        MainActivity main = start();
        await("version check", () -> main.findViewById(R.id.btLogin).isEnabled());
        assertFalse(shown(main, R.id.shader));
    }

    @Test
    public void deniedNotificationsStillCheckTheVersionAndEnableLogin() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        session(null, "a-session-token");
        MainActivity main = start();
        await("version check", () -> main.findViewById(R.id.btLogin).isEnabled());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/AppApi/CheckVersion")));
    }

    @Test
    public void outdatedVersionShowsForceUpdateWall() {
        // A minimum version above the app's 4.3.1 brings up the force-update wall, whose text
        // names the required version.
        server.data().addProperty("minVersion", "4.4.0");
        session(null, "a-session-token");
        MainActivity main = start();
        await("force-update wall", () -> shown(main, R.id.shader));
        assertEquals(main.getString(R.string.notice), text(main, R.id.newVerseTitle));
        assertTrue(text(main, R.id.newVerseDesc).contains("4.4.0"));
        assertFalse(main.findViewById(R.id.btLogin).isEnabled());
    }

    @Test
    public void unreachableServerShowsNoInternetWall() {
        // With the server stopped, the same wall shows the no-internet title and login stays
        // disabled.
        server.stop();
        session(null, "a-session-token");
        MainActivity main = start();
        await("no-internet wall", () -> main.findViewById(R.id.shader).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_internet_title), text(main, R.id.newVerseTitle));
        assertFalse(main.findViewById(R.id.btLogin).isEnabled());
    }
}
