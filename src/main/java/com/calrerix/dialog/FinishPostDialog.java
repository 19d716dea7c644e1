/*
 * newInstance puts the price string in the arguments Bundle, so it survives recreation of the
 * fragment. onCreateView shows that price on a button-styled view and wires the two actions.
 * Finish starts MainActivity with NEW_TASK and CLEAR_TASK. That ends every activity in the current
 * task, including this dialog's host, and leaves MainActivity as the only one.
 */
package com.calrerix.dialog;

import android.content.Intent;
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
import com.calrerix.MainActivity;
import com.calrerix.R;

/**
 * Shown once a post and its images are saved, with the post's price (argument "price"). Finish
 * opens a fresh home screen, which lists the new post first; the close icon only dismisses.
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
        // String concatenation shows a missing price as the text "null".
        etPrice.setText("" + getArguments().getString("price"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Without CLEAR_TASK, the activities below would stay under the new MainActivity
                // and Back would return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return v;
    }
}
