/*
 * Lists DRS entries that the local database marks as delivered for the stored user, with a search
 * box that filters them. Tapping an entry opens DeliveredListActivity for that DRS number.
 * onCreateView binds the views, sets MainActivity's static back-press flags to mark this screen,
 * and reads stored ids. onResume rebuilds the list from DBItemDataSource every time and starts
 * UploadService when online. The adapter and ListView are static and are also reset by apiResponse
 * and apiBlankResponse.
 */
package com.torvara.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.activity.DeliveredListActivity;
import com.torvara.activity.MainActivity;
import com.torvara.adapter.DrsAdapter;
import com.torvara.baseapi.BaseFragment;
import com.torvara.model.PendingModel;
import com.torvara.servicespack.UploadService;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class DeliverList extends BaseFragment {
    private View rootView;
    private static final String TAG = DeliverList.class
            .getName();
    JSONObject c = null;
    /**
     * Static, so the text watcher and click listener use whichever adapter was bound last.
     */
    static DrsAdapter adapter;
    static ListView list;
    EditText Doc_No;
    private ArrayList<String> drsArrList = new ArrayList<String>();
    private ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

    public int i;

    /**
     * Static, and reassigned from the "MyPrefs" preferences in every onCreateView.
     */
    private static String user_id = "";

    String boy_id, password, did, user, username;
    /**
     * Handed to DeliveredListActivity.flg on each item click and then reset, so a true value
     * applies to one click only.
     */
    public static boolean flage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.pending_task, container, false);
        initwidget();

        // Of the MainActivity flags set here, only the delivered one is true.
        MainActivity.DeliveredbackPressed = true;
        MainActivity.PendingbackPressed = false;
        MainActivity.ProfilebackPressed = false;
        MainActivity.UndeliveredbackPressed = false;
        MainActivity.TrackingShipments = false;

        // The default is "", so boy_id is never null and the check in onResume always passes.
        boy_id = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("boy_id", "");
        user_id = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_id", "");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taken from the adapter rather than drsList, so the position matches the rows the
                // adapter shows.
                PendingModel modelObj = (PendingModel) adapter.getItem(position);

                AppLog.e(TAG, "===modelObj===>>>" + modelObj.getDrsno());
                Intent intent = new Intent(getActivity(), DeliveredListActivity.class);
                intent.putExtra("drs_no", modelObj.getDrsno());
                startActivity(intent);

                DeliveredListActivity.flg=flage;
                flage = false;
                getActivity().overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);

            }
        });




        return rootView;
    }


    @Override
    public void onResume() {

        super.onResume();

        if (null != boy_id) {
            DBItemDataSource source = new DBItemDataSource(getActivity());
            source.open();

            ArrayList<PendingModel> deliverlistarray = source.getdeliverdDRSList(user_id);



            // drsList is created with the field and never nulled. Clearing it keeps a repeated
            // resume from appending duplicates.
            if (null != drsList) {
                drsList.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (Utils.isNetworkAvailable()){
                Intent svc = new Intent(getActivity(), UploadService.class);
                getActivity().startService(svc);
            }
            PendingModel modelObj = null;

            // Copies only the DRS number, the delivered count (stored in the pending-count field)
            // and the status count into fresh models.
            for (int i = 0; i < deliverlistarray.size(); i++) {
                modelObj = new PendingModel();
                modelObj.setDrsno(deliverlistarray.get(i).getDrsno());
                modelObj.setPendingdoccount(deliverlistarray.get(i).getDeliveredDocCount());
                modelObj.setStatuscount(deliverlistarray.get(i).getStatuscount());

                drsList.add(modelObj);
            }

            // An empty result shows an alert and hides the search box in this view.
            if (deliverlistarray.size() == 0) {
                Utils.showAlertDialog(getActivity(), "",
                        "There is no delivered shipment.");
                Doc_No.setVisibility(View.GONE);
            }

            source.close();
            // A new adapter on every resume replaces the static one.
            adapter = new DrsAdapter(getActivity(), drsList);

            // Binds the Adapter to the ListView
            list.setAdapter(adapter);

            // Reset on every resume that passes the check above.
            PendingTask.pendingtask = false;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The text is lower-cased in the default locale before filtering; the matching rules
            // belong to the adapter's filter.
            String text = Doc_No.getText().toString().toLowerCase(Locale
                    .getDefault());
            if (adapter != null) {
                adapter.getFilter().filter(text);
                adapter.notifyDataSetChanged();
            }

        }
    };

    private void initwidget() {
        list = (ListView) rootView.findViewById(R.id.drs_deliverylist);
        Doc_No = (EditText) rootView.findViewById(R.id.editdoc_number);
        Doc_No.addTextChangedListener(textWatcher);

    }

    /**
     * Ignores the response text; it empties the list and binds a fresh, empty adapter.
     */
    public void apiResponse(Context context, String strresponse) {
        if (drsList != null) {
            drsList.clear();
        }
        adapter = new DrsAdapter(context, drsList);
        list.setAdapter(adapter);
    }

    /**
     * Like apiResponse, except it rebinds only when an adapter already exists.
     */
    public void apiBlankResponse(Context context, String strresponse) {

        if (null != drsList) {
            drsList.clear();
            if (null != adapter) {
                adapter = new DrsAdapter(context, drsList);
                list.setAdapter(adapter);
            }

        }
    }


}
