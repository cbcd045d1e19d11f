/*
 * Shows the booking, travel and delivery history of one shipment barcode taken from the launching
 * intent, fetched from a tracking endpoint in a background task. onCreate binds the views and
 * wires the back button and voucher link, then calls getDocumentDetails. That method posts the
 * barcode, parses the "bookinginfo", "deliveryinfo" and "travelinfo" arrays into fields and two
 * lists of string maps, and then fills fixed table rows on the main thread, revealing one extra
 * layout row per extra entry. Three availability flags start true and are cleared only when a
 * section's array is present but empty; the segmented control reads them to decide which table to
 * show, and the screen closes when all three are false. When the screen was opened from the
 * tracking list, a barcode not yet stored is saved locally and appended to that list.
 */
package com.fenvador.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.segmented.SegmentedRadioGroup;
import com.fenvador.android.sqlite.DatabaseHandler;
import com.torvara.MarutiApplication;
import com.torvara.fragment.TrackingFragment;
import com.torvara.utills.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the checked-change listener of the segmented control, so onCheckedChanged
 * below is what switches between the booking, travelling and delivery tables.
 */
public class TrackingDetailsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Opened in initWidgets and closed in onDestroy. It is only read or written after a fetch
     * completes, to record barcodes when the screen was opened from the tracking list.
     */
    DatabaseHandler db;
    Button btnBack;

    /**
     * Segmented selector whose three buttons map to the booking, travelling and delivery tables in
     * onCheckedChanged.
     */
    SegmentedRadioGroup segmentText;

    /**
     * Three tables sharing one screen area. onCheckedChanged hides all three and then shows at
     * most one.
     */
    TableLayout tblBooking, tblTravelling, tblDelivery;
    /**
     * Stays empty unless a delivery entry has a scan image and a status containing "DELIVERED".
     * The voucher view's touch handler treats the empty value as "not available".
     */
    String voucher_link = "";

    /**
     * Booking table cells, filled in onPostExecute from the first "bookinginfo" entry, or left as
     * placeholders when that entry is absent.
     */
    TextView txtBookingDetailDocumentNo, txtBookingDetailBookingDate, txtBookingDetailDocumentType, txtBookingDetailReceiver;
    TextView txtBookingDetailBookingCenter, txtBookingDetailToCenter, txt_booking_DetailStatus;

    /*travelling table rows & views*/
    TableRow travellingRow1, travellingRow2, travellingRow3, travellingRow4, travellingRow5, travellingRow6, travellingRow7, travellingRow8, travellingRow9, travellingRow10;
    /**
     * Row 1 cells are bound and given placeholders in initWidgets. The cells of rows 2 to 10 stay
     * null until initTravellingTextViewForTablerow binds them for a travel entry that needs them.
     */
    TextView txt_TravellingRow0_DetailPacketNo, txt_TravellingRow1_DetailPacketType, txt_TravellingRow1_DetailFrom, txt_TravellingRow1_DetailTo, txt_TravellingRow1_DetailReceivedDate;
    TextView txt_TravellingRow2_DetailPacketType, txt_TravellingRow2_DetailFrom, txt_TravellingRow2_DetailTo, txt_TravellingRow2_DetailReceivedDate;
    TextView txt_TravellingRow3_DetailPacketType, txt_TravellingRow3_DetailFrom, txt_TravellingRow3_DetailTo, txt_TravellingRow3_DetailReceivedDate;
    TextView txt_TravellingRow4_DetailPacketType, txt_TravellingRow4_DetailFrom, txt_TravellingRow4_DetailTo, txt_TravellingRow4_DetailReceivedDate;
    TextView txt_TravellingRow5_DetailPacketType, txt_TravellingRow5_DetailFrom, txt_TravellingRow5_DetailTo, txt_TravellingRow5_DetailReceivedDate;
    TextView txt_TravellingRow6_DetailPacketType, txt_TravellingRow6_DetailFrom, txt_TravellingRow6_DetailTo, txt_TravellingRow6_DetailReceivedDate;
    TextView txt_TravellingRow7_DetailPacketType, txt_TravellingRow7_DetailFrom, txt_TravellingRow7_DetailTo, txt_TravellingRow7_DetailReceivedDate;
    TextView txt_TravellingRow8_DetailPacketType, txt_TravellingRow8_DetailFrom, txt_TravellingRow8_DetailTo, txt_TravellingRow8_DetailReceivedDate;
    TextView txt_TravellingRow9_DetailPacketType, txt_TravellingRow9_DetailFrom, txt_TravellingRow9_DetailTo, txt_TravellingRow9_DetailReceivedDate;
    TextView txt_TravellingRow10_DetailPacketType, txt_TravellingRow10_DetailFrom, txt_TravellingRow10_DetailTo, txt_TravellingRow10_DetailReceivedDate;

    /*delivery table rows & views*/
    TableRow deliveryRow1, deliveryRow2, deliveryRow3, deliveryRow4, deliveryRow5;

    /**
     * Sub-rows of the first delivery block. Row10 to Row15 hold the receiver fields, which are
     * hidden unless some entry is a fast-track one, and Row91 holds the scan-image link.
     */
    TableRow tableRow_deliveryRow1_Row11, tableRow_deliveryRow1_Row13, tableRow_deliveryRow1_Row15, tableRow_deliveryRow1_Row91;
    TableRow tableRow_deliveryRow1_Row10, tableRow_deliveryRow1_Row12, tableRow_deliveryRow1_Row14;
    TextView txt_deliveryRow1_DetailRecieverName, txt_deliveryRow1_DetailRecieverPhone, txt_deliveryRow1_DetailRecieverTime;


    /**
     * Delivery blocks 2 to 5 stay unbound until initDeliveryTextViewForTablerow runs for their
     * block number, so setTextToDeliveryTextView must not reach them before that.
     */
    TableRow tableRow_deliveryRow2_Row11, tableRow_deliveryRow2_Row13, tableRow_deliveryRow2_Row15;
    TableRow tableRow_deliveryRow2_Row10, tableRow_deliveryRow2_Row12, tableRow_deliveryRow2_Row14;
    TextView txt_deliveryRow2_DetailRecieverName, txt_deliveryRow2_DetailRecieverPhone, txt_deliveryRow2_DetailRecieverTime;

    TableRow tableRow_deliveryRow3_Row11, tableRow_deliveryRow3_Row13, tableRow_deliveryRow3_Row15;
    TableRow tableRow_deliveryRow3_Row10, tableRow_deliveryRow3_Row12, tableRow_deliveryRow3_Row14;
    TextView txt_deliveryRow3_DetailRecieverName, txt_deliveryRow3_DetailRecieverPhone, txt_deliveryRow3_DetailRecieverTime;

    TableRow tableRow_deliveryRow4_Row11, tableRow_deliveryRow4_Row13, tableRow_deliveryRow4_Row15;
    TableRow tableRow_deliveryRow4_Row10, tableRow_deliveryRow4_Row12, tableRow_deliveryRow4_Row14;
    TextView txt_deliveryRow4_DetailRecieverName, txt_deliveryRow4_DetailRecieverPhone, txt_deliveryRow4_DetailRecieverTime;

    TableRow tableRow_deliveryRow5_Row11, tableRow_deliveryRow5_Row13, tableRow_deliveryRow5_Row15;
    TableRow tableRow_deliveryRow5_Row10, tableRow_deliveryRow5_Row12, tableRow_deliveryRow5_Row14;
    TextView txt_deliveryRow5_DetailRecieverName, txt_deliveryRow5_DetailRecieverPhone, txt_deliveryRow5_DetailRecieverTime;

    /**
     * Per-block delivery cells. Block 1's cells are bound in initWidgets, and blocks 2 to 5 are
     * bound lazily like the sub-rows above.
     */
    TextView txt_DeliveryRow1_DetailDocumentNo, txt_DeliveryRow1_DetailDeliveryDate, txt_DeliveryRow1_DetailFromCenter, txt_DeliveryRow1_DetailToCenter, txt_DeliveryRow1_DetailReason, txt_DeliveryRow1_DetailStatus;
    TextView txt_DeliveryRow2_DetailDocumentNo, txt_DeliveryRow2_DetailDeliveryDate, txt_DeliveryRow2_DetailFromCenter, txt_DeliveryRow2_DetailToCenter, txt_DeliveryRow2_DetailReason, txt_DeliveryRow2_DetailStatus;
    TextView txt_DeliveryRow3_DetailDocumentNo, txt_DeliveryRow3_DetailDeliveryDate, txt_DeliveryRow3_DetailFromCenter, txt_DeliveryRow3_DetailToCenter, txt_DeliveryRow3_DetailReason, txt_DeliveryRow3_DetailStatus;
    TextView txt_DeliveryRow4_DetailDocumentNo, txt_DeliveryRow4_DetailDeliveryDate, txt_DeliveryRow4_DetailFromCenter, txt_DeliveryRow4_DetailToCenter, txt_DeliveryRow4_DetailReason, txt_DeliveryRow4_DetailStatus;
    TextView txt_DeliveryRow5_DetailDocumentNo, txt_DeliveryRow5_DetailDeliveryDate, txt_DeliveryRow5_DetailFromCenter, txt_DeliveryRow5_DetailToCenter, txt_DeliveryRow5_DetailReason, txt_DeliveryRow5_DetailStatus;


    /**
     * Links inside delivery block 1. The first two open the fullscreen image screen and the third
     * opens the voucher screen.
     */
    TextView txtdeliveryRow1_DetailM_sign, txtdeliveryRow1_DetailM_pod, txt_deliveryRow1_Detailvoucher;

    /**
     * isFromTracking is set from the "caller" extra. The three availability flags start true and
     * are flipped to false only when the response carries the section's key with an empty array,
     * so a missing key still counts as available. isFastTrack becomes true once any delivery entry
     * has the service name "FAST TRACK".
     */
    boolean isFromTracking = false, isTrackingInformation = true, isDeliveryInformation = true, isBookingInformation = true, isFastTrack = false;

    /**
     * Filled in response order, one map per array entry, with an empty or missing-looking value
     * replaced by "-". List index i is drawn into table row i + 1.
     */
    ArrayList<HashMap<String, String>> listTravelling = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listDelivery = new ArrayList<HashMap<String, String>>();
    /**
     * Barcode sent to the tracking endpoint and stored locally. It comes from the "product_code"
     * extra.
     */
    String DocBarcode;
    /**
     * Passed as the "image" extra by both image links in delivery block 1. It stays at the value
     * it holds when the link is tapped.
     */
    String images = "";

    /**
     * Binds the widgets first, because every later step writes to fields that initWidgets assigns.
     * The network fetch is started last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_details);

        initWidgets();

        // The caller label becomes the back button's text. initWidgets reads the same extra again
        // to decide isFromTracking.
        String caller = getIntent().getStringExtra("caller");
        btnBack.setText(caller);

        // The barcode is shown immediately as the document number. onPostExecute later overwrites
        // it with the server's value, or with the "    -" placeholder when there is no booking
        // entry.
        DocBarcode = getIntent().getStringExtra("product_code");
        txtBookingDetailDocumentNo.setText(DocBarcode);
        // Tapping the back button simply closes this screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // An empty voucher_link produces an alert. Otherwise the link is handed to VoucherView as
        // the "link" extra.
        txt_deliveryRow1_Detailvoucher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (voucher_link.equals("")) {
                    Utils.showAlertDialog(TrackingDetailsActivity.this,"","Voucher signature is not available.");
                } else {
                    Intent intent = new Intent(TrackingDetailsActivity.this, VoucherView.class);
                    intent.putExtra("link", voucher_link);
                    startActivity(intent);
                }
                // Returning false leaves the touch event unconsumed, so the view's normal touch
                // handling still runs.
                return false;
            }
        });

        getDocumentDetails();
    }

    /**
     * The action-bar up arrow, enabled in initWidgets, is routed to the same path as the system
     * back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the action bar, opens the database and looks up every view that exists before the
     * response arrives. Delivery and travelling rows beyond the first are bound later, row by row.
     */
    private void initWidgets() {
        getSupportActionBar().setTitle(getString(R.string.title_track_shipment));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses the application context so the handle does not hold this activity. It is released
        // in onDestroy.
        db = new DatabaseHandler(getApplicationContext());
        btnBack = (Button) findViewById(R.id.btnBackTracking);

        segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        // The listener is attached before any data arrives. While loading, the availability flags
        // are still true, so choosing a segment shows its table with placeholder text.
        segmentText.setOnCheckedChangeListener(this);

        tblBooking = (TableLayout) findViewById(R.id.tableLayout1);
        tblTravelling = (TableLayout) findViewById(R.id.tableLayout2);
        tblDelivery = (TableLayout) findViewById(R.id.tableLayout3);

        // Only the exact caller value "Tracking" enables saving the barcode after the fetch. A
        // null or any other caller leaves isFromTracking false.
        String caller = getIntent().getStringExtra("caller");
        if (caller != null && caller.equals("Tracking")) {
            isFromTracking = true;
        }

        txtBookingDetailDocumentNo = (TextView) findViewById(R.id.txtBookingDetailDocumentNo);
        txtBookingDetailBookingDate = (TextView) findViewById(R.id.txtBookingDetailBookingDate);
        txtBookingDetailDocumentType = (TextView) findViewById(R.id.txtBookingDetailDocumentType);
        txtBookingDetailReceiver = (TextView) findViewById(R.id.txtBookingDetailReceiver);
        txtBookingDetailBookingCenter = (TextView) findViewById(R.id.txtBookingDetailBookingCenter);
        txtBookingDetailToCenter = (TextView) findViewById(R.id.txtBookingDetailToCenter);
        txt_booking_DetailStatus = (TextView) findViewById(R.id.txt_booking_DetailStatus);

        travellingRow1 = (TableRow) findViewById(R.id.travellingRow1);
        travellingRow2 = (TableRow) findViewById(R.id.travellingRow2);
        travellingRow3 = (TableRow) findViewById(R.id.travellingRow3);
        travellingRow4 = (TableRow) findViewById(R.id.travellingRow4);
        travellingRow5 = (TableRow) findViewById(R.id.travellingRow5);
        travellingRow6 = (TableRow) findViewById(R.id.travellingRow6);
        travellingRow7 = (TableRow) findViewById(R.id.travellingRow7);
        travellingRow8 = (TableRow) findViewById(R.id.travellingRow8);
        travellingRow9 = (TableRow) findViewById(R.id.travellingRow9);
        travellingRow10 = (TableRow) findViewById(R.id.travellingRow10);

        // Every row-1 travel cell starts with the "    -" placeholder, so an empty or failed
        // response still shows dashes rather than blank cells.
        txt_TravellingRow0_DetailPacketNo = (TextView) findViewById(R.id.txt_TravellingRow0_DetailPacketNo);
        txt_TravellingRow0_DetailPacketNo.setText("    -");
        txt_TravellingRow1_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow1_DetailPacketType);
        txt_TravellingRow1_DetailPacketType.setText("    -");
        txt_TravellingRow1_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow1_DetailFrom);
        txt_TravellingRow1_DetailFrom.setText("    -");
        txt_TravellingRow1_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow1_DetailTo);
        txt_TravellingRow1_DetailTo.setText("    -");
        txt_TravellingRow1_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow1_DetailReceivedDate);
        txt_TravellingRow1_DetailReceivedDate.setText("    -");

        deliveryRow1 = (TableRow) findViewById(R.id.deliveryRow1);
        deliveryRow2 = (TableRow) findViewById(R.id.deliveryRow2);
        deliveryRow3 = (TableRow) findViewById(R.id.deliveryRow3);
        deliveryRow4 = (TableRow) findViewById(R.id.deliveryRow4);
        deliveryRow5 = (TableRow) findViewById(R.id.deliveryRow5);

        // Both delivery-row-1 links open TrackingDetailsFullscreen with the same "image" extra
        // taken from the images field.
        txtdeliveryRow1_DetailM_sign = (TextView) findViewById(R.id.txtdeliveryRow1_DetailM_sign);
        txtdeliveryRow1_DetailM_pod = (TextView) findViewById(R.id.txtdeliveryRow1_DetailM_pod);

        txtdeliveryRow1_DetailM_pod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrackingDetailsActivity.this, TrackingDetailsFullscreen.class);
                intent.putExtra("image", images);
                startActivity(intent);
            }
        });
        txtdeliveryRow1_DetailM_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrackingDetailsActivity.this, TrackingDetailsFullscreen.class);
                intent.putExtra("image", images);
                startActivity(intent);
            }
        });


        // Delivery block 1 starts with placeholders. The voucher cell gets fixed "   View" text
        // because its handler decides at touch time whether a link exists.
        txt_DeliveryRow1_DetailDocumentNo = (TextView) findViewById(R.id.txt_deliveryRow1_DetailDocumentNo);
        txt_DeliveryRow1_DetailDocumentNo.setText("    -");
        txt_DeliveryRow1_DetailDeliveryDate = (TextView) findViewById(R.id.txt_deliveryRow1_DetailDeliveryDate);
        txt_DeliveryRow1_DetailDeliveryDate.setText("    -");
        txt_DeliveryRow1_DetailFromCenter = (TextView) findViewById(R.id.txt_deliveryRow1_DetailFromCenter);
        txt_DeliveryRow1_DetailFromCenter.setText("    -");
        txt_DeliveryRow1_DetailToCenter = (TextView) findViewById(R.id.txt_deliveryRow1_DetailToCenter);
        txt_DeliveryRow1_DetailToCenter.setText("    -");
        txt_DeliveryRow1_DetailReason = (TextView) findViewById(R.id.txt_deliveryRow1_DetailReason);
        txt_DeliveryRow1_DetailReason.setText("    -");
        txt_DeliveryRow1_DetailStatus = (TextView) findViewById(R.id.txt_deliveryRow1_DetailStatus);
        txt_DeliveryRow1_DetailStatus.setText("    -");
        txt_deliveryRow1_Detailvoucher = (TextView) findViewById(R.id.txt_deliveryRow1_Detailvoucher);
        txt_deliveryRow1_Detailvoucher.setText("   View");

        txt_deliveryRow1_DetailRecieverName = (TextView) findViewById(R.id.txt_deliveryRow1_DetailRecieverName);
        txt_deliveryRow1_DetailRecieverName.setText("    -");
        txt_deliveryRow1_DetailRecieverPhone = (TextView) findViewById(R.id.txt_deliveryRow1_DetailRecieverPhone);
        txt_deliveryRow1_DetailRecieverPhone.setText("    -");
        txt_deliveryRow1_DetailRecieverTime = (TextView) findViewById(R.id.txt_deliveryRow1_DetailRecieverTime);
        txt_deliveryRow1_DetailRecieverTime.setText("    -");

        // Block 1's receiver rows and scan-image row are bound here so setTextToDeliveryTextView
        // can hide them without another lookup.
        tableRow_deliveryRow1_Row11 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row11);
        tableRow_deliveryRow1_Row13 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row13);
        tableRow_deliveryRow1_Row15 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row15);

        tableRow_deliveryRow1_Row10 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row10);
        tableRow_deliveryRow1_Row12 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row12);
        tableRow_deliveryRow1_Row14 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row14);
        tableRow_deliveryRow1_Row91 = (TableRow) findViewById(R.id.tableRow_deliveryRow1_Row91);

    }

    /**
     * All three tables are hidden first. The chosen one is shown only if its availability flag is
     * still true; otherwise an alert is shown and all three stay hidden. For example, choosing
     * button_two after an empty "travelinfo" array shows "Tracking information not available."
     * over an empty area.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        tblBooking.setVisibility(View.GONE);
        tblTravelling.setVisibility(View.GONE);
        tblDelivery.setVisibility(View.GONE);

        // button_one is the booking table, button_two the travelling table, and button_three the
        // delivery table.
        if (checkedId == R.id.button_one) {
            if (!isBookingInformation) {
                Utils.showAlertDialog(TrackingDetailsActivity.this,"","Booking information not available.");
                tblBooking.setVisibility(View.GONE);
            } else {
                tblBooking.setVisibility(View.VISIBLE);
                tblTravelling.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.GONE);
            }
        } else if (checkedId == R.id.button_two) {
            if (!isTrackingInformation) {
                Utils.showAlertDialog(TrackingDetailsActivity.this,"","Tracking information not available.");
            } else {
                tblBooking.setVisibility(View.GONE);
                tblTravelling.setVisibility(View.VISIBLE);
                tblDelivery.setVisibility(View.GONE);
            }
        } else if (checkedId == R.id.button_three) {
            if (!isDeliveryInformation) {
                Utils.showAlertDialog(TrackingDetailsActivity.this,"","Delivery information not available.");
            } else {
                tblBooking.setVisibility(View.GONE);
                tblTravelling.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a non-cancelable progress dialog and an AsyncTask that posts the barcode in the
     * background. On the main thread the task then parses the response, fills the tables, saves
     * the barcode when required, and closes the screen if no section has data. The task only runs
     * when isInternetAvailable reports a connected network.
     */
    private void getDocumentDetails() {

        final ProgressDialog dialog = new ProgressDialog(TrackingDetailsActivity.this);
        dialog.setTitle("");
        dialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while the request runs. onPostExecute
        // dismisses it at the end.
        dialog.setCancelable(false);

        // The booking strings live on the task rather than the activity. They carry parsed values
        // from the parsing step to the setText calls later in onPostExecute.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            // Defaults use four spaces before the dash to match the placeholders in initWidgets.
            // Values replaced during parsing use a bare "-", or "  -" for ToCenter.
            String strBookingDetailDocumentNo = "    -";
            String strBookingDetailBookingDate = "    -";
            String strBookingDetailDocumentType = "    -";
            String strBookingDetailReceiver = "    -";
            String strBookingDetailBookingCenter = "    -";
            String strBookingDetailToCenter = "    -";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            // Runs off the main thread, so it only builds the request and calls the network
            // helper. Any exception is logged and turned into an empty-string result.
            @Override
            protected String doInBackground(Void... params) {
                String responseData = "";
                try {
                    // REQUEST JSON
                    JSONObject req_jbody = new JSONObject();
                    // The request body has the shape {"data":{"barcode_no":<barcode>}}.
                    req_jbody.put("barcode_no", DocBarcode);
                    JSONObject req_jdata = new JSONObject();
                    req_jdata.put("data", req_jbody);

                    // The endpoint URL comes from the TrackingAPI string resource. The raw
                    // response text is passed on unchanged to onPostExecute.
                    responseData = Utils.postData(TrackingDetailsActivity.this, req_jdata.toString(),
                            getString(R.string.TrackingAPI));
                } catch (Exception e) {
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return responseData;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread, so it may touch views. Everything up to the
                // availability check sits in one try block, so any JSON error stops all later
                // steps in that block, including the view updates and barcode saving.
                super.onPostExecute(s);

                try {
                    // An empty response reaches the JSONObject constructor, which throws. The
                    // outer catch then skips all table filling, and because the flags keep their
                    // true defaults the screen stays open showing placeholders.
                    if (!(s.equals("")) || s!=null) {
                        // RESPONSE JSON
                        JSONObject j_resBody = new JSONObject(s);
                        // In Android's org.json, getString returns the string form of any value,
                        // so re-parsing it accepts "data" whether the server sends it as a nested
                        // object or as a JSON-encoded string.
                        JSONObject jobj = new JSONObject(j_resBody.getString("data"));
                        Log.i("Response", "" + jobj.toString());

                        // A missing key leaves isBookingInformation true. Only a present but empty
                        // array marks booking information as unavailable.
                        if (jobj.has("bookinginfo")) {
                            // BOOKING INFORMATION
                            JSONArray bookingArray = jobj.getJSONArray("bookinginfo");
                            if (bookingArray.length() > 0) {
                                // Only the first booking entry is used. getString throws if any of
                                // the six keys is missing, which aborts the rest of the parse
                                // through the outer catch.
                                JSONObject bookinginfoJobj = bookingArray.getJSONObject(0);
                                strBookingDetailBookingCenter = bookinginfoJobj.getString("BookingCenter");
                                // An empty value becomes "-". The null check comes after equals
                                // and so never changes the result.
                                if (strBookingDetailBookingCenter.equals("") || strBookingDetailBookingCenter == null)
                                    strBookingDetailBookingCenter = "-";
                                strBookingDetailBookingDate = bookinginfoJobj.getString("BookingDate");
                                if (strBookingDetailBookingDate.equals("") || strBookingDetailBookingDate == null)
                                    strBookingDetailBookingDate = "-";
                                strBookingDetailDocumentNo = bookinginfoJobj.getString("DocumentNo");
                                if (strBookingDetailDocumentNo.equals("") || strBookingDetailDocumentNo == null)
                                    strBookingDetailDocumentNo = "-";
                                strBookingDetailDocumentType = bookinginfoJobj.getString("DocType");
                                if (strBookingDetailDocumentType.equals("") || strBookingDetailDocumentType == null)
                                    strBookingDetailDocumentType = "-";
                                strBookingDetailReceiver = bookinginfoJobj.getString("ReceiverName");
                                if (strBookingDetailReceiver.equals("") || strBookingDetailReceiver == null)
                                    strBookingDetailReceiver = "-";
                                strBookingDetailToCenter = bookinginfoJobj.getString("ToCenter");
                                // ToCenter's empty replacement is "  -", two spaces before the
                                // dash, unlike the other booking fields.
                                if (strBookingDetailToCenter.equals("") || strBookingDetailToCenter == null)
                                    strBookingDetailToCenter = "  -";
                            } else {
                                isBookingInformation = false;
                            }
                        }

                        if (jobj.has("deliveryinfo")) {
                            // DELIVERY INFORMATION
                            JSONArray deliveryArray = jobj.getJSONArray("deliveryinfo");
                            if (deliveryArray.length() > 0) {
                                JSONObject deliverinfoJobj;
                                // Entry 0 fills block 1, which initWidgets already bound. Each
                                // later entry i first binds and reveals block i + 1. For example,
                                // three entries bind and reveal blocks 2 and 3, and
                                // setTextToDeliveryTextView later draws indices 0, 1 and 2 into
                                // blocks 1, 2 and 3.
                                for (int i = 0; i < deliveryArray.length(); i++) {
                                    deliverinfoJobj = deliveryArray.getJSONObject(i);
                                    if (i > 0) {
                                        // Binding must come before the later setText loop, because
                                        // blocks 2 to 5 are null until this call. For i of 5 or
                                        // more the switch has no case, so those entries are stored
                                        // but never drawn.
                                        initDeliveryTextViewForTablerow(i + 1);
                                        makeDeliveryTableRowVisible(i + 1);
                                    }
                                    Log.i("Delivery ARRAY-" + i, "OBJ - " + deliverinfoJobj.toString());

                                    HashMap<String, String> delivery_hashMap = new HashMap<String, String>();
                                    // Every delivery key read through getString must exist in each
                                    // entry; one missing key throws and ends parsing for all
                                    // sections that follow.
                                    String DocumentNo = deliverinfoJobj.getString("DocumentNo");
                                    if (DocumentNo.equals("") || DocumentNo == null)
                                        delivery_hashMap.put("DocumentNo", "-");
                                    else
                                        delivery_hashMap.put("DocumentNo", DocumentNo);

                                    String DeliveryDate = deliverinfoJobj.getString("DeliveryDate");
                                    if (DeliveryDate.equals("") || DeliveryDate == null)
                                        delivery_hashMap.put("DeliveryDate", "-");
                                    else
                                        delivery_hashMap.put("DeliveryDate", DeliveryDate);

                                    String FromCenterName = deliverinfoJobj.getString("FromCenterName");
                                    if (FromCenterName.equals("") || FromCenterName == null)
                                        delivery_hashMap.put("FromCenterName", "-");
                                    else
                                        delivery_hashMap.put("FromCenterName", FromCenterName);

                                    String ToCenterName = deliverinfoJobj.getString("ToCenterName");
                                    if (ToCenterName.equals("") || ToCenterName == null)
                                        delivery_hashMap.put("ToCenterName", "-");
                                    else
                                        delivery_hashMap.put("ToCenterName", ToCenterName);

                                    String Reason = deliverinfoJobj.getString("Reason");
                                    if (Reason.equals("") || Reason == null)
                                        delivery_hashMap.put("Reason", "-");
                                    else
                                        delivery_hashMap.put("Reason", Reason);

                                    String StatusName = deliverinfoJobj.getString("StatusName");
                                    if (StatusName.equals("") || StatusName == null)
                                        delivery_hashMap.put("StatusName", "-");
                                    else
                                        delivery_hashMap.put("StatusName", StatusName);


                                    // Besides the empty string, the literal text "NULL" also
                                    // counts as no image and is stored as "-".
                                    // setTextToDeliveryTextView uses that "-" to hide block 1's
                                    // scan-image row.
                                    String DrsScanImage = deliverinfoJobj.getString("DrsScanImage");
                                    if (DrsScanImage.equals("") || DrsScanImage == null || DrsScanImage.equals("NULL")) {
                                        delivery_hashMap.put("DrsScanImage", "-");
                                    } else {
                                        // contains is a substring test, so any status text that
                                        // includes "DELIVERED" qualifies. A later entry that
                                        // qualifies overwrites an earlier one's link.
                                        if (deliverinfoJobj.getString("StatusName").contains("DELIVERED"))
                                            voucher_link = DrsScanImage;
                                        delivery_hashMap.put("DrsScanImage", DrsScanImage);
                                    }

                                    // The "Receiver" key is read only for fast-track entries, so
                                    // other entries' maps have no "Receiver" key. isFastTrack is
                                    // shared by the whole screen and never reset, so one
                                    // fast-track entry makes every block show its receiver rows.
                                    String serviceName = deliverinfoJobj.getString("ServiceName");
                                    if (serviceName.equals("FAST TRACK")) {
                                        isFastTrack = true;
                                        String receiver = deliverinfoJobj.getString("Receiver");
                                        if (receiver.equals("") || receiver == null)
                                            delivery_hashMap.put("Receiver", "-");
                                        else
                                            delivery_hashMap.put("Receiver", receiver);
                                    }

                                    Log.i("Delivery MAP - " + i, delivery_hashMap.keySet() + " - " + delivery_hashMap.values());
                                    listDelivery.add(delivery_hashMap);
                                }
                            } else {
                                // A present but empty array makes onCheckedChanged refuse the
                                // delivery table and sets the booking status cell to " -".
                                isDeliveryInformation = false;
                            }
                        }

                        // Travel entries go through the same reveal-as-you-go scheme as delivery,
                        // but the layout has ten rows instead of five.
                        if (jobj.has("travelinfo")) {
                            // TRAVELLING INFORMATION
                            JSONArray travelArray = jobj.getJSONArray("travelinfo");
                            if (travelArray.length() > 0) {
                                JSONObject travellinginfoJobj;
                                for (int i = 0; i < travelArray.length(); i++) {
                                    travellinginfoJobj = travelArray.getJSONObject(i);
                                    // For example, four travel entries bind and reveal rows 2, 3
                                    // and 4. Indices 0 to 3 are then drawn into rows 1 to 4 by
                                    // setTextToTravellingTextView.
                                    if (i > 0) {
                                        initTravellingTextViewForTablerow(i + 1);
                                        makeTravellingTableRowVisible(i + 1);
                                    }
                                    Log.i("Travelling ARRAY-" + i, "OBJ - " + travellinginfoJobj.toString());
                                    HashMap<String, String> travelling_hashMap = new HashMap<String, String>();
                                    String bdate = travellinginfoJobj.getString("bdate");
                                    if (bdate.equals("") || bdate == null)
                                        travelling_hashMap.put("bdate", "-");
                                    else
                                        travelling_hashMap.put("bdate", bdate);
                                    // only the first entry of "detail" is shown
                                    JSONArray detail_array = travellinginfoJobj.getJSONArray("detail");
                                    // getJSONObject(0) throws when "detail" is empty, which aborts
                                    // the rest of the parse like a missing key would.
                                    JSONObject detail_jobj = detail_array.getJSONObject(0);

                                    String from = detail_jobj.getString("from");
                                    if (from.equals("") || from == null)
                                        travelling_hashMap.put("from", "-");
                                    else
                                        travelling_hashMap.put("from", from);

                                    String to = detail_jobj.getString("to");
                                    if (to.equals("") || to == null)
                                        travelling_hashMap.put("to", "-");
                                    else
                                        travelling_hashMap.put("to", to);

                                    String transaction_date = detail_jobj.getString("transaction_date");
                                    if (transaction_date.equals("") || transaction_date == null)
                                        travelling_hashMap.put("transaction_date", "-");
                                    else
                                        travelling_hashMap.put("transaction_date", transaction_date);

                                    String doc = detail_jobj.getString("doc");
                                    if (doc.equals("") || doc == null)
                                        travelling_hashMap.put("doc", "-");
                                    else
                                        travelling_hashMap.put("doc", doc);
                                    Log.i("Travelling MAP - " + i, travelling_hashMap.keySet() + " - " + travelling_hashMap.values());
                                    Log.i("Travelling MAP - " + i, travelling_hashMap.keySet() + " - " + travelling_hashMap.values());
                                    listTravelling.add(travelling_hashMap);
                                }
                            } else {
                                // The flag is named for tracking but guards the travelling table,
                                // which is shown by button_two.
                                isTrackingInformation = false;
                            }
                        }
                    }

                    // The save runs only when the screen was opened from the tracking list and the
                    // barcode is not yet in the database. It adds the barcode to both the database
                    // and the fragment's static list, so the list never receives a duplicate
                    // through this path.
                    if (!db.isBarcodeAlreadyInserted(DocBarcode) && isFromTracking) {
                        db.addBarcodeToDocuments(DocBarcode);
                        TrackingFragment.arrayListDocuments.add(DocBarcode);
                        TrackingFragment.notifyDataChanged();
                    }

                    // These run whether or not a booking entry was parsed. Without one, every cell
                    // shows the task's "    -" default, and this replaces the barcode that
                    // onCreate displayed as the document number.
                    txtBookingDetailBookingCenter.setText(strBookingDetailBookingCenter);
                    txtBookingDetailBookingDate.setText(strBookingDetailBookingDate);
                    txtBookingDetailDocumentNo.setText(strBookingDetailDocumentNo);
                    txtBookingDetailDocumentType.setText(strBookingDetailDocumentType);
                    txtBookingDetailReceiver.setText(strBookingDetailReceiver);
                    txtBookingDetailToCenter.setText(strBookingDetailToCenter);

                    // The booking status cell shows the first delivery entry's StatusName, or " -"
                    // when there are no delivery entries. Failures here are swallowed so the table
                    // filling below still runs.
                    try {
                        if (isDeliveryInformation) {
                            if (listDelivery != null) {
                                if (listDelivery.size() > 0) {
                                    txt_booking_DetailStatus.setText(listDelivery.get(0).get("StatusName"));
                                } else {
                                    txt_booking_DetailStatus.setText(" -");
                                }
                            }
                        } else {
                            txt_booking_DetailStatus.setText(" -");
                        }
                    } catch (Exception e) {
                    }

                    // List index i goes to row i + 1. This only works because the parse loops
                    // above already bound rows 2 and up for every index that has a case.
                    try {
                        if (listTravelling != null) {
                            for (int i = 0; i < listTravelling.size(); i++) {
                                setTextToTravellingTextView(i, listTravelling.get(i));
                            }
                        }
                        if (listDelivery != null) {
                            for (int i = 0; i < listDelivery.size(); i++) {
                                setTextToDeliveryTextView(i, listDelivery.get(i));
                            }
                        }

                        // When booking information is unavailable, the booking table, which is the
                        // one visible by default, is hidden and the user is alerted right after
                        // loading.
                        if (!isBookingInformation) {
                            tblBooking.setVisibility(View.GONE);
                            Utils.showAlertDialog(TrackingDetailsActivity.this,"","Booking information not available.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even after a parsing exception. When all three sections were explicitly
                // empty arrays, the barcode is treated as invalid: a toast is shown and the screen
                // closes.
                if (!isBookingInformation && !isTrackingInformation && !isDeliveryInformation) {
                    try {
                        MarutiApplication.getInstance().showGeneralToast("Invalid document number.");
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached on every path through onPostExecute, because both earlier blocks catch
                // their own exceptions.
                dialog.dismiss();
            }
        };

        // Without a network the task is never started, so no dialog is shown. The tables keep
        // their placeholders and a short toast explains why.
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires an active network that reports itself both connected and available. A null active
     * network, for example in airplane mode, returns false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()
                && cm.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Closes the database handle opened in initWidgets.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /*TRAVELLING TABLE ROW OPERATIONS*/
    private void initTravellingTextViewForTablerow(int rowNum) {
        // Looks up the four cells of travelling row rowNum, for rowNum from 2 to 10; row 1 is
        // bound in initWidgets. Any other value matches no case and binds nothing.
        switch (rowNum) {
            case 2:
                txt_TravellingRow2_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow2_DetailPacketType);
                txt_TravellingRow2_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow2_DetailFrom);
                txt_TravellingRow2_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow2_DetailTo);
                txt_TravellingRow2_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow2_DetailReceivedDate);
                break;
            case 3:
                txt_TravellingRow3_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow3_DetailPacketType);
                txt_TravellingRow3_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow3_DetailFrom);
                txt_TravellingRow3_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow3_DetailTo);
                txt_TravellingRow3_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow3_DetailReceivedDate);
                break;
            case 4:
                txt_TravellingRow4_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow4_DetailPacketType);
                txt_TravellingRow4_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow4_DetailFrom);
                txt_TravellingRow4_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow4_DetailTo);
                txt_TravellingRow4_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow4_DetailReceivedDate);
                break;
            case 5:
                txt_TravellingRow5_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow5_DetailPacketType);
                txt_TravellingRow5_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow5_DetailFrom);
                txt_TravellingRow5_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow5_DetailTo);
                txt_TravellingRow5_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow5_DetailReceivedDate);
                break;
            case 6:
                txt_TravellingRow6_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow6_DetailPacketType);
                txt_TravellingRow6_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow6_DetailFrom);
                txt_TravellingRow6_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow6_DetailTo);
                txt_TravellingRow6_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow6_DetailReceivedDate);
                break;
            case 7:
                txt_TravellingRow7_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow7_DetailPacketType);
                txt_TravellingRow7_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow7_DetailFrom);
                txt_TravellingRow7_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow7_DetailTo);
                txt_TravellingRow7_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow7_DetailReceivedDate);
                break;
            case 8:
                txt_TravellingRow8_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow8_DetailPacketType);
                txt_TravellingRow8_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow8_DetailFrom);
                txt_TravellingRow8_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow8_DetailTo);
                txt_TravellingRow8_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow8_DetailReceivedDate);
                break;
            case 9:
                txt_TravellingRow9_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow9_DetailPacketType);
                txt_TravellingRow9_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow9_DetailFrom);
                txt_TravellingRow9_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow9_DetailTo);
                txt_TravellingRow9_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow9_DetailReceivedDate);
                break;
            case 10:
                txt_TravellingRow10_DetailPacketType = (TextView) findViewById(R.id.txt_TravellingRow10_DetailPacketType);
                txt_TravellingRow10_DetailFrom = (TextView) findViewById(R.id.txt_TravellingRow10_DetailFrom);
                txt_TravellingRow10_DetailTo = (TextView) findViewById(R.id.txt_TravellingRow10_DetailTo);
                txt_TravellingRow10_DetailReceivedDate = (TextView) findViewById(R.id.txt_TravellingRow10_DetailReceivedDate);
                break;
        }
    }

    /**
     * Reveals layout rows 2 to 10. Row 1 needs no case here. Values outside that range have no
     * effect, so at most ten travel entries become visible.
     */
    private void makeTravellingTableRowVisible(int rowId) {
        switch (rowId) {
            case 2:
                travellingRow2.setVisibility(View.VISIBLE);
                break;
            case 3:
                travellingRow3.setVisibility(View.VISIBLE);
                break;
            case 4:
                travellingRow4.setVisibility(View.VISIBLE);
                break;
            case 5:
                travellingRow5.setVisibility(View.VISIBLE);
                break;
            case 6:
                travellingRow6.setVisibility(View.VISIBLE);
                break;
            case 7:
                travellingRow7.setVisibility(View.VISIBLE);
                break;
            case 8:
                travellingRow8.setVisibility(View.VISIBLE);
                break;
            case 9:
                travellingRow9.setVisibility(View.VISIBLE);
                break;
            case 10:
                travellingRow10.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Takes a zero-based list index and draws the map into row index + 1. For example, index 0
     * writes row 1 and index 9 writes row 10; index 10 or more matches no case.
     */
    private void setTextToTravellingTextView(int index, HashMap<String, String> map) {
        switch (index + 1) {
            case 1:
                // Row 1 alone has a separate packet-number cell, which receives "doc", while its
                // packet-type cell receives the map's "PT" entry. Rows 2 to 10 put "doc" in their
                // packet-type cell.
                txt_TravellingRow0_DetailPacketNo.setText(map.get("doc"));
                txt_TravellingRow1_DetailPacketType.setText(map.get("PT"));
                txt_TravellingRow1_DetailFrom.setText(map.get("from"));
                txt_TravellingRow1_DetailTo.setText(map.get("to"));
                txt_TravellingRow1_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 2:
                txt_TravellingRow2_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow2_DetailFrom.setText(map.get("from"));
                txt_TravellingRow2_DetailTo.setText(map.get("to"));
                txt_TravellingRow2_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 3:
                txt_TravellingRow3_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow3_DetailFrom.setText(map.get("from"));
                txt_TravellingRow3_DetailTo.setText(map.get("to"));
                txt_TravellingRow3_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 4:
                txt_TravellingRow4_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow4_DetailFrom.setText(map.get("from"));
                txt_TravellingRow4_DetailTo.setText(map.get("to"));
                txt_TravellingRow4_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 5:
                txt_TravellingRow5_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow5_DetailFrom.setText(map.get("from"));
                txt_TravellingRow5_DetailTo.setText(map.get("to"));
                txt_TravellingRow5_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 6:
                txt_TravellingRow6_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow6_DetailFrom.setText(map.get("from"));
                txt_TravellingRow6_DetailTo.setText(map.get("to"));
                txt_TravellingRow6_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 7:
                txt_TravellingRow7_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow7_DetailFrom.setText(map.get("from"));
                txt_TravellingRow7_DetailTo.setText(map.get("to"));
                txt_TravellingRow7_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 8:
                txt_TravellingRow8_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow8_DetailFrom.setText(map.get("from"));
                txt_TravellingRow8_DetailTo.setText(map.get("to"));
                txt_TravellingRow8_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 9:
                txt_TravellingRow9_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow9_DetailFrom.setText(map.get("from"));
                txt_TravellingRow9_DetailTo.setText(map.get("to"));
                txt_TravellingRow9_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
            case 10:
                txt_TravellingRow10_DetailPacketType.setText(map.get("doc"));
                txt_TravellingRow10_DetailFrom.setText(map.get("from"));
                txt_TravellingRow10_DetailTo.setText(map.get("to"));
                txt_TravellingRow10_DetailReceivedDate.setText(map.get("transaction_date"));
                break;
        }
    }
    /*TRAVELLING TABLE ROW OPERATIONS ENDS*/

    /*DELIVERY TABLE ROW OPERATIONS */
    private void initDeliveryTextViewForTablerow(int rowNum) {
        // Looks up all cells and receiver sub-rows of delivery block rowNum, for rowNum from 2 to
        // 5; block 1 is bound in initWidgets. Any other value binds nothing.
        switch (rowNum) {
            case 2:
                txt_DeliveryRow2_DetailDocumentNo = (TextView) findViewById(R.id.txt_deliveryRow2_DetailDocumentNo);
                txt_DeliveryRow2_DetailDeliveryDate = (TextView) findViewById(R.id.txt_deliveryRow2_DetailDeliveryDate);
                txt_DeliveryRow2_DetailFromCenter = (TextView) findViewById(R.id.txt_deliveryRow2_DetailFromCenter);
                txt_DeliveryRow2_DetailToCenter = (TextView) findViewById(R.id.txt_deliveryRow2_DetailToCenter);
                txt_DeliveryRow2_DetailReason = (TextView) findViewById(R.id.txt_deliveryRow2_DetailReason);
                txt_DeliveryRow2_DetailStatus = (TextView) findViewById(R.id.txt_deliveryRow2_DetailStatus);

                txt_deliveryRow2_DetailRecieverName = (TextView) findViewById(R.id.txt_deliveryRow2_DetailRecieverName);
                txt_deliveryRow2_DetailRecieverPhone = (TextView) findViewById(R.id.txt_deliveryRow2_DetailRecieverPhone);
                txt_deliveryRow2_DetailRecieverTime = (TextView) findViewById(R.id.txt_deliveryRow2_DetailRecieverTime);

                tableRow_deliveryRow2_Row11 = (TableRow) findViewById(R.id.tableRow_deliveryRow2_Row11);
                tableRow_deliveryRow2_Row13 = (TableRow) findViewById(R.id.tableRow_deliveryRow2_Row13);
                tableRow_deliveryRow2_Row15 = (TableRow) findViewById(R.id.tableRow_deliveryRow2_Row15);

                tableRow_deliveryRow2_Row10 = (TableRow) findViewById(R.id.tableRow_deliveryRow2_Row10);
                tableRow_deliveryRow2_Row12 = (TableRow) findViewById(R.id.tableRow_deliveryRow2_Row12);
                tableRow_deliveryRow2_Row14 = (TableRow) findViewById(R.id.tableRow_deliveryRow2_Row14);

                break;
            case 3:
                txt_DeliveryRow3_DetailDocumentNo = (TextView) findViewById(R.id.txt_deliveryRow3_DetailDocumentNo);
                txt_DeliveryRow3_DetailDeliveryDate = (TextView) findViewById(R.id.txt_deliveryRow3_DetailDeliveryDate);
                txt_DeliveryRow3_DetailFromCenter = (TextView) findViewById(R.id.txt_deliveryRow3_DetailFromCenter);
                txt_DeliveryRow3_DetailToCenter = (TextView) findViewById(R.id.txt_deliveryRow3_DetailToCenter);
                txt_DeliveryRow3_DetailReason = (TextView) findViewById(R.id.txt_deliveryRow3_DetailReason);
                txt_DeliveryRow3_DetailStatus = (TextView) findViewById(R.id.txt_deliveryRow3_DetailStatus);

                txt_deliveryRow3_DetailRecieverName = (TextView) findViewById(R.id.txt_deliveryRow3_DetailRecieverName);
                txt_deliveryRow3_DetailRecieverPhone = (TextView) findViewById(R.id.txt_deliveryRow3_DetailRecieverPhone);
                txt_deliveryRow3_DetailRecieverTime = (TextView) findViewById(R.id.txt_deliveryRow3_DetailRecieverTime);

                tableRow_deliveryRow3_Row11 = (TableRow) findViewById(R.id.tableRow_deliveryRow3_Row11);
                tableRow_deliveryRow3_Row13 = (TableRow) findViewById(R.id.tableRow_deliveryRow3_Row13);
                tableRow_deliveryRow3_Row15 = (TableRow) findViewById(R.id.tableRow_deliveryRow3_Row15);

                tableRow_deliveryRow3_Row10 = (TableRow) findViewById(R.id.tableRow_deliveryRow3_Row10);
                tableRow_deliveryRow3_Row12 = (TableRow) findViewById(R.id.tableRow_deliveryRow3_Row12);
                tableRow_deliveryRow3_Row14 = (TableRow) findViewById(R.id.tableRow_deliveryRow3_Row14);


                break;
            case 4:
                txt_DeliveryRow4_DetailDocumentNo = (TextView) findViewById(R.id.txt_deliveryRow4_DetailDocumentNo);
                txt_DeliveryRow4_DetailDeliveryDate = (TextView) findViewById(R.id.txt_deliveryRow4_DetailDeliveryDate);
                txt_DeliveryRow4_DetailFromCenter = (TextView) findViewById(R.id.txt_deliveryRow4_DetailFromCenter);
                txt_DeliveryRow4_DetailToCenter = (TextView) findViewById(R.id.txt_deliveryRow4_DetailToCenter);
                txt_DeliveryRow4_DetailReason = (TextView) findViewById(R.id.txt_deliveryRow4_DetailReason);
                txt_DeliveryRow4_DetailStatus = (TextView) findViewById(R.id.txt_deliveryRow4_DetailStatus);

                txt_deliveryRow4_DetailRecieverName = (TextView) findViewById(R.id.txt_deliveryRow4_DetailRecieverName);
                txt_deliveryRow4_DetailRecieverPhone = (TextView) findViewById(R.id.txt_deliveryRow4_DetailRecieverPhone);
                txt_deliveryRow4_DetailRecieverTime = (TextView) findViewById(R.id.txt_deliveryRow4_DetailRecieverTime);

                tableRow_deliveryRow4_Row11 = (TableRow) findViewById(R.id.tableRow_deliveryRow4_Row11);
                tableRow_deliveryRow4_Row13 = (TableRow) findViewById(R.id.tableRow_deliveryRow4_Row13);
                tableRow_deliveryRow4_Row15 = (TableRow) findViewById(R.id.tableRow_deliveryRow4_Row15);

                tableRow_deliveryRow4_Row10 = (TableRow) findViewById(R.id.tableRow_deliveryRow4_Row10);
                tableRow_deliveryRow4_Row12 = (TableRow) findViewById(R.id.tableRow_deliveryRow4_Row12);
                tableRow_deliveryRow4_Row14 = (TableRow) findViewById(R.id.tableRow_deliveryRow4_Row14);

                break;
            case 5:
                txt_DeliveryRow5_DetailDocumentNo = (TextView) findViewById(R.id.txt_deliveryRow5_DetailDocumentNo);
                txt_DeliveryRow5_DetailDeliveryDate = (TextView) findViewById(R.id.txt_deliveryRow5_DetailDeliveryDate);
                txt_DeliveryRow5_DetailFromCenter = (TextView) findViewById(R.id.txt_deliveryRow5_DetailFromCenter);
                txt_DeliveryRow5_DetailToCenter = (TextView) findViewById(R.id.txt_deliveryRow5_DetailToCenter);
                txt_DeliveryRow5_DetailReason = (TextView) findViewById(R.id.txt_deliveryRow5_DetailReason);
                txt_DeliveryRow5_DetailStatus = (TextView) findViewById(R.id.txt_deliveryRow5_DetailStatus);

                txt_deliveryRow5_DetailRecieverName = (TextView) findViewById(R.id.txt_deliveryRow5_DetailRecieverName);
                txt_deliveryRow5_DetailRecieverPhone = (TextView) findViewById(R.id.txt_deliveryRow5_DetailRecieverPhone);
                txt_deliveryRow5_DetailRecieverTime = (TextView) findViewById(R.id.txt_deliveryRow5_DetailRecieverTime);

                tableRow_deliveryRow5_Row11 = (TableRow) findViewById(R.id.tableRow_deliveryRow5_Row11);
                tableRow_deliveryRow5_Row13 = (TableRow) findViewById(R.id.tableRow_deliveryRow5_Row13);
                tableRow_deliveryRow5_Row15 = (TableRow) findViewById(R.id.tableRow_deliveryRow5_Row15);

                tableRow_deliveryRow5_Row10 = (TableRow) findViewById(R.id.tableRow_deliveryRow5_Row10);
                tableRow_deliveryRow5_Row12 = (TableRow) findViewById(R.id.tableRow_deliveryRow5_Row12);
                tableRow_deliveryRow5_Row14 = (TableRow) findViewById(R.id.tableRow_deliveryRow5_Row14);

                break;
        }
    }

    /**
     * Reveals delivery blocks 2 to 5. With six or more entries, the sixth and later stay hidden.
     */
    private void makeDeliveryTableRowVisible(int rowId) {
        switch (rowId) {
            case 2:
                deliveryRow2.setVisibility(View.VISIBLE);
                break;
            case 3:
                deliveryRow3.setVisibility(View.VISIBLE);
                break;
            case 4:
                deliveryRow4.setVisibility(View.VISIBLE);
                break;
            case 5:
                deliveryRow5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Draws list index index into delivery block index + 1. Reason rows 7 and 8 are shown only
     * when Reason is not "-", and the receiver rows are hidden unless isFastTrack. Only block 1
     * also toggles the scan-image row.
     */
    private void setTextToDeliveryTextView(int index, HashMap<String, String> map) {
        switch (index + 1) {
            case 1:
                txt_DeliveryRow1_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow1_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow1_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow1_DetailToCenter.setText(map.get("ToCenterName"));
                // Reason is always in the map because the parse loop puts "-" for an empty value,
                // so trim sees a non-null string. A Reason of "-" hides its label row and value
                // row.
                String check = map.get("Reason").trim();
                if (check.equals("-")) {
                    findViewById(R.id.tableRow_deliveryRow1_Row7).setVisibility(View.GONE);
                    findViewById(R.id.tableRow_deliveryRow1_Row8).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tableRow_deliveryRow1_Row7).setVisibility(View.VISIBLE);
                    findViewById(R.id.tableRow_deliveryRow1_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow1_DetailReason.setText(map.get("Reason"));
                }
                // The scan-image row of block 1 is shown exactly when DrsScanImage was stored as
                // something other than "-". The "NULL" text was already turned into "-" during
                // parsing.
                check = map.get("DrsScanImage").trim();
                if (check.equals("-")) {
                    findViewById(R.id.tableRow_deliveryRow1_Row91).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tableRow_deliveryRow1_Row91).setVisibility(View.VISIBLE);
                }
                txt_DeliveryRow1_DetailStatus.setText(map.get("StatusName"));
                // Fast-track mode fills the receiver cells from "Receiver", "RP" and "RT". A key
                // that is not in the map gives null to setText.
                if (isFastTrack) {
                    txt_deliveryRow1_DetailRecieverName.setText(map.get("Receiver"));
                    txt_deliveryRow1_DetailRecieverPhone.setText(map.get("RP"));
                    txt_deliveryRow1_DetailRecieverTime.setText(map.get("RT"));
                } else {
                    // Outside fast-track mode, all six receiver rows of the block are collapsed to
                    // GONE. Nothing in this activity makes them visible again.
                    tableRow_deliveryRow1_Row11.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row13.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row15.setVisibility(View.GONE);

                    tableRow_deliveryRow1_Row10.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row12.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row14.setVisibility(View.GONE);
                }
                break;
            // Blocks 2 to 5 repeat block 1's logic on their own cells but have no scan-image row
            // to toggle.
            case 2:
                txt_DeliveryRow2_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow2_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow2_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow2_DetailToCenter.setText(map.get("ToCenterName"));
                check = map.get("Reason").trim();
                if (check.equals("-")) {
                    findViewById(R.id.tableRow_deliveryRow2_Row7).setVisibility(View.GONE);
                    findViewById(R.id.tableRow_deliveryRow2_Row8).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tableRow_deliveryRow2_Row7).setVisibility(View.VISIBLE);
                    findViewById(R.id.tableRow_deliveryRow2_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow2_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow2_DetailStatus.setText(map.get("StatusName"));

                if (isFastTrack) {
                    txt_deliveryRow2_DetailRecieverName.setText(map.get("Receiver"));
                    txt_deliveryRow2_DetailRecieverPhone.setText(map.get("RP"));
                    txt_deliveryRow2_DetailRecieverTime.setText(map.get("RT"));
                } else {
                    tableRow_deliveryRow2_Row11.setVisibility(View.GONE);
                    tableRow_deliveryRow2_Row13.setVisibility(View.GONE);
                    tableRow_deliveryRow2_Row15.setVisibility(View.GONE);

                    tableRow_deliveryRow2_Row10.setVisibility(View.GONE);
                    tableRow_deliveryRow2_Row12.setVisibility(View.GONE);
                    tableRow_deliveryRow2_Row14.setVisibility(View.GONE);
                }
                break;
            case 3:
                txt_DeliveryRow3_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow3_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow3_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow3_DetailToCenter.setText(map.get("ToCenterName"));
                check = map.get("Reason").trim();
                if (check.equals("-")) {
                    findViewById(R.id.tableRow_deliveryRow3_Row7).setVisibility(View.GONE);
                    findViewById(R.id.tableRow_deliveryRow3_Row8).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tableRow_deliveryRow3_Row7).setVisibility(View.VISIBLE);
                    findViewById(R.id.tableRow_deliveryRow3_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow3_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow3_DetailStatus.setText(map.get("StatusName"));

                if (isFastTrack) {
                    txt_deliveryRow3_DetailRecieverName.setText(map.get("Receiver"));
                    txt_deliveryRow3_DetailRecieverPhone.setText(map.get("RP"));
                    txt_deliveryRow3_DetailRecieverTime.setText(map.get("RT"));
                } else {
                    tableRow_deliveryRow3_Row11.setVisibility(View.GONE);
                    tableRow_deliveryRow3_Row13.setVisibility(View.GONE);
                    tableRow_deliveryRow3_Row15.setVisibility(View.GONE);

                    tableRow_deliveryRow3_Row10.setVisibility(View.GONE);
                    tableRow_deliveryRow3_Row12.setVisibility(View.GONE);
                    tableRow_deliveryRow3_Row14.setVisibility(View.GONE);
                }
                break;
            case 4:
                txt_DeliveryRow4_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow4_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow4_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow4_DetailToCenter.setText(map.get("ToCenterName"));
                check = map.get("Reason").trim();
                if (check.equals("-")) {
                    findViewById(R.id.tableRow_deliveryRow4_Row7).setVisibility(View.GONE);
                    findViewById(R.id.tableRow_deliveryRow4_Row8).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tableRow_deliveryRow4_Row7).setVisibility(View.VISIBLE);
                    findViewById(R.id.tableRow_deliveryRow4_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow4_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow4_DetailStatus.setText(map.get("StatusName"));

                if (isFastTrack) {
                    txt_deliveryRow4_DetailRecieverName.setText(map.get("Receiver"));
                    txt_deliveryRow4_DetailRecieverPhone.setText(map.get("RP"));
                    txt_deliveryRow4_DetailRecieverTime.setText(map.get("RT"));
                } else {
                    tableRow_deliveryRow4_Row11.setVisibility(View.GONE);
                    tableRow_deliveryRow4_Row13.setVisibility(View.GONE);
                    tableRow_deliveryRow4_Row15.setVisibility(View.GONE);

                    tableRow_deliveryRow4_Row10.setVisibility(View.GONE);
                    tableRow_deliveryRow4_Row12.setVisibility(View.GONE);
                    tableRow_deliveryRow4_Row14.setVisibility(View.GONE);
                }
                break;
            case 5:
                txt_DeliveryRow5_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow5_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow5_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow5_DetailToCenter.setText(map.get("ToCenterName"));
                check = map.get("Reason").trim();
                if (check.equals("-")) {
                    findViewById(R.id.tableRow_deliveryRow5_Row7).setVisibility(View.GONE);
                    findViewById(R.id.tableRow_deliveryRow5_Row8).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tableRow_deliveryRow5_Row7).setVisibility(View.VISIBLE);
                    findViewById(R.id.tableRow_deliveryRow5_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow5_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow5_DetailStatus.setText(map.get("StatusName"));

                if (isFastTrack) {
                    txt_deliveryRow5_DetailRecieverName.setText(map.get("Receiver"));
                    txt_deliveryRow5_DetailRecieverPhone.setText(map.get("RP"));
                    txt_deliveryRow5_DetailRecieverTime.setText(map.get("RT"));
                } else {
                    tableRow_deliveryRow5_Row11.setVisibility(View.GONE);
                    tableRow_deliveryRow5_Row13.setVisibility(View.GONE);
                    tableRow_deliveryRow5_Row15.setVisibility(View.GONE);

                    tableRow_deliveryRow5_Row10.setVisibility(View.GONE);
                    tableRow_deliveryRow5_Row12.setVisibility(View.GONE);
                    tableRow_deliveryRow5_Row14.setVisibility(View.GONE);
                }
                break;
        }
    }
    /*DELIVERY TABLE ROW OPERATIONS ENDS*/
}
