/*
 * Drives the wallet, money transfer, payment and support ticket screens under Robolectric against
 * a StubServer, and checks both what the screens show and what the server recorded. Most tests
 * sign in, build an activity, and use waitUntil to wait for the asynchronous response before
 * asserting. Balances are read back with server.balance and tickets from server.tickets, so each
 * request is checked on both sides. Two tests replace the shared server with a subclass that
 * overrides addPayment: they stop the old one, start the new one and point the RetrofitClient
 * system property at its URL before signing in.
 */
package com.calrerix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RetrofitClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, payment record and support tickets against stubs/server. */
public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsBalanceAndHistory() throws Exception {
        signIn();
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.recycleview);
        // The adapter is only set once the history response has arrived, so this wait keeps the
        // assertions below from running against an empty screen.
        waitUntil(() -> history.getAdapter() != null);
        // The demo user on the default stub has 1300 in the wallet and 0 to withdraw, and the
        // withdraw button stays hidden.
        assertEquals("1300", text(activity.getWindow().getDecorView(), R.id.wallet_amount));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.withdraw_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.Withdraw_btn).getVisibility());
        // Three history rows, newest first: row 0 is a 200 debit to another user and row 1 is a
        // credit.
        assertEquals(3, history.getAdapter().getItemCount());
        View newest = row(history, 0);
        assertEquals("200", text(newest, R.id.list_wallet_amount));
        assertEquals("Debit", text(newest, R.id.list_wallet_type));
        assertEquals("Transferred to Ravi (9123456780)", text(newest, R.id.list_wallet_desc));
        assertEquals("Credit", text(row(history, 1), R.id.list_wallet_type));

        // Adding money starts no payment; it only shows a toast.
        activity.findViewById(R.id.add_wallet).performClick();
        assertEquals("Currently we are not available for online transaction", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.transfer_btn).performClick();
        // The transfer screen is started for a result and receives the current balance, 1300, as
        // its amount extra.
        Intent transfer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TransfarMoneyActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("1300", transfer.getStringExtra("amount"));
    }

    @Test
    public void refusedReloadEmptiesTheShownHistory() throws Exception {
        // signIn returns the preferences so the stored user id can be changed later in this test.
        MyPreferences preferences = signIn();
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        RecyclerView history = wallet.get().findViewById(R.id.recycleview);
        // Waits for three laid-out child rows, not just the adapter count, because the later
        // assertion counts children.
        waitUntil(() -> history.getChildCount() == 3);

        // User id 99 is unknown to the stub, so the next wallet request is refused with the login
        // message.
        preferences.setPreferences(MyPreferences.id, "99");
        // Pausing and resuming the same activity makes it fetch the history again with the changed
        // id.
        wallet.pause().resume();
        waitUntil(() -> "Please login first".equals(ShadowToast.getTextOfLatestToast()));
        // Idling the main looper lets the emptied adapter be laid out before the child rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void transferMovesMoneyAndCloses() throws Exception {
        signIn();
        TransfarMoneyActivity activity = transfer("300");
        EditText mobile = activity.findViewById(R.id.mobile_number);
        // A five-digit number fails the check on the field before any request is sent.
        mobile.setText("91234");
        activity.findViewById(R.id.procced_btn).performClick();
        assertEquals("Enter valid Mobile Number", mobile.getError().toString());

        mobile.setText("9123456780");
        activity.findViewById(R.id.procced_btn).performClick();
        // The activity finishes only after the server accepts the transfer.
        waitUntil(activity::isFinishing);
        assertEquals("Amount transferred successfully", ShadowToast.getTextOfLatestToast());
        // The third argument is the delta, so 0 demands exact balances: the sender drops from 1300
        // to 1000 and the receiver with id 2 ends at 500.
        assertEquals(1000, server.balance(StubServer.DEMO_USER_ID), 0);
        assertEquals(500, server.balance("2"), 0);
    }

    @Test
    public void transferRefusedByTheServerStays() throws Exception {
        signIn();
        TransfarMoneyActivity activity = transfer("300");
        EditText mobile = activity.findViewById(R.id.mobile_number);
        // A well-formed number that no stub user has, so the refusal comes from the server rather
        // than from the field check.
        mobile.setText("9000000000");
        activity.findViewById(R.id.procced_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No user found with this mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused transfer leaves the activity open and the sender's balance at 1300.
        assertEquals(1300, server.balance(StubServer.DEMO_USER_ID), 0);
    }

    @Test
    public void walletOfAnUnknownUserShowsTheMessage() throws Exception {
        // No signIn here, so the request is made without a known user and the server answers with
        // the login message.
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.wallet_amount));
    }

    @Test
    public void unpaidPaymentShowsTheMessageAndStays() throws Exception {
        signIn();
        // The default stub's addPayment does not confirm the payment, so the activity shows the
        // gateway message and stays open.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Payment not confirmed by the payment gateway", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paymentsGetDistinctTransactionIds() throws Exception {
        // addPayment is called on the server side while the test thread polls the list, so the
        // list is synchronized.
        List<String> ids = Collections.synchronizedList(new ArrayList<>());
        server.stop();
        // Records each payment_id and then delegates, so the default payment handling is
        // unchanged.
        server = new StubServer() {
            @Override
            protected JSONObject addPayment(Map<String, String> q) throws Exception {
                ids.add(q.get("payment_id"));
                return super.addPayment(q);
            }
        };
        server.start(0);
        System.setProperty(RetrofitClient.SERVER_URL, server.baseUrl());
        signIn();
        // Each launch sends one payment; waiting for the list to reach i before the next launch
        // keeps the requests one at a time.
        for (int i = 1; i <= 100; i++) {
            Robolectric.buildActivity(WebViewActivity.class).setup();
            int sent = i;
            waitUntil(() -> ids.size() == sent);
        }
        // A set of 100 distinct ids means no two of the 100 payments reused a transaction id.
        assertEquals(100, new HashSet<>(ids).size());
    }

    @Test
    public void paidPaymentReturnsResult12() throws Exception {
        server.stop();
        server = new StubServer() {
            @Override
            protected JSONObject addPayment(Map<String, String> q) throws Exception {
                // Credits the wallet with the sent amount and acknowledges with ack 1, which the
                // app treats as a paid payment.
                addWalletRow(q.get("user_id"), q.get("amount"), q.get("payment_id"), "Added to wallet", "credit");
                return new JSONObject().put("ack", 1).put("ack_msg", "Paid");
            }
        };
        server.start(0);
        System.setProperty(RetrofitClient.SERVER_URL, server.baseUrl());
        signIn();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        waitUntil(activity::isFinishing);
        // Result code 12 is the success result the caller receives from a paid payment.
        assertEquals(12, shadowOf(activity).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment processed successfully"));
        // The balance rises from 1300 to 1350, so the payment credited 50.
        assertEquals(1350, server.balance(StubServer.DEMO_USER_ID), 0);
    }

    @Test
    public void supportTicketChecksInOrderAndSends() throws Exception {
        signIn();
        SupportTicketActivity activity = Robolectric.buildActivity(SupportTicketActivity.class).setup().get();
        View form = activity.getWindow().getDecorView();
        // The fields are checked in order name, mobile, description, and each click shows only the
        // first failing error.
        activity.findViewById(R.id.sumbit).performClick();
        assertEquals("Enter Name", error(form, R.id.input_layout_name));
        ((EditText) activity.findViewById(R.id.input_name)).setText("Demo");
        ((EditText) activity.findViewById(R.id.input_mobile)).setText("98765");
        activity.findViewById(R.id.sumbit).performClick();
        // Once the name is filled, the five-digit number is the first failure and shows this
        // error.
        assertEquals("Enter Mobile Number", error(form, R.id.input_layout_mobile));
        ((EditText) activity.findViewById(R.id.input_mobile)).setText("9876543210");
        activity.findViewById(R.id.sumbit).performClick();
        assertEquals("Enter Description", error(form, R.id.input_layout_desc));
        // No ticket reaches the server while any field is invalid.
        assertEquals(0, server.tickets.length());

        ((EditText) activity.findViewById(R.id.input_desc)).setText("App crashes");
        activity.findViewById(R.id.sumbit).performClick();
        waitUntil(activity::isFinishing);
        // Result code 10 tells the caller that a ticket was sent.
        assertEquals(10, shadowOf(activity).getResultCode());
        JSONObject ticket = server.tickets.getJSONObject(0);
        assertEquals("App crashes", ticket.getString("descr"));
        // Both paths are empty when nothing was picked, so their concatenation is the empty
        // string.
        assertEquals("", ticket.getString("image_path") + ticket.getString("file_path"));
    }

    @Test
    public void supportTicketSendsPickedFiles() throws Exception {
        signIn();
        // The tickets cover image only, file only and both; each sendTicket waits for the form to
        // finish, so server.tickets holds them in this order.
        sendTicket(picked("shot.png"), null);
        sendTicket(null, picked("log.txt"));
        sendTicket(picked("a.png"), picked("b.txt"));
        // Only the ending is checked, so the stored path may carry more before the file name.
        assertTrue(server.tickets.getJSONObject(0).getString("image_path").endsWith("shot.png"));
        assertEquals("", server.tickets.getJSONObject(0).getString("file_path"));
        assertEquals("", server.tickets.getJSONObject(1).getString("image_path"));
        assertTrue(server.tickets.getJSONObject(1).getString("file_path").endsWith("log.txt"));
        assertTrue(server.tickets.getJSONObject(2).getString("image_path").endsWith("a.png"));
        assertTrue(server.tickets.getJSONObject(2).getString("file_path").endsWith("b.txt"));
    }

    @Test
    public void ticketHistoryListsAndReloadsOnResult10() throws Exception {
        signIn();
        SupportTicketHistoryActivity activity = Robolectric.buildActivity(SupportTicketHistoryActivity.class).setup().get();
        // With no tickets on the server, the history opens with this toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No support ticket found", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.add_support).performClick();
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SupportTicketActivity.class.getName(), form.getComponent().getClassName());
        // Puts a ticket into the server's list directly, so the reload triggered by result 10 has
        // one row to return.
        server.tickets.put(new JSONObject().put("id", "1").put("user_id", "1").put("name", "Demo").put("email", "demo@example.com")
                .put("mobile_no", "9876543210").put("descr", "App crashes").put("image_path", "").put("file_path", "u1_log.txt"));
        // Result code 10, which the form returns after sending, makes the history load again.
        shadowOf(activity).receiveResult(form, 10, new Intent());
        RecyclerView list = activity.findViewById(R.id.recycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View ticket = row(list, 0);
        assertEquals("App crashes", text(ticket, R.id.list_ticket_desc));
        assertEquals("u1_log.txt", text(ticket, R.id.list_ticket_attachment));
        // The image view is hidden because image_path is empty; the attachment name is shown as
        // text.
        assertEquals(View.GONE, ticket.findViewById(R.id.list_ticket_image).getVisibility());
    }

    @Test
    public void ticketHistoryPagesOnAfterAFailedPage() throws Exception {
        signIn();
        for (int i = 1; i <= 25; i++) {
            server.tickets.put(new JSONObject().put("id", "" + i).put("user_id", "1").put("name", "Demo").put("email", "")
                    .put("mobile_no", "9876543210").put("descr", "Ticket " + i).put("image_path", "").put("file_path", ""));
        }
        SupportTicketHistoryActivity activity = Robolectric.buildActivity(SupportTicketHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // The first page holds 20 of the 25 tickets.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

        // Keeps the port so the restarted server answers at the same URL the app already uses.
        int port = new URL(server.baseUrl()).getPort();
        server.stop();
        // Scrolling to the end with the server down makes the next page request fail.
        scrollToEnd(list);
        // Lets the failed request complete before the server comes back.
        waitForServer();
        server.start(port);
        // A second scroll must ask for the page again; the count reaches 25 only if the failed
        // page did not stop paging, as 20 + 5.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
    }

    private TransfarMoneyActivity transfer(String amount) {
        // Opens the transfer screen with the amount extra, as the wallet's transfer button does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransfarMoneyActivity.class).putExtra("amount", amount);
        return Robolectric.buildActivity(TransfarMoneyActivity.class, intent).setup().get();
    }

    private File picked(String name) throws Exception {
        // Writes the name itself as content into the app's cache directory, so a file Uri to it
        // points at a real, non-empty file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes());
        out.close();
        return file;
    }

    /**
     * Fills valid fields, picks each non-null file, submits and waits until the activity finishes,
     * so the next call starts only after this ticket was sent.
     */
    private void sendTicket(File image, File attachment) throws Exception {
        SupportTicketActivity activity = Robolectric.buildActivity(SupportTicketActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_name)).setText("Demo");
        ((EditText) activity.findViewById(R.id.input_mobile)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.input_desc)).setText("See files");
        pick(activity, R.id.browse_txt, image, R.id.file_name_txt);
        pick(activity, R.id.attachment_txt, attachment, R.id.file_attachment_name_txt);
        activity.findViewById(R.id.sumbit).performClick();
        waitUntil(activity::isFinishing);
    }

    private void pick(SupportTicketActivity activity, int button, File file, int label) {
        // A null file skips the picker and leaves that path empty in the ticket.
        if (file != null) {
            activity.findViewById(button).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            // Answers the chooser with RESULT_OK and a file Uri, as a file picker would.
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // The label next to the button must show the picked file's name.
            assertEquals(file.getName(), text(activity.getWindow().getDecorView(), label));
        }
    }

    private static String error(View form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        // Null when the layout has no error set.
        return error == null ? null : error.toString();
    }
}
