/*
 * Loads one conversation from the server, lists its messages and appends new ones as they are sent
 * or arrive. onCreate reads seller_id, chat_id and chatType from the launching intent, then calls
 * getChat. getChat fills the shared data list and learns whether the signed-in user is the room's
 * seller. addMessage posts the typed text with that role, and a receiver registered between
 * onResume and onPause adds pushed messages. Every change goes into data, which MessageAdapter
 * reads directly, followed by a notify call so the list redraws.
 */
package com.calrerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.model.MessageModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One chat room with seller_id, oldest message first. While the screen is shown it takes the
 * "com.calrerix.onMessageReceived" broadcast of that person's messages and aborts it.
 */
public class ChatActivity extends AppCompatActivity {
    MyPreferences myPreferences;
    TextView chat_name;
    RecyclerView recycleview;
    EditText edt_message;
    TextView btn_send;
    String seller_id = "", chat_id = "", chatType = "";
    // "seller" when the signed-in user is the room's seller, as the server records sent_by
    String sent_by = "user";
    /**
     * Shared by getChat, addRow and MessageAdapter; an index here is the adapter position of that
     * row.
     */
    ArrayList<MessageModel> data = new ArrayList<MessageModel>();
    MessageAdapter adapter;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_chat);
        GlobalElements.setActionBar(this, "Chat");
        myPreferences = new MyPreferences(this);
        chat_name = (TextView) findViewById(R.id.chat_name);
        recycleview = (RecyclerView) findViewById(R.id.chat_recycleview);
        edt_message = (EditText) findViewById(R.id.edt_message);
        btn_send = (TextView) findViewById(R.id.btn_send);

        Intent intent = getIntent();
        // Concatenating with "" turns a missing extra into the text "null" instead of null, so the
        // equals calls on seller_id below never get a null receiver.
        seller_id = "" + intent.getStringExtra("seller_id");
        chat_id = "" + intent.getStringExtra("chat_id");
        chatType = "" + intent.getStringExtra("chatType");

        adapter = new MessageAdapter();
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(adapter);

        // Tapping the name opens SellerProfileActivity for seller_id, whichever side of the room
        // the signed-in user is on.
        chat_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChatActivity.this, SellerProfileActivity.class);
                i.putExtra("seller_id", seller_id);
                startActivity(i);
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims, but addMessage sends the untrimmed text, so leading and
                // trailing spaces still reach the server.
                if (edt_message.getText().toString().trim().equals("")) {
                    edt_message.setError("Please type a message");
                } else {
                    addMessage();
                }
            }
        });

        // Loaded once per creation; later messages, sent or pushed, are appended by addRow rather
        // than refetched.
        getChat();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new receiver is built on every resume and replaces the field, so onPause
            // unregisters the one registered by the latest resume.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only this room's messages; the general broadcast carries no sender
                    if (seller_id.equals(intent.getStringExtra("sender"))) {
                        MessageModel model = new MessageModel();
                        model.setSender(seller_id);
                        model.setContent(intent.getStringExtra("content"));
                        model.setAdate(intent.getStringExtra("adate"));
                        addRow(model);
                        // Cancels the notification whose id travels in the intent; without that
                        // extra, id 0 is cancelled.
                        NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notificationId", 0));
                        // Stops lower-priority receivers from getting this message; aborting only
                        // has effect when the broadcast was sent as ordered.
                        abortBroadcast();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            // Priority 1 runs this receiver ahead of receivers at the default priority 0, so it
            // can abort before they see the message.
            filter.setPriority(1);
            filter.addAction("com.calrerix.onMessageReceived");

            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume; if that registration failed, unregistering
            // throws and the catch absorbs it.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one message and brings it into view: with five messages listed, the new one takes
     * index 5, the adapter is told of an insert at 5 and the list scrolls to 5.
     */
    private void addRow(MessageModel model) {
        data.add(model);
        adapter.notifyItemInserted(data.size() - 1);
        recycleview.scrollToPosition(data.size() - 1);
    }

    /**
     * Builds a row from one server message object. getString throws when sender, content or adate
     * is missing, and the caller's catch block then ends its work.
     */
    private MessageModel message(JSONObject jsonObject) throws Exception {
        MessageModel model = new MessageModel();
        model.setSender("" + jsonObject.getString("sender"));
        model.setContent("" + jsonObject.getString("content"));
        model.setAdate("" + jsonObject.getString("adate"));
        return model;
    }

    private void getChat() {
        try {
            final KProgressHUD pd = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();

            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            // Sends chat_id, the signed-in id from MyPreferences, seller_id and chatType; the
            // answer names the room and both people in it.
            Call<ResponseBody> call = requestInterface.getChat(chat_id, myPreferences.getPreferences(MyPreferences.id), seller_id, chatType);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The spinner closes before parsing, so an empty or malformed body, which
                        // throws into the catch below, does not leave it showing.
                        pd.dismiss();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("ack") == 1) {
                            chat_id = jsonObject.getString("chat_room_id");
                            JSONObject seller_info = jsonObject.getJSONObject("seller_info");
                            JSONObject user_info = jsonObject.getJSONObject("user_info");
                            // The name shown is the other person's
                            if (myPreferences.getPreferences(MyPreferences.id).equals(seller_info.getString("id"))) {
                                sent_by = "seller";
                                chat_name.setText(user_info.getString("first_name") + " " + user_info.getString("last_name"));
                            } else {
                                chat_name.setText(seller_info.getString("first_name") + " " + seller_info.getString("last_name"));
                            }
                            JSONArray result = jsonObject.getJSONArray("result");
                            // Clearing first makes a reload replace the list rather than duplicate
                            // it. A row that throws in message() ends the loop before the adapter
                            // is notified.
                            data.clear();
                            for (int i = 0; i < result.length(); i++) {
                                data.add(message(result.getJSONObject(i)));
                            }
                            adapter.notifyDataSetChanged();
                            recycleview.scrollToPosition(data.size() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only closes the spinner and logs; the list stays as it
                    // was.
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addMessage() {
        try {
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            // sent_by stays "user" until getChat has matched the signed-in id to the seller, so a
            // message sent before that answer arrives goes out with the default role.
            Call<ResponseBody> call = requestInterface.addMessage(seller_id, myPreferences.getPreferences(MyPreferences.id),
                    edt_message.getText().toString(), sent_by, chatType);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("ack") == 1) {
                            // On success the box empties and the server's copy of the message, the
                            // first element of result, is appended, so its shown date comes from
                            // the server.
                            chat_id = jsonObject.getString("chat_room_id");
                            edt_message.setText("");
                            addRow(message(jsonObject.getJSONArray("result").getJSONObject(0)));
                        } else {
                            // On refusal the typed text stays in the box for another try.
                            Toast.makeText(ChatActivity.this, jsonObject.getString("ack_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure leaves the text in the box and shows nothing to the user.
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message rows: the user's own on the right, the other person's on the left.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MessageModel model = data.get(position);
            holder.content.setText("" + model.getContent());
            holder.date.setText("" + model.getAdate());
            ((LinearLayout) holder.itemView).setGravity(myPreferences.getPreferences(MyPreferences.id).equals(model.getSender()) ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView content, date;

            /**
             * Both text views are looked up once per holder, so binding only sets text.
             */
            ViewHolder(View itemView) {
                super(itemView);
                content = (TextView) itemView.findViewById(R.id.message_content);
                date = (TextView) itemView.findViewById(R.id.message_date);
            }
        }
    }
}
