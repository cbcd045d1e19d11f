/*
 * Downloads the network list from the server's GetNetworkListAllJSONP service on a background task
 * and splits each JSON object into five index-aligned lists of IDs, titles, "CN, SN" subtitles and
 * satellite and active flags. It then copies them into a second set of five lists, which the
 * adapter actually draws. Typing in the search box runs the adapter's filter, which matches titles
 * by lowercase substring and rebuilds the drawn lists from the downloaded ones, and Cancel copies
 * the downloaded lists back after a search. Index i must mean the same row in all five lists of a
 * set, because getView and the filter read them by position.
 */
package com.torvara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvador.android.R;
import com.torvara.MarutiApplication;
import com.torvara.utills.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lists a network directory fetched from the server and lets the user narrow it by title; each row
 * opens NetworkDetailsFragment for that row's ID.
 */
public class NetworkFragment extends Fragment {

    /**
     * Inflated layout; initWidgets looks up every widget through it, so it must be set before
     * initWidgets runs.
     */
    private View rootView;

    ListView listViewNetwork;
    EditText editSearchNetwork;
    Button btnCancel;
    AdapterNetwroks adapterNetworks;
    /**
     * Snapshot of the drawn titles taken on the first filter pass and reused by every later pass,
     * so a search matches against that saved list rather than the already narrowed rows;
     * onCreateView resets it to null.
     */
    private ArrayList<String> mAlOriginalValues;
    /**
     * Becomes true once the search box text changes while the adapter exists.
     */
    boolean isSearched = false;

    /**
     * Full download, one entry per JSON object in each list; filled only by getNetworkDetails and
     * left alone by searches, so the filter and Cancel rebuild the drawn rows from it.
     */
    ArrayList<String> arrayListNetworkIds = new ArrayList<>();
    ArrayList<String> arrayListNetworkTitles = new ArrayList<>();
    ArrayList<String> arrayListNetworkSubTitles = new ArrayList<>();
    ArrayList<String> arrayListNetworkIsActive = new ArrayList<>();
    ArrayList<String> arrayListNetworkIsSatellite = new ArrayList<>();

    /**
     * Rows currently drawn by the adapter; getCount uses NetworkIds.size() and getView reads the
     * other lists at the same index, so all five must have the same length.
     */
    ArrayList<String> NetworkIds = new ArrayList<>();
    ArrayList<String> NetworkTitles = new ArrayList<>();
    ArrayList<String> NetworkSubTitles = new ArrayList<>();
    ArrayList<String> NetworkIsActive = new ArrayList<>();
    ArrayList<String> NetworkIsSatellite = new ArrayList<>();


