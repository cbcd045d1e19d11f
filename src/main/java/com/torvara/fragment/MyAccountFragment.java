/*
 * Shows either a login form or a logged-in panel, chosen by the IS_USER_LOGIN flag that
 * PreferenceConnector stores. makeUserLogin checks the two input fields and the network, then runs
 * an AsyncTask that sends the URL-encoded credentials in a GET query string. The task parses the
 * JSON reply, writes the login flag, user id, user name and token to preferences, and
 * onPostExecute switches the visible views to match. Logout clears those same preference keys and
 * shows the login form again, while the pickups button opens MyPickupsActivity.
 */
package com.torvara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvador.android.MyPickupsActivity;
import com.fenvador.android.R;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.baseapi.BaseFragment;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyAccountFragment extends BaseFragment {

    private static final String TAG = MyAccountFragment.class.getName();
    /**
     * Set in onCreateView before initWidgets runs, because every findViewById lookup goes through
     * this view.
     */
    private View rootView;
    TextView txtUserDetails;
    EditText editUserName, editPassword;
    ImageButton btnLogin;
    Button btnLogout, btnMyPickUps;
    LinearLayout layoutLogin, layoutLoggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_myaccount, container, false);
        // Must run before the visibility code below, which dereferences every widget field.
        initWidgets();

        // These static date filters on MyPickupsFragment are reset to empty strings each time this
        // view is built.
        MyPickupsFragment.strFromDate = "";
        MyPickupsFragment.strToDate = "";

        // User already loged-in
        if (PreferenceConnector.readBoolean(getActivity().getApplicationContext(), "IS_USER_LOGIN", false)) {
            btnLogout.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            layoutLoggedIn.setVisibility(View.VISIBLE);
            txtUserDetails.setText("You are logged in as " + PreferenceConnector.readString(getActivity().getApplicationContext(), "USER_FIRST_NAME", ""));
            btnMyPickUps.setVisibility(View.VISIBLE);
        } else {
            // Not logged in: only the login form is visible, and the logout and pickups buttons
            // are hidden.
            btnLogout.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            layoutLoggedIn.setVisibility(View.GONE);
            btnMyPickUps.setVisibility(View.GONE);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {   // Make user logout from the application
            @Override
            public void onClick(View view) {
                // Resets the flag and blanks three string keys, then shows the same view state as
                // the not-logged-in branch; USER_FIRST_NAME is not touched here.
                PreferenceConnector.writeBoolean(getActivity().getApplicationContext(), "IS_USER_LOGIN", false);
                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_ID", "");
                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_NAME", "");
                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_TOKEN", "");
                layoutLogin.setVisibility(View.VISIBLE);
                layoutLoggedIn.setVisibility(View.GONE);
                btnMyPickUps.setVisibility(View.GONE);
                btnLogout.setVisibility(View.GONE);
            }
        });

        btnMyPickUps.setOnClickListener(new View.OnClickListener() {    // Open "My Pickups" screen
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyPickupsActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    // Initialize all the UI widgets
    private void initWidgets() {
        // The login form and the logged-in panel are the two containers whose visibility is
        // swapped on every state change.
        layoutLogin = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
        layoutLoggedIn = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
        txtUserDetails = (TextView) rootView.findViewById(R.id.txtUserDetails);
        editUserName = (EditText) rootView.findViewById(R.id.editUserName);
        editPassword = (EditText) rootView.findViewById(R.id.editPassword);
        btnLogin = (ImageButton) rootView.findViewById(R.id.btnLogin);
        btnLogout = (Button) rootView.findViewById(R.id.btnLogout);
        btnMyPickUps = (Button) rootView.findViewById(R.id.btnMyPickUps);
    }

    // Make User Login
    protected void makeUserLogin() {

        // getText() on an EditText returns an Editable, so toString() gives a string; a value of
        // only spaces, such as "  ", is not empty and passes the check.
        final String userName = editUserName.getText().toString();
        final String password = editPassword.getText().toString();

        if (userName != null && password != null && !userName.isEmpty() && !password.isEmpty()) {

            // Not cancelable, so it stays up until onPostExecute dismisses it, in both its success
            // and failure branches.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle("");
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);

            AsyncTask<Void, Void, Boolean> mUserLoginTask = new AsyncTask<Void, Void, Boolean>() {

                // Set on the background thread in doInBackground and read in onPostExecute, which
                // decides the UI from this field rather than from the task result.
                boolean isLoginSuccess = false;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                protected Boolean doInBackground(Void... params) {

                    try {
                        // Encoding keeps credential characters from breaking the query, e.g. "a
                        // b&c" becomes "a+b%26c" instead of splitting into an extra parameter.
                        String SERVER_URL = "http://api.parcel-service.example/Service.svc/GetClientDetailsJSON?uName="
                                + URLEncoder.encode(userName, "UTF-8") + "&pwd=" + URLEncoder.encode(password, "UTF-8");

                        URL mURL = new URL(SERVER_URL);

                        HttpURLConnection mHttpURLConnection = (HttpURLConnection) mURL.openConnection();
                        mHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // Timeouts are in milliseconds: reading may wait 10 seconds and connecting
                        // 30 seconds before an IOException is thrown.
                        mHttpURLConnection.setReadTimeout(10000);
                        mHttpURLConnection.setConnectTimeout(30000);
                        mHttpURLConnection.setRequestMethod("GET");

                        // Asking for the response code sends the request and waits for the status
                        // line.
                        int responseCode = mHttpURLConnection.getResponseCode();
                        // An empty object by default, so a non-200 reply has no "ULD" key and
                        // changes nothing: no toast, no preference writes, and isLoginSuccess
                        // stays false.
                        JSONObject mJSONObject = new JSONObject();

                        if (responseCode == HttpURLConnection.HTTP_OK) {

                            String strResponse = Utils.convertStreamToString(mHttpURLConnection.getInputStream());
                            JSONTokener mJSONTokener = new JSONTokener(strResponse);
                            // The body must be a JSON array, and only its first element is used;
                            // an empty array or a non-array body throws JSONException, which the
                            // generic catch logs.
                            JSONArray mJSONArray = new JSONArray(mJSONTokener);
                            mJSONObject = mJSONArray.getJSONObject(0);
                        }

                        if (mJSONObject.has("ULD")) {

                            JSONArray mJSONArray = mJSONObject.getJSONArray("ULD");
                            JSONObject mJSONObjectUser = mJSONArray.getJSONObject(0);

                            // A TST of "1" marks success, and the reply's UN, CNM and TKN values
                            // are stored as user id, user name and token. getString throws if a
                            // key is missing, which ends the block at that point.
                            if (mJSONObjectUser.getString("TST").equals("1")) { // Response success
                                isLoginSuccess = true;
                                PreferenceConnector.writeBoolean(getActivity().getApplicationContext(), "IS_USER_LOGIN", true);
                                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_ID", mJSONObjectUser.getString("UN"));
                                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_NAME", mJSONObjectUser.getString("CNM"));
                                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_TOKEN", mJSONObjectUser.getString("TKN"));
                            } else if (mJSONObjectUser.getString("TST").equals("-1")) { // Access token expire
                                isLoginSuccess = false;
                                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_TOKEN", mJSONObjectUser.getString("TKN"));
                                getActivity().runOnUiThread(new Runnable() {   // Toasts must be shown from the UI thread
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity().getApplicationContext(), "Access token expire, please try again", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {    // Failure
                                // Any other TST clears the flag, user id and token; USER_NAME
                                // keeps its earlier value.
                                isLoginSuccess = false;
                                PreferenceConnector.writeBoolean(getActivity().getApplicationContext(), "IS_USER_LOGIN", false);
                                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_ID", "");
                                PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_TOKEN", "");
                                getActivity().runOnUiThread(new Runnable() {   // Toasts must be shown from the UI thread
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity().getApplicationContext(), "Log in failed", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }

                    } catch (ClientProtocolException e) {
                        AppLog.i("Exception", "ClientProtocolException : " + e.getMessage());
                    } catch (IOException e) {
                        AppLog.i("Exception", "IOException : " + e.getMessage());
                    } catch (Exception e) {
                        AppLog.i("Exception", "Http Response : " + e.getMessage());
                    }

                    // The returned value is not read; onPostExecute goes by isLoginSuccess.
                    return null;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    // Runs on the UI thread, so views and toasts can be used directly here.
                    if (isLoginSuccess) {
                        btnLogout.setVisibility(View.VISIBLE);
                        layoutLogin.setVisibility(View.GONE);
                        layoutLoggedIn.setVisibility(View.VISIBLE);
                        // Shows the CNM value that was stored as USER_NAME during this login.
                        txtUserDetails.setText("You are logged in as " + PreferenceConnector.readString(getActivity().getApplicationContext(), "USER_NAME", ""));
                        btnMyPickUps.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity().getApplicationContext(), "Logged in successfully", Toast.LENGTH_LONG).show();
                    } else {
                        btnLogout.setVisibility(View.GONE);
                        layoutLogin.setVisibility(View.VISIBLE);
                        layoutLoggedIn.setVisibility(View.GONE);
                        btnMyPickUps.setVisibility(View.GONE);
                    }
                    dialog.dismiss();
                }
            };

            // The task object is built in both cases but only executed when a connected network is
            // reported; otherwise just the no-internet message is shown.
            if (isInternetAvailable()) {
                mUserLoginTask.execute();    // Call the Aysync task here for user login
            } else {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Reached when either field is empty; no request is made.
            Toast.makeText(getActivity().getApplicationContext(), "Username or password should not be empty", Toast.LENGTH_SHORT).show();
        }
    }

    // Check for the internet connection
    private boolean isInternetAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // comes first so the next two calls are not made on null. The method returns true only
        // when that network is also connected and available.
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isConnected()
                && connMgr.getActiveNetworkInfo().isAvailable());
    }
}
