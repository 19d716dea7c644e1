/*
 * Binds CompanyModel entries to rows with an image, name and address. The image is fetched by
 * universal-image-loader using one shared options object. A tap starts CompanyDetailActivity for a
 * result, with the whole model as the "companyData" extra. The context passed in must be an
 * Activity, since the tap casts it to start the detail screen for a result.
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

import com.calrerix.CompanyDetailActivity;
import com.calrerix.R;
import com.calrerix.model.CompanyModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Company rows: image, name and address. A tap opens the company's detail for a result through the
 * activity, which hands the result code on to the list's fragment.
 */
public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.MyViewHolder> {
    Context context;
    ArrayList<CompanyModel> data;
    /**
     * One options set serves every row: a missing URL or a failed load shows splash_logo, and
     * loaded images are cached in memory and on disk so scrolling back does not fetch them again.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.splash_logo)
            .showImageOnFail(R.drawable.splash_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public CompanyAdapter(Context context, ArrayList<CompanyModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_company, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CompanyModel model = data.get(position);
        holder.companyName.setText(model.getName());
        holder.companyAddress.setText(model.getAddress());
        // The load runs in the background and fills the view when done; an empty URL shows the
        // splash_logo placeholder instead.
        ImageLoader.getInstance().displayImage(model.getImage_path(), holder.companyImg, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Request code 0 sends the result to the hosting activity's onActivityResult.
                    // A context that is not an Activity throws ClassCastException, which the catch
                    // prints, and the tap then does nothing.
                    Intent intent = new Intent(context, CompanyDetailActivity.class);
                    // The model is attached whole, so CompanyModel must be a type that Intent
                    // extras accept, Serializable or Parcelable.
                    intent.putExtra("companyData", model);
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
        ImageView companyImg;
        TextView companyName, companyAddress;

        public MyViewHolder(View itemView) {
            super(itemView);
            companyImg = (ImageView) itemView.findViewById(R.id.company_img);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            companyAddress = (TextView) itemView.findViewById(R.id.company_address);
        }
    }
}
