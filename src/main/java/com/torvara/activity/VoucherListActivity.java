/*
 * Lists the vouchers stored locally for one document number and lets the user open a single
 * voucher or send several selected ones to a bulk screen. onCreate reads doc_no and flg from the
 * launching intent and wires the views. onResume refreshes the status and reason tables from the
 * server when online, reloads the list from the local database and rebuilds the selection state.
 * The options menu shows select all, deselect all and bulk delivery according to the list size and
 * the static selall flag, and the static changeMenu applies the same rules to the stored menu.
 * Server responses for request codes 906 and 915 replace the stored statuses and reasons, and the
 * 906 response then requests 915.
 */
package com.torvara.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.adapter.VoucherListAdapter;
import com.torvara.baseapi.BaseFragmentActivity;
import com.torvara.baseapi.IBaseApiResponse;
import com.torvara.model.Reason;
import com.torvara.model.Status;
import com.torvara.model.VoucherModel;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows all package details belonging to the same DRS.
 */
public class VoucherListActivity extends BaseFragmentActivity implements IBaseApiResponse {

    private static final String TAG = VoucherListActivity.class.getName();

    /**
     * Set by the bulk delivery action to the selected doc numbers joined by a comma and line
     * separator, with only the final comma removed.
     */
    public static String selectedDocNumbers = "";
    
    TextView txtDRS;
    VoucherListAdapter adapter;
    ListView list;
    EditText Doc_No;
    /**
     * Holds the selected vouchers in list order from the most recent bulk action; it is rebuilt
     * only when at least one voucher is selected.
     */
    public static ArrayList<VoucherModel> SelectedDoc;

    
    /**
     * Reloaded from the database on each resume and cleared on back; selection changes replace
     * rows with new VoucherModel copies rather than changing the existing objects.
     */
    public static ArrayList<VoucherModel> voucherList = new ArrayList<VoucherModel>();
    /**
     * Null when the screen is launched without extras, and onResume then loads nothing.
     */
    public static String doc_no = "";

    ArrayList<Status> statusArraylist = new ArrayList<Status>();

    ArrayList<Reason> reasonArraylist = new ArrayList<Reason>();
    private static String user_id = "";
    /**
     * The value "510" makes onResume load undelivered vouchers; any other value loads the regular
     * listing.
     */
    public static String flg = "0";

