/*
 * Checks the order menu built from the server's menu categories, and the bottom navigation shared
 * by the four main screens. Tests reshape server.data() before a screen opens, removing, copying
 * or emptying categories, and session() seeds a logged-in card and token so screens open without
 * the login flow. Assertions read visible texts through screen() and the list's view holders.
 */
package com.prisadex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisadex.Activities.BeanPointsActivity;
import com.prisadex.Activities.MenuActivity;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.Activities.RewardsActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: the menu (order) screen, and the bottom navigation between the four screens. */
public class MenuNavigationTest extends Harness {

    @Test
    public void logInLandsOnTheMenuWithEachCategoryButPromotions() {
        MenuActivity menu = logIn("8123456", "coffee123");
        await("menu", () -> screen(menu).containsAll(List.of("Coffee", "Cafe Latte", "Espresso with steamed milk")));
        List<String> shown = screen(menu);
        // Promotions is in the data but must not appear as a row header, and the empty panel stays
        // hidden while categories exist.
        assertFalse(shown.contains("Promotions"));
        assertFalse(shown(menu, R.id.noRewards));
    }

    @Test
    public void promotionsRowShowsNoOtherCategoryAfterScrolling() {
        JsonArray categories = server.data().getAsJsonArray("menu");
        // The test treats index 3 as Promotions. The loop appends copies of categories 1, 2, 0, 1,
        // 2, 0 (i % 3) named Special 1 to 6. Promotions then goes back last, at position 9, so
        // Special 6 is a copy of category 0.
        JsonElement promotionsCategory = categories.remove(3);
        for (int i = 1; i <= 6; i++) {
            JsonObject category = categories.get(i % 3).getAsJsonObject().deepCopy();
            category.addProperty("Category", "Special " + i);
            categories.add(category);
        }
        categories.add(promotionsCategory);
        session("CB10000001", "a-token");
        MenuActivity menu = open(MenuActivity.class);
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        await("menu", () -> screen(menu).contains("Cafe Latte"));
        // Scrolled to the end at once: rows are rebound while earlier rows' products are on the way.
        for (int i = 0; i < 100; i++) {
            // 100 steps of 40 px, 4000 px in all, each step letting holders rebind before the
            // previous binding's products return.
            list.scrollBy(0, 40);
        }
        // Rows that get their products grow and push the last rows down, so the list is kept at its end.
        await("last category", () -> {
            list.scrollBy(0, 4000);
            return screen(menu).containsAll(List.of("Special 6", "Americano"));
        });
        // The last row, Promotions, shows neither the header nor the products its holder last held.
        View promotions = list.findViewHolderForAdapterPosition(9).itemView;
        // An empty header and a null inner adapter show the recycled holder was cleared, not
        // merely left with another row's content.
        assertEquals("", ((TextView) promotions.findViewById(R.id.menuHeader)).getText().toString());
        assertNull(((RecyclerView) promotions.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void emptyMenuShowsItsEmptyPanel() {
        // Replaces the menu with an empty array before the screen opens, so its first load has no
        // categories.
        server.data().add("menu", new JsonArray());
        session("CB10000001", "a-token");
        MenuActivity menu = open(MenuActivity.class);
        await("empty panel", () -> shown(menu, R.id.noRewards));
    }

    @Test
    public void eachTabOpensItsScreenWithTheCardId() {
        // screens and tabs are index-aligned: tab i must start screens[i]. All 16 pairs run,
        // including each screen's own tab.
        Class<?>[] screens = {BeanPointsActivity.class, RewardsActivity.class, MenuActivity.class, MoreActivity.class};
        int[] tabs = {R.id.nav_points, R.id.nav_rewards, R.id.nav_order, R.id.nav_more};
        for (Class<?> from : screens) {
            for (int i = 0; i < tabs.length; i++) {
                session("CB10000001", "a-token");
                Activity screen = open(from.asSubclass(Activity.class));
                // cbID is removed after the screen opens, so finding it afterwards shows that
                // selecting a tab writes the card id back.
                app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().remove("cbID").commit();
                ((BottomNavigationView) screen.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabs[i]);
                // getNextStartedActivity consumes the intent, so each pass sees only the start
                // caused by its own tab.
                assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertEquals(from.getSimpleName() + " tab " + i, "CB10000001",
                        app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("cbID", null));
            }
        }
    }
}
