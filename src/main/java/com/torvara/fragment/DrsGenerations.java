/*
 * Collects scanned shipment numbers into a list and submits them together as one DRS creation
 * request. Each Enter or Done on the input adds the trimmed number if it has 12 or 13 characters,
 * is not already listed and the count is under 30. Submit joins the numbers with commas into a
 * DRSGenerationsRequest and passes it to startApiCall with request code 501. apiResponse parses a
 * DrsGenerationsResponse; on success 1 it starts UploadService and empties the list.
 */
package com.torvara.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.torvara.MarutiApplication;
import com.torvara.adapter.bagShipmentAdpter;
import com.torvara.baseapi.BaseFragment;
import com.torvara.http.model.DRSGenerationsRequest;
import com.torvara.http.model.DrsGenerationsResponse;
import com.torvara.model.bagShipmentModel;
import com.torvara.servicespack.UploadService;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;

public class DrsGenerations extends BaseFragment {
    private View rootView;
    EditText in_scan;
    Button sub;
    String FinalResult = "";
    TextView scancount;
    /**
     * Tracks data.size(). onResume takes it from data again, so after returning to the screen the
     * count and the list agree.
     */
    int count = 0;
    ListView drs_list;
    /**
     * The same list is given to the adapter, so every change to it needs notifyDataSetChanged.
     */
    private ArrayList<bagShipmentModel> data;
    private bagShipmentAdpter adpter;

    String abcd="",abcde="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_drs_layout, container, false);
        initWid();
        return rootView;
    }

    /**
     * Public, so code holding this fragment can resync the counter after the list changes.
     */
    public void setCountUI(){
        count = data.size();
        scancount.setText("Count: " + count);
    }

    private void initWid() {
        in_scan = (EditText) rootView.findViewById(R.id.in_outScan_number);
        in_scan.setHint("Shipment no");
        in_scan.setFocusable(true);
        in_scan.requestFocus();

        sub = (Button) rootView.findViewById(R.id.btn_submit);
        scancount = (TextView) rootView.findViewById(R.id.itm_count);
        scancount.setText("Count: " + count);
        drs_list = (ListView) rootView.findViewById(R.id.drs_list);
        data = new ArrayList<bagShipmentModel>();
        // The adapter receives this fragment as well as the shared list.
        adpter = new bagShipmentAdpter(getActivity().getApplicationContext(), data,this);
        drs_list.setAdapter(adpter);

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting requires at least one scanned number; otherwise the blank-shipments
                // alert is shown.
                if (data.size() > 0) {
                    CallWebService();
                } else {
                    Utils.showAlertDialog(getActivity(),getString(R.string.app_name),getString(R.string.blank_shipments));
                }
            }
        });

        in_scan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDuplicate = false;
                // Fires on IME Done or on any key event with Enter, down or up. A hardware Enter
                // can therefore arrive twice; the second pass finds the field already cleared and
                // returns false.
                if (((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    // Empty or whitespace-only input returns false, leaving the key to default
                    // handling.
                    if (!in_scan.getText().toString().trim().equalsIgnoreCase("")) {

                        // Length is checked after trimming, so a 12- or 13-character number
                        // passes. An 11-character one gets the wrong-number alert showing the raw
                        // text, the field is cleared, and false is returned.
                        if (in_scan.getText().toString().trim().length() == 12 || in_scan.getText().toString().trim().length() == 13) {
                            // With count at 29 the 30th number is accepted; the 31st scan gets the
                            // limit alert.
                            if(count < 30) {


                                for (bagShipmentModel b : data) {
                                    // The duplicate check compares the trimmed text, so the same
                                    // number with extra spaces is refused, and numbers are stored
                                    // trimmed.
                                    if(b.getShipment().equals(in_scan.getText().toString().trim())) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }

                                if(!isDuplicate) {
                                    data.add(new bagShipmentModel(in_scan.getText().toString().trim()));
                                    adpter.notifyDataSetChanged();

                                    count++;
                                    scancount.setText("Count: " + count);
                                } else {
                                    Utils.showAlertDialog(getActivity(),getString(R.string.app_name),"Same Shipment not allowed!");
                                }



                            } else {
                                Utils.showAlertDialog(getActivity(),getString(R.string.app_name),getString(R.string.limit));
                            }
                            // The field is cleared after an accept, a duplicate or the limit
                            // alert, and true consumes the event.
                            in_scan.setText("");
                            return true;
                        } else {
                            Utils.showAlertDialog(getActivity(),getString(R.string.app_name),getString(R.string.shipmentnumber_worngmessage) + " " + in_scan.getText());
                            in_scan.setText("");
                        }
                    } else {
                        return false;
                    }

                }
                return false;
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs count with data and looks up the counter view again before updating it.
        count = data.size();
        scancount = (TextView) rootView.findViewById(R.id.itm_count);
        scancount.setText("Count: " + count);
    }

    private void CallWebService() {
        if (Utils.isNetworkAvailable()) {
            // Both ids fall back to "" when not stored.
            String did = MarutiApplication.getSharedPreference(
                    "shared_key", Context.MODE_PRIVATE).getString("did",
                    "");
            String boy_id = MarutiApplication.getSharedPreference(
                    "shared_key", Context.MODE_PRIVATE).getString("boy_id",
                    "");
            String user_id = getActivity()
                    .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    .getString("user_id", "");

            // Example: shipments A, B and C give "A,B,C". The empty check only holds for the first
            // item, because stored numbers are never empty.
            String docnumbers = "";
            for (bagShipmentModel b:data){
                if(docnumbers.equals(""))
                    docnumbers = b.getShipment();
               else
                docnumbers = docnumbers + "," + b.getShipment();
            }


            DRSGenerationsRequest request = new DRSGenerationsRequest();
            request.setDid(did);
            request.setUserid(user_id);
            request.setDocnos(docnumbers);

            // Positional arguments: method, progress message, request body, activity, request code
            // 501, path.
            startApiCall("post",
                    getString(R.string.loadingmessage), request,
                    getActivity(), 501,
                    "/drsCreate?");

        } else {

            Utils.showAlertDialog(getActivity(),getString(R.string.app_name), getString(R.string.no_internet));
        }
    }


    public void apiResponse(Context context, String strresponse) {

        AppLog.d("DRS GEnerations", strresponse);

        // success is compared as the int 1; any other value shows the generic error alert.
        DrsGenerationsResponse response = new Gson().fromJson(strresponse, DrsGenerationsResponse.class);
        if(response.getSuccess() == 1) {
            // Starts UploadService, empties the list and resets the counter to 0 through
            // setCountUI before the success alert.
            context.startService(new Intent(getActivity(), UploadService.class));
            data.clear();
            adpter.notifyDataSetChanged();
            setCountUI();
            Utils.showAlertDialog(getActivity(),getString(R.string.app_name),"DRS has been created successfully!");
        } else {
            Utils.showAlertDialog(context,getString(R.string.app_name),getString(R.string.something_wrong));
        }
    }

    /**
     * Only logs the response; the list and the counter are left unchanged.
     */
    public void apiBlankResponse(Context context, String strresponse) {
        AppLog.d("DRS GEnerations", strresponse);
    }

}
