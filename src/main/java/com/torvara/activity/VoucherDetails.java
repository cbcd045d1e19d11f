package com.torvara.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.model.Reason;
import com.torvara.model.Status;
import com.torvara.model.VoucherDetailsModel;
import com.torvara.utills.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One voucher of a DRS: its details, and the delivery (status "2": receiver and signature) or
 * non-delivery (another status: a reason) the user records, with an optional photo. The signature
 * and photo go in the DRS folder that the sync reads; the row waits there for the sync (is_sync N).
 */
public class VoucherDetails extends AppCompatActivity implements View.OnClickListener {

    static final int CAMERA_REQUEST = 101;
    private String doc_no, sr_no, drs_no;
    private String photo_path = "";
    private ArrayList<Status> statusArraylist;
    private ArrayList<Reason> reasonArraylist;
    private Spinner spinStatus, spinReason;
    private EditText editReceiverName, editReceiverPhone, editReceiverMobile, editRemarks;
    private SignatureView signature;
    private ImageView imgPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_details);
        doc_no = getIntent().getStringExtra("doc_no");
        sr_no = getIntent().getStringExtra("sr_no");
        drs_no = getIntent().getStringExtra("drs_no");
        getSupportActionBar().setTitle(doc_no);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinStatus = (Spinner) findViewById(R.id.spinStatus);
        spinReason = (Spinner) findViewById(R.id.spinReason);
        editReceiverName = (EditText) findViewById(R.id.editReceiverName);
        editReceiverPhone = (EditText) findViewById(R.id.editReceiverPhone);
        editReceiverMobile = (EditText) findViewById(R.id.editReceiverMobile);
        editRemarks = (EditText) findViewById(R.id.editRemarks);
        signature = (SignatureView) findViewById(R.id.signature);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        findViewById(R.id.btnClear).setOnClickListener(this);
        findViewById(R.id.btnPhoto).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        DBItemDataSource db = new DBItemDataSource(this);
        db.open();
        ArrayList<VoucherDetailsModel> details = db.getVoucherDetails(doc_no);
        statusArraylist = db.getAllStatusList();
        reasonArraylist = db.getAllReasonList();
        db.close();

        if (details.size() > 0) {
            VoucherDetailsModel model = details.get(0);
            ((TextView) findViewById(R.id.txtDocNo)).setText(model.getDoc_number());
            ((TextView) findViewById(R.id.txtReceiver)).setText("Receiver: " + model.getReceiver());
            ((TextView) findViewById(R.id.txtArea)).setText("Area: " + model.getArea());
            ((TextView) findViewById(R.id.txtMobile)).setText("Mobile: " + model.getR_mobile());
            ((TextView) findViewById(R.id.txtCenter)).setText("Centre: " + model.getCenter_name());
            editReceiverMobile.setText(model.getR_mobile());
        }
        ArrayList<String> statusNames = new ArrayList<String>();
        for (Status st : statusArraylist) {
            statusNames.add(st.getStatusName());
        }
        spinStatus.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, statusNames));
        ArrayList<String> reasonNames = new ArrayList<String>();
        reasonNames.add("Select reason");
        for (Reason re : reasonArraylist) {
            reasonNames.add(re.getReasonName());
        }
        spinReason.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, reasonNames));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClear) {
            signature.clear();
        } else if (v.getId() == R.id.btnPhoto) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
            startActivityForResult(camera, CAMERA_REQUEST);
        } else if (v.getId() == R.id.btnSave) {
            save();
        }
    }

    /** The DRS folder that UploadService and UplodingDataToServer read the images from. */
    private File folder() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Maruti" + drs_no);
        dir.mkdirs();
        return dir;
    }

    private File photoFile() {
        return new File(folder(), "photo_" + doc_no + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && photoFile().exists()) {
            photo_path = photoFile().getAbsolutePath();
            BitmapFactory.Options small = new BitmapFactory.Options();
            small.inSampleSize = 8;
            imgPhoto.setImageBitmap(BitmapFactory.decodeFile(photo_path, small));
        }
    }

    private void save() {
        if (spinStatus.getSelectedItemPosition() < 0) {
            Utils.showAlertDialog(this, "", "Please select status.");
            return;
        }
        String process = statusArraylist.get(spinStatus.getSelectedItemPosition()).getId();
        String rec_name = editReceiverName.getText().toString().trim();
        String reason = "";
        if (process.equals("2")) {
            if (rec_name.equals("")) {
                Utils.showAlertDialog(this, "", "Please enter receiver name.");
                return;
            }
            if (!signature.isSigned()) {
                Utils.showAlertDialog(this, "", "Please take receiver signature.");
                return;
            }
        } else if (spinReason.getSelectedItemPosition() < 1) {
            Utils.showAlertDialog(this, "", "Please select reason.");
            return;
        } else {
            reason = reasonArraylist.get(spinReason.getSelectedItemPosition() - 1).getId();
        }
        String sign_path = "";
        if (signature.isSigned()) {
            File sign = new File(folder(), "sign_" + doc_no + ".png");
            try {
                signature.save(sign);
            } catch (IOException e) {
                Utils.showAlertDialog(this, "", "Signature could not be saved.");
                return;
            }
            sign_path = sign.getAbsolutePath();
        }
        String delivery_time = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        DBItemDataSource db = new DBItemDataSource(this);
        db.open();
        db.updateVoucherDetails(doc_no, sign_path, photo_path, editReceiverMobile.getText().toString().trim(), rec_name,
                editReceiverPhone.getText().toString().trim(), sr_no, process, delivery_time, reason, "N", "N",
                editRemarks.getText().toString().trim());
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
