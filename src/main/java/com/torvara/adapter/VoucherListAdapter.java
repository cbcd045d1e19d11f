/*
 * Shows a list of VoucherModel rows that the user can narrow by text and tick for selection. Two
 * list references are kept: the full list that the filter searches, and the list currently
 * displayed. The displayed list starts as the same object and is replaced by each filter result.
 * Ticking a row writes the choice into its model and asks VoucherListActivity to update its menu,
 * so the selection lives in the models, not in the views.
 */
package com.torvara.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.activity.VoucherListActivity;
import com.torvara.model.VoucherModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The vouchers of one DRS: number, receiver and area, with a check box that selects the voucher
 * for bulk delivery. The filter keeps the vouchers whose number or receiver contains the text.
 */
public class VoucherListAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;
    private final ArrayList<VoucherModel> allVouchers;
    /**
     * Replaced, not modified, by publishResults; getCount, getItem and getView all read this
     * reference.
     */
    private ArrayList<VoucherModel> shownVouchers;

    public VoucherListAdapter(Activity activity, ArrayList<VoucherModel> voucherList) {
        this.activity = activity;
        this.allVouchers = voucherList;
        this.shownVouchers = voucherList;
    }

    @Override
    public int getCount() {
        return shownVouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return shownVouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.voucher_list_row, parent, false);
        }
        final VoucherModel model = shownVouchers.get(position);
        ((TextView) convertView.findViewById(R.id.txtVoucherNo)).setText(model.getDoc_number());
        ((TextView) convertView.findViewById(R.id.txtVoucherReceiver)).setText(model.getReceiver());
        ((TextView) convertView.findViewById(R.id.txtVoucherArea)).setText(model.getArea());
        CheckBox select = (CheckBox) convertView.findViewById(R.id.chkVoucherSelect);
        // A recycled row still carries the previous row's listener. Clearing it first stops
        // setChecked from writing this row's state into that other model and from triggering a
        // menu update.
        select.setOnCheckedChangeListener(null);
        select.setChecked(model.isSelected());
        select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setSelected(isChecked);
                VoucherListActivity.changeMenu();
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes empty text, which every contains test accepts, so the
                // full list comes back. Both sides are lowercased, so typing "ab" also matches a
                // number such as "AB12".
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList<VoucherModel> matches = new ArrayList<VoucherModel>();
                for (VoucherModel model : allVouchers) {
                    // Runs on the filter's worker thread and only reads allVouchers; the shown
                    // list is swapped later, on the UI thread, in publishResults.
                    if (String.valueOf(model.getDoc_number()).toLowerCase(Locale.getDefault()).contains(text)
                            || String.valueOf(model.getReceiver()).toLowerCase(Locale.getDefault()).contains(text)) {
                        matches.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownVouchers = (ArrayList<VoucherModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
