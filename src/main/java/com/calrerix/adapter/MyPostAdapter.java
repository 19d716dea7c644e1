/*
 * Binds the user's MyPostModel entries to rows with image, name, sell price, and edit and delete
 * actions. None of the actions change the list here. Delete reports the post id and row to the
 * host through deletePostIntercommunicator. Edit shows PostUpdateDialog for the model and row in
 * the host's support FragmentManager. Tapping the image starts PostEditImageActivity for a result
 * with the post id and row. The context must therefore be a FragmentActivity that implements the
 * interface; otherwise a tap throws ClassCastException.
 */
package com.calrerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.PostEditImageActivity;
import com.calrerix.R;
import com.calrerix.dialog.PostUpdateDialog;
import com.calrerix.model.MyPostModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The user's posts (image, name, price). Delete reports to the host activity, edit opens
 * PostUpdateDialog and the image opens PostEditImageActivity for a result.
 */
public class MyPostAdapter extends RecyclerView.Adapter<MyPostAdapter.ViewHolder> {
    Context context;
    ArrayList<MyPostModel> data;
    /**
     * A missing URL or failed load shows splash_logo; loaded images are cached in memory and on
     * disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.splash_logo)
            .showImageOnFail(R.drawable.splash_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The host activity must implement this.
     */
    public interface deletePostIntercommunicator {
        /**
         * post_id is the model's id, and pos is the row's adapter position at the moment of the
         * tap.
         */
        void deletePost(String post_id, int pos);
    }

    public MyPostAdapter(Context context, ArrayList<MyPostModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MyPostModel model = data.get(position);
        // The "" + forces the String overload of setText for name and price, whatever types the
        // getters return.
        holder.name.setText("" + model.getName());
        holder.price.setText("" + model.getSell_price());
        ImageLoader.getInstance().displayImage(model.getImage_path(), holder.image, options);
        // Every listener reads holder.getAdapterPosition when tapped rather than the bound
        // position, so the row index stays right after other rows move. It is NO_POSITION (-1)
        // once the row is being removed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((deletePostIntercommunicator) context).deletePost(model.getId(), holder.getAdapterPosition());
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the model and the current row; the tag "dialog" names this
                // fragment in the manager.
                PostUpdateDialog.newInstance(model, holder.getAdapterPosition())
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post_id and position travel to PostEditImageActivity, and request code 0 routes
                // its result to the hosting activity's onActivityResult.
                Intent intent = new Intent(context, PostEditImageActivity.class);
                intent.putExtra("post_id", model.getId());
                intent.putExtra("position", holder.getAdapterPosition());
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price, edit, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.list_my_post_image);
            name = (TextView) itemView.findViewById(R.id.list_my_post_name);
            price = (TextView) itemView.findViewById(R.id.list_my_post_price);
            edit = (TextView) itemView.findViewById(R.id.list_my_post_edit);
            delete = (TextView) itemView.findViewById(R.id.list_my_post_delete);
        }
    }
}
