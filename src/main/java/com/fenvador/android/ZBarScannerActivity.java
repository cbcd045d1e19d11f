package com.fenvador.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the camera barcode scanner (the camera and its decoder are a device this host
 * lacks): the code is typed, and Done returns it as "doc_barcode", as a scan would.
 */
public class ZBarScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_scanner);
        findViewById(R.id.btnScanDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("doc_barcode", ((EditText) findViewById(R.id.editScanCode)).getText().toString().trim());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
