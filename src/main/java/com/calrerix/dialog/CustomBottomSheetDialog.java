/*
 * Shows a bottom sheet with five fixed sort choices. Tapping one passes its numeric id to the host
 * activity and closes the sheet. onCreateView rebuilds the list, then attaches the adapter, a
 * linear layout manager and dividers. The inner adapter shares the sheet's list, colours the first
 * row differently and casts the activity to InterfaceCommunicator on each tap.
 */
package com.calrerix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.R;
import com.calrerix.custom.DividerItemDecoration;
import com.calrerix.model.GeneralModel;

import java.util.ArrayList;

public class CustomBottomSheetDialog extends BottomSheetDialogFragment {

    RecyclerView recyclerView;
    ShortByAdapter adapter;
    /**
     * The adapter receives this same list object, so both always see the same entries.
     */
    ArrayList<GeneralModel> data = new ArrayList<>();

    public static CustomBottomSheetDialog getInstance() {
        return new CustomBottomSheetDialog();
    }

    /**
     * Callback the host activity must implement. filterId receives the tapped row's id, parsed to
     * an int in the range 0 to 4.
     */
    public interface InterfaceCommunicator {
        void filterId(int id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_custom_bottom_sheet, container, false);
        recyclerView = rootView.findViewById(R.id.custom_bottom_sheet_recyclerview);
        // The list is cleared so that recreating the view does not append a second set of five
        // entries.
        data.clear();


        // Ids are stored as strings and parsed back with Integer.parseInt on tap, so each one must
        // be plain digits. Row 0 also sends its id, 0, when tapped.
        GeneralModel generalModel = new GeneralModel();
        generalModel.setId("0");
        generalModel.setName("Short");
        data.add(generalModel);

        GeneralModel generalModel1 = new GeneralModel();
        generalModel1.setId("1");
        generalModel1.setName("A To Z");
        data.add(generalModel1);

        GeneralModel generalModel2 = new GeneralModel();
        generalModel2.setId("2");
        generalModel2.setName("Z To A");
        data.add(generalModel2);


        GeneralModel generalModel3 = new GeneralModel();
        generalModel3.setId("3");
        generalModel3.setName("Price: High - Law");
        data.add(generalModel3);


        GeneralModel generalModel4 = new GeneralModel();
        generalModel4.setId("4");
        generalModel4.setName("Price: Law - High");
        data.add(generalModel4);


        adapter = new ShortByAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(divider);

        return rootView;
    }

    public class ShortByAdapter extends RecyclerView.Adapter<ShortByAdapter.ViewHolder> {
        ArrayList<GeneralModel> data = new ArrayList<>();
        Context context;

        public ShortByAdapter(Context context, ArrayList<GeneralModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ShortByAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_short_by, parent, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ShortByAdapter.ViewHolder holder, final int position) {

            // The else branch resets the colour because holders are recycled. Without it, a reused
            // row could keep row 0's colour.
            if (position == 0) {
                holder.name.setTextColor(context.getResources().getColor(R.color.navigationDrawer));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.black));
            }

            holder.name.setText("" + data.get(position).getName());
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the host activity does not implement InterfaceCommunicator, this cast
                    // throws ClassCastException on the first tap.
                    InterfaceCommunicator interfaceCommunicator = (CustomBottomSheetDialog.InterfaceCommunicator) getActivity();
                    // For example, tapping "Z To A" at position 2 sends Integer.parseInt("2"),
                    // which is 2, and then the sheet dismisses itself.
                    interfaceCommunicator.filterId(Integer.parseInt(data.get(position).getId()));
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.list_short_by_name)
            public TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills name from the row view through the generated holder binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
