/*
 * Shows the pending DRS list from the local database and refreshes it from the server. Each resume
 * first draws the stored rows; with a network, it then starts UploadService and sends the day's
 * download request through MainActivity. The public callbacks apiResponse, apiBlankResponse and
 * afterGettingAllDetails store or re-read the data and redraw. The list view, adapter and progress
 * dialog are static, so these callbacks reach the current screen's widgets. Tapping a row opens
 * VoucherListActivity for that DRS, and typing in the number box filters the adapter.
 */
package com.torvara.fragment;

import android.app.ProgressDialog;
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
import com.torvara.activity.MainActivity;
import com.torvara.activity.VoucherListActivity;
import com.torvara.adapter.DrsAdapter;
import com.torvara.baseapi.BaseFragment;
import com.torvara.model.PendingModel;
import com.torvara.servicespack.UploadService;
import com.torvara.servicespack.UplodingDataToServer;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The delivery user's pending list: each DRS of the day with its count of pending vouchers. With
 * the network up it asks MainActivity for the day's download (913) and shows the stored sheets.
 */
public class PendingTask extends BaseFragment {
    private static final String TAG = PendingTask.class.getName();
    /**
     * Shown while the day's download runs; BaseFragment dismisses it when the server has no data.
     */
    public static ProgressDialog progress;
    /**
     * True while the pending list is the screen shown.
     */
    public static boolean pendingtask = false;
    /**
     * Static, so it points at the most recently created view; showPendingList checks it for null
     * before setting a new adapter.
     */
    static ListView list;
    static DrsAdapter adapter;
    EditText Doc_No;
    private View rootView;
    /**
     * Kept as one list object that is cleared and refilled on each refresh, then handed to each
     * new DrsAdapter.
     */
    private final ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pending_task, container, false);
        list = (ListView) rootView.findViewById(R.id.drs_deliverylist);
        Doc_No = (EditText) rootView.findViewById(R.id.editdoc_number);
        Doc_No.addTextChangedListener(textWatcher);

        MainActivity.PendingbackPressed = true;
        MainActivity.ProfilebackPressed = false;
        MainActivity.DeliveredbackPressed = false;
        MainActivity.UndeliveredbackPressed = false;
        MainActivity.TrackingShipments = false;
        pendingtask = true;

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the adapter, so its getItem decides which DRS a tapped
                // position means.
                PendingModel modelObj = (PendingModel) adapter.getItem(position);
                AppLog.e(TAG, "===modelObj===>>>" + modelObj.getDrsno());
                Intent intent = new Intent(getActivity(), VoucherListActivity.class);
                intent.putExtra("doc_no", modelObj.getDrsno());
                intent.putExtra("flg", "0");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored rows are shown first, so the list appears at once and stays usable when offline.
        showPendingList(getActivity());
        if (Utils.isNetworkAvailable()) {
            getActivity().startService(new Intent(getActivity(), UploadService.class));
            requestDownload();
        }
    }

    /**
     * Requests the day's DRS sheets through MainActivity; its 913 reply comes back to getAllParcel.
     */
    private void requestDownload() {
        // Day, two-digit month and four-digit year separated by slashes, formatted in the default
        // locale.
        String currentdate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        String user_id = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_id", "");
        String did = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("did", "");
        // Each call replaces the static dialog with a new one. The user cannot cancel it, so only
        // dismissProgress here, or other code holding the static field, closes it.
        progress = new ProgressDialog(getActivity());
        progress.setMessage(getString(R.string.loadingmessage));
        progress.setCancelable(false);
        progress.show();
        // 913 is the request code that ties the reply to this request.
        MainActivity.activity.startApiCall("get", "", "", MainActivity.activity, 913,
                "/getDownloading?currentdate=" + currentdate + "&UserID=" + user_id + "&deliveryboyid=" + did
                        + "&roid=" + MainActivity.ROID + "&dbname=" + MainActivity.DBName);
    }

    /**
     * Fills the list from the stored sheets: one row per DRS with its pending count.
     */
    private void showPendingList(Context context) {
        DBItemDataSource source = new DBItemDataSource(context);
        source.open();
        ArrayList<PendingModel> pending = source.getDRSList("");
        source.close();
        drsList.clear();
        drsList.addAll(pending);
        // list is null until onCreateView has run; until then, only drsList is refreshed.
        if (list != null) {
            adapter = new DrsAdapter(context, drsList);
            list.setAdapter(adapter);
        }
    }

    private void dismissProgress() {
        // Checked because progress may never have been created, e.g. when the download was skipped
        // offline, or may already be closed.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void apiResponse(Context context, String response) {
        getAllParcel(context, response);
    }

    public void apiBlankResponse(Context context, String response) {
        dismissProgress();
        showPendingList(context);
    }

    /**
     * Stores the downloaded sheets (the user's old rows are cleared first), then shows them.
     */
    public void getAllParcel(Context context, String response) {
        new UplodingDataToServer(context, "").getAllParcel(context, response);
        dismissProgress();
        showPendingList(context);
    }

    public void afterGettingAllDetails() {
        // getActivity is null once the fragment is detached, and the refresh is then skipped.
        if (getActivity() != null) {
            showPendingList(getActivity());
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null) {
                // The text is lowercased before filtering; the matching itself is DrsAdapter's.
                adapter.getFilter().filter(Doc_No.getText().toString().toLowerCase(Locale.getDefault()));
            }
        }
    };
}
