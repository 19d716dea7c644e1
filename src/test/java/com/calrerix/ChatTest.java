/*
 * Robolectric tests for chat rooms, the chat screen, the seller profile, incoming push messages
 * and token refresh, run against the stub server. receive() feeds each incoming message straight
 * into a new messaging service as a data map. Results are read from three places: the shadow
 * notification manager, the broadcasts caught by the receiver that listen() registers, and the
 * activity's own lists. Tests sign in first when the path needs a stored user, and the last test
 * shows that nothing is posted or broadcast without one.
 */
package com.calrerix;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrerix.firabase.MyFirebaseInstanceIDService;
import com.calrerix.firabase.TaskNotificationMessagingService;
import com.calrerix.netUtils.MyPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Broadcasts of the message action that reached the test receiver. An empty list after a chat
     * message means the broadcast was either not sent or stopped before this receiver.
     */
    private final List<Intent> heard = new ArrayList<>();

    /** A receiver after every app receiver (priority 0), as another screen would be. */
    private void listen() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("com.calrerix.onMessageReceived"));
    }

    /**
     * Pairs alternate key and value, so ("type", "3") puts type=3 in the map. An odd number of
     * arguments throws when reading the missing last value.
     */
    private void receive(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(TaskNotificationMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * A type 3 message from sender 2 to receiver 1 in chat room 1, the same room that openChat
     * opens.
     */
    private void receiveChat(String content) {
        receive("type", "3", "sender", "2", "sender_name", "Ravi", "receiver", "1", "sent_by", "seller",
                "content", content, "adate", "2019-03-07 09:00:00", "chat_room_id", "1", "notification_icon", "");
    }

    private ChatActivity openChat() throws Exception {
        // Opens room 1 with seller 2, the same extras a tap in the room list sends.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("seller_id", "2").putExtra("chat_id", "1").putExtra("chatType", "chat");
        final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The stub server's history for the room holds two messages. Waiting for both keeps later
        // counts exact, 3 after one more.
        waitUntil(() -> activity.data.size() == 2);
        return activity;
    }

    @Test
    public void chatRoomsListTheOtherPersonAndATapOpensTheRoom() throws Exception {
        signIn();
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.list_item_recycleview);
        // Rows exist only after the server's room list arrives and the list is laid out.
        waitUntil(() -> row(rv, 0) != null);
        assertEquals("Ravi", text(row(rv, 0), R.id.chat_room_name));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Tapping the room starts the chat with the other person as seller_id, the room id and
        // chatType chat.
        row(rv, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("seller_id"));
        assertEquals("1", next.getStringExtra("chat_id"));
        assertEquals("chat", next.getStringExtra("chatType"));
    }

    @Test
    public void chatShowsMessagesOldestFirstSendsTypedOnesAndTheNameOpensTheProfile() throws Exception {
        signIn();
        final ChatActivity activity = openChat();
        RecyclerView rv = activity.findViewById(R.id.chat_recycleview);
        assertEquals("Is the iPhone still available?", text(row(rv, 0), R.id.message_content));
        assertEquals("Yes, it is.", text(row(rv, 1), R.id.message_content));
        TextView name = activity.findViewById(R.id.chat_name);
        assertEquals("Ravi Patel", name.getText().toString());

        EditText edit = activity.findViewById(R.id.edt_message);
        // Sending with an empty box only sets an error. The sleep and idle give any request time
        // to land, and the list must still hold 2.
        activity.findViewById(R.id.btn_send).performClick();
        assertNotNull(edit.getError());
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, activity.data.size());

        edit.setText("Can we meet today?");
        activity.findViewById(R.id.btn_send).performClick();
        // The typed message is sent and appended as the third row. The server's last message
        // records sender 1, receiver 2 and room 1.
        waitUntil(() -> activity.data.size() == 3);
        JSONObject sent = server.messages.getJSONObject(server.messages.length() - 1);
        assertEquals(3, server.messages.length());
        assertEquals("Can we meet today?", sent.getString("content"));
        assertEquals("1", sent.getString("sender"));
        assertEquals("2", sent.getString("receiver"));
        assertEquals("1", sent.getString("chat_room_id"));
        assertEquals("Can we meet today?", text(row(rv, 2), R.id.message_content));
        assertEquals("", edit.getText().toString());

        // The name in the header opens the seller's profile for seller 2.
        name.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("seller_id"));
    }

    @Test
    public void openChatTakesItsRoomsBroadcastAndAbortsIt() throws Exception {
        signIn();
        ChatActivity activity = openChat();
        listen();
        // With room 1 open, the pushed message joins the screen's list as row 2. The test receiver
        // hears nothing and no notification is posted.
        receiveChat("Price is final");
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(3, activity.data.size());
        assertEquals("Price is final", text(row((RecyclerView) activity.findViewById(R.id.chat_recycleview), 2), R.id.message_content));
        assertTrue(heard.isEmpty());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void sellerProfileShowsNamePostsAndCountAndLoadsMore() throws Exception {
        // Adds ten copies of the first post with ids 100 to 109, named Extra 0 to Extra 9.
        for (int i = 0; i < 10; i++) {
            server.posts.put(new JSONObject(server.posts.getJSONObject(0).toString()).put("id", "" + (100 + i)).put("name", "Extra " + i));
        }
        Intent intent = new Intent(app, SellerProfileActivity.class).putExtra("seller_id", "2");
        final SellerProfileActivity activity = Robolectric.buildActivity(SellerProfileActivity.class, intent).setup().get();
        // The first page holds 10 posts while the count shows 13. Extra 9 is at row 0, and the
        // load-more button is visible while rows remain.
        waitUntil(() -> activity.data.size() == 10 && activity.seller_name.length() > 0);
        assertEquals("Ravi Patel", activity.seller_name.getText().toString());
        assertEquals("13", activity.feed_count.getText().toString());
        assertEquals("Extra 9", text(row(activity.recyclerView, 0), R.id.post_name));
        assertEquals(View.VISIBLE, activity.load_more.getVisibility());

        // One more page brings the list to all 13 posts and hides the button.
        activity.load_more.performClick();
        waitUntil(() -> activity.data.size() == 13);
        assertEquals(View.GONE, activity.load_more.getVisibility());
    }

    @Test
    public void chatMessagePostsANotificationOpeningTheChatAndBroadcastsIt() throws Exception {
        signIn();
        listen();
        receiveChat("Still there?");
        shadowOf(app.getMainLooper()).idle();

        // The notification for a chat message opens the chat with the sender as seller_id and room
        // 1. The message is also broadcast once with its content and sender.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("seller_id"));
        assertEquals("1", open.getStringExtra("chat_id"));
        assertEquals("chat", open.getStringExtra("chatType"));
        assertEquals(1, heard.size());
        assertEquals("Still there?", heard.get(0).getStringExtra("content"));
        assertEquals("2", heard.get(0).getStringExtra("sender"));

        // A message for another room (sender 3, room 2) arrives. The first notification's saved
        // intent still names seller 2 and room 1.
        receive("type", "3", "sender", "3", "sender_name", "Asha", "content", "Hi", "chat_room_id", "2", "notification_icon", "");
        assertEquals("2", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("seller_id"));
        assertEquals("1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("chat_id"));
    }

    @Test
    public void generalMessagePostsANotificationOpeningHomeAndCountsUp() throws Exception {
        // The stored count 4 goes up by one to 5 on a general (type 1) message. Its notification
        // opens MainActivity with type 2.
        signIn().setPreferences(MyPreferences.notification_count, "4");
        receive("type", "1", "user_id", "1", "notification_icon", "", "title", "Offer", "description", "New deals");

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("type"));
        assertEquals("5", new MyPreferences(app).getPreferences(MyPreferences.notification_count));
    }

    @Test
    public void iconUrlGivesAPictureNotification() throws Exception {
        signIn();
        // An icon URL on the stub server makes the notification carry a picture. The test waits
        // until the notification is posted, and the count rises from unset to 1.
        receive("type", "1", "user_id", "1", "notification_icon", server.baseUrl() + "uploads/seed.png", "title", "Sale", "description", "See");
        waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("1", new MyPreferences(app).getPreferences(MyPreferences.notification_count));
    }

    @Test
    public void nothingHappensWhenSignedOut() throws Exception {
        // No signIn here, so neither the chat message nor the general message posts a notification
        // or reaches the test receiver.
        listen();
        receiveChat("Hello");
        receive("type", "1", "user_id", "1", "notification_icon", "", "title", "Offer", "description", "New deals");
        shadowOf(app.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void refreshedTokenIsStoredAndSentAtSignIn() throws Exception {
        // The token service stores the refreshed token in preferences. The later login must send
        // it, and it shows up as refresh_token on the server's first user.
        FirebaseInstanceId.getInstance().setToken("token-42");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals("token-42", new MyPreferences(app).getPreferences(MyPreferences.refreshedtoken));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile)).setText(StubServer.DEMO_MOBILE);
        ((EditText) login.findViewById(R.id.input_password)).setText(StubServer.DEMO_PASSWORD);
        login.findViewById(R.id.login_sumbit).performClick();
        waitUntil(() -> "token-42".equals(server.users.getJSONObject(0).optString("refresh_token")));
    }
}
