package com.torvara.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.model.VoucherModel;

import java.util.ArrayList;

/**
 * The unsynced vouchers of one DRS (extra "drsid"), opened from a row of the Sync screen.
 */
public class SyncDocumentListingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_document_listing);
        String drsid = getIntent().getStringExtra("drsid");
        setTitle(drsid);
        DBItemDataSource db = new DBItemDataSource(this);
        db.open();
        ArrayList<VoucherModel> vouchers = db.getdeliverdVoucherListing(drsid, "");
        db.close();
        ArrayList<String> rows = new ArrayList<>();
        for (VoucherModel voucher : vouchers) {
            rows.add(voucher.getDoc_number() + "\n" + voucher.getReceiver() + ", " + voucher.getArea());
        }
        ListView list = (ListView) findViewById(R.id.sync_document_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