    /**
     * Runs the adapter's filter after each edit of the search box; the other two callbacks are
     * empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Lowercased here with the default locale; performFiltering lowercases again, so the
            // match ignores case either way.
            String search_string = editSearchNetwork.getText().toString().toLowerCase(Locale.getDefault());
            if (adapterNetworks != null) {
                isSearched = true;
                // Filter.filter runs performFiltering on a worker thread and publishResults later
                // on the UI thread, so the notify below sees the lists before the new results
                // arrive; publishResults notifies again once they do.
                adapterNetworks.getFilter().filter(search_string);
                adapterNetworks.notifyDataSetChanged();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_network, container, false);

        // Must precede the list clearing and getNetworkDetails, which rely on the adapter and list
        // view it creates.
        initWidgets();

        // MainActivity keeps this fragment across visits, so each new view downloads the list afresh.
        for (ArrayList<String> list : Arrays.asList(arrayListNetworkIds, arrayListNetworkTitles, arrayListNetworkSubTitles,
                arrayListNetworkIsActive, arrayListNetworkIsSatellite, NetworkIds, NetworkTitles, NetworkSubTitles,
                NetworkIsActive, NetworkIsSatellite)) list.clear();
        // Forces the next filter pass to take a fresh snapshot of titles from the new download
        // instead of matching against the previous one.
        mAlOriginalValues = null;
        // Starts the asynchronous download; the list view gets its adapter only when that
        // finishes.
        getNetworkDetails();


        listViewNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row tag is the network ID set in getView, so the argument is the clicked
                // row's ID string, e.g. a tag of 42 gives networkId "42".
                Bundle args = new Bundle();
                args.putString("networkId", "" + view.getTag());
                Fragment details = new NetworkDetailsFragment();
                details.setArguments(args);
                // Replaces whatever fragment sits in content_frame with the details screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, details).commit();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isSearched is set by the search box's watcher, so Cancel restores the list only
                // after a search.
                if (isSearched) {

                    // Clears first and then refills, so the drawn lists become exact copies of the
                    // download rather than the filtered rows followed by the full list.
                    NetworkIds.clear();
                    NetworkIsActive.clear();
                    NetworkIsSatellite.clear();
                    NetworkSubTitles.clear();
                    NetworkTitles.clear();

                    NetworkIds.addAll(arrayListNetworkIds);
                    NetworkIsActive.addAll(arrayListNetworkIsActive);
                    NetworkIsSatellite.addAll(arrayListNetworkIsSatellite);
                    NetworkSubTitles.addAll(arrayListNetworkSubTitles);
                    NetworkTitles.addAll(arrayListNetworkTitles);

                    adapterNetworks.notifyDataSetChanged();
                    // Emptying the box fires the watcher, which filters with an empty string; that
                    // pass returns the saved titles and rebuilds the full list once more.
                    editSearchNetwork.setText("");

                }


            }
        });
        return rootView;
    }

    /**
     * Looks up the views in rootView, hooks the search watcher and creates the adapter; the
     * adapter is not attached to the list here.
     */
    private void initWidgets() {
        btnCancel = rootView.findViewById(R.id.btnCancel);
        listViewNetwork = rootView.findViewById(R.id.listViewNetwork);
        listViewNetwork.setVerticalScrollBarEnabled(false);
        listViewNetwork.setFastScrollEnabled(true);
        editSearchNetwork = rootView.findViewById(R.id.editSearchNetwork);
        editSearchNetwork.addTextChangedListener(textWatcher);
        adapterNetworks = new AdapterNetwroks(getActivity());
    }

