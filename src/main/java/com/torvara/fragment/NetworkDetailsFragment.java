/*
 * Loads one branch's details from the server when the view is created and writes them into the
 * layout's text fields. The branch id arrives in the arguments. A background task fetches and
 * parses the JSON while a non-cancelable dialog shows, and the UI-thread step either shows an
 * alert or fills the fields. rootView is kept so the setText helper can find fields after the
 * reply arrives.
 */
package com.torvara.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvador.android.R;
import com.google.gson.Gson;
import com.torvara.MarutiApplication;
import com.torvara.http.model.CenterInformationModel;
import com.torvara.utills.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * One branch's details (argument "networkId"), read from the server into CenterInformationModel.
 */
public class NetworkDetailsFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_network_details, container, false);
        // The arguments must carry "networkId"; the request starts before the view is returned.
        getCenterInformation(getArguments().getString("networkId"));
        return rootView;
    }

    private void getCenterInformation(final String id) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);

        AsyncTask<Void, Void, CenterInformationModel> asyncTask = new AsyncTask<Void, Void, CenterInformationModel>() {
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected CenterInformationModel doInBackground(Void... arg0) {
                try {
                    // The id is URL-encoded, so a space in it is sent as "+" and other reserved
                    // characters as percent escapes.
                    URL url = new URL(MarutiApplication.getServerURL() + "/Service.svc/GetCenterInformationJSON?id=" + URLEncoder.encode(id, "UTF-8"));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Reading waits up to 10 seconds and connecting up to 30 seconds; a timeout
                    // throws and ends in the null return below.
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestMethod("GET");
                    // Any status other than 200 skips parsing and also falls through to null, so
                    // the caller sees a single failure case.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String response = Utils.convertStreamToString(urlConnection.getInputStream());
                        Log.i("Response", response);
                        return new Gson().fromJson(response, CenterInformationModel.class);
                    }
                } catch (Exception e) {
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(CenterInformationModel result) {
                dialog.dismiss();
                // Null covers timeouts, non-200 replies and parse errors alike, so they share one
                // generic alert. A parsed reply whose success is not the string "1" shows the
                // server's own message instead.
                if (result == null) {
                    Utils.showAlertDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong));
                } else if (!"1".equals(result.getSuccess())) {
                    Utils.showAlertDialog(getActivity(), getString(R.string.app_name), result.getMessage());
                } else {
                    CenterInformationModel.ContactDetailBean contact = result.getContact_Detail();
                    setText(R.id.txtCenterName, result.getCenter_Detail().getCenterName());
                    setText(R.id.txtCenterAddress, result.getCenter_Detail().getCenterAddress());
                    // The two values on each line are joined with two spaces, e.g. landline then
                    // mobile.
                    setText(R.id.txtCenterPhone, contact.getOfficeLandLine() + "  " + contact.getOfficeMobile());
                    setText(R.id.txtCenterContact, contact.getContactPerson() + "  " + contact.getManagerMobile());
                    setText(R.id.txtCenterEmail, contact.getE_mail());
                    setText(R.id.txtRegionalOffice, result.getRegional_Office_Details().getRo_Name() + "\n"
                            + result.getRegional_Office_Details().getAddress());
                    setText(R.id.txtMainCenter, names(result.getMain_Center()));
                    setText(R.id.txtSatelliteCenter, names(result.getSattelite_Center()));
                    setText(R.id.txtChildCenter, names(result.getChild_Center()));
                }
            }
        };
        // Without a network the task is never run, so the dialog is never shown and only a toast
        // appears.
        if (Utils.isNetworkAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    /** The centre lists hold Gson maps; each line is one centre's CenterName. */
    private static String names(List<?> centers) {
        // For centres A and B the builder holds "A\nB\n", and trim drops the last newline to give
        // "A\nB"; an empty list gives empty text.
        StringBuilder names = new StringBuilder();
        for (Object center : centers) {
            names.append(((Map<?, ?>) center).get("CenterName")).append('\n');
        }
        return names.toString().trim();
    }
}
