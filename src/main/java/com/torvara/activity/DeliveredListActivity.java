package com.torvara.activity;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written.
public class DeliveredListActivity extends AppCompatActivity {
    public static boolean flg = false;
}
