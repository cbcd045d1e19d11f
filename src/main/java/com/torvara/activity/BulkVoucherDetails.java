package com.torvara.activity;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written.
public class BulkVoucherDetails extends AppCompatActivity {
}
