/*
 * Binds each ProductModel in the caller's list to a row inflated from list_similar_product,
 * showing name, sell price and an image loaded by Universal Image Loader. The list is held as
 * given, not copied, so rows change when the caller edits that list and notifies the adapter. The
 * Context argument is not kept.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.R;
import com.calrerix.model.ProductModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Horizontal cards of similar items (name, price, image). Taps are handled by the sheet.
 */
public class SimilarProductAdapter extends RecyclerView.Adapter<SimilarProductAdapter.ViewHolder> {
    ArrayList<ProductModel> data;
    /**
     * One options object serves every bind. An empty or failed image URL shows the splash logo,
     * and bitmaps are cached in memory and on disk, so a row scrolled back into view does not
     * download again.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.splash_logo)
            .showImageOnFail(R.drawable.splash_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public SimilarProductAdapter(Context context, ArrayList<ProductModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_similar_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductModel model = data.get(position);
        // The "" + prefix turns any value into a String before setText, so a number can be passed
        // and a null shows as the text "null".
        holder.name.setText("" + model.getName());
        holder.price.setText("" + model.getSell_price());
        ImageLoader.getInstance().displayImage(model.getUrl(), holder.image, options);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.list_similar_product_image);
            name = (TextView) itemView.findViewById(R.id.list_similar_product_name);
            price = (TextView) itemView.findViewById(R.id.list_similar_product_price);
        }
    }
}
