/*
 * Lists the shipments collected for a new DRS and lets each row delete its own entry. Removal
 * edits the list passed in by the caller and refreshes the rows. It then calls back into the
 * DrsGenerations screen so that the screen's count matches the list.
 */
package com.torvara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.fragment.DrsGenerations;
import com.torvara.model.bagShipmentModel;

import java.util.ArrayList;

/**
 * The shipment numbers scanned for a new DRS; removing one updates the screen's count.
 */
public class bagShipmentAdpter extends BaseAdapter {

    private final Context context;
    private final ArrayList<bagShipmentModel> data;
    private final DrsGenerations drsGenerations;

    public bagShipmentAdpter(Context context, ArrayList<bagShipmentModel> data, DrsGenerations drsGenerations) {
        this.context = context;
        this.data = data;
        this.drsGenerations = drsGenerations;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bag_shipment_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtShipmentNo)).setText(data.get(position).getShipment());
        // The listener is set again on every bind, so a reused view removes the position it now
        // shows rather than the one it was first built for.
        convertView.findViewById(R.id.btnRemoveShipment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's list object itself shrinks, not a copy.
                data.remove(position);
                notifyDataSetChanged();
                drsGenerations.setCountUI();
            }
        });
        return convertView;
    }
}
