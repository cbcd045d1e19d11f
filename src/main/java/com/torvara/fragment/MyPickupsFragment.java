/*
 * Shows the signed-in user's pickup documents for a date range, and lets the user search them,
 * open one for tracking and mark favourites. onCreateView wires the widgets and starts the first
 * load. getMyPickUpsDetails fetches rows on a background task. If the server answers with a
 * replacement token instead of rows, the token is stored and getMyPickUpsDetailsWithNewToken
 * repeats the fetch. Four index-aligned fragment lists are what the adapter draws, and each fetch
 * also hands its rows to Cons, which search and the short-keyword reset read back from. The date
 * range is held in static fields that initWidgets resets each time the view is created.
 */
package com.torvara.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvador.android.Cons;
import com.fenvador.android.DatePickerPickupsActivity;
import com.fenvador.android.R;
import com.torvara.MarutiApplication;
import com.fenvador.android.sqlite.DatabaseHandler;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.baseapi.BaseFragment;
import com.torvara.utills.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyPickupsFragment extends BaseFragment {

    private static final String TAG = MyPickupsFragment.class.getName();
    private View rootView;
    Button btnBack, btnPickDate;
    DatabaseHandler db;
    ListView listMyPickUpsDocumentList;
    EditText editSearchMyPickUps;
    String strUserId, strUserToken;
    /**
     * Set on the background thread and read in onPostExecute to choose between showing rows and
     * retrying the fetch with the new token.
     */
    boolean isUserTokenChanged = false;
    /**
     * These four lists stay index-aligned: entry i of each describes the same pickup. getCount
     * uses only listMyPickUps, so the other three must be at least as long.
     */
    ArrayList<String> listMyPickUps = new ArrayList<String>();
    ArrayList<String> listCentreNames = new ArrayList<String>();
    ArrayList<String> listRecieverNames = new ArrayList<String>();
    ArrayList<String> listDocumentStatuses = new ArrayList<String>();

    /**
     * Dates as yyyyMMdd strings, sent as the frd and tod query parameters. Being static, they are
     * shared by every instance of the fragment.
     */
    public static String strFromDate;
    public static String strToDate;

    /**
     * Static so that the favourite click listener inside each row can redraw the whole list.
     */
    static AdapterMyPickUps AdapterDocuments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_mypickups, container, false);

        // Must run before the lines below, which use the views it finds, and before the date check
        // at the end, which reads the range it sets.
        initWidgets();

        AdapterDocuments = new AdapterMyPickUps(getActivity());
        listMyPickUpsDocumentList.setAdapter(AdapterDocuments);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps this fragment for MyAccountFragment in content_frame without adding the
                // transaction to the back stack.
                MyAccountFragment fragMyAccount = new MyAccountFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragMyAccount);
                transaction.commit();
            }
        });

        btnPickDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(getActivity(), DatePickerPickupsActivity.class);
                // The picked range comes back through onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        listMyPickUpsDocumentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sends the tapped row's document number as a local broadcast with the action
                // "Trackinghandler". The position indexes listMyPickUps directly, because the
                // adapter draws rows in that list's order.
                Intent i = new Intent("Trackinghandler");
                i.putExtra("product_code", listMyPickUps.get(position));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
            }
        });

        editSearchMyPickUps.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled; any other action returns false so default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String str = editSearchMyPickUps.getText().toString();
                    Log.i("Search Keyword", "" + str);
                    // A keyword of up to two characters restores the full last-fetched result from
                    // Cons. For example, "ab" (length 2) resets the list, and "abc" (length 3)
                    // goes on to search.
                    if (str == null || editSearchMyPickUps.getText().length() <= 2) {
                        listMyPickUps.clear();
                        listMyPickUps.addAll(Cons.getMyPickUps());

                        listCentreNames.clear();
                        listCentreNames.addAll(Cons.getCenterNames());

                        listRecieverNames.clear();
                        listRecieverNames.addAll(Cons.getReceiverNames());

                        listDocumentStatuses.clear();
                        listDocumentStatuses.addAll(Cons.getDocumentStatuses());

                        Toast.makeText(getActivity().getApplicationContext(), "Search keyword length should be two or more", Toast.LENGTH_LONG).show();
                        AdapterDocuments.notifyDataSetChanged();
                    } else {

                        // The length test above counts untrimmed text, so a keyword of three
                        // spaces passes it and is stopped here.
                        if (str.trim().equals("")) {
                            Toast.makeText(getActivity().getApplicationContext(), "Search keyword should not contain only blank spaces", Toast.LENGTH_LONG).show();
                        } else {

                            // Cleared first because searchMyPickUps only appends matches.
                            listMyPickUps.clear();
                            listCentreNames.clear();
                            listRecieverNames.clear();
                            listDocumentStatuses.clear();

                            searchMyPickUps(str);
                        }
                    }

                    // After every search action the keyboard is hidden and the field is emptied,
                    // whichever branch ran.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editSearchMyPickUps.getWindowToken(), 0);
                    editSearchMyPickUps.setText("");
                    return true;
                }
                return false;
            }
        });

        // initWidgets always fills both dates with formatted values, so this load runs each time
        // the view is created.
        if (!(strFromDate.equals("")) && !(strToDate.equals(""))) {
            getMyPickUpsDetails();
        }

        Toast.makeText(getActivity(), "This is testing.", Toast.LENGTH_LONG).show();
        return rootView;
    }

    /**
     * The request code is not checked. Any RESULT_OK result replaces the range with the fromDate
     * and toDate extras and reloads.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            strFromDate = data.getStringExtra("fromDate");
            strToDate = data.getStringExtra("toDate");
            Log.i("DATE RANGE", "Picked date range is - " + strFromDate + " - " + strToDate);
            getMyPickUpsDetails();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initWidgets() {

        // Both values default to an empty string when absent, and both go into the request URL.
        strUserToken = PreferenceConnector.readString(getActivity().getApplicationContext(), "USER_TOKEN", "");
        strUserId = PreferenceConnector.readString(getActivity().getApplicationContext(), "USER_ID", "");
        db = new DatabaseHandler(getActivity());

        listMyPickUpsDocumentList = (ListView) rootView.findViewById(R.id.listViewMyPickUps);
        listMyPickUpsDocumentList.setFastScrollEnabled(true);
        listMyPickUpsDocumentList.setDrawSelectorOnTop(false);

        View viewEmptyListIcon = rootView.findViewById(R.id.txtNoMyPickUps);
        // The txtNoMyPickUps view is shown in place of the list whenever the adapter count is
        // zero.
        listMyPickUpsDocumentList.setEmptyView(viewEmptyListIcon);

        editSearchMyPickUps = (EditText) rootView.findViewById(R.id.editSearchMyPickUps);
        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnPickDate = (Button) rootView.findViewById(R.id.btnPickDate);

        // Default range: yesterday to today, as yyyyMMdd
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

        strToDate = dateFormat.format(calendar.getTime());
        // Calendar.add rolls over month and year boundaries, so on the first day of a month the
        // from-date becomes the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        strFromDate = dateFormat.format(calendar.getTime());

        Log.i("ONLOAD DATE RANGE", strFromDate + " - " + strToDate);
    }

    /**
     * Loads pickups for the current user and date range and redraws the list. It delegates to
     * getMyPickUpsDetailsWithNewToken when the server issues a new token.
     */
    private void getMyPickUpsDetails() {

        // Not cancelable, so it blocks the screen until onPostExecute dismisses it on either
        // branch.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            // Filled off the UI thread; onPostExecute copies them into the lists the adapter reads.
            ArrayList<String> pickUps = new ArrayList<String>(), centreNames = new ArrayList<String>(),
                    recieverNames = new ArrayList<String>(), documentStatuses = new ArrayList<String>();

            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {

                try {
                    // A GET request carrying the user id, token and date range in the query
                    // string, built from the fields current when the task runs.
                    String strURL = MarutiApplication.getServerURL() + "/Service.svc/GetClientDetailsJSON?uName=" + strUserId + "&tid=" + strUserToken + "&frd=" + strFromDate + "&tod=" + strToDate;

                    URL url = new URL(strURL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Timeouts are in milliseconds: 10 s to read and 30 s to connect.
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestMethod("GET");

                    int iResponseCode = urlConnection.getResponseCode();
                    // Starts empty, so a non-200 response fails the has("ULD") check, adds no rows
                    // and still returns true.
                    JSONObject jsonObjectResult = new JSONObject();

                    if (iResponseCode == HttpURLConnection.HTTP_OK) {

                        String responseString = Utils.convertStreamToString(urlConnection.getInputStream());
                        JSONTokener tokener = new JSONTokener(responseString);
                        JSONArray jsonArrayResult = new JSONArray(tokener);
                        Log.i("Response", "" + jsonArrayResult.toString());
                        // The body is a JSON array, and only its first object is used.
                        jsonObjectResult = jsonArrayResult.getJSONObject(0);
                    }

                    if (jsonObjectResult.has("ULD")) {

                        JSONArray jsonArrayUser = jsonObjectResult.getJSONArray("ULD");
                        JSONObject jsonObjectUserDetails = jsonArrayUser.getJSONObject(0);

                        // When ULD's first entry has TST equal to "-1", the response carries a
                        // token in TKN rather than rows. The token is saved to preferences, and
                        // the flag makes onPostExecute start the retry.
                        if (jsonObjectUserDetails.has("TST") && jsonObjectUserDetails.getString("TST").equals("-1")) {

                            strUserToken = jsonObjectUserDetails.getString("TKN");
                            PreferenceConnector.writeString(getActivity().getApplicationContext(), "USER_TOKEN", strUserToken);
                            isUserTokenChanged = true;
                        } else {

                            // Each CD entry adds one value to each of the four lists in the same
                            // order, which keeps them aligned. A missing key throws JSONException,
                            // which the generic catch handles.
                            JSONArray jsonArray = jsonObjectResult.getJSONArray("CD");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject pickUpJson = jsonArray.getJSONObject(i);
                                pickUps.add(pickUpJson.getString("DCN"));
                                centreNames.add(pickUpJson.getString("TOC"));
                                recieverNames.add(pickUpJson.getString("REC"));
                                documentStatuses.add(pickUpJson.getString("ST"));
                            }
                            // Gives the fetched lists to Cons, whose lists later serve as the
                            // source for search and for the short-keyword reset.
                            Cons.setMyPickUps(pickUps, centreNames, recieverNames, documentStatuses);

                            isUserTokenChanged = false;
                        }
                    }
                    // True covers every completed request, including a non-200 response or an
                    // answer without ULD, in which case no rows were added.
                    return true;

                } catch (ClientProtocolException e1) {
                    Log.i("Exception", "ClientProtocolException : " + e1.getMessage());
                } catch (IOException e1) {
                    Log.i("Exception", "IOException : " + e1.getMessage());
                } catch (Exception e1) {
                    Log.i("Exception", "Http Response : " + e1.getMessage());
                }
                // Null tells onPostExecute that an exception occurred, which triggers the error
                // toast.
                return null;
            }

            protected void onPostExecute(Boolean result) {

                // This dialog is dismissed before the retry task shows its own.
                if (isUserTokenChanged) {
                    dialog.dismiss();
                    getMyPickUpsDetailsWithNewToken();
                } else {
                    // The adapter reads these fragment lists, so they are replaced only here on
                    // the main thread. After a failure the task's lists may be empty, which
                    // empties the screen.
                    listMyPickUps.clear();
                    listMyPickUps.addAll(pickUps);
                    listCentreNames.clear();
                    listCentreNames.addAll(centreNames);
                    listRecieverNames.clear();
                    listRecieverNames.addAll(recieverNames);
                    listDocumentStatuses.clear();
                    listDocumentStatuses.addAll(documentStatuses);

                    AdapterDocuments.notifyDataSetChanged();
                    dialog.dismiss();
                    if (result == null) {   // the load failed; the exception was only logged
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // When offline the task never runs, so no dialog appears (it is shown only in
        // onPreExecute) and only the toast is displayed.
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Repeats the same request with the refreshed strUserToken. It requires both ULD and CD and
     * never checks TST, so it cannot trigger another token retry.
     */
    private void getMyPickUpsDetailsWithNewToken() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setMessage("Validating token...");
        dialog.setCancelable(false);

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            // Filled off the UI thread; onPostExecute copies them into the lists the adapter reads.
            ArrayList<String> pickUps = new ArrayList<String>(), centreNames = new ArrayList<String>(),
                    recieverNames = new ArrayList<String>(), documentStatuses = new ArrayList<String>();

            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {

                try {
                    String strURL = MarutiApplication.getServerURL() + "/Service.svc/GetClientDetailsJSON?uName=" + strUserId + "&tid=" + strUserToken + "&frd=" + strFromDate + "&tod=" + strToDate;

                    URL url = new URL(strURL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestMethod("GET");

                    int iResponseCode = urlConnection.getResponseCode();
                    JSONObject jsonObjectResult = new JSONObject();

                    if (iResponseCode == HttpURLConnection.HTTP_OK) {

                        String responseString = Utils.convertStreamToString(urlConnection.getInputStream());
                        JSONTokener tokener = new JSONTokener(responseString);
                        JSONArray jsonArrayResult = new JSONArray(tokener);
                        Log.i("Response", "" + jsonArrayResult.toString());
                        jsonObjectResult = jsonArrayResult.getJSONObject(0);
                    }

                    // Rows are read only when both keys are present; otherwise the method returns
                    // true with empty lists.
                    if (jsonObjectResult.has("ULD") && jsonObjectResult.has("CD")) {

                        JSONArray jsonArray = jsonObjectResult.getJSONArray("CD");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pickUpJson = jsonArray.getJSONObject(i);
                            pickUps.add(pickUpJson.getString("DCN"));
                            centreNames.add(pickUpJson.getString("TOC"));
                            recieverNames.add(pickUpJson.getString("REC"));
                            documentStatuses.add(pickUpJson.getString("ST"));
                        }

                        Cons.setMyPickUps(pickUps, centreNames, recieverNames, documentStatuses);
                    }
                    return true;
                } catch (ClientProtocolException e1) {
                    Log.i("Exception", "ClientProtocolException : " + e1.getMessage());
                } catch (IOException e1) {
                    Log.i("Exception", "IOException : " + e1.getMessage());
                } catch (Exception e1) {
                    Log.i("Exception", "Http Response : " + e1.getMessage());
                }
                return null;
            }

            // Unlike the first task, there is no token check here: whatever was collected is
            // shown.
            protected void onPostExecute(Boolean result) {

                listMyPickUps.clear();
                listMyPickUps.addAll(pickUps);
                listCentreNames.clear();
                listCentreNames.addAll(centreNames);
                listRecieverNames.clear();
                listRecieverNames.addAll(recieverNames);
                listDocumentStatuses.clear();
                listDocumentStatuses.addAll(documentStatuses);

                AdapterDocuments.notifyDataSetChanged();
                dialog.dismiss();
                if (result == null) {   // the load failed; the exception was only logged
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        };

        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself both connected and available.
     */
    private boolean isInternetAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
               connectivityManager.getActiveNetworkInfo().isConnected() &&
               connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Appends to the fragment lists, which the caller has already cleared, every cached row that
     * matches the lowercased keyword. A row matches if its document number, compared as stored,
     * starts with the keyword, or if its receiver or centre name contains it ignoring case. For
     * example, "HUB" becomes "hub" and matches the centre "North Hub".
     */
    private void searchMyPickUps(String keyword) {

        keyword = keyword.toLowerCase();
        ArrayList<String> tempPickUps = new ArrayList<String>();
        ArrayList<String> tempReceivers = new ArrayList<String>();
        ArrayList<String> tempCenters = new ArrayList<String>();
        ArrayList<String> tempDocumentStatuses = new ArrayList<String>();

        // The source is the last fetched result held in Cons, not the currently shown list, so
        // successive searches do not narrow each other.
        tempPickUps.addAll(Cons.listMyPickUps);
        tempReceivers.addAll(Cons.listRecieverNames);
        tempCenters.addAll(Cons.listCentreNames);
        tempDocumentStatuses.addAll(Cons.listDocumentStatuses);

        for (int i = 0; i < tempPickUps.size(); i++) {

            // The else-if chain adds a row at most once, even when several of the three rules
            // match it.
            if (tempPickUps.get(i).startsWith(keyword)) {

                listMyPickUps.add(tempPickUps.get(i));
                listRecieverNames.add(tempReceivers.get(i));
                listCentreNames.add(tempCenters.get(i));
                listDocumentStatuses.add(tempDocumentStatuses.get(i));
            } else if (tempReceivers.get(i).toLowerCase().contains(keyword)) {

                listMyPickUps.add(tempPickUps.get(i));
                listRecieverNames.add(tempReceivers.get(i));
                listCentreNames.add(tempCenters.get(i));
                listDocumentStatuses.add(tempDocumentStatuses.get(i));
            } else if (tempCenters.get(i).toLowerCase().contains(keyword)) {

                listMyPickUps.add(tempPickUps.get(i));
                listRecieverNames.add(tempReceivers.get(i));
                listCentreNames.add(tempCenters.get(i));
                listDocumentStatuses.add(tempDocumentStatuses.get(i));
            }
        }

        AdapterDocuments.notifyDataSetChanged();
    }

    /**
     * Builds one row per index from the four fragment lists. It shows a status lamp and a
     * favourite toggle backed by the database and by Cons.listDocumentsNos.
     */
    public class AdapterMyPickUps extends BaseAdapter {

        private Activity activity;
        private final LayoutInflater inflater;

        public AdapterMyPickUps(Activity ac) {
            activity = ac;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listMyPickUps.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a document, so callers index the fragment
            // lists with it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflatedView = convertView;

            // Recycled rows are reused, so every text, image, tag and listener below is set again
            // on each bind to overwrite the previous row's values.
            if (inflatedView == null) {
                inflatedView = inflater.inflate(R.layout.mypickups_listview_item, null);
            }

            TextView txtDocNo = (TextView) inflatedView.findViewById(R.id.textView1);
            final ImageView imgFav = (ImageView) inflatedView.findViewById(R.id.imageView1);
            final ImageView imgStatus = (ImageView) inflatedView.findViewById(R.id.imgDeliveryStatus);
            TextView txtReceiver = (TextView) inflatedView.findViewById(R.id.textView2);
            TextView txtCentre = (TextView) inflatedView.findViewById(R.id.textView3);
            final String docNo = listMyPickUps.get(position);
            txtDocNo.setText(docNo);
            inflatedView.setTag(docNo);

            txtDocNo.setTag(docNo);

            txtReceiver.setText(listRecieverNames.get(position));
            txtCentre.setText(listCentreNames.get(position));

            // A status of exactly "D" shows the green lamp; any other value shows red.
            if (listDocumentStatuses.get(position).equals("D")) {
                imgStatus.setImageResource(R.drawable.green_led);
            } else {
                imgStatus.setImageResource(R.drawable.red_led);
            }

            // Membership in Cons.listDocumentsNos decides the initial icon. The "1" or "0" tag
            // records that state so the click handler can read it.
            if (Cons.listDocumentsNos.contains(docNo)) {

                imgFav.setImageResource(R.drawable.ic_fav_selected);
                imgFav.setTag("1");
            } else {
                imgFav.setImageResource(R.drawable.ic_fav_unselected);
                imgFav.setTag("0");
            }

            imgFav.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the stored favourite in the database and updates the icon and tag to
                    // match.
                    if (imgFav.getTag().equals("1")) {

                        db.deleteFavouriteBarcode(docNo);
                        imgFav.setImageResource(R.drawable.ic_fav_unselected);
                        imgFav.setTag("0");
                    } else {

                        db.addBarcodeToFavourite(docNo);
                        imgFav.setImageResource(R.drawable.ic_fav_selected);
                        imgFav.setTag("1");
                    }

                    // Cons is refreshed from the database after each toggle, and Cons.clear() is
                    // called once no favourites remain.
                    if (db.getFavouritesBarcodeCount() > 0) {
                        Cons.setFavorites(db.getAllFavouritesBarcodes());
                    } else {
                        Cons.clear();
                    }

                    // Redraws every row, so other rows showing the same document pick up the new
                    // state from Cons.
                    AdapterDocuments.notifyDataSetChanged();

                    // The favourites screen is told to refresh only when Cons.isFavoriteOpened is
                    // set.
                    if (Cons.isFavoriteOpened) {
                        FavoritesFragment.notifyDataChanged();
                    }
                }
            });
            return inflatedView;
        }
    }
}
