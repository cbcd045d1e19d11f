package com.torvara.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.torvara.model.VoucherModel;

import java.util.ArrayList;

// SKELETON: to be written.
public class VoucherListAdapter extends BaseAdapter implements Filterable {
    private final ArrayList<VoucherModel> list;

    public VoucherListAdapter(Activity activity, ArrayList<VoucherModel> list) {
        this.list = list;
    }

    public int getCount() { return list.size(); }
    public Object getItem(int position) { return list.get(position); }
    public long getItemId(int position) { return position; }
    public View getView(int position, View convertView, ViewGroup parent) { return null; }
    public Filter getFilter() { return null; }
}
