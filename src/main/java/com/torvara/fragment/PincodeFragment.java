/*
 * Looks up a pincode on the server and lists the areas it returns. A button click clears the old
 * results, checks that text was entered, and starts a background GET while a non-cancelable dialog
 * shows. The UI-thread step reads the success flag, turns the "data" array into pincodemodel
 * objects with Gson, and shows one text row per area. Any failure ends in an alert instead of a
 * list.
 */
package com.torvara.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvador.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvara.MarutiApplication;
import com.torvara.http.model.pincodemodel;
import com.torvara.utills.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Checks a pincode with the server and lists its areas (pincodemodel) with service and transit hours.
 */
public class PincodeFragment extends Fragment {

    private View rootView;
    EditText editPincode;
    ListView listViewPincode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pincode, container, false);
        editPincode = rootView.findViewById(R.id.editPincode);
        listViewPincode = rootView.findViewById(R.id.listViewPincode);
        rootView.findViewById(R.id.btnPincodeCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old results are cleared before the check, so an empty input or a failed lookup
                // leaves the list blank rather than showing an earlier pincode's areas.
                listViewPincode.setAdapter(null);
                String pincode = editPincode.getText().toString().trim();
                // Only surrounding spaces are removed, so text made of spaces alone counts as
                // empty and sends no request.
                if (pincode.equals(""))
                    Utils.showAlertDialog(getActivity(), getString(R.string.app_name), "Please enter pincode.");
                else
                    getPincodeDetails(pincode);
            }
        });
        return rootView;
    }

    private void getPincodeDetails(final String pincode) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setMessage("Please wait...");
        // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);

        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                try {
                    URL url = new URL(MarutiApplication.getServerURL() + "/Service.svc/GetPincodeJSON?pincode=" + URLEncoder.encode(pincode, "UTF-8"));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestMethod("GET");
                    // A non-200 status or a thrown error yields null, which onPostExecute cannot
                    // parse.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                        return Utils.convertStreamToString(urlConnection.getInputStream());
                } catch (Exception e) {
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                dialog.dismiss();
                try {
                    // A null or malformed body, a missing key or a Gson error all throw inside
                    // this try and end in the generic alert.
                    JSONObject response = new JSONObject(result);
                    // success is compared as the string "1"; any other value shows the server's
                    // SuccessMessage and no list.
                    if (!response.getString("success").equals("1")) {
                        Utils.showAlertDialog(getActivity(), getString(R.string.app_name), response.getString("SuccessMessage"));
                        return;
                    }
                    ArrayList<pincodemodel> areas = new Gson().fromJson(response.getJSONArray("data").toString(),
                            new TypeToken<ArrayList<pincodemodel>>() {}.getType());
                    ArrayList<String> rows = new ArrayList<>();
                    for (pincodemodel area : areas) {
                        // For an area X of type T served by S with 24 hours, the row reads "X (T)"
                        // and then "Service: S, transit 24 hours" on a second line.
                        rows.add(area.getAreaName() + " (" + area.getArea_type_name() + ")\nService: " + area.getSp_name()
                                + ", transit " + area.getTransistion_hours() + " hours");
                    }
                    listViewPincode.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                } catch (Exception e) {
                    Utils.showAlertDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong));
                }
            }
        };
        // Offline, the task never runs, so no dialog appears and only a toast is shown.
        if (Utils.isNetworkAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }
}
