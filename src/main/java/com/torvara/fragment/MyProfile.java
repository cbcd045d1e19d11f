/*
 * Shows the stored delivery-user profile once, when its view is created. It marks itself in
 * MainActivity's shared screen flags and reads all profile rows from the local database. It then
 * fills the text fields from the last row; with no rows, the fields keep their layout contents.
 */
package com.torvara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.activity.MainActivity;
import com.torvara.baseapi.BaseFragment;
import com.torvara.model.ProfileModel;
import com.torvara.utills.AppLog;

import java.util.ArrayList;

/**
 * The delivery user's profile, as stored at login.
 */
public class MyProfile extends BaseFragment {
    private static final String TAG = MyProfile.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_profile, container, false);

        // The profile flag is set and the other four are cleared, so among these five only the
        // profile flag is true while this screen is built.
        MainActivity.ProfilebackPressed = true;
        MainActivity.PendingbackPressed = false;
        MainActivity.DeliveredbackPressed = false;
        MainActivity.UndeliveredbackPressed = false;
        MainActivity.TrackingShipments = false;

        DBItemDataSource source = new DBItemDataSource(getActivity());
        source.open();
        ArrayList<ProfileModel> profiles = source.getProfileInfo();
        source.close();
        if (profiles.size() > 0) {
            // When several rows are stored, the last one in the list is shown; with three rows,
            // that is index 2.
            ProfileModel profile = profiles.get(profiles.size() - 1);
            ((TextView) rootView.findViewById(R.id.txtProfileName)).setText(profile.getFirst_name() + " " + profile.getLast_name());
            ((TextView) rootView.findViewById(R.id.txtProfileUsername)).setText(profile.getUsername());
            ((TextView) rootView.findViewById(R.id.txtProfileEmail)).setText(profile.getEmail());
            ((TextView) rootView.findViewById(R.id.txtProfilePhone)).setText(profile.getPhone());
            ((TextView) rootView.findViewById(R.id.txtProfileMobile)).setText(profile.getMobile());
            ((TextView) rootView.findViewById(R.id.txtProfileAddress)).setText(profile.getAddress());
            ((TextView) rootView.findViewById(R.id.txtProfileCity)).setText(profile.getCity());
        }
        return rootView;
    }

    /**
     * Only logs the reply; nothing on screen changes.
     */
    public void apiResponse(String response) {
        AppLog.d(TAG, response);
    }
}