    private void getNetworkDetails() {
        // One-element array so the anonymous task can store the parsed result through a final
        // local; it stays null unless a 200 answer parsed as a JSON array.
        final JSONArray[] jsnarray = new JSONArray[1];

        // Not cancelable, so it stays up until onPostExecute dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);

        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {

                try {
                    // Fetches the whole list with no query; getSearchNetworks uses the same
                    // endpoint with a name parameter.
                    URL url = new URL(MarutiApplication.getServerURL() + "/Service.svc/GetNetworkListAllJSONP/");
                    HttpURLConnection urlConnection = null;
                    urlConnection = (HttpURLConnection)
                            url.openConnection();
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    // Connect may take up to 30 seconds, each read up to 10 seconds; a timeout
                    // surfaces as an IOException, is logged, and onPostExecute shows a message.
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestMethod("GET");

                    // getResponseCode sends the request and blocks until the status line arrives,
                    // within the timeouts set above.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        String response = Utils.convertStreamToString(urlConnection.getInputStream());
                        JSONTokener jsonTokener = new JSONTokener(response);
                        // Throws if the body is not a JSON array, leaving jsnarray[0] null; the
                        // exception reaches the catch-all below.
                        jsnarray[0] = new JSONArray(jsonTokener);

                        Log.i("Response", "" + jsnarray[0].toString());

                    }

                    Log.i("Response", "" + jsnarray[0].toString());
                    // Each object adds one entry to each of the five download lists, in array
                    // order, which is what keeps index i the same row everywhere.
                    for (int i = 0; i < jsnarray[0].length(); i++) {
                        JSONObject jsonObjectList = jsnarray[0].getJSONObject(i);
                        arrayListNetworkIds.add(jsonObjectList.getString("ID"));
                        arrayListNetworkTitles.add(jsonObjectList.getString("NN"));
                        // Subtitle joins two fields with a comma and space, e.g. CN "A" and SN "B"
                        // give "A, B".
                        arrayListNetworkSubTitles.add(jsonObjectList.getString("CN") + ", " + jsonObjectList.getString("SN"));


                        // Only the exact string "1" counts; anything else stores a single space,
                        // so every row still gets one entry and the lists stay aligned.
                        if (jsonObjectList.getString("ST").equals("1")) {
                            arrayListNetworkIsSatellite.add("S");
                        } else {
                            arrayListNetworkIsSatellite.add(" ");
                        }

                        // Same rule for AT: "1" becomes "A", anything else a space.
                        if (jsonObjectList.getString("AT").equals("1")) {
                            arrayListNetworkIsActive.add("A");
                        } else {
                            arrayListNetworkIsActive.add(" ");
                        }

                    }

                } catch (ClientProtocolException e) {
                    Log.i("Exception", "ClientProtocolException : " + e.getMessage());

                } catch (IOException e) {
                    Log.i("Exception", "IOException : " + e.getMessage());

                } catch (Exception e) {
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }

                // Every path returns null, so onPostExecute's result is always null and success is
                // judged by jsnarray[0] instead.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // Attached here rather than in initWidgets, so the list shows nothing until the
                // download ends; onPostExecute runs on the UI thread, where views may be touched.
                listViewNetwork.setAdapter(adapterNetworks);

                // The drawn lists were cleared in onCreateView, so after these copies they hold
                // the same rows as the download.
                NetworkIds.addAll(arrayListNetworkIds);
                NetworkIsActive.addAll(arrayListNetworkIsActive);
                NetworkIsSatellite.addAll(arrayListNetworkIsSatellite);
                NetworkSubTitles.addAll(arrayListNetworkSubTitles);
                NetworkTitles.addAll(arrayListNetworkTitles);

                dialog.dismiss();
                // The array stays null when the download failed: a non-200 answer, a timeout or a
                // body that is no JSON array.
                if (jsnarray[0] == null)
                    Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }

        };
        // With no connection the task is never started, so no progress dialog appears and only the
        // toast shows.
        if (isInternetAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Queries the server by name and appends each returned row to the drawn lists, leaving the
     * download lists alone, then redraws; the drawn lists are not cleared here, so new rows follow
     * whatever is already shown.
     */
    private void getSearchNetworks(final String name) {
        final JSONArray[] jsnarray = new JSONArray[1];

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setMessage("Searching...");
        dialog.setCancelable(false);

        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {

                try {
                    // The name is URL-encoded as UTF-8, e.g. "a b" becomes "a+b".
                    URL url = new URL(MarutiApplication.getServerURL() + "/Service.svc/GetNetworkListAllJSONP?name=" + URLEncoder.encode(name, "UTF-8"));
                    HttpURLConnection urlConnection = null;
                    urlConnection = (HttpURLConnection)
                            url.openConnection();
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestMethod("GET");

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        String response = Utils.convertStreamToString(urlConnection.getInputStream());
                        JSONTokener jsonTokener = new JSONTokener(response);
                        jsnarray[0] = new JSONArray(jsonTokener);

                        Log.i("Response", "" + jsnarray[0].toString());

                        // Unlike getNetworkDetails, rows go straight into the drawn lists, and
                        // only after a 200 answer.
                        for (int i = 0; i < jsnarray[0].length(); i++) {
                            JSONObject jsonObjectList = jsnarray[0].getJSONObject(i);
                            NetworkIds.add(jsonObjectList.getString("ID"));
                            NetworkTitles.add(jsonObjectList.getString("NN"));
                            NetworkSubTitles.add(jsonObjectList.getString("CN") + ", " + jsonObjectList.getString("SN"));

                            if (jsonObjectList.getString("ST").equals("1")) {
                                NetworkIsSatellite.add("S");
                            } else {
                                NetworkIsSatellite.add(" ");
                            }

                            if (jsonObjectList.getString("AT").equals("1")) {
                                NetworkIsActive.add("A");
                            } else {
                                NetworkIsActive.add(" ");
                            }

                        }

                    }

                } catch (ClientProtocolException e) {
                    Log.i("Exception", "ClientProtocolException : " + e.getMessage());

                } catch (IOException e) {
                    Log.i("Exception", "IOException : " + e.getMessage());

                } catch (Exception e) {
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Redraws whatever rows were added; a failed request shows no message here, only
                // the log entry.
                adapterNetworks.notifyDataSetChanged();
                dialog.dismiss();
            }

        };
        if (isInternetAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when an active network exists and reports itself both connected and available;
     * getActiveNetworkInfo is queried three times.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)
                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected()
                && connectivityManager.getActiveNetworkInfo().isAvailable());
    }

    /**
     * Draws the rows held in the fragment's five drawn lists and supplies the title filter; it
     * keeps no data of its own.
     */
    public class AdapterNetwroks extends BaseAdapter implements Filterable {
        Context mContext;

        public AdapterNetwroks(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Row count comes from the IDs; getView assumes the title, subtitle and satellite
            // lists are at least as long.
            return NetworkIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row data; the click listener reads the row's
            // tag instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in, but builds a new holder and looks up
            // the three text views on every call.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_network, null);
            }
            holder = new ViewHolder();
            holder.txtTitle = convertView.findViewById(R.id.txtTitle);
            holder.txtSubTitle = convertView.findViewById(R.id.txtSubTitle);
            holder.txtIsSatellite = convertView.findViewById(R.id.txtIsSatellite);
            holder.txtTitle.setText(NetworkTitles.get(position));
            holder.txtSubTitle.setText(NetworkSubTitles.get(position));
            holder.txtIsSatellite.setText(NetworkIsSatellite.get(position));
            // The tag carries the network ID that the click listener reads as networkId, so no
            // holder is stored in it.
            convertView.setTag(NetworkIds.get(position));
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Builds a new Filter on each call; the snapshot it searches lives in the fragment's
            // mAlOriginalValues, so every instance shares it.
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // Rebuilds all five displayed lists from the download, keeping the rows whose
                    // titles passed, so IDs, subtitles and flags stay aligned with the titles.
                    ArrayList<String> titles = (ArrayList<String>) results.values; // has the filtered values
                    NetworkIds.clear();
                    NetworkIsActive.clear();
                    NetworkIsSatellite.clear();
                    NetworkSubTitles.clear();
                    NetworkTitles.clear();
                    for (int i = 0; i < arrayListNetworkTitles.size(); i++) {
                        // Membership is by title text, so a passing title keeps every download row
                        // that has it; e.g. titles Alpha, Beta, Alphabet with "alp" keep rows 0
                        // and 2 with their own IDs.
                        if (titles.contains(arrayListNetworkTitles.get(i))) {
                            NetworkIds.add(arrayListNetworkIds.get(i));
                            NetworkIsActive.add(arrayListNetworkIsActive.get(i));
                            NetworkIsSatellite.add(arrayListNetworkIsSatellite.get(i));
                            NetworkSubTitles.add(arrayListNetworkSubTitles.get(i));
                            NetworkTitles.add(arrayListNetworkTitles.get(i));
                        }
                    }
                    AdapterNetwroks.this.notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                    ArrayList<String> FilteredArrList = new ArrayList<String>();

                    // Snapshot of the drawn titles at the first pass; later passes reuse it even
                    // after the drawn lists have shrunk.
                    if (mAlOriginalValues == null) {
                        mAlOriginalValues = new ArrayList<String>(NetworkTitles); // saves the original data in mAlOriginalValues
                    }

                    /**
                     * If constraint(CharSequence that is received) is null or empty
                     * returns the mAlOriginalValues(Original) values else does
                     * the Filtering and returns FilteredArrList(Filtered)
                     **/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mAlOriginalValues.size();
                        results.values = mAlOriginalValues;
                    } else {
                        // Both sides are lowercased with the default locale, so "ALP" and "alp"
                        // match the same titles.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mAlOriginalValues.size(); i++) {
                            String data = String.valueOf(mAlOriginalValues.get(i));
                            if (data != null
                                    && data.toLowerCase().contains(
                                    constraint.toString())) {
                                FilteredArrList.add(data);
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }

            };
        }

        /**
         * Holds the three text views of one row; getView fills a new one on each call.
         */
        public class ViewHolder {
            public TextView txtTitle;
            public TextView txtSubTitle;
            public TextView txtIsSatellite;

        }


    }

}
