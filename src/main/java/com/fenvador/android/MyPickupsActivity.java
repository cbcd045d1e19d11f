package com.fenvador.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvara.fragment.MyPickupsFragment;

/**
 * Hosts the customer's pick-ups list. A pick-up tapped goes to MainActivity's tracking page (its
 * "Trackinghandler" receiver), so this screen then closes to show it.
 */
public class MyPickupsActivity extends AppCompatActivity {

    BroadcastReceiver TrackingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        setContentView(frame);
        LocalBroadcastManager.getInstance(this).registerReceiver(TrackingReceiver, new IntentFilter("Trackinghandler"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new MyPickupsFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(TrackingReceiver);
    }
}
