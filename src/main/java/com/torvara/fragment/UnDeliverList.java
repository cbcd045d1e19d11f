/*
 * Shows the undelivered DRS entries stored on the device and opens a detail screen when one is
 * tapped. onCreateView inflates the layout, wires the list and search box, sets MainActivity's
 * static back-press flags and reads two ids from preferences. onResume reads the rows for user_id
 * from DBItemDataSource, starts UploadService when the network is up, copies each row into a fresh
 * PendingModel and installs a new DrsAdapter. Typing in the search box filters whichever adapter
 * is current. apiResponse and apiBlankResponse rebuild or empty the list from outside calls,
 * passing in their own Context.
 */
package com.torvara.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.activity.MainActivity;
import com.torvara.activity.UndeliverListDataActivity;
import com.torvara.adapter.DrsAdapter;
import com.torvara.baseapi.BaseFragment;
import com.torvara.http.model.DRSResponse;
import com.torvara.model.PendingModel;
import com.torvara.servicespack.UploadService;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class UnDeliverList extends BaseFragment {
    private static final String TAG = UnDeliverList.class.getCanonicalName();
    private static String user_id = "";
    /**
     * Static, so every instance of this fragment shares one ListView and one adapter, and each
     * onCreateView or refresh replaces them for all.
     */
    static ListView list;
    static DrsAdapter adapter;
    EditText Doc_No;
    String username, password, did, user, boy_id;
    public int i;
    JSONObject c = null;
    private View rootView;
    private ArrayList<String> drsArrList = new ArrayList<>();
    /**
     * Backing list handed to each new DrsAdapter; it is cleared and refilled in place rather than
     * reassigned.
     */
    private ArrayList<PendingModel> drsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initwidget, which looks up its views inside rootView.
        rootView = inflater.inflate(R.layout.pending_task, container, false);
        initwidget();
        // Of the five MainActivity flags, only UndeliveredbackPressed is set true here.
        MainActivity.PendingbackPressed = false;
        MainActivity.ProfilebackPressed = false;
        MainActivity.DeliveredbackPressed = false;
        MainActivity.UndeliveredbackPressed = true;
        MainActivity.TrackingShipments = false;
        // boy_id comes from the app-wide "shared_key" store, while user_id comes from the
        // activity's "MyPrefs" store and is the value that filters the database query.
        boy_id = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("boy_id", "");
        user_id = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_id", "");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position indexes the adapter, which may be filtered by the search box, so
                // the row is read from the adapter rather than from drsList.
                PendingModel modelObj = (PendingModel) adapter.getItem(position);
                AppLog.e(TAG, "===modelObj===>>>" + modelObj.getDrsno());
                Intent intent = new Intent(getActivity(),
                        UndeliverListDataActivity.class);
                intent.putExtra("doc_no", modelObj.getDrsno());
                // The literal "510" is passed unchanged to the detail activity as "flg".
                intent.putExtra("flg", "510");
                startActivity(intent);
                // The slide animation is set right after startActivity so it applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (boy_id != null) {
            DBItemDataSource dataSource = new DBItemDataSource(getActivity());
            dataSource.open();
            ArrayList<PendingModel> mDrsList = dataSource.getUndeliverdDRSList(user_id);
            if (Utils.isNetworkAvailable()) {
                // The upload service is started on every resume while the network is available,
                // whatever the query returned.
                getActivity().startService(new Intent(getActivity(), UploadService.class));
            }

            if (drsList != null) {
                drsList.clear();
            }
            // Only three fields are copied, and the undelivered count goes into the
            // pendingdoccount slot; a row with UndeliveredDocCount "3" ends up with
            // pendingdoccount "3".
            for (int i = 0; i < mDrsList.size(); i++) {
                PendingModel modelObj = new PendingModel();
                modelObj.setDrsno(mDrsList.get(i).getDrsno());
                modelObj.setPendingdoccount(mDrsList.get(i).getUndeliveredDocCount());
                modelObj.setStatuscount(mDrsList.get(i).getStatuscount());
                drsList.add(modelObj);
            }
            // With no rows the search box is hidden and an alert is shown, but an empty adapter is
            // still set so no earlier rows remain. With rows the search box shows again.
            if (mDrsList.size() == 0) {
                Doc_No.setVisibility(View.GONE);
                Utils.showAlertDialog(getActivity(), "", "There is no undelivered shipment.");
            } else {
                Doc_No.setVisibility(View.VISIBLE);
            }
            // Closed only after mDrsList has been read in full.
            dataSource.close();
            // A new adapter starts unfiltered, so text already in the search box takes effect only
            // after it changes again.
            adapter = new DrsAdapter(getActivity(), drsList);
            list.setAdapter(adapter);
        }
    }

    private void initwidget() {
        list = rootView.findViewById(R.id.drs_deliverylist);
        Doc_No = rootView.findViewById(R.id.editdoc_number);
        // textWatcher is a field initializer, so it already exists when onCreateView calls this.
        Doc_No.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // Reads the box's current text rather than the Editable passed in, lowercased with the
            // device locale.
            String newText = Doc_No.getText().toString().toLowerCase(Locale.getDefault());
//    update search from here
            if (adapter != null) {
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard with no extra conditions; windowToken must belong to a view in
        // the window that has focus.
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Clears drsList, parses the JSON with Gson into DRSResponse and adds one new PendingModel for
     * each entry in getData() before installing a new adapter.
     */
    public void apiResponse(Context context, String response) {
        if (drsList != null) {
            drsList.clear();
        }

        // parsing json
        DRSResponse drsResponse = new Gson().fromJson(response, DRSResponse.class);

        for (int i = 0; i < drsResponse.getData().size(); i++) {
            PendingModel modelObj = new PendingModel();
            drsList.add(modelObj);
        }
        adapter = new DrsAdapter(context, drsList);

        list.setAdapter(adapter);
    }

    /**
     * The adapter is rebuilt on the emptied list only when one already exists; before the first
     * load, nothing on screen changes.
     */
    public void apiBlankResponse(Context context, String response) {
        if (drsList != null) {
            drsList.clear();
            if (adapter != null) {
                adapter = new DrsAdapter(context, drsList);

                list.setAdapter(adapter);
            }
        }

    }


}
