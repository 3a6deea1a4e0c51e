/*
 * Covers the More screen and what it opens: the transaction journal, bean history, inbox with
 * detail and badge, static pages, logout, failures after the server stops, and the badge
 * notification. more() logs in and switches to the More tab. row() scrolls a list to a position,
 * runs pending main-thread work and collects the visible non-empty texts depth first. expand()
 * opens a row and waits for its details. Dates come from day(), relative to today, so fixture ages
 * hold on any run date. When a journal row opens, the app writes its figures into the "Login"
 * preferences, and some tests read them there.
 */
package com.prisadex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.prisadex.Activities.BadgeUtils;
import com.prisadex.Activities.FaqActivity;
import com.prisadex.Activities.HistoryActivity;
import com.prisadex.Activities.InboxActivity;
import com.prisadex.Activities.InboxNotificationDetailsActivity;
import com.prisadex.Activities.MainActivity;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.Activities.PrivacyPolicyActivity;
import com.prisadex.Activities.TermsActivity;
import com.prisadex.Activities.TransactionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-14 and 19: transactions, bean history, inbox with its badge, the More screen, the app badge. */
public class MoreTest extends Harness {

    private MoreActivity more(String phone, String password) {
        Activity menu = logIn(phone, password);
        return tab(menu, R.id.nav_more, MoreActivity.class);
    }

