/*
 * Keeps a list of document barcodes that the user has scanned, and lets the user open tracking
 * details for any barcode, whether scanned, typed or picked from that list. Scanned barcodes come
 * back through onActivityResult. New ones are saved in the database and added to the static list.
 * The inner adapter draws that list and turns favourites on and off, and it keeps the database,
 * the favourites held in Cons and any open favourites screen in step. Every path that shows
 * details goes through display(), which swaps in a TrackingDetailsFragment.
 */
package com.torvara.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvador.android.Cons;
import com.fenvador.android.R;
import com.fenvador.android.ZBarScannerActivity;
import com.fenvador.android.sqlite.DatabaseHandler;
import com.torvara.baseapi.BaseFragment;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingFragment extends BaseFragment {
    private static final String TAG = TrackingFragment.class.getName().trim();
    /**
     * These fields are static, so every instance of this fragment shares them, and so does any
     * class that calls notifyDataChanged(). Each call to onCreateView replaces them, so they
     * always belong to the view that was created last.
     */
    static AdapterTracking AdapterDocuments;
    public static FragmentManager fm;
    public static ArrayList<String> arrayListDocuments;


    public static EditText editDocumentNo;

    Button btnAdd;
    ImageButton btnScan;
    ListView listViewDocumentList;
    InputMethodManager manager;
    public static final String KEY_TITLE = "barcode_id";
    public static final String KEY_ID = "id";
    String selectedScanningOption = "PRODUCT_MODE";
    DatabaseHandler db;
    /**
     * Set by onCreateContextMenu and read by onContextItemSelected, so a delete acts on the row
     * that was long-pressed when the menu opened.
     */
    int position;
    private View rootView;
    boolean isTrackingInformation = true;
    boolean isDeliveryInformation = true;
    boolean isBookingInformation = true;

    /**
     * Can be called before any view has been created, because it does nothing while the adapter is
     * still null.
     */
    public static void notifyDataChanged() {
        if (AdapterDocuments != null)
            AdapterDocuments.notifyDataSetChanged();
    }


    /**
     * Puts the barcode under "doc_barcode" and the caller name under "caller" in the arguments,
     * then replaces whatever is in content_frame with the details fragment. Any exception is
     * swallowed, so if the fragment is detached nothing is shown.
     */
    void display(String doc_barcode) {
        Fragment fragment = null;
        try {
            fragment = new TrackingDetailsFragment();
            fm = getFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            Bundle args = new Bundle();
            args.putString("doc_barcode", doc_barcode);
            args.putString("caller", "Tracking");
            fragment.setArguments(args);

            transaction.replace(R.id.content_frame, fragment);
            // Unlike commit(), commitAllowingStateLoss() does not throw when the activity has
            // already saved its state, for example when this runs from onResume.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            System.out.print(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 510 is the request code that the scan button passes to startActivityForResult. If the
        // scanner is cancelled and returns no Intent, nothing happens.
        if (requestCode == 510) {
            if (data != null) {
                String docBarcode = data.getStringExtra("doc_barcode");
                // Blocks duplicates in the database and in the list. If the same barcode is
                // scanned twice, the second scan only shows the toast.
                if (!db.isBarcodeAlreadyInserted(docBarcode)) {
                    db.addBarcodeToDocuments(docBarcode);
                    arrayListDocuments.add(docBarcode);
                    notifyDataChanged();

                } else {
                    Toast.makeText(getActivity(), "Document number is already exits", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void getDocumentDetails(String DocBarcode) {
        final Activity act = getActivity();
        final ProgressDialog dialog = new ProgressDialog(act);
        dialog.setTitle("");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        editDocumentNo.setText("");
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected String doInBackground(Void... arg0) {
                String response = "";
                try {
                    JSONObject data = new JSONObject();
                    JSONObject params = new JSONObject();
                    data.put("barcode_no", DocBarcode);
                    params.put("data", data);
                    response = Utils.postData(getActivity(), params.toString(), getString(R.string.TrackingAPI));
                } catch (Exception e) {
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return response;
            }

            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (response != null) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                        JSONObject data = new JSONObject(jobj.getString("data"));

                        if (data.has("bookinginfo")) {
                            JSONArray jarrbookinginfo = data.getJSONArray("bookinginfo");
                            isBookingInformation = jarrbookinginfo.length() > 0;
                        }

                        if (data.has("deliveryinfo")) {
                            JSONArray jarrdeliveryinfo = data.getJSONArray("deliveryinfo");
                            isDeliveryInformation = jarrdeliveryinfo.length() > 0;
                        }

                        if (data.has("travelinfo")) {
                            JSONArray jarrtravelinfo = data.getJSONArray("travelinfo");
                            isTrackingInformation = jarrtravelinfo.length() > 0;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (!isBookingInformation && !isTrackingInformation && !isDeliveryInformation) {
                    Utils.showAlertDialog(act, "", act.getString(R.string.valid_document));
                } else {
                    display(DocBarcode);
                }

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        if (Utils.isNetworkAvailable()) {
            task.execute();
        } else {
            Utils.showAlertDialog(getActivity(), "", getActivity().getString(R.string.no_internet));
        }

    }

    /**
     * Needs the fragment to be attached to an activity. It returns true only when there is an
     * active network that reports being both connected and available, and false when there is no
     * active network.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected() &&
                connectivityManager.getActiveNetworkInfo().isAvailable();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initWidgets() must run first. It creates db and resets arrayListDocuments, and the
        // loading steps below need both.
        rootView = inflater.inflate(R.layout.activity_tracking, container, false);
        initWidgets();
        registerForContextMenu(listViewDocumentList);
        // Fills the favourites cache in Cons from the database, so the adapter can mark the
        // starred rows the first time it draws them.
        if (db.getFavouritesBarcodeCount() > 0) {
            Cons.setFavorites(db.getAllFavouritesBarcodes());
        }
        // When the table is empty the list stays as the empty list that initWidgets() created, so
        // the adapter never reads a null list.
        if (db.getDocumentsCount() > 0) {
            arrayListDocuments = db.getAllDocumentsBarcodes();
        }

        // The adapter reads the static arrayListDocuments on every call, so replacing or changing
        // that list later only needs a notifyDataSetChanged().
        AdapterDocuments = new AdapterTracking(getActivity());
        listViewDocumentList.setAdapter(AdapterDocuments);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The check uses FEATURE_CAMERA, which stands for the rear camera. The result of
                // the scan arrives in onActivityResult with request code 510.
                if (isCameraAvailable()) {
                    try {
                        Intent camera = new Intent(getActivity(), ZBarScannerActivity.class);
                        startActivityForResult(camera, 510);
                    } catch (Exception e) {
                        AppLog.d("TackingFragment", e.toString());
                    }
                } else {
                    Toast.makeText(getActivity(), "Rear facing camera unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A typed number is opened directly. Unlike a scanned one, it is not saved to the
                // database or added to the list.
                String typedBarcode = editDocumentNo.getText().toString();
                try {
                    hideKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A field that is empty or holds only spaces gets the "enter a document" alert
                // instead of a lookup.
                if (editDocumentNo.getText().toString().trim().equals("")) {
                    Utils.showAlertDialog(getActivity(), "", getActivity().getString(R.string.validation_document));
                } else if (typedBarcode != null) {
                    // Only 12, 13 or 14 digits are accepted, with no other characters. For
                    // example, "123456789012" (12 digits) clears the field and opens its details.
                    // "12345" and "12345678901a" both get the invalid-document alert. The raw text
                    // is checked, so a number with a space before or after it is rejected.
                    if (typedBarcode.matches("\\d{12}")) {
                        editDocumentNo.setText("");
                        display(typedBarcode);
                    } else if (typedBarcode.matches("\\d{13}")) {
                        editDocumentNo.setText("");
                        display(typedBarcode);
                    } else if (typedBarcode.matches("\\d{14}")) {
                        editDocumentNo.setText("");
                        display(typedBarcode);
                    } else {
                        Utils.showAlertDialog(getActivity(), "", getActivity().getString(R.string.valid_document));
                    }
                } else {

                    Utils.showAlertDialog(getActivity(), "", getActivity().getString(R.string.valid_document));
                }

            }
        });

        listViewDocumentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to an index in the shared list, because the adapter
                // shows that list in the same order.
                String docBarcode = arrayListDocuments.get(position);
                display(docBarcode);
            }
        });
        // Closes any soft keyboard that is open when the screen first appears.
        hideKeyboard();
        return rootView;
    }

    /**
     * Opens a new DatabaseHandler each time the view is created, and onDestroy closes it.
     */
    private void initWidgets() {
        db = new DatabaseHandler(getActivity());
        btnScan = (ImageButton) rootView.findViewById(R.id.btnScan);
        btnAdd = (Button) rootView.findViewById(R.id.btnAdd);
        editDocumentNo = (EditText) rootView.findViewById(R.id.editDocumentNo);

        listViewDocumentList = (ListView) rootView.findViewById(R.id.listViewDocuments);
        listViewDocumentList.setFastScrollEnabled(true);
        listViewDocumentList.setSmoothScrollbarEnabled(true);
        registerForContextMenu(listViewDocumentList);
        // Starts each view with an empty list, so entries from an earlier view are not kept.
        arrayListDocuments = new ArrayList<>();

    }

    /**
     * Uses the edit field's window token, so it must run after initWidgets() has found that field.
     */
    public void hideKeyboard() {
        manager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editDocumentNo.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back to this fragment and the field still holds 12 to 14 digits
        // after trimming, the details open again by themselves. For example, " 1234567890123 "
        // becomes "1234567890123", which matches, and display() is called.
        if (editDocumentNo.getText().toString().trim().matches("\\d{12,14}")) {
            display(editDocumentNo.getText().toString().trim());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handler that initWidgets() opened. Listeners that are still attached must not
        // use db after this point.
        db.close();
    }


    /**
     * Each row shows one barcode and a star image. The star's tag, "1" for a favourite and "0"
     * otherwise, records the state that its click handler flips.
     */
    public class AdapterTracking extends BaseAdapter {
        private final LayoutInflater inflater;
        private Activity activity;

        public AdapterTracking(Activity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from the shared static list, so any change to that list must be
            // followed by notifyDataSetChanged().
            return arrayListDocuments.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row view when there is one. Because the text, tags and click
            // listener are all set again below, a reused row never keeps another barcode's state.
            if (view == null)
                view = inflater.inflate(R.layout.tracking_listview_item, null);
            TextView tvDocumentNo = (TextView) view.findViewById(R.id.textView1);
            final ImageView imgFav = (ImageView) view.findViewById(R.id.imageView1);
            final String row = arrayListDocuments.get(position);
            tvDocumentNo.setText(row);
            view.setTag(row);
            tvDocumentNo.setTag(row);

            // Whether a row is starred is read from the Cons cache, not from the database. That is
            // why every change to favourites reloads Cons.
            if (Cons.listDocumentsNos.contains(row)) {
                imgFav.setImageResource(R.drawable.ic_fav_selected);
                imgFav.setTag("1");
            } else {
                imgFav.setImageResource(R.drawable.ic_fav_unselected);
                imgFav.setTag("0");
            }

            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The tag shows the state before the click. A row tagged "1" is removed from
                    // favourites and a row tagged "0" is added, and after the click the image and
                    // tag show the new state.
                    if (imgFav.getTag().equals("1")) {
                        db.deleteFavouriteBarcode(row);
                        imgFav.setImageResource(R.drawable.ic_fav_unselected);
                        imgFav.setTag("0");
                    } else {
                        db.addBarcodeToFavourite(row);
                        imgFav.setImageResource(R.drawable.ic_fav_selected);
                        imgFav.setTag("1");
                    }
                    // Reloads the cache from the database after each toggle. When no favourites
                    // are left, Cons.clear() empties it, because there is nothing to load.
                    if (db.getFavouritesBarcodeCount() > 0) {
                        Cons.setFavorites(db.getAllFavouritesBarcodes());
                    } else {
                        Cons.clear();
                    }
                    AdapterDocuments.notifyDataSetChanged();
                    TrackingFragment.notifyDataChanged();

                    // The favourites screen is refreshed only while Cons says it is open.
                    if (Cons.isFavoriteOpened) {
                        FavoritesFragment.notifyDataChanged();
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            AppLog.e(TAG, "bad menuInfo" + e);
            return;
        }

        // When the menu info is of the wrong type, the method returns above and position keeps its
        // previous value.
        position = info.position;
        if (view.getId() == R.id.listViewDocuments) {
            menu.setHeaderTitle(arrayListDocuments.get(position));
            String menuItems[] = {"Delete document"};
            for (int i = 0; i < menuItems.length; i++) {
                // The menu item ids are the array indexes, so "Delete document" gets id 0, which
                // is the id onContextItemSelected checks.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The document is deleted from the database first. The list and the screen change only if
        // that delete succeeds, and otherwise an error toast is shown and the list is left as it
        // was.
        if (item.getItemId() == 0) {
            String docBarcode = arrayListDocuments.get(position);
            if (db.deleteDocumentsBarcode(docBarcode)) {
                // The favourites cache is trimmed only when the favourite row was also deleted and
                // the favourites screen is open.
                if (db.deleteFavouriteBarcode(docBarcode)) {
                    if (Cons.isFavoriteOpened) {
                        // The index is looked up before the number is removed from
                        // listDocumentsNos, because the two lists are parallel and removing the
                        // number first would make indexOf return -1.
                        Cons.listDocumentsIds.remove(Cons.listDocumentsNos.indexOf(docBarcode));
                        Cons.listDocumentsNos.remove(docBarcode);
                        FavoritesFragment.notifyDataChanged();
                    }

                }
                // Removes the entry by value, not by the saved position, so the first matching
                // barcode is the one that goes.
                arrayListDocuments.remove(docBarcode);
                AdapterDocuments.notifyDataSetChanged();
                Toast.makeText(getActivity().getApplicationContext(), "Document deleted successfully", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Error while deleting document", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onContextItemSelected(item);
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getActivity().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
