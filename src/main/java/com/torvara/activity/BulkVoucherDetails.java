package com.torvara.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.model.VoucherModel;
import com.torvara.utills.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Bulk delivery: one receiver and one signature (and optional photos) deliver every selected
 * voucher of VoucherListActivity.SelectedDoc under one token. The signature and the photos go in
 * the DRS folder with the token in their names, as the sync's getBulkFileList reads them.
 */
public class BulkVoucherDetails extends AppCompatActivity implements View.OnClickListener {

    static final int CAMERA_REQUEST = 102;
    private String drs_no;
    private int tokan;
    private int photos;
    private EditText editBulkName, editBulkPhone;
    private SignatureView signature;
    private TextView txtBulkPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulk_voucher_details);
        drs_no = getIntent().getStringExtra("drs_no");
        // Kept over a re-creation while the camera is open, so the photos keep their token.
        tokan = savedInstanceState == null ? new Random().nextInt(Integer.MAX_VALUE) : savedInstanceState.getInt("tokan");
        photos = savedInstanceState == null ? 0 : savedInstanceState.getInt("photos");
        getSupportActionBar().setTitle("Bulk delivery (" + getIntent().getIntExtra("doc_no", 0) + ")");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editBulkName = (EditText) findViewById(R.id.editBulkName);
        editBulkPhone = (EditText) findViewById(R.id.editBulkPhone);
        signature = (SignatureView) findViewById(R.id.bulkSignature);
        txtBulkPhotos = (TextView) findViewById(R.id.txtBulkPhotos);
        ((TextView) findViewById(R.id.txtBulkDocs)).setText(VoucherListActivity.selectedDocNumbers);
        txtBulkPhotos.setText("Photos: " + photos);
        findViewById(R.id.btnBulkClear).setOnClickListener(this);
        findViewById(R.id.btnBulkPhoto).setOnClickListener(this);
        findViewById(R.id.btnBulkSave).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tokan", tokan);
        outState.putInt("photos", photos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBulkClear) {
            signature.clear();
        } else if (v.getId() == R.id.btnBulkPhoto) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile(photos)));
            startActivityForResult(camera, CAMERA_REQUEST);
        } else if (v.getId() == R.id.btnBulkSave) {
            save();
        }
    }

    private File folder() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Maruti" + drs_no);
        dir.mkdirs();
        return dir;
    }

    private File photoFile(int n) {
        return new File(folder(), tokan + "_photo" + n + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && photoFile(photos).exists()) {
            photos++;
            txtBulkPhotos.setText("Photos: " + photos);
        }
    }

    private void save() {
        String rec_name = editBulkName.getText().toString().trim();
        if (rec_name.equals("")) {
            Utils.showAlertDialog(this, "", "Please enter receiver name.");
            return;
        }
        if (!signature.isSigned()) {
            Utils.showAlertDialog(this, "", "Please take receiver signature.");
            return;
        }
        // "sign" keeps the signature out of the token's photo list; it is sent from the row's path.
        File sign = new File(folder(), tokan + "_sign.png");
        try {
            signature.save(sign);
        } catch (IOException e) {
            Utils.showAlertDialog(this, "", "Signature could not be saved.");
            return;
        }
        String photo = "";
        for (int i = 0; i < photos; i++) {
            photo += (i == 0 ? "" : ",") + photoFile(i).getAbsolutePath();
        }
        String delivery_time = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        DBItemDataSource db = new DBItemDataSource(this);
        db.open();
        // UndeliverListDataActivity hands over its whole list, so only the selected ones are taken.
        for (VoucherModel model : VoucherListActivity.SelectedDoc) {
            if (model.isSelected()) {
                db.updateVoucherDetails(model.getDoc_number(), sign.getAbsolutePath(), editBulkPhone.getText().toString().trim(),
                        rec_name, photo, model.getSr_no(), "2", delivery_time, "", "N", "Y", tokan, "");
            }
        }
        db.close();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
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
