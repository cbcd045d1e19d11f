/*
 * Shows a static profile layout and titles the action bar "Profile", with no data loading or
 * listeners.
 */
package com.torvara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.R;
import com.torvara.baseapi.BaseFragment;

public class EbookingProfileFragment extends BaseFragment
{

	View rootView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The host must be an AppCompatActivity with a support action bar.
		rootView = inflater.inflate(R.layout.ebooking_profile_fragment, container, false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Profile");

		return rootView;
	}

}