    /**
     * True makes the menu offer deselect all in place of select all.
     */
    public static boolean selall = false;
    /**
     * The last menu passed to onPrepareOptionsMenu, kept so the static changeMenu can change item
     * visibility.
     */
    public static Menu optionsMenu;
    Toolbar mToolbar;
    public static String First = "", Last = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voucher list, menu and selection flags are static, so they outlive this screen and
        // carry over to the next one opened.
        setContentView(R.layout.pending_task);
        mToolbar = findViewById(R.id.toolbar);
        // Extras are read only on a fresh launch; after recreation only doc_no comes back from the
        // bundle written in onSaveInstanceState, and flg keeps its current static value.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                doc_no = null;
                flg = "0";
            } else {
                doc_no = extras.getString("doc_no");
                flg = extras.getString("flg");
            }
        } else {
            doc_no = (String) savedInstanceState.getSerializable("doc_no");
        }

        if (doc_no != null)
            mToolbar.setTitle(doc_no);
        else
            mToolbar.setTitle(getString(R.string.voucher));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run before the click listener below is attached, because it assigns list.
        initwidget();

        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The stored user_id is passed to getVoucherListing to filter the regular listing; an
        // empty string is used when none is stored.
        user_id = sharedPref.getString("user_id", "");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                // The item is taken from the adapter rather than voucherList, so the position
                // refers to the possibly search-filtered rows.
                VoucherModel modelObj = (VoucherModel) adapter
                        .getItem(position);

                AppLog.e(TAG, "===modelObj===>>>" + modelObj.getDoc_number());

                // String.valueOf turns a null doc_no into the text "null", so the extra is never
                // null.
                String drs_no = String.valueOf(doc_no);

                Intent i = new Intent(VoucherListActivity.this,
                        VoucherDetails.class);
                i.putExtra("doc_no", modelObj.getDoc_number());
                i.putExtra("sr_no", modelObj.getSr_no());
                i.putExtra("drs_no", drs_no);
                startActivity(i);
                overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The sync item is hidden on this screen in every case.
        menu.findItem(R.id.action_sync).setVisible(false);
        if (voucherList != null) {
            // The selection items appear only for two or more vouchers; for example, three
            // vouchers with selall false show select all and bulk delivery, while zero or one
            // voucher hides all three.
            if (voucherList.size() > 1) {
                if (!selall) {
                    menu.findItem(R.id.select_all).setVisible(true);
                    menu.findItem(R.id.deselect_all).setVisible(false);
                    menu.findItem(R.id.bulk_delivery).setVisible(true);
                } else {
                    menu.findItem(R.id.select_all).setVisible(false);
                    menu.findItem(R.id.deselect_all).setVisible(true);
                    menu.findItem(R.id.bulk_delivery).setVisible(true);
                }
            } else {
                menu.findItem(R.id.select_all).setVisible(false);
                menu.findItem(R.id.deselect_all).setVisible(false);
                menu.findItem(R.id.bulk_delivery).setVisible(false);
            }
        } else {
            menu.findItem(R.id.select_all).setVisible(false);
            menu.findItem(R.id.deselect_all).setVisible(false);
            menu.findItem(R.id.bulk_delivery).setVisible(false);
        }
        // Stored so that changeMenu can later update this same menu.
        optionsMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (doc_no != null) {

            // Because the list has just been cleared, the status request is made whenever the
            // network is available, and its 906 response handler then requests the reasons.
            if (statusArraylist != null) {
                statusArraylist.clear();
            }
            if (statusArraylist.size() == 0) {
                if (Utils.isNetworkAvailable()) {
                    startApiCall("get", "", "",
                            VoucherListActivity.this, 906, "/StatusList");
                }
            } else {
                if (reasonArraylist.size() == 0) {
                    if (Utils.isNetworkAvailable()) {
                        startApiCall("get", "", "",
                                VoucherListActivity.this, 915, "/ReasonList");

                    }
                }
            }

            txtDRS.setText(doc_no);
            // The data source is opened only for the listing query and closed right after it.
            DBItemDataSource db = new DBItemDataSource(VoucherListActivity.this);
            db.open();
            // Whatever the static list holds, including after onBackPressed cleared it, flg "510"
            // loads undelivered vouchers and any other flg the regular listing.
            if (voucherList.size() <= 1) {
                if (flg.equals("510"))
                    voucherList = db.getUndeliverVoucherListing(doc_no);
                else
                    voucherList = db.getVoucherListing(doc_no, "1", user_id);
            } else if (flg.equals("510")) {
                voucherList = db.getUndeliverVoucherListing(doc_no);
            } else {
                voucherList = db.getVoucherListing(doc_no, "1", user_id);
            }
            db.close();
            try {
                // A new adapter is created only for a non-empty list; otherwise adapter keeps its
                // earlier value, which may be null, so the later notify call is wrapped in a try.
                if (voucherList.size() > 0) {
                    adapter = new VoucherListAdapter(VoucherListActivity.this, voucherList);
                    list.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // An empty listing shows a non-cancelable dialog whose OK button leaves the screen.
            if (voucherList.size() == 0) {
                successDialog("Shipment has been updated successfully.");
            }
            // Each row is replaced by a copy that carries area, doc number, receiver, sr_no and
            // the selected flag. selall ends up reflecting the last row only; for example, rows
            // selected, selected, unselected leave selall false.
            for (int i = 0; i < voucherList.size(); i++) {
                if (voucherList.get(i).isSelected()) {
                    VoucherModel selectedModel = new VoucherModel();
                    selectedModel.setArea(voucherList.get(i).getArea());
                    selectedModel.setDoc_number(voucherList.get(i).getDoc_number());
                    selectedModel.setReceiver(voucherList.get(i).getReceiver());
                    selectedModel.setSelected(true);
                    selectedModel.setSr_no(voucherList.get(i).getSr_no());
                    voucherList.set(i, selectedModel);
                    selall = true;
                } else {
                    VoucherModel selectedModel = new VoucherModel();
                    selectedModel.setArea(voucherList.get(i).getArea());
                    selectedModel.setDoc_number(voucherList.get(i).getDoc_number());
                    selectedModel.setReceiver(voucherList.get(i).getReceiver());
                    selectedModel.setSelected(false);
                    selectedModel.setSr_no(voucherList.get(i).getSr_no());
                    voucherList.set(i, selectedModel);
                    selall = false;
                }
            }
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Makes onPrepareOptionsMenu run again, so item visibility follows the reloaded list
            // and selall.
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only doc_no survives recreation; flg and the list live in static fields.
        outState.putSerializable("doc_no", doc_no);
    }

    private void initwidget() {

        list = (ListView) findViewById(R.id.drs_deliverylist);
        // Multiple choice mode lets several rows be checked for the bulk action.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Doc_No = (EditText) findViewById(R.id.editdoc_number);
        txtDRS = (TextView) findViewById(R.id.txtDRS);

        // The search box filters the adapter through textWatcher on every edit.
        Doc_No.addTextChangedListener(textWatcher);
        Doc_No.setInputType(InputType.TYPE_CLASS_TEXT);
        Doc_No.setHint("Search with Name or Shipment No");
    }


    /**
     * Applies the same visibility rules as onPrepareOptionsMenu directly to the stored menu, so it
     * can be called without an instance of this activity. It does nothing until a menu has been
     * prepared, and any exception is swallowed.
     */
    public static void changeMenu() {
        try {
            if (optionsMenu != null) {
                if (voucherList != null) {
                    if (voucherList.size() > 1) {
                        if (!selall) {
                            optionsMenu.findItem(R.id.select_all).setVisible(true);
                            optionsMenu.findItem(R.id.deselect_all).setVisible(false);
                            optionsMenu.findItem(R.id.bulk_delivery).setVisible(true);
                        } else {
                            optionsMenu.findItem(R.id.select_all).setVisible(false);
                            optionsMenu.findItem(R.id.deselect_all).setVisible(true);
                            optionsMenu.findItem(R.id.bulk_delivery).setVisible(true);
                        }
                    } else {
                        optionsMenu.findItem(R.id.select_all).setVisible(false);
                        optionsMenu.findItem(R.id.deselect_all).setVisible(false);
                        optionsMenu.findItem(R.id.bulk_delivery).setVisible(false);
                    }
                } else {
                    optionsMenu.findItem(R.id.select_all).setVisible(false);
                    optionsMenu.findItem(R.id.deselect_all).setVisible(false);
                    optionsMenu.findItem(R.id.bulk_delivery).setVisible(false);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow behaves like back, so it also clears the shared list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Select all replaces every row with a copy whose selected flag is true, including rows
        // hidden by the current search filter.
        if (item.getItemId() == R.id.select_all) {
            for (int i = 0; i < voucherList.size(); i++) {
                VoucherModel selectedModel = new VoucherModel();
                selectedModel.setArea(voucherList.get(i).getArea());
                selectedModel.setDoc_number(voucherList.get(i).getDoc_number());
                selectedModel.setReceiver(voucherList.get(i).getReceiver());
                selectedModel.setSelected(true);
                selectedModel.setSr_no(voucherList.get(i).getSr_no());
                voucherList.set(i, selectedModel);
            }

            // The adapter is null when the list was empty on every resume so far.
            if (null != adapter)
                adapter.notifyDataSetChanged();
            selall = true;
        } else if (item.getItemId() == R.id.deselect_all) {
            for (int i = 0; i < voucherList.size(); i++) {
                VoucherModel selectedModel = new VoucherModel();
                selectedModel.setArea(voucherList.get(i).getArea());
                selectedModel.setDoc_number(voucherList.get(i).getDoc_number());
                selectedModel.setReceiver(voucherList.get(i).getReceiver());
                selectedModel.setSelected(false);
                selectedModel.setSr_no(voucherList.get(i).getSr_no());
                voucherList.set(i, selectedModel);
            }
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            selall = false;
        } else if (item.getItemId() == R.id.bulk_delivery) {
            // Walks the whole list and collects the selected rows, their doc numbers and their sr
            // numbers. For example, selected rows A/1 and B/2 give "A,\nB,\n" and "1,\n2,\n" on a
            // "\n" separator.
            StringBuffer docNumbers = new StringBuffer();
            StringBuffer srNumbers = new StringBuffer();
            int selectedCount = 0;
            String lastSelectedDocNo = "";
            for (int i = 0; i < voucherList.size(); i++) {
                if (voucherList.get(i).isSelected()) {
                    // lastSelectedDocNo is empty only before the first match, so SelectedDoc is
                    // rebuilt once per bulk action and then filled in list order.
                    if (lastSelectedDocNo.equals("")) {
                        SelectedDoc = new ArrayList<>();
                    }
                    SelectedDoc.add(voucherList.get(i));
                    // After the loop this holds the doc number of the last selected row in list
                    // order, which is sent as the firstdoc extra.
                    lastSelectedDocNo = voucherList.get(i).getDoc_number();
                    docNumbers.append(voucherList.get(i).getDoc_number());
                    srNumbers.append(voucherList.get(i).getSr_no());
                    docNumbers.append("," + System.getProperty("line.separator"));
                    srNumbers.append("," + System.getProperty("line.separator"));
                    selectedCount++;
                }
            }
            // Needs at least two selected vouchers; with zero or one, an alert is shown and
            // nothing is started.
            if (selectedCount > 1) {
                try {
                    // The last comma is found in the trimmed text, and that index also fits the
                    // untrimmed buffer while it has no leading whitespace; "A,\nB,\n" becomes
                    // "A,\nB\n".
                    docNumbers.replace(
                            docNumbers.toString().trim()
                                    .lastIndexOf(","),
                            docNumbers.toString().trim()
                                    .lastIndexOf(",") + 1, "");
                   // selectedDocNumbers keeps the trailing line separator, because only the sr_no
                   // extra below is trimmed.
                   selectedDocNumbers=docNumbers.toString();
                } catch (Exception e) {
                    AppLog.d("s",e.toString());
                }
                // Gives "null" text when doc_no is null, as in the single-item click.
                String drs = String.valueOf(doc_no);
                srNumbers.replace(
                        srNumbers.toString().trim()
                                .lastIndexOf(","),
                        srNumbers.toString().trim()
                                .lastIndexOf(",") + 1, "");
                Intent intent2 = new Intent(VoucherListActivity.this,
                        BulkVoucherDetails.class);
                // The doc_no extra carries the selected count as an int, not a document number, so
                // the receiver must read it as an int.
                intent2.putExtra("doc_no", selectedCount);
                intent2.putExtra("firstdoc", lastSelectedDocNo);
                // Trimmed before sending, so the example gives "1,\n2".
                intent2.putExtra("sr_no", srNumbers.toString().trim());
                intent2.putExtra("drs_no", drs);
                startActivity(intent2);
                invalidateOptionsMenu();
                overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
            } else {
                Utils.showAlertDialog(VoucherListActivity.this, "", getString(R.string.bulkdeliverymessage));
            }
        }
        // Runs after every item, so menu visibility follows the new selall value.
        try {
            invalidateOptionsMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The super result is returned for the select and bulk items too; only home returns true
        // directly.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Clears the shared static list before leaving, so changeMenu and the next screen start
        // from an empty list.
        if (voucherList != null) {
            voucherList.clear();
        }
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Used when the listing comes back empty; OK goes through onBackPressed, which also clears the
     * list.
     */
    private void successDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherListActivity.this);
        builder.setTitle(getString(R.string.dialog_titlename));
        builder.setMessage(message);
        builder.setIcon(R.drawable.app_icon);
        // The dialog can be closed only through OK.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onBackPressed();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Dispatches server responses by request code; codes other than 906 and 915 are ignored.
     */
    public void apiResponse(String response, int requestCode) {
        switch (requestCode) {

            case 906:
                DBItemDataSource statusDb = new DBItemDataSource(VoucherListActivity.this);
                statusDb.open();
                // Stored statuses are deleted before parsing, in a transaction that a malformed
                // response rolls back, so the old statuses stay.
                statusDb.beginTransaction();
                statusDb.deleteStatus();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    JSONArray jsonArray = jsonobject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Each array entry must hold a data object with StatusID and StatusName; a
                        // missing key throws JSONException and rolls back the whole batch.
                        JSONObject dataobj = json.getJSONObject("data");
                        String Status_Id = dataobj.getString("StatusID");
                        String Status_Desc = dataobj.getString("StatusName");
                        statusDb.insertStatus(Status_Id, Status_Desc);
                    }
                    statusDb.setTransactionSuccessful();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                statusDb.endTransaction();
                // The status_db flag is set to false after every 906 response, whether parsing
                // succeeded or not.
                MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("status_db", false).commit();
                statusDb.close();

                // The reason request is chained unconditionally, so one resume with network
                // refreshes both tables.
                startApiCall("get", "", "", VoucherListActivity.this,
                        915, "/ReasonList");
                break;

            case 915:
                DBItemDataSource reasonDb = new DBItemDataSource(VoucherListActivity.this);
                reasonDb.open();
                // The same replace-all rule applies as for statuses: delete first, then insert
                // each parsed row, in a transaction that a malformed response rolls back.
                reasonDb.beginTransaction();
                reasonDb.deleteReason();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    JSONArray jsonArray = jsonobject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Each entry needs a data object with ReasonID and ReasonName; one bad
                        // entry rolls back every inserted reason.
                        JSONObject dataobj = json.getJSONObject("data");
                        String ReasonID = dataobj.getString("ReasonID");
                        String ReasonName = dataobj.getString("ReasonName");

                        reasonDb.insertReason(ReasonID, ReasonName);
                    }
                    reasonDb.setTransactionSuccessful();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reasonDb.endTransaction();
                // The same status_db flag is reset after the reason response.
                MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("status_db", false).commit();
                reasonDb.close();

                break;

        }
    }

    /**
     * Errors leave the stored statuses and reasons unchanged, because nothing is deleted before a
     * response arrives.
     */
    @Override
    public void apiResponseError(String error, int requestCode) {

    }

    /**
     * A timeout also leaves both tables as they were and does not retry.
     */
    @Override
    public void requestTimeout(int requestCode) {

    }

    // TextWatcher for managing search by EditText widget
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Nothing to do here
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Nothing to do here
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                // The query is lower-cased with the default locale before it is handed to the
                // adapter filter.
                String txtvalue = Doc_No.getText().toString().toLowerCase(
                        Locale.getDefault());

                // Before any adapter exists this throws, and the catch makes searching do nothing
                // until a list has been loaded.
                adapter.getFilter().filter(txtvalue);
                // The search resets selall but does not refresh the menu itself; the next menu
                // refresh shows select all.
                selall = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

}
