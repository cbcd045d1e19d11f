package com.torvara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.model.PendingModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The DRS rows of the delivery lists: the DRS number and its count of vouchers. The filter keeps
 * the DRS whose number contains the typed text.
 */
public class DrsAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<PendingModel> allDrs;
    private ArrayList<PendingModel> shownDrs;

    public DrsAdapter(Context context, ArrayList<PendingModel> drsList) {
        this.context = context;
        this.allDrs = drsList;
        this.shownDrs = drsList;
    }

    @Override
    public int getCount() {
        return shownDrs.size();
    }

    @Override
    public Object getItem(int position) {
        return shownDrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drs_list_row, parent, false);
        }
        PendingModel model = shownDrs.get(position);
        ((TextView) convertView.findViewById(R.id.txtDrsNo)).setText(model.getDrsno());
        ((TextView) convertView.findViewById(R.id.txtDrsCount)).setText(model.getPendingdoccount());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList<PendingModel> matches = new ArrayList<PendingModel>();
                for (PendingModel model : allDrs) {
                    if (model.getDrsno() != null && model.getDrsno().toLowerCase(Locale.getDefault()).contains(text)) {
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
                shownDrs = (ArrayList<PendingModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