    /**
     * Returns the date offset days from today as yyyy-MM-dd; day(-2) is two days ago.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /** The texts shown in one row of a list, scrolled into view. */
    private static List<String> row(RecyclerView list, int position) {
        // Scrolling only schedules layout; idling the main looper runs it so a holder exists. If
        // the position is still not laid out, the result is an empty list rather than an
        // exception.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        List<String> out = new ArrayList<>();
        if (holder != null) {
            texts(holder.itemView, out);
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        // Skipping non-visible views skips their whole subtree, so collapsed details and hidden
        // labels add nothing. Depth-first order gives the field order that whole-row comparisons
        // such as date, beans, expiry rely on.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void expand(RecyclerView list, int position, String... expected) {
        // row() is called first so the holder exists before its card is clicked; the wait re-reads
        // the row on each poll because details arrive later.
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        await("row " + position + " details", () -> row(list, position).containsAll(List.of(expected)));
    }

    @Test
    public void journalListsTransactionsAndExpandsEachKind() {
        MoreActivity more = more("8123456", "coffee123");
        click(more, R.id.go_to_journal);
        TransactionActivity journal = next(more, TransactionActivity.class);
        RecyclerView list = journal.findViewById(R.id.recycler_view);
        await("transactions", () -> list.getAdapter() != null);
        // Ten transactions in the default data; the newest is dated two days ago.
        assertEquals(10, list.getAdapter().getItemCount());
        // Rows show dates as "d MMM yyyy"; java.sql.Date.valueOf parses the yyyy-MM-dd string that
        // day() produces.
        String newest = new java.text.SimpleDateFormat("d MMM yyyy").format(java.sql.Date.valueOf(day(-2)));
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(List.of(newest, "$100.00", "1000")));
        expand(list, 6, "Bean Adjustment", "Birthday bonus beans", "+100");
        // Clicking row 6's card again closes it before row 9 scrolls the list to its end.
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.card).performClick();
        row(list, 9);
        // Newest first: INV000102 is a purchase whose net amount differs from its gross amount.
        // Opened at the end of the list, so the rows below it are bound after it.
        expand(list, 7, "$22.50", "Mocha", "$5.50", "Chicken Sandwich", "$8.00");
        // The opened purchase is saved with its own date, beans and price, and no bean adjustment.
        SharedPreferences saved = app.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // The three saved strings are compared as one list, so a mismatch shows all of them
        // together.
        assertEquals(List.of(day(-150), "225", "25.0"), List.of(saved.getString("arrayDate", ""),
                saved.getString("beanPoints", ""), saved.getString("purchasePrice", "")));
        assertNull(saved.getString("BeanFix", null));
        expand(list, 3, "Bean Adjustment", "Correction: beans counted twice", "-20");
        // The expiry row names the batch date, 460 days back, and the 60 beans lost.
        expand(list, 5, "Bean Expired", "Beans of batch " + day(-460) + " expired", "-60");
        assertFalse(shown(journal, R.id.noHistory));
    }

    @Test
    public void detailsArrivingAfterAScrollStayInTheirOwnRow() {
        // Appends three copies of the first transaction, INV000091 to INV000093, dated 470, 480
        // and 490 days back. That gives 13 rows, and the test expects the first copy at position
        // 10.
        JsonArray transactions = server.data().getAsJsonArray("transactions");
        for (int i = 1; i <= 3; i++) {
            JsonObject older = transactions.get(0).getAsJsonObject().deepCopy();
            older.addProperty("DocNo", "INV00009" + i);
            older.addProperty("DocDate", day(-460 - 10 * i));
            transactions.add(older);
        }
        MoreActivity more = more("8123456", "coffee123");
        click(more, R.id.go_to_journal);
        TransactionActivity journal = next(more, TransactionActivity.class);
        RecyclerView list = journal.findViewById(R.id.recycler_view);
        await("transactions", () -> list.getAdapter() != null);
        // Row 10 is opened first so its holder shows a purchase; the adjustment at row 3 is then
        // opened and the list scrolled 75 × 40 = 3000 px, letting holders be reused before the
        // reply.
        expand(list, 10, "Espresso");
        row(list, 3);
        // Opens the bean adjustment and scrolls to the end before its details arrive.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.card).performClick();
        for (int i = 0; i < 75; i++) {
            list.scrollBy(0, 40);
        }
        SharedPreferences saved = app.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // docNO turning to ADJ000106 in preferences marks that the adjustment's reply was handled.
        await("bean details", () -> "ADJ000106".equals(saved.getString("docNO", null)));
        // The late reply must not be drawn into whichever holder now shows row 10.
        assertTrue(row(list, 10).contains("Espresso"));
        assertFalse(row(list, 10).contains("Correction: beans counted twice"));
    }

    @Test
    public void beanHistoryShowsTheFiguresAndBothTables() {
        MoreActivity more = more("8123456", "coffee123");
        click(more, R.id.go_to_beans_expiry);
        HistoryActivity history = next(more, HistoryActivity.class);
        await("history", () -> "1650".equals(text(history, R.id.availablePoints_tv)));
        assertEquals("2430", text(history, R.id.accumulated_tv));
        assertEquals("800", text(history, R.id.redeemed_tv));
        assertEquals("80", text(history, R.id.adjustment_tv));
        RecyclerView batches = history.findViewById(R.id.tableData);
        // Each batch row reads date, beans, expiry. The expiry is 365 days after the date: −60 +
        // 365 = 305 and −2 + 365 = 363.
        assertEquals(List.of(day(-60), "110", day(305)), row(batches, 0));
        assertEquals(List.of(day(-2), "1000", day(363)), row(batches, 3));
        TextView expiry = (TextView) batches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.status_tv);
        // The test requires the newest batch's expiry text in blue.
        assertEquals(Color.BLUE, expiry.getCurrentTextColor());
        RecyclerView redeems = history.findViewById(R.id.redeemTableData);
        // Two redemptions, listed newest first: 500 ten days back, then 300 forty days back.
        assertEquals(2, redeems.getAdapter().getItemCount());
        assertEquals(List.of(day(-10), "500"), row(redeems, 0));
        assertEquals(List.of(day(-40), "300"), row(redeems, 1));
        assertFalse(shown(history, R.id.noDataOutside));
        assertFalse(shown(history, R.id.loadingLayout));
    }

    @Test
    public void memberWithNoHistoryGetsTheEmptyJournalAndTheNoDataDialog() {
        // 7456789 with newbie123 is a member with no history. The journal shows its empty view,
        // while bean history shows a dialog inside loadingLayout.
        MoreActivity more = more("7456789", "newbie123");
        click(more, R.id.go_to_journal);
        TransactionActivity journal = next(more, TransactionActivity.class);
        await("empty journal", () -> shown(journal, R.id.noHistory));
        click(more, R.id.go_to_beans_expiry);
        HistoryActivity history = next(more, HistoryActivity.class);
        await("no-data dialog", () -> shown(history, R.id.loadingLayout));
        assertEquals(history.getString(R.string.noDataPass), text(history, R.id.exitDesc));
        // Confirming the no-data dialog closes the history screen.
        click(history, R.id.confirmExitBtn);
        assertTrue(history.isFinishing());
    }

    @Test
    public void readingAnUnreadMessageLowersTheBadge() {
        MoreActivity more = more("8123456", "coffee123");
        // The badge counts 2 unread, but only row 1 has a red bubble: row 2 is an unread
        // notification and row 3 is read.
        await("badge", () -> shown(more, R.id.notificationBadgeContainer));
        assertEquals("2", text(more, R.id.notificationBadgeValue));
        click(more, R.id.go_to_inbox);
        InboxActivity inbox = next(more, InboxActivity.class);
        RecyclerView list = inbox.findViewById(R.id.inboxRV);
        await("inbox", () -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(row(list, 3).contains("Welcome to the club!"));
        assertTrue(bubble(list, 1));
        assertFalse(bubble(list, 2)); // an unread notification, not a message
        assertFalse(bubble(list, 3)); // already read

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.go_to_inbox_details).performClick();
        InboxNotificationDetailsActivity detail = next(inbox, InboxNotificationDetailsActivity.class);
        await("detail", () -> "Your voucher is ready".equals(text(detail, R.id.mainNotificationTitle)));
        assertEquals(day(-10) + " 16:40:05", text(detail, R.id.notificationDetailsTime));
        assertTrue(text(detail, R.id.inboxDetailsMessage).startsWith("Your $10 Store Voucher"));
        click(detail, R.id.InboxDetailsCloseBtn);
        assertTrue(detail.isFinishing());
        // The result is fed back by hand through the shadow; the inbox's handling of it is what
        // refreshes the list and clears row 1's bubble.
        shadowOf(inbox).receiveResult(new Intent(inbox, InboxNotificationDetailsActivity.class),
                shadowOf(detail).getResultCode(), null);
        await("list refreshed", () -> !bubble(list, 1));

        // Reopening More through its tab re-reads the count, which must fall from 2 to 1.
        MoreActivity again = tab(more, R.id.nav_more, MoreActivity.class);
        await("badge falls", () -> "1".equals(text(again, R.id.notificationBadgeValue)));
        assertTrue(shown(again, R.id.notificationBadgeContainer));
    }

    private static boolean bubble(RecyclerView list, int position) {
        row(list, position);
        // isShown is false when the bubble or any ancestor is hidden, so a hidden container also
        // counts as no bubble.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.red_bubble).isShown();
    }

    @Test
    public void termsFaqAndPrivacyOpenAndComeBack() {
        MoreActivity more = more("8123456", "coffee123");
        assertEquals("v4.3.1", text(more, R.id.versionNum));
        click(more, R.id.go_to_terms);
        TermsActivity terms = next(more, TermsActivity.class);
        WebView web = terms.findViewById(R.id.webViewTerms);
        // The shadow WebView records the last URL it was asked to load, so this checks the page
        // requested without any network.
        assertEquals("https://www.cafe-terms.example/tnc", shadowOf(web).getLastLoadedUrl());
        click(terms, R.id.previous_btn);
        assertTrue(terms.isFinishing());
        click(more, R.id.go_to_faq);
        FaqActivity faq = next(more, FaqActivity.class);
        // The FAQ and privacy screens show string resources, each compared with the string the app
        // itself resolves.
        assertEquals(faq.getString(R.string.faq_text), text(faq, R.id.pageText));
        click(faq, R.id.previous_btn);
        assertTrue(faq.isFinishing());
        click(more, R.id.go_to_privacy);
        PrivacyPolicyActivity privacy = next(more, PrivacyPolicyActivity.class);
        assertEquals(privacy.getString(R.string.privacy_policy_text), text(privacy, R.id.pageText));
        click(privacy, R.id.previous_btn);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndEndsItOnTheServer() {
        MoreActivity more = more("8123456", "coffee123");
        String token = app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("tokens", null);
        assertTrue(server.data().getAsJsonObject("sessions").has(token));
        click(more, R.id.sign_out_btn);
        // peek leaves the intent in place for next(); CLEAR_TOP makes the welcome screen replace
        // the stack above it.
        Intent welcome = shadowOf(more).peekNextStartedActivity();
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        next(more, MainActivity.class);
        assertTrue(more.isFinishing());
        // Local card id and token are cleared at once. The toast and the server-side session
        // removal only follow the logout reply, hence the wait.
        assertNull(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("cbID", null));
        assertNull(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("tokens", null));
        await("logout reply", () -> "You have been logged out.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.data().getAsJsonObject("sessions").has(token));
    }

    @Test
    public void stoppedServerGivesEachScreenItsOwnMessage() {
        MoreActivity more = more("8123456", "coffee123");
        click(more, R.id.go_to_journal);
        TransactionActivity journal = next(more, TransactionActivity.class);
        RecyclerView transactions = journal.findViewById(R.id.recycler_view);
        click(more, R.id.go_to_inbox);
        InboxActivity inbox = next(more, InboxActivity.class);
        RecyclerView messages = inbox.findViewById(R.id.inboxRV);
        await("lists", () -> transactions.getAdapter() != null && messages.getAdapter() != null);
        // Both lists loaded first; every later request fails, and each screen must show its own
        // failure text.
        server.stop();

        // Opening rows offline: the journal row gives one toast, and the inbox detail opens but
        // gives another and leaves no loading overlay.
        row(transactions, 0);
        transactions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        toast("No internet connection");
        row(messages, 0);
        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.go_to_inbox_details).performClick();
        InboxNotificationDetailsActivity detail = next(inbox, InboxNotificationDetailsActivity.class);
        toast("Failed to connect to server, please contact support");
        assertFalse(shown(detail, R.id.loadingLayout));

        // Reopened offline, the journal and inbox fail on their first load with toasts, while
        // history shows an in-screen dialog.
        click(more, R.id.go_to_journal);
        TransactionActivity offlineJournal = next(more, TransactionActivity.class);
        toast("You seem to be offline. Please connect to Wi-Fi or mobile data and try again.");
        assertFalse(shown(offlineJournal, R.id.loadingLayout));
        click(more, R.id.go_to_inbox);
        InboxActivity offlineInbox = next(more, InboxActivity.class);
        toast("There's something establishing a connection to server. Please make sure you're connected to the internet");
        assertFalse(shown(offlineInbox, R.id.loadingLayout));
        click(more, R.id.go_to_beans_expiry);
        HistoryActivity history = next(more, HistoryActivity.class);
        await("offline dialog", () -> shown(history, R.id.loadingLayout));
        assertEquals(history.getString(R.string.no_internet_message_2), text(history, R.id.exitDesc));
        // Signing out with no connection reports it with a toast.
        click(more, R.id.sign_out_btn);
        toast("No Internet connection. Please make sure your device is connected to the internet");
    }

    private static void toast(String text) {
        // Toasts appear only after a request fails, so the text is awaited rather than read once.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void badgeCountPostsANotificationWithTheCount() {
        // Counts add up in one notification with id 1: 2 + 1 = 3. After resetBadgeCount, adding 1
        // gives 1.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        BadgeUtils.updateBadgeCount(app, 2);
        BadgeUtils.updateBadgeCount(app, 1);
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals(3, posted.number);
        assertEquals("You have new messages", shadowOf(posted).getContentText().toString());
        BadgeUtils.resetBadgeCount(app);
        BadgeUtils.updateBadgeCount(app, 1);
        assertEquals(1, shadowOf(manager).getNotification(1).number);
    }
}
