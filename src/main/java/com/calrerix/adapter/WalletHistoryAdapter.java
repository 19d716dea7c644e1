/*
 * Fills list_wallet_history rows from the given list, read at bind time. Amount, a labelled
 * transaction ID, date and description are copied as text. A Credit or Debit label and its color
 * are then chosen from type_slug.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerix.R;
import com.calrerix.model.WalletModel;

import java.util.ArrayList;

/**
 * Rows of MyWalletActivity's payment history. type_slug "credit" marks money received; any other
 * slug is shown as a debit.
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {
    ArrayList<WalletModel> data = new ArrayList<>();

    public WalletHistoryAdapter(Context context, ArrayList<WalletModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_wallet_history, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WalletModel model = data.get(position);
        holder.amount.setText("" + model.getAmount());
        holder.transactionId.setText("Transaction ID: " + model.getTransactionID());
        holder.date.setText("" + model.getDate());
        holder.desc.setText("" + model.getDesc());
        // Calling equals on the literal means a null type_slug does not throw. Null, "Credit" with
        // a capital, or any other text all fall to Debit. Both branches set the text and an opaque
        // color, so a recycled row never keeps the previous row's label.
        if ("credit".equals(model.getType_slug())) {
            holder.type.setText("Credit");
            holder.type.setTextColor(0xFF2E7D32);
        } else {
            holder.type.setText("Debit");
            holder.type.setTextColor(0xFFC62828);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount, type, transactionId, date, desc;

        public ViewHolder(View itemView) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.list_wallet_amount);
            type = (TextView) itemView.findViewById(R.id.list_wallet_type);
            transactionId = (TextView) itemView.findViewById(R.id.list_wallet_transaction_id);
            date = (TextView) itemView.findViewById(R.id.list_wallet_date);
            desc = (TextView) itemView.findViewById(R.id.list_wallet_desc);
        }
    }
}
