/*
 * Fills list_support_ticket rows from the given list, read at bind time. Each bind copies the
 * contact fields and description as text, then passes both attachment paths through setFileName.
 * That method either shows only the file name or hides the view.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerix.R;
import com.calrerix.model.SupportTicketModel;

import java.util.ArrayList;

/**
 * Rows of SupportTicketHistoryActivity: name, email, mobile, description and the names of the
 * attached files. A row without a file hides its name.
 */
public class SupportTicketAdapter extends RecyclerView.Adapter<SupportTicketAdapter.ViewHolder> {
    ArrayList<SupportTicketModel> data = new ArrayList<>();

    public SupportTicketAdapter(Context context, ArrayList<SupportTicketModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_support_ticket, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SupportTicketModel model = data.get(position);
        holder.name.setText("" + model.getName());
        holder.email.setText("" + model.getEmail());
        holder.mobile.setText("" + model.getMobile_no());
        holder.desc.setText("" + model.getDescription());
        setFileName(holder.image, model.getImageAttachment());
        setFileName(holder.attachment, model.getAttachment());
    }

    /**
     * Keeps the text after the last slash, so "uploads/2/a.pdf" shows as "a.pdf". A path without a
     * slash has lastIndexOf -1 and is shown whole. Null or empty hides the view. The else branch
     * makes it visible again, because a recycled holder may have been hidden by an earlier row.
     */
    private void setFileName(TextView textView, String path) {
        if (path == null || path.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + path.substring(path.lastIndexOf('/') + 1));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, email, mobile, desc, image, attachment;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.list_ticket_name);
            email = (TextView) itemView.findViewById(R.id.list_ticket_email);
            mobile = (TextView) itemView.findViewById(R.id.list_ticket_mobile);
            desc = (TextView) itemView.findViewById(R.id.list_ticket_desc);
            image = (TextView) itemView.findViewById(R.id.list_ticket_image);
            attachment = (TextView) itemView.findViewById(R.id.list_ticket_attachment);
        }
    }
}
