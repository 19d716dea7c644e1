/*
 * Binds PostModel entries to rows with image, title, price and description, loading the image
 * through universal-image-loader. A tap starts ProductDetailActivity for a result with type "post"
 * and the post's id, so the detail screen that HomeAdapter opens for products also serves posts
 * here.
 */
package com.calrerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.ProductDetailActivity;
import com.calrerix.R;
import com.calrerix.model.PostModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Post rows: image, title, price and description. A tap opens the post's detail for a result, so
 * the activity holding the list hears back.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MyViewHolder> {
    Context context;
    ArrayList<PostModel> data;
    /**
     * Here the banner drawable, not splash_logo, stands in for a missing URL or failed load;
     * loaded images are cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.banner)
            .showImageOnFail(R.drawable.banner)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public PostAdapter(Context context, ArrayList<PostModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_post, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PostModel model = data.get(position);
        // A null title, price or description leaves that TextView empty, since setText shows null
        // as empty text.
        holder.postName.setText(model.getTitle());
        holder.postPrice.setText(model.getPrice());
        holder.postDesc.setText(model.getDesc());
        ImageLoader.getInstance().displayImage(model.getImage_path(), holder.postImg, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Request code 0 routes the result to the hosting activity's onActivityResult.
                    // If the context is not an Activity, the cast throws, the catch prints it, and
                    // the tap does nothing.
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("type", "post");
                    intent.putExtra("id", model.getId());
                    ((Activity) context).startActivityForResult(intent, 0);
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

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView postImg;
        TextView postName, postPrice, postDesc;

        /**
         * The four views are looked up once per inflated row, so each bind only sets values.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            postImg = (ImageView) itemView.findViewById(R.id.post_img);
            postName = (TextView) itemView.findViewById(R.id.post_name);
            postPrice = (TextView) itemView.findViewById(R.id.post_price);
            postDesc = (TextView) itemView.findViewById(R.id.post_desc);
        }
    }
}
