package com.prisadex;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.prisadex.Activities.BeanPointsActivity;
import com.prisadex.Activities.MenuActivity;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.Activities.RewardsActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: the menu (order) screen, and the bottom navigation between the four screens. */
public class MenuNavigationTest extends Harness {

    @Test
    public void logInLandsOnTheMenuWithEachCategoryButPromotions() {
        MenuActivity menu = logIn("8123456", "coffee123");
        await("menu", () -> screen(menu).containsAll(List.of("Coffee", "Cafe Latte", "Espresso with steamed milk")));
        List<String> shown = screen(menu);
        assertFalse(shown.contains("Promotions"));
        assertFalse(shown(menu, R.id.noRewards));
    }

    @Test
    public void emptyMenuShowsItsEmptyPanel() {
        server.data().add("menu", new JsonArray());
        session("CB10000001", "a-token");
        MenuActivity menu = open(MenuActivity.class);
        await("empty panel", () -> shown(menu, R.id.noRewards));
    }

    @Test
    public void eachTabOpensItsScreenWithTheCardId() {
        Class<?>[] screens = {BeanPointsActivity.class, RewardsActivity.class, MenuActivity.class, MoreActivity.class};
        int[] tabs = {R.id.nav_points, R.id.nav_rewards, R.id.nav_order, R.id.nav_more};
        for (Class<?> from : screens) {
            for (int i = 0; i < tabs.length; i++) {
                session("CB10000001", "a-token");
                Activity screen = open(from.asSubclass(Activity.class));
                app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().remove("cbID").commit();
                ((BottomNavigationView) screen.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabs[i]);
                assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertEquals(from.getSimpleName() + " tab " + i, "CB10000001",
                        app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("cbID", null));
            }
        }
    }
}
