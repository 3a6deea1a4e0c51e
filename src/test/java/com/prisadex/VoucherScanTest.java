/*
 * Robolectric tests of claiming a reward, listing vouchers and scanning a counter QR code. Each
 * test logs in as a seeded member and reads its results off the screens, toasts and dialogs. The
 * helpers below do the shared taps: claim picks a reward row and confirms its popup, and scan
 * answers the scanner activity's request with a result intent instead of using a camera. Page and
 * rows find a voucher tab's fragment view and turn its visible rows into "name | id | date"
 * strings. The expected values come from the server's seed data, which one test edits directly
 * through server.data() before a refresh.
 */
package com.prisadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.zxing.client.android.Intents;
import com.prisadex.Activities.BeanPointsActivity;
import com.prisadex.Activities.Fragment.ClaimedFragment;
import com.prisadex.Activities.Fragment.RedeemFragment;
import com.prisadex.Activities.RewardsActivity;
import com.prisadex.ActivitiesV2.QRScannerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9 and 10: claim a reward voucher, my vouchers (available and used), scan a QR code. */
public class VoucherScanTest extends Harness {

    @Test
    public void claimedRewardShowsSuccessPopupTheVoucherAndLowerPoints() {
        // Member 8123456 starts with 1650 points (see the scan test), so the 650 expected at the
        // end means this claim costs 1000: 1650 - 1000 = 650.
        BeanPointsActivity home = tab(logIn("8123456", "coffee123"), R.id.nav_points, BeanPointsActivity.class);
        claim(home, "$25 Store Voucher");
        await("vouchers screen", () -> started(home, RewardsActivity.class));
        RewardsActivity vouchers = next(home, RewardsActivity.class);
        // Two available rows are expected: the seeded voucher 5002 and the new one. The new one is
        // checked at index 0, with the next id, 5003.
        await("new voucher", () -> rows(vouchers, RedeemFragment.class).size() == 2);
        // The line break belongs to the expiry TextView's text. day(30) expects the new voucher to
        // be valid for 30 days from today.
        assertEquals("$25 Store Voucher | Rewards ID : 5003 | Valid until: \n" + day(30),
                rows(vouchers, RedeemFragment.class).get(0));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.bt_okay).performClick();
        // A single okay tap must leave every shown dialog closed, so a second popup stacked for
        // the same claim would fail here.
        assertTrue("one popup per row", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        int dialogs = ShadowDialog.getShownDialogs().size();
        RewardsActivity again = next(vouchers, RewardsActivity.class);
        await("reopened list", () -> rows(again, RedeemFragment.class).size() == 2);
        // Reopening the list must not raise the dialog count, so the success popup belongs to the
        // claim itself and not to each load of the list.
        assertEquals("no second popup", dialogs, ShadowDialog.getShownDialogs().size());
        BeanPointsActivity after = tab(again, R.id.nav_points, BeanPointsActivity.class);
        await("points", () -> text(after, R.id.text_point).equals("650"));
    }

