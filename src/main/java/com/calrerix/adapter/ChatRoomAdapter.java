/*
 * Binds each ChatRoomModel to a row showing its seller model's name. On tap it starts ChatActivity
 * with that seller's id, chat id and a chatType of "chat". The adapter holds the caller's list
 * itself rather than a copy, so the caller must notify it after changing that list.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerix.ChatActivity;
import com.calrerix.R;
import com.calrerix.model.ChatRoomModel;

import java.util.ArrayList;

/**
 * Rows of ChatRoomFragment: the other person's name. A tap opens the room in ChatActivity.
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ViewHolder> {
    Context context;
    ArrayList<ChatRoomModel> data;

    public ChatRoomAdapter(Context context, ArrayList<ChatRoomModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_chat_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatRoomModel model = data.get(position);
        // The "" + forces the String overload of setText, whatever type getName returns.
        holder.name.setText("" + model.getSellerModel().getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The room is identified by the seller's id and chat id, both read from the
                    // seller model rather than from the room model itself.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("seller_id", model.getSellerModel().getId());
                    intent.putExtra("chat_id", model.getSellerModel().getChatId());
                    intent.putExtra("chatType", "chat");
                    // Started from the adapter's context; any exception while building or starting
                    // the intent is caught and printed, and the tap then does nothing.
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.chat_room_name);
        }
    }
}
