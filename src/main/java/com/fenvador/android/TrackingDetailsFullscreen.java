package com.fenvador.android;

import android.os.Bundle;

/**
 * Shows the signature or POD image whose address comes in the "image" extra, as VoucherView
 * shows its "link".
 */
public class TrackingDetailsFullscreen extends VoucherView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("link", getIntent().getStringExtra("image"));
        super.onCreate(savedInstanceState);
    }
}
