package com.calrerix.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.GlobalElements;
import com.calrerix.R;

/**
 * Shown once a post and its images are saved, with the post's price (argument "price").
 */
public class FinishPostDialog extends DialogFragment {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.et_price)
    Button etPrice;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.layout)
    LinearLayout layout;

    public static FinishPostDialog newInstance(String price) {
        FinishPostDialog dialog = new FinishPostDialog();
        Bundle bundle = new Bundle();
        bundle.putString("price", price);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_finish_post, container, false);
        ButterKnife.bind(this, v);
        GlobalElements.overrideFonts_all(getActivity(), layout, R.raw.proxima_nova_rg_regular);
        etPrice.setText("" + getArguments().getString("price"));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        imgClose.setOnClickListener(close);
        btnFinish.setOnClickListener(close);
        return v;
    }
}
