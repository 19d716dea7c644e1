/*
 * Lists a post's images, each with a delete icon. The adapter never removes anything itself. A tap
 * on the icon casts the context to deletePostIntercommunicate and hands it the image id and the
 * current row. Any removal from the list and any notification of the adapter must come from the
 * host.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrerix.R;
import com.calrerix.model.HomeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The images of one post; the delete icon reports the image id and row to the host activity.
 */
public class ImagePostAdapter extends RecyclerView.Adapter<ImagePostAdapter.ViewHolder> {
    Context context;
    ArrayList<HomeModel> data;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.splash_logo)
            .showImageOnFail(R.drawable.splash_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The host activity must implement this.
     */
    public interface deletePostIntercommunicate {
        /**
         * imageId is the row's HomeModel id; position is the row's adapter position at the moment
         * of the tap.
         */
        void deletePostImage(String imageId, int position);
    }

    public ImagePostAdapter(Context context, ArrayList<HomeModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_post_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HomeModel model = data.get(position);
        // A missing or failed image falls back to splash_logo.
        ImageLoader.getInstance().displayImage(model.getImage_path(), holder.image, options);
        // getAdapterPosition is read at tap time rather than capturing the bound position, so the
        // reported index still matches the list after earlier rows are removed. It is
        // RecyclerView.NO_POSITION (-1) if the row is already being removed. A context that does
        // not implement the interface throws ClassCastException.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((deletePostIntercommunicate) context).deletePostImage(model.getId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.list_post_image_image);
            delete = (ImageView) itemView.findViewById(R.id.list_post_image_delete);
        }
    }
}