    @Test
    public void claimWithoutEnoughPointsShowsTheServersMessage() {
        BeanPointsActivity home = tab(logIn("7456789", "newbie123"), R.id.nav_points, BeanPointsActivity.class);
        claim(home, "Free Pastry");
        await("refusal", () -> "You do not have enough points to claim this reward.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(home, RewardsActivity.class));
    }

    @Test
    public void vouchersScreenSplitsAvailableAndUsedWithTheirDates() {
        RewardsActivity vouchers = tab(logIn("8123456", "coffee123"), R.id.nav_rewards, RewardsActivity.class);
        await("both tabs", () -> rows(vouchers, RedeemFragment.class).size() == 1 && rows(vouchers, ClaimedFragment.class).size() == 1);
        assertEquals("$10 Store Voucher | Rewards ID : 5002 | Valid until: \n" + day(20), rows(vouchers, RedeemFragment.class).get(0));
        // The used tab writes "Rewards ID:" without the space that the available tab puts before
        // the colon, and shows the day of use, 35 days ago.
        assertEquals("Free Regular Coffee | Rewards ID: 5001 | Used on: \n" + day(-35), rows(vouchers, ClaimedFragment.class).get(0));
        // Opening the vouchers screen directly, without a claim, must not show the claim popup.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Pull to refresh reloads: the counter has since used voucher 5002.
        for (JsonElement v : server.data().getAsJsonArray("vouchers")) {
            // This sets every voucher in the seed data to Status 0, of every member, so after the
            // reload the available tab must be empty.
            v.getAsJsonObject().addProperty("Status", 0);
        }
        // pull gets the fragment's swipe-refresh view. The edit above is only visible on screen if
        // this gesture makes the tab fetch the list again.
        pull(page(vouchers, RedeemFragment.class).findViewById(R.id.swipeRefresh));
        await("refreshed", () -> rows(vouchers, RedeemFragment.class).isEmpty());
    }

    @Test
    public void noVouchersShowsEachTabsEmptyPanel() {
        RewardsActivity vouchers = tab(logIn("7456789", "newbie123"), R.id.nav_rewards, RewardsActivity.class);
        // isShown is true only when the view and all its ancestors are visible, so each tab's
        // panel must really be displayed, not merely present.
        await("empty panels", () -> page(vouchers, RedeemFragment.class).findViewById(R.id.noRewards).isShown()
                && page(vouchers, ClaimedFragment.class).findViewById(R.id.noRewards).isShown());
    }

    @Test
    public void serverErrorOnTheVouchersLeavesNoTabLoading() {
        // The outage is set before logging in, so the screen's very first RewardLogs call already
        // gets a 500.
        server.outage("/AppApi/RewardLogs", 500);
        RewardsActivity vouchers = tab(logIn("8123456", "coffee123"), R.id.nav_rewards, RewardsActivity.class);
        await("loading ends", () -> !page(vouchers, RedeemFragment.class).findViewById(R.id.loadingLayout).isShown()
                && !page(vouchers, ClaimedFragment.class).findViewById(R.id.loadingLayout).isShown());
        // Even a server error reply (500), not a dropped connection, is expected to end in this
        // toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeIsConfirmedAndSpendsPoints() {
        BeanPointsActivity home = tab(logIn("8123456", "coffee123"), R.id.nav_points, BeanPointsActivity.class);
        // Waiting for the loaded points first makes the "Your Points" check below compare against
        // 1650 and not against an earlier value.
        await("points", () -> text(home, R.id.text_point).equals("1650"));
        scan(home, "CBQR-LATTE");
        await("item", () -> text(home, R.id.dynamicTitle).equals("Cafe Latte"));
        assertEquals("Required Points: 450", text(home, R.id.dynamicRequiredPoint));
        assertEquals("Your Points: 1650", text(home, R.id.dynamicCurrentPoint));
        click(home, R.id.afterScanYes);
        // The panel must close at once on Yes, before the server's answer arrives as a toast.
        assertFalse(shown(home, R.id.afterScan));
        await("result", () -> "Cafe Latte redeemed with 450 points.".equals(ShadowToast.getTextOfLatestToast()));
        BeanPointsActivity after = tab(home, R.id.nav_points, BeanPointsActivity.class);
        // 1650 - 450 = 1200: the points screen has to reload to show the spent balance.
        await("points", () -> text(after, R.id.text_point).equals("1200"));
    }

    @Test
    public void unknownCodeUnaffordableItemAndCancelledScanShowTheirMessages() {
        BeanPointsActivity home = tab(logIn("8123456", "coffee123"), R.id.nav_points, BeanPointsActivity.class);
        scan(home, "CBQR-NOPE");
        await("unknown", () -> text(home, R.id.dynamicTitle).equals("Unknown code"));
        assertEquals("This code is not valid. Please ask the counter for a new code.", text(home, R.id.dynamicRequiredPoint));
        assertFalse(shown(home, R.id.afterScanYes));
        click(home, R.id.afterScanOk);
        assertFalse(shown(home, R.id.afterScan));

        scan(home, "CBQR-BEANS");
        await("item", () -> text(home, R.id.dynamicTitle).equals("House Blend Beans 250g"));
        // Yes is tapped whatever the balance, so the refusal comes from the server as a toast and
        // not from the screen.
        click(home, R.id.afterScanYes);
        await("refusal", () -> "You do not have enough points for House Blend Beans 250g.".equals(ShadowToast.getTextOfLatestToast()));

        // A null code makes scan return RESULT_CANCELED with no extra. The screen must answer with
        // the error dialog checked below.
        scan(home, null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Missing Data! Please contact support for assistance!",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    /** Whether the screen's latest start is of the given class. */
    private static boolean started(Activity from, Class<? extends Activity> type) {
        // peek leaves the intent in Robolectric's queue of started activities. Unlike
        // getNextStartedActivity, it does not use the intent up.
        Intent next = shadowOf(from).peekNextStartedActivity();
        // An intent without an explicit component has no class name to compare, so it counts as
        // not started.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** Taps Claim on the home list's row for the reward, then Claim in its popup. */
    private static void claim(BeanPointsActivity home, String reward) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Only child views the RecyclerView has laid out are searched, so the reward must be among
        // the rows currently bound.
        await("rewards", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_reward)).getText().toString().equals(reward)) {
                // There is no break after a match, so every bound row with this exact name gets
                // its Claim tapped.
                row.findViewById(R.id.claimReward).performClick();
            }
        }
        // This relies on the row's Claim tap having opened the confirmation dialog, which is then
        // the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_claim).performClick();
    }

    /** The scanner screen returns the scanned text, or nothing when cancelled (the camera is the host's). */
    private static void scan(BeanPointsActivity home, String contents) {
        click(home, R.id.scanRewardBtn);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        Intent result = new Intent();
        if (contents != null) {
            // Intents.Scan.RESULT is ZXing's extra key for the decoded text, which the home screen
            // reads back.
            result.putExtra(Intents.Scan.RESULT, contents);
        }
        // Robolectric matches the started intent to find its request code, then calls the
        // activity's onActivityResult with this code and data.
        shadowOf(home).receiveResult(started.intent, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        await("scan result", () -> true);
    }

    private static View page(RewardsActivity vouchers, Class<? extends Fragment> tab) {
        for (Fragment f : vouchers.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class wins. getView gives null if that fragment has
            // no view yet.
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        // A missing tab fails the test with the tab's name instead of a NullPointerException
        // further on.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The vouchers a tab shows: "name | id | date" per visible row. */
    private static List<String> rows(RewardsActivity vouchers, Class<? extends Fragment> tab) {
        // Both tabs use the same id for their list, so the lookup is confined to the chosen tab's
        // view.
        RecyclerView list = page(vouchers, tab).findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows whose itemHolder is not shown are left out, so the size checks count only
            // vouchers that are displayed.
            if (row.findViewById(R.id.itemHolder).isShown()) {
                out.add(text(row, R.id.rewards_value) + " | " + text(row, R.id.rewards_id) + " | " + text(row, R.id.rewards_expiry));
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        // The id is looked up only within this view's subtree, and the cast fails if that view is
        // not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String day(int fromToday) {
        // This uses the default locale so the month abbreviation matches the app's own formatting
        // under the same locale. Negative offsets give past days, as in day(-35).
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()));
    }

}
