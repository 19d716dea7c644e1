/*
 * Binds HomeModel entries to grid cards with name, price, star rating and an image loaded by
 * universal-image-loader. On tap it opens ProductDetailActivity for a result, passing type
 * "product" and the item's id. The context must be an Activity, because the tap casts it to start
 * the detail screen; a non-Activity context throws ClassCastException on tap.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrerix.ProductDetailActivity;
import com.calrerix.R;
import com.calrerix.model.HomeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Product cards of the grid (name, price, image, rating). A tap opens the product's detail for a
 * result, so the wishlist's product page reloads after a like change.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    Context context;
    ArrayList<HomeModel> data;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.splash_logo)
            .showImageOnFail(R.drawable.splash_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public HomeAdapter(Context context, ArrayList<HomeModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, so the card takes the
        // RecyclerView's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeModel model = data.get(position);
        // The "" + forces the String overload of setText for name and price, whatever types the
        // getters return.
        holder.name.setText("" + model.getName());
        holder.price.setText("" + model.getPrice());
        try {
            // The rating arrives as text: "4.5" gives four and a half stars. Null or non-numeric
            // text such as "" throws and is caught, so that row's bar is not set.
            holder.rating.setRating(Float.parseFloat(model.getRating()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing URL or failed load shows splash_logo; loaded images are cached in memory and
        // on disk.
        ImageLoader.getInstance().displayImage(model.getImage_path(), holder.image, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 sends the result back to the hosting activity's onActivityResult.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The type value tells ProductDetailActivity that this id is a product;
                // PostAdapter sends "post" to the same screen.
                intent.putExtra("type", "product");
                intent.putExtra("id", model.getId());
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
        TextView name, price;
        RatingBar rating;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.list_home_image);
            name = (TextView) itemView.findViewById(R.id.list_home_name);
            price = (TextView) itemView.findViewById(R.id.list_home_price);
            rating = (RatingBar) itemView.findViewById(R.id.list_home_rating);
        }
    }
}
