package com.torvara.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvara.DB.DBItemDataSource;
import com.torvara.adapter.VoucherListAdapter;

/**
 * The delivered vouchers of one DRS (extra drs_no); a bulk-delivered one shows checked.
 */
public class DeliveredListActivity extends AppCompatActivity {
    public static boolean flg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String drs_no = getIntent().getStringExtra("drs_no");
        getSupportActionBar().setTitle(drs_no);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = new ListView(this);
        setContentView(list);
        DBItemDataSource db = new DBItemDataSource(this);
        db.open();
        list.setAdapter(new VoucherListAdapter(this, db.getdeliverdVoucherListing(drs_no, "", "2")));
        db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
