/*
 * Hosts the chat-room list fragment under an action bar titled "Chat" with an up button.
 */
package com.calrerix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.calrerix.fragment.ChatRoomFragment;

/**
 * Shows the signed-in user's chat rooms (ChatRoomFragment).
 */
public class ChatRoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_chat_room);
        GlobalElements.setActionBar(this, "Chat");
        // After recreation the fragment manager restores the fragment already added, so it is
        // added only on a first creation and the container never holds two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_room_container, new ChatRoomFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns true to consume the event.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
