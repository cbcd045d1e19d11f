/*
 * Shows the tracking details of one document barcode, which arrives in the fragment arguments
 * along with the name of the screen that opened it. On creation the fragment reads the stored user
 * id, builds a date-based MD5 token and loads a server tracking page into a WebView, sending the
 * token, user id and barcode as request headers. getDocumentDetails is a native path: on an
 * AsyncTask it posts the barcode to a tracking API, parses booking, delivery and travel arrays
 * into strings, maps and flags, then fills fixed table rows through the per-row bind and fill
 * helpers. A segmented control switches between the booking, travelling and delivery tables, and
 * the back button swaps the calling screen back into the content frame.
 */
package com.torvara.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvador.android.R;
import com.fenvador.android.TrackingDetailsFullscreen;
import com.fenvador.android.VoucherView;
import com.fenvador.android.segmented.SegmentedRadioGroup;
import com.fenvador.android.sqlite.DatabaseHandler;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.MarutiApplication;
import com.torvara.baseapi.BaseFragment;
import com.torvara.utills.Utils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the listener of its own segmented control, so onCheckedChanged switches between
 * the three tables. Widget fields are bound in two stages. initWidgets finds the booking views and
 * the first travel and delivery rows. Rows after the first are bound only when a response holds
 * that many entries. Parsed data is kept in instance lists and flags, which the fill helpers and
 * the segment handler read later, so parsing must finish before the fills run.
 */
public class TrackingDetailsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fully qualified class name, usable as a log or fragment tag.
     */
    public static final String TAG = TrackingDetailsFragment.class.getName();
    /**
     * Set from getActivity() in onCreateView right after initWidgets. callWebViewService reads it
     * to resolve the base URL string, so it must be assigned before the page load starts. The
     * click listeners use it for their toasts.
     */
    public Context context;

    /**
     * Inflated once in onCreateView. Every findViewById in initWidgets, in the lazy row helpers
     * and in setTextToDeliveryTextView searches this tree, so none of them may run before
     * onCreateView has inflated it.
     */
    private View rootView;
    /**
     * Made visible when a page load starts and hidden again in onPageFinished of the
     * WebViewClient.
     */
    private ProgressBar progress;
    private WebView webview;
    /**
     * Value of the "caller" argument. It becomes the back button's label and selects the fragment
     * to return to; only "Favorites", "MyPickups" and "Tracking" lead anywhere.
     */
    public String caller = "";
    /**
     * Opened in initWidgets and closed in onDestroy. The step after parsing uses it to remember
     * barcodes that were looked up from the tracking screen.
     */
    DatabaseHandler db;
    //Widgets required for BOOKING
    TextView txtBookingDetailDocumentNo, txtBookingDetailBookingDate, txtBookingDetailDocumentType,
            txtBookingDetailReceiver, txtBookingDetailBookingCenter,
            txtBookingDetailToCenter, txt_booking_DetailStatus;

    /**
     * Labelled with the caller name; its click handler navigates back to that screen.
     */
    Button btnBack;
    /**
     * Three-segment selector whose checked button picks the visible table through
     * onCheckedChanged.
     */
    SegmentedRadioGroup segmentText;
    /**
     * Booking, travelling and delivery tables; onCheckedChanged keeps at most one of them visible
     * at a time.
     */
    TableLayout tblBooking, tblTravelling, tblDelivery;
    /**
     * Barcode from the "doc_barcode" argument. It is shown in the booking table at once and is
     * sent both as a WebView header and in the API request body.
     */
    String DocBarcode;
    /**
     * Link to the delivery scan image. It stays empty until a parsed delivery entry whose status
     * contains "DELIVERED" carries one; while it is empty, the voucher label shows an alert
     * instead of opening the viewer.
     */
    String voucher_link = "";

    //Widgets required for TRAVELLING
    TableRow travellingRow1, travellingRow2, travellingRow3, travellingRow4,
            travellingRow5, travellingRow6, travellingRow7, travellingRow8,
            travellingRow9, travellingRow10;

    /**
     * Text views for up to ten travel rows. Only the packet number and row 1 are found in
     * initWidgets; the views for rows 2 to 10 stay null until initTravellingTextViewForTablerow
     * binds them for a response that has that many entries.
     */
    TextView txt_TravellingRow0_DetailPacketNo,
            txt_TravellingRow1_DetailPacketType, txt_TravellingRow1_DetailFrom, txt_TravellingRow1_DetailTo, txt_TravellingRow1_DetailReceivedDate,
            txt_TravellingRow2_DetailPacketType, txt_TravellingRow2_DetailFrom, txt_TravellingRow2_DetailTo, txt_TravellingRow2_DetailReceivedDate,
            txt_TravellingRow3_DetailPacketType, txt_TravellingRow3_DetailFrom, txt_TravellingRow3_DetailTo, txt_TravellingRow3_DetailReceivedDate,
            txt_TravellingRow4_DetailPacketType, txt_TravellingRow4_DetailFrom, txt_TravellingRow4_DetailTo, txt_TravellingRow4_DetailReceivedDate,
            txt_TravellingRow5_DetailPacketType, txt_TravellingRow5_DetailFrom, txt_TravellingRow5_DetailTo, txt_TravellingRow5_DetailReceivedDate,
            txt_TravellingRow6_DetailPacketType, txt_TravellingRow6_DetailFrom, txt_TravellingRow6_DetailTo, txt_TravellingRow6_DetailReceivedDate,
            txt_TravellingRow7_DetailPacketType, txt_TravellingRow7_DetailFrom, txt_TravellingRow7_DetailTo, txt_TravellingRow7_DetailReceivedDate,
            txt_TravellingRow8_DetailPacketType, txt_TravellingRow8_DetailFrom, txt_TravellingRow8_DetailTo, txt_TravellingRow8_DetailReceivedDate,
            txt_TravellingRow9_DetailPacketType, txt_TravellingRow9_DetailFrom, txt_TravellingRow9_DetailTo, txt_TravellingRow9_DetailReceivedDate,
            txt_TravellingRow10_DetailPacketType, txt_TravellingRow10_DetailFrom, txt_TravellingRow10_DetailTo, txt_TravellingRow10_DetailReceivedDate;

    //Widgets required for Delivery
    TableRow deliveryRow1, deliveryRow2, deliveryRow3, deliveryRow4, deliveryRow5, tableRowdeliveryRow2_Detail11,tableRowdeliveryRow2_Detail12,tableRowdeliveryRow2_Detail13,tableRowdeliveryRow1_Detail11,tableRowdeliveryRow1_Detail12,
     tableRowdeliveryRow3_Detail11,tableRowdeliveryRow4_Detail11,tableRowdeliveryRow4_Detail12;
    /**
     * Delivery row views for up to five entries. Row 1 is bound in initWidgets and rows 2 to 5 by
     * initDeliveryTextViewForTablerow, so a fill of a later row before its binding would meet null
     * fields.
     */
    TextView txt_DeliveryRow1_DetailDocumentNo, txt_DeliveryRow1_DetailDeliveryDate, txt_DeliveryRow1_DetailFromCenter,
            txt_DeliveryRow1_DetailToCenter, txt_DeliveryRow1_DetailReason, txt_DeliveryRow1_DetailStatus, txt_deliveryRow1_Detailvoucher, txtdeliveryRow1_DetailM_pod,
            txt_DeliveryRow2_DetailDocumentNo, txt_DeliveryRow2_DetailDeliveryDate, txt_DeliveryRow2_DetailFromCenter,
            txt_DeliveryRow2_DetailToCenter, txt_DeliveryRow2_DetailReason, txt_DeliveryRow2_DetailStatus,
            txt_DeliveryRow3_DetailDocumentNo, txt_DeliveryRow3_DetailDeliveryDate, txt_DeliveryRow3_DetailFromCenter,
            txt_DeliveryRow3_DetailToCenter, txt_DeliveryRow3_DetailReason, txt_DeliveryRow3_DetailStatus,
            txt_DeliveryRow4_DetailDocumentNo, txt_DeliveryRow4_DetailDeliveryDate, txt_DeliveryRow4_DetailFromCenter,
            txt_DeliveryRow4_DetailToCenter, txt_DeliveryRow4_DetailReason, txt_DeliveryRow4_DetailStatus,
            txt_DeliveryRow5_DetailDocumentNo, txt_DeliveryRow5_DetailDeliveryDate, txt_DeliveryRow5_DetailFromCenter,
            txt_DeliveryRow5_DetailToCenter, txt_DeliveryRow5_DetailReason, txt_DeliveryRow5_DetailStatus;

    /**
     * Receiver name, phone and time views plus the proof and signature labels. The receiver views
     * are filled only when the response marks a fast-track service; otherwise their rows are
     * hidden.
     */
    TextView txt_deliveryRow1_DetailRecieverName, txt_deliveryRow1_DetailRecieverPhone, txt_deliveryRow1_DetailRecieverTime, txtdeliveryRow2_DetailM_sign,txtdeliveryRow2_DetailM_pod,
            txt_deliveryRow2_DetailRecieverName, txt_deliveryRow2_DetailRecieverPhone, txt_deliveryRow2_DetailRecieverTime, txtdeliveryRow1_DetailM_sign,
            txt_deliveryRow3_DetailRecieverName, txt_deliveryRow3_DetailRecieverPhone, txt_deliveryRow3_DetailRecieverTime,
            txt_deliveryRow4_DetailRecieverName, txt_deliveryRow4_DetailRecieverPhone, txt_deliveryRow4_DetailRecieverTime,
            txt_deliveryRow5_DetailRecieverName, txt_deliveryRow5_DetailRecieverPhone, txt_deliveryRow5_DetailRecieverTime;


    /**
     * Rows that hold the receiver fields of each delivery entry, hidden together for entries that
     * are not fast track. Row 91 of entry 1 is shown or hidden by the scan-image and status checks
     * in setTextToDeliveryTextView.
     */
    TableRow tableRow_deliveryRow1_Row11, tableRow_deliveryRow1_Row13, tableRow_deliveryRow1_Row15, tableRow_deliveryRow1_Row10, tableRow_deliveryRow1_Row12, tableRow_deliveryRow1_Row14, tableRow_deliveryRow1_Row91,
            tableRow_deliveryRow2_Row11, tableRow_deliveryRow2_Row13, tableRow_deliveryRow2_Row15, tableRow_deliveryRow2_Row10, tableRow_deliveryRow2_Row12, tableRow_deliveryRow2_Row14,
            tableRow_deliveryRow3_Row11, tableRow_deliveryRow3_Row13, tableRow_deliveryRow3_Row15, tableRow_deliveryRow3_Row10, tableRow_deliveryRow3_Row12, tableRow_deliveryRow3_Row14,
            tableRow_deliveryRow4_Row11, tableRow_deliveryRow4_Row13, tableRow_deliveryRow4_Row15, tableRow_deliveryRow4_Row10, tableRow_deliveryRow4_Row12, tableRow_deliveryRow4_Row14,
            tableRow_deliveryRow5_Row11, tableRow_deliveryRow5_Row13, tableRow_deliveryRow5_Row15, tableRow_deliveryRow5_Row10, tableRow_deliveryRow5_Row12, tableRow_deliveryRow5_Row14;


    /**
     * Derived in initWidgets from caller being "Tracking"; the step after parsing stores the
     * barcode only when this is true.
     */
    boolean isFromTracking = false; //for inserting into database
    /**
     * The three information flags start true and turn false only when the response holds the
     * matching key with an empty array; a missing key leaves them true. When all three are false
     * the fragment reports an invalid number and goes back.
     */
    boolean isTrackingInformation = true;
    boolean isDeliveryInformation = true;
    boolean isBookingInformation = true;
    /**
     * Set when any delivery entry has the service "FAST TRACK" and never reset. It therefore
     * decides receiver display for every delivery row filled afterwards, not just for that entry.
     */
    boolean isFastTrack = false;


    /**
     * One map per travel entry and one per delivery entry, in response order; index 0 fills row 1.
     * Nothing in this class clears them.
     */
    ArrayList<HashMap<String, String>> listTravelling = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listDelivery = new ArrayList<HashMap<String, String>>();


    /**
     * Concatenation of every non-blank BulkImages value, with no separator between them. Both
     * proof labels and the second signature label pass it to the fullscreen viewer; while it is
     * empty they show a toast instead.
     */
    String images = "";
    /**
     * Signature image of the last delivery entry parsed; a blank or "NULL" value resets it to
     * empty.
     */
    String signimage = "";
    String img="";
    /**
     * Stored "USER_ID" preference, empty when the preference is absent. It is read in onCreateView
     * before the page load, because getTrackToken formats it into the token and the page request
     * sends it as a header.
     */
    String user_id = "";




    /**
     * Order matters here. initWidgets binds btnBack and the table views before they are used
     * below. context must be set before callWebViewService resolves the URL. user_id must be read
     * before the token is built. The arguments bundle is required, because getArguments() is
     * dereferenced directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_tracking_details, container, false);
        // Also reads getArguments() itself to derive isFromTracking, so the arguments must already
        // be set when the view is created.
        initWidgets();
        context = getActivity();

        // Both arguments are expected. caller must be non-null, because the back handler calls
        // equals on it.
        caller = getArguments().getString("caller");
        btnBack.setText(caller);
        DocBarcode = getArguments().getString("doc_barcode");

        // Any failure while building the token, such as a non-numeric user id reaching
        // Double.valueOf, is caught and printed here. The page is then not loaded, and the
        // progress bar made visible just before the token call stays visible.
        try {
            user_id = PreferenceConnector.readString(getActivity().getApplicationContext(), "USER_ID", "");
            callWebViewService(DocBarcode);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Shows the barcode before any response arrives; a native parse later overwrites it with
        // the returned DocumentNo or "-".
        txtBookingDetailDocumentNo.setText(DocBarcode);


        // Each branch swaps a new instance of the caller's fragment into content_frame without
        // adding to the back stack. Any other caller value leaves the button doing nothing.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (caller.equals("Favorites")) {
                    FavoritesFragment favoritesFragment = new FavoritesFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, favoritesFragment);
                    fragmentTransaction.commit();

                } else if (caller.equals("MyPickups")) {
                    MyPickupsFragment myPickupsFragment = new MyPickupsFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, myPickupsFragment);
                    fragmentTransaction.commit();
                } else if (caller.equals("Tracking")) {
                    TrackingFragment trackingFragment = new TrackingFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, trackingFragment);
                    fragmentTransaction.commit();
                }
            }
        });
        // Opens the voucher viewer with the link taken from the delivery data, or shows the
        // validation alert while no link is known. The listener acts on every touch event it
        // receives and returns false, so the event is not consumed.
        txt_deliveryRow1_Detailvoucher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // voucher_link is filled only by getDocumentDetails, so on the WebView path alone
                // the alert branch is taken.
                if (voucher_link.equals("")) {

                    Utils.showAlertDialog(getActivity(), "", getString(R.string.validation_voucher_signature));
                } else {
                    Intent intent = new Intent(getActivity(), VoucherView.class);
                    intent.putExtra("link", voucher_link);
                    startActivity(intent);
                }
                return false;
            }
        });


        return rootView;
    }

    /**
     * Posts the barcode to the tracking API on a background thread. Back on the UI thread, it
     * turns the reply into booking strings, delivery and travel maps and availability flags, then
     * fills the tables. A progress dialog covers the request. Without a network only an alert is
     * shown and the task never starts.
     */
    private void getDocumentDetails() {
        // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // The booking strings live in the task and default to "-" (the to-centre one to "  -",
        // with two leading spaces), so a reply without booking data still shows placeholders.
        AsyncTask<Void, Void, String> documentDetailsTask = new AsyncTask<Void, Void, String>() {
            String strBookingDetailBookingCenter = "-", strBookingDetailBookingDate = "-",
                    strBookingDetailDocumentNo = "-", strBookingDetailDocumentType = "-",
                    strBookingDetailReceiver = "-", strBookingDetailToCenter = "  -";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the dialog appears before the
                // request is sent.
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                try {

                    JSONObject barcodeBody = new JSONObject();
                    JSONObject data = new JSONObject();
                    barcodeBody.put("barcode_no", DocBarcode);
                    data.put("data", barcodeBody);
                    return Utils.postData(getActivity(), data.toString(), getString(R.string.TrackingAPI));
                } catch (Exception e) {
                    // Log exception
                    Log.i("Exception", "Http Response : " + e.getMessage());
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Everything below runs on the UI thread. The reply must be an object whose "data"
                // member holds the payload. org.json's getString returns text for both a nested
                // object and an encoded string, and that text is parsed again. A parse failure,
                // such as on an empty reply, jumps to the outer catch and skips the database step
                // and the table fill.
                super.onPostExecute(result);

                try {

                    if (!result.equals("") || result != null) {
                        JSONObject resultJSON = new JSONObject(result);
                        String dataText = resultJSON.getString("data");
                        JSONObject jsonObject = new JSONObject(dataText);
                        Log.i("Response", "" + jsonObject.toString());
                        // Only the first booking entry is read. Each field falls back to "-" when
                        // the server sends an empty string. getString throws for a missing key,
                        // which aborts the rest of the parse.
                        if (jsonObject.has("bookinginfo")) {
                            JSONArray bookingArray = jsonObject.getJSONArray("bookinginfo");
                            if (bookingArray.length() > 0) {
                                JSONObject objBookingObjects = bookingArray.getJSONObject(0);
                                //Booking Details
                                strBookingDetailBookingCenter = objBookingObjects.getString("BookingCenter");
                                if (strBookingDetailBookingCenter.equals("") || strBookingDetailBookingCenter == null) {
                                    strBookingDetailBookingCenter = "-";
                                }
                                strBookingDetailBookingDate = objBookingObjects.getString("BookingDate");
                                if (strBookingDetailBookingDate.equals("") || strBookingDetailBookingDate == null) {
                                    strBookingDetailBookingDate = "-";
                                }
                                strBookingDetailDocumentNo = objBookingObjects.getString("DocumentNo");
                                if (strBookingDetailDocumentNo.equals("") || strBookingDetailDocumentNo == null) {
                                    strBookingDetailDocumentNo = "-";
                                }
                                strBookingDetailDocumentType = objBookingObjects.getString("DocType");
                                if (strBookingDetailDocumentType.equals("") || strBookingDetailDocumentType == null) {
                                    strBookingDetailDocumentType = "-";
                                }
                                strBookingDetailReceiver = objBookingObjects.getString("ReceiverName");
                                if (strBookingDetailReceiver.equals("") || strBookingDetailReceiver == null) {
                                    strBookingDetailReceiver = "-";
                                }
                                strBookingDetailToCenter = objBookingObjects.getString("ToCenter");
                                if (strBookingDetailToCenter.equals("") || strBookingDetailToCenter == null) {
                                    // The to-centre fallback keeps its two leading spaces,
                                    // matching the task's initial value.
                                    strBookingDetailToCenter = "  -";
                                }


                            } else {
                                isBookingInformation = false;
                            }
                        }
                        if (jsonObject.has("deliveryinfo")) {
                            // Entry i goes to table row i+1. For entries after the first, the
                            // row's views are bound and the row made visible before its map is
                            // built, so the later fill finds non-null views. Entries past 5 fall
                            // to the default case of both helpers and get no row.
                            JSONArray deliveryArray = jsonObject.getJSONArray("deliveryinfo");
                            if (deliveryArray.length() > 0) {
                                for (int i = 0; i < deliveryArray.length(); i++) {
                                    JSONObject objDeliveryObjects = deliveryArray.getJSONObject(i);
                                    if (i > 0) {
                                        initDeliveryTextViewForTablerow(i + 1);
                                        makeDeliveryTableRowVisible(i + 1);
                                    }
                                    //Delivery Details
                                    Log.i("Delivery ARRAY-" + i, "OBJ - " + objDeliveryObjects.toString());

                                    // Every key gets "-" in place of an empty value, so the fill
                                    // step can show the map values directly.
                                    HashMap<String, String> deliveryMap = new HashMap<>();

                                    String DocumentNo, DeliveryDate, FromCenterName, ToCenterName, Reason, StatusName;

                                    // getString throws JSONException when a key is absent, so each
                                    // delivery entry must carry every field read here or the whole
                                    // parse stops.
                                    DocumentNo = objDeliveryObjects.getString("DocumentNo");
                                    if (DocumentNo.equals("") || DocumentNo == null) {
                                        deliveryMap.put("DocumentNo", "-");
                                    } else {
                                        deliveryMap.put("DocumentNo", DocumentNo);
                                    }
                                    DeliveryDate = objDeliveryObjects.getString("DeliveryDate");
                                    if (DeliveryDate.equals("") || DeliveryDate == null) {
                                        deliveryMap.put("DeliveryDate", "-");
                                    } else {
                                        deliveryMap.put("DeliveryDate", DeliveryDate);
                                    }
                                    FromCenterName = objDeliveryObjects.getString("FromCenterName");
                                    if (FromCenterName.equals("") || FromCenterName == null) {
                                        deliveryMap.put("FromCenterName", "-");
                                    } else {
                                        deliveryMap.put("FromCenterName", FromCenterName);
                                    }
                                    ToCenterName = objDeliveryObjects.getString("ToCenterName");
                                    if (ToCenterName.equals("") || ToCenterName == null) {
                                        deliveryMap.put("ToCenterName", "-");
                                    } else {
                                        deliveryMap.put("ToCenterName", ToCenterName);
                                    }
                                    Reason = objDeliveryObjects.getString("Reason");
                                    if (Reason.equals("") || Reason == null) {
                                        deliveryMap.put("Reason", "-");
                                    } else {
                                        deliveryMap.put("Reason", Reason);
                                    }
                                    StatusName = objDeliveryObjects.getString("StatusName");
                                    if (StatusName.equals("") || StatusName == null) {
                                        deliveryMap.put("StatusName", "-");
                                    } else {
                                        deliveryMap.put("StatusName", StatusName);
                                    }

                                    //Description of voucher

                                    String DrsScanImage = objDeliveryObjects.getString("DrsScanImage");
                                    if (DrsScanImage.equals("") || DrsScanImage == null || DrsScanImage.equals("NULL")) {
                                        deliveryMap.put("DrsScanImage", "-");
                                    } else {
                                        if (objDeliveryObjects.getString("StatusName").contains("DELIVERED")) {
                                            voucher_link = DrsScanImage;
                                        }
                                        deliveryMap.put("DrsScanImage", DrsScanImage);
                                    }



                                    // Non-blank bulk images are appended to images without a
                                    // separator: entries with "a.jpg" and "b.jpg" give
                                    // "a.jpgb.jpg". Only entries 1 and 2 have a proof row to show
                                    // or hide; later entries still add to the string.
                                    String BulkImages = objDeliveryObjects.getString("BulkImages");
                                    if (BulkImages.equals("") || BulkImages == null || BulkImages.equals("NULL")) {
                                        if (i + 1 == 1) {
                                            // onPostExecute already runs on the UI thread, so
                                            // these runOnUiThread calls run their runnables at
                                            // once instead of posting them.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow1_Detail11.setVisibility(View.GONE);
                                                }
                                            });
                                        } else if (i + 1 == 2) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow2_Detail11.setVisibility(View.GONE);
                                                }
                                            });
                                        }


                                    } else {
                                        images = images + BulkImages;
                                        if (i + 1 == 1) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow1_Detail11.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        } else if (i + 1 == 2) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow2_Detail11.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }


                                    }
                                    // signimage tracks only the latest entry: a blank or "NULL"
                                    // value clears it and a present one replaces it. The signature
                                    // row of entry 1 or 2 follows the same presence test.
                                    String SignatureImage = objDeliveryObjects.getString("SignatureImage");
                                    if (SignatureImage.equals("") || SignatureImage == null || SignatureImage.equals("NULL")) {

                                        signimage = "";

                                        if (i + 1 == 1) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow1_Detail12.setVisibility(View.GONE);

                                                }
                                            });
                                        } else if (i + 1 == 2) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow2_Detail12.setVisibility(View.GONE);
                                                }
                                            });
                                        }


                                    } else {

                                        signimage = SignatureImage;

                                        if (i + 1 == 1) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow1_Detail12.setVisibility(View.VISIBLE);

                                                }
                                            });
                                        } else if (i + 1 == 2) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tableRowdeliveryRow2_Detail12.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }

                                       // Besides the per-row toggle, any entry with a signature
                                       // also makes the second entry's signature row visible,
                                       // whatever its index.
                                       getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tableRowdeliveryRow2_Detail12.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }


                                    // The exact text "FAST TRACK" sets isFastTrack for the whole
                                    // response and stores the receiver name, with "-" for a blank
                                    // one. Other services store no receiver key in the map.
                                    String ServiceName = objDeliveryObjects.getString("ServiceName");
                                    if (ServiceName.equals("FAST TRACK")) {
                                        isFastTrack = true;
                                        String Receiver = objDeliveryObjects.getString("Receiver");
                                        if (Receiver.equals("") || Receiver == null) {
                                            deliveryMap.put("Receiver", "-");

                                        } else {
                                            deliveryMap.put("Receiver", Receiver);
                                        }

                                    }

                                    Log.i("Delivery MAP - " + i, "" + deliveryMap.keySet() + " - " + deliveryMap.values());
                                    // Added in response order, so list index matches the row
                                    // number minus one.
                                    listDelivery.add(deliveryMap);

                                }

                            } else {
                                isDeliveryInformation = false;
                            }
                        }
                        // Travel entries fill rows 1 to 10 in order. As in the delivery loop,
                        // later entries bind and reveal their row first. Entries beyond ten are
                        // dropped when filling.
                        if (jsonObject.has("travelinfo")) {
                            JSONArray travelArray = jsonObject.getJSONArray("travelinfo");
                            if (travelArray.length() > 0) {
                                for (int j = 0; j < travelArray.length(); j++) {
                                    JSONObject travelEntry = travelArray.getJSONObject(j);
                                    if (j > 0) {
                                        initTravellingTextViewForTablerow(j + 1);
                                        makeTravellingTableRowVisible(j + 1);
                                    }
                                    //Travelling ARRAY
                                    Log.i("Travelling ARRAY-" + j, "OBJ - " + travelEntry.toString());

                                    HashMap<String, String> trackingMap = new HashMap<>();

                                    // bdate is stored with the same "-" fallback as the other
                                    // fields.
                                    String bdate = travelEntry.getString("bdate");
                                    if (bdate.equals("") || bdate == null) {
                                        trackingMap.put("bdate", "-");
                                    } else {
                                        trackingMap.put("bdate", bdate);
                                    }

                                    // Each entry must hold a non-empty "detail" array, and only
                                    // its first element is read. A missing or empty array throws
                                    // and ends the parse before the database and table steps.
                                    JSONArray travellingArray = travelEntry.getJSONArray("detail");
                                    JSONObject objTravelingObjects = travellingArray.getJSONObject(0);
                                    String from, to, transaction_date, doc;
                                    //Tracking MAP
                                    from = objTravelingObjects.getString("from");
                                    if (from.equals("") || from == null) {
                                        trackingMap.put("from", "-");
                                    } else {
                                        trackingMap.put("from", from);
                                    }
                                    to = objTravelingObjects.getString("to");
                                    if (to.equals("") || to == null) {
                                        trackingMap.put("to", "-");
                                    } else {
                                        trackingMap.put("to", to);
                                    }
                                    transaction_date = objTravelingObjects.getString("transaction_date");
                                    if (transaction_date.equals("") || transaction_date == null) {
                                        trackingMap.put("transaction_date", "-");
                                    } else {
                                        trackingMap.put("transaction_date", transaction_date);
                                    }
                                    doc = objTravelingObjects.getString("doc");
                                    if (doc.equals("") || doc == null) {
                                        trackingMap.put("doc", "-");
                                    } else {
                                        trackingMap.put("doc", doc);
                                    }

                                    Log.i("Travelling MAP - " + j, "" + trackingMap.keySet() + " - " + trackingMap.values());
                                    // One map per travel entry, appended in response order.
                                    listTravelling.add(trackingMap);
                                }
                            } else {
                                isTrackingInformation = false;
                            }
                        }
                    }
                    // Runs after any parse that threw nothing, even when every section was empty.
                    // A barcode looked up from the tracking screen and not yet stored is saved,
                    // appended to TrackingFragment's static list, and that screen is told to
                    // refresh. The database check keeps duplicates out of both the table and the
                    // list.
                    if (!db.isBarcodeAlreadyInserted(DocBarcode) && isFromTracking) {
                        db.addBarcodeToDocuments(DocBarcode);
                        TrackingFragment.arrayListDocuments.add(DocBarcode);
                        TrackingFragment.notifyDataChanged();
                    }

                    // Booking fields get either the parsed values or the task's placeholders.
                    txtBookingDetailBookingCenter.setText(strBookingDetailBookingCenter);
                    txtBookingDetailBookingDate.setText(strBookingDetailBookingDate);
                    txtBookingDetailDocumentNo.setText(strBookingDetailDocumentNo);
                    txtBookingDetailDocumentType.setText(strBookingDetailDocumentType);
                    txtBookingDetailReceiver.setText(strBookingDetailReceiver);
                    txtBookingDetailToCenter.setText(strBookingDetailToCenter);

                    // The rows are only filled when the response was parsed without error
                    try {
                        // The header status comes from the first delivery entry's StatusName. No
                        // delivery data, or an empty list, shows " -".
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
                    // Travel maps are filled first, then delivery maps. A null view throws into
                    // the catch below, which leaves the remaining rows unfilled.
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
                        // An empty booking array hides the booking table and alerts once here; the
                        // segment handler repeats the alert when booking is chosen.
                        if (!isBookingInformation) {
                            tblBooking.setVisibility(View.GONE);
                            Utils.showAlertDialog(context, "", "Booking information not available.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }

                //Showing invalid if there is no data for particular document number
                try {
                    // Reached even after a parse failure. The number is reported invalid only when
                    // all three keys came back as empty arrays; the toast then appears and the
                    // host activity's back handling runs.
                    if (!isBookingInformation && !isTrackingInformation && !isDeliveryInformation) {
                        MarutiApplication.getInstance().showGeneralToast("Invalid document number.");
                        getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Activity ownerActivity = progressDialog.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        };

        // The network check happens before execute, so with no connection neither the dialog nor
        // the request starts.
        if (Utils.isNetworkAvailable()) {
            documentDetailsTask.execute();
        } else {
            Utils.showAlertDialog(getActivity(), "", getString(R.string.no_internet));
        }
    }


    /**
     * Builds the token sent with the page load: the calendar year, the user id padded to six
     * digits, the month as two digits, a fixed literal and the day of month as two digits, then
     * returns their MD5 hex. Example: user_id "42", month index 2 and day 5 give the year +
     * "000042" + "03" + literal + "05". Calendar.getInstance() uses the device clock and default
     * time zone.
     */
    public String getTrackToken() {

        DecimalFormat userIdFormat = new DecimalFormat("000000");
        DecimalFormat monyhDayFormat = new DecimalFormat("00");
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1 below; for example, index 0 is written as
        // "01".
        String year = calendar.get(Calendar.YEAR) + "";

        String finalString;

        // A user id must have at least two characters to be included, so "7" takes the shorter
        // form. The id is parsed with Double.valueOf, so a non-numeric id throws
        // NumberFormatException to the caller. DecimalFormat pads to six digits but does not cut:
        // 1234567 keeps seven digits, and 42.6 rounds half-even to 000043.
        if(!user_id.isEmpty() && !user_id.equals("")&& user_id.length()>1) {
            finalString = year + userIdFormat.format(Double.valueOf(user_id)) + monyhDayFormat.format(calendar.get(Calendar.MONTH) + 1) + "<TRACK_TOKEN_SALT>" + monyhDayFormat.format(calendar.get(Calendar.DAY_OF_MONTH));
        }else {
            // Without a usable user id, the token covers only the year, month, literal and day.
            finalString = year + monyhDayFormat.format(calendar.get(Calendar.MONTH) + 1) + "<TRACK_TOKEN_SALT>" + monyhDayFormat.format(calendar.get(Calendar.DAY_OF_MONTH));
        }

        return getMd5Key(finalString.trim());
    }

    /**
     * Returns the 32-character lower-case hex MD5 of the input's bytes in the platform default
     * charset, or "" if the digest cannot be created. Each byte is masked to 0-255 and or-ed with
     * 0x100, so toHexString always yields three digits, and substring(1, 3) keeps the last two.
     * For example, byte 0x0A becomes "10a" and then "0a", and byte -1 becomes "1ff" and then "ff".
     */
    public static String getMd5Key(String input) {
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());

            byte[] digest = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; ++i)
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));

            return  sb.toString();
        }catch (Exception e){
            return "";

        }

    }
    /**
     * Loads the tracking page for a document into the WebView, with JavaScript and DOM storage on
     * and caching off. The map is passed to loadUrl as extra HTTP request headers, so tracktoken,
     * userid and docno travel as headers, not as query parameters. getTrackToken runs here, so
     * user_id must already be read. Without a network only an alert appears.
     */
    public void callWebViewService(String docNo) {

        if (Utils.isNetworkAvailable()) {
            // Shown before the settings and token are prepared; the WebViewClient hides it when
            // the page finishes.
            progress.setVisibility(View.VISIBLE);

            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            // LOAD_NO_CACHE makes each opening fetch fresh tracking data instead of a cached page.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBuiltInZoomControls(false);
            // Together with the wide viewport and the initial scale below, these let the page open
            // fitted to the view's width instead of at its default scale.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webview.setInitialScale(1);
            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.setScrollbarFadingEnabled(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // Mixed-content mode exists only from API 21, hence the version check. Compatibility
            // mode lets some insecure sub-resources load inside a secure page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("tracktoken", getTrackToken());
            params.put("userid", user_id);
            params.put("docno", docNo);
            // Returning super's result lets the WebView handle navigations itself. This overload
            // exists only from API 24; older devices call the String variant, which is not
            // overridden here and gives the same outcome.
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // Hides the progress bar shown above; WebView may call this more than once for one
                // navigation.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progress.setVisibility(View.GONE);

                }
            };

            // Scripts loaded from file URLs may not read content from other origins.
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview.setWebChromeClient(new MyWebChromeClient(getActivity()));
            webview.setWebViewClient(webViewClient);
            // The page path is appended to the base_url resource. WebView sends the header map
            // with this request only, not with later navigations or sub-resources.
            webview.loadUrl(context.getString(R.string.base_url) + "/tracking/tracking_client",params);
        } else {
            Utils.showAlertDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.msg_no_internet));
        }

    }

    /**
     * Reports whether an active network exists and is both connected and available. Each clause
     * queries getActiveNetworkInfo again, and the call needs the network-state permission.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected()
                && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Closes the database opened in initWidgets; nothing may use db after this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Keeps the context it is given but overrides nothing, so the WebView gets the base
     * WebChromeClient behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    /**
     * Initialize all widgets here
     */
    private void initWidgets() {
        // Depends on getActivity() and getArguments(), so it must run while the fragment is
        // attached, as onCreateView ensures. Opening the database here pairs with the close in
        // onDestroy.
        db = new DatabaseHandler(getActivity().getApplicationContext());
        btnBack = (Button) rootView.findViewById(R.id.btnBackTracking);

        segmentText = (SegmentedRadioGroup) rootView.findViewById(R.id.segment_text);
        // With the fragment registered as listener, choosing a segment calls onCheckedChanged even
        // before any data has arrived.
        segmentText.setOnCheckedChangeListener(this);

        tblBooking = (TableLayout) rootView.findViewById(R.id.tableLayout1);

        webview = (WebView) rootView.findViewById(R.id.webview);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);


        tblTravelling = (TableLayout) rootView.findViewById(R.id.tableLayout2);
        tblDelivery = (TableLayout) rootView.findViewById(R.id.tableLayout3);


        // Compares against the literal first, so a missing caller yields false instead of
        // throwing.
        isFromTracking = "Tracking".equals(getArguments().getString("caller"));

        //Widgets required for BOOKING
        txtBookingDetailDocumentNo = (TextView) rootView.findViewById(R.id.txtBookingDetailDocumentNo);
        txtBookingDetailBookingDate = (TextView) rootView.findViewById(R.id.txtBookingDetailBookingDate);
        txtBookingDetailDocumentType = (TextView) rootView.findViewById(R.id.txtBookingDetailDocumentType);
        txtBookingDetailReceiver = (TextView) rootView.findViewById(R.id.txtBookingDetailReceiver);
        txtBookingDetailBookingCenter = (TextView) rootView.findViewById(R.id.txtBookingDetailBookingCenter);
        txtBookingDetailToCenter = (TextView) rootView.findViewById(R.id.txtBookingDetailToCenter);
        txt_booking_DetailStatus = (TextView) rootView.findViewById(R.id.txt_booking_DetailStatus);


        //Widgets required for TRAVELLING


        travellingRow1 = (TableRow) rootView.findViewById(R.id.travellingRow1);

        travellingRow2 = (TableRow) rootView.findViewById(R.id.travellingRow2);

        travellingRow3 = (TableRow) rootView.findViewById(R.id.travellingRow3);

        travellingRow4 = (TableRow) rootView.findViewById(R.id.travellingRow4);

        travellingRow5 = (TableRow) rootView.findViewById(R.id.travellingRow5);

        travellingRow6 = (TableRow) rootView.findViewById(R.id.travellingRow6);

        travellingRow7 = (TableRow) rootView.findViewById(R.id.travellingRow7);

        travellingRow8 = (TableRow) rootView.findViewById(R.id.travellingRow8);

        travellingRow9 = (TableRow) rootView.findViewById(R.id.travellingRow9);

        travellingRow10 = (TableRow) rootView.findViewById(R.id.travellingRow10);


        //TRAVELLING DETAILS

        txt_TravellingRow0_DetailPacketNo = (TextView) rootView.findViewById(R.id.txt_TravellingRow0_DetailPacketNo);
        // Row 1 text starts at "-" so an empty response still shows placeholders; rows 2 to 10 get
        // no placeholder here.
        txt_TravellingRow0_DetailPacketNo.setText("-");

        txt_TravellingRow1_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow1_DetailPacketType);
        txt_TravellingRow1_DetailPacketType.setText("-");

        txt_TravellingRow1_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow1_DetailFrom);
        txt_TravellingRow1_DetailFrom.setText("-");

        txt_TravellingRow1_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow1_DetailTo);
        txt_TravellingRow1_DetailTo.setText("-");

        txt_TravellingRow1_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow1_DetailReceivedDate);
        txt_TravellingRow1_DetailReceivedDate.setText("-");

        //DELIVERY DETAILS
        deliveryRow1 = (TableRow) rootView.findViewById(R.id.deliveryRow1);

        deliveryRow2 = (TableRow) rootView.findViewById(R.id.deliveryRow2);

        deliveryRow3 = (TableRow) rootView.findViewById(R.id.deliveryRow3);

        deliveryRow4 = (TableRow) rootView.findViewById(R.id.deliveryRow4);

        deliveryRow5 = (TableRow) rootView.findViewById(R.id.deliveryRow5);

        // Bulk-image rows (Detail11) and signature rows (Detail12) for entries 1 and 2. The parse
        // loop sets their visibility first, and the status checks in setTextToDeliveryTextView
        // then override it.
        tableRowdeliveryRow1_Detail12 = (TableRow) rootView.findViewById(R.id.tableRowdeliveryRow1_Detail12);
        tableRowdeliveryRow1_Detail11 = (TableRow) rootView.findViewById(R.id.tableRowdeliveryRow1_Detail11);

        tableRowdeliveryRow2_Detail12 = (TableRow) rootView.findViewById(R.id.tableRowdeliveryRow2_Detail12);
        tableRowdeliveryRow2_Detail11 = (TableRow) rootView.findViewById(R.id.tableRowdeliveryRow2_Detail11);



        txtdeliveryRow1_DetailM_sign = (TextView) rootView.findViewById(R.id.txtdeliveryRow1_DetailM_sign);
        txtdeliveryRow1_DetailM_pod = (TextView) rootView.findViewById(R.id.txtdeliveryRow1_DetailM_pod);

        txtdeliveryRow2_DetailM_sign = (TextView) rootView.findViewById(R.id.txtdeliveryRow2_DetailM_sign);
        txtdeliveryRow2_DetailM_pod = (TextView) rootView.findViewById(R.id.txtdeliveryRow2_DetailM_pod);


        // Opens the fullscreen viewer with the concatenated images string, or shows a toast when
        // no bulk image was parsed.
        txtdeliveryRow1_DetailM_pod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (images.length()>0){
                    Intent i = new Intent(getActivity(), TrackingDetailsFullscreen.class);
                    i.putExtra("image",images);
                    startActivity(i);
                }else {
                    Toast.makeText(context,"Image not available",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses signimage, which holds only the last parsed signature.
        txtdeliveryRow1_DetailM_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signimage.length()>0){
                    Intent i = new Intent(getActivity(), TrackingDetailsFullscreen.class);
                    i.putExtra("image",signimage);
                    startActivity(i);
                }else {
                    Toast.makeText(context,"Image not available",Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtdeliveryRow2_DetailM_pod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (images.length()>0){
                    Intent i = new Intent(getActivity(), TrackingDetailsFullscreen.class);
                    i.putExtra("image",images);
                    startActivity(i);
                }else {
                    Toast.makeText(context,"Image not available",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Passes the images string, and shows a toast when it is empty.
        txtdeliveryRow2_DetailM_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.length()>0){
                    Intent i = new Intent(getActivity(), TrackingDetailsFullscreen.class);
                    i.putExtra("image",images);
                    startActivity(i);
                }else {
                    Toast.makeText(context,"Image not available",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Entry 1 delivery fields start at "-" and are overwritten by setTextToDeliveryTextView.
        txt_DeliveryRow1_DetailDocumentNo = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailDocumentNo);
        txt_DeliveryRow1_DetailDocumentNo.setText("-");

        txt_DeliveryRow1_DetailDeliveryDate = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailDeliveryDate);
        txt_DeliveryRow1_DetailDeliveryDate.setText("-");

        txt_DeliveryRow1_DetailFromCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailFromCenter);
        txt_DeliveryRow1_DetailFromCenter.setText("-");

        txt_DeliveryRow1_DetailToCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailToCenter);
        txt_DeliveryRow1_DetailToCenter.setText("-");

        txt_DeliveryRow1_DetailReason = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailReason);
        txt_DeliveryRow1_DetailReason.setText("-");

        txt_DeliveryRow1_DetailStatus = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailStatus);
        txt_DeliveryRow1_DetailStatus.setText("-");

        txt_deliveryRow1_Detailvoucher = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_Detailvoucher);
        // Label text with three leading spaces; the touch listener set in onCreateView opens the
        // voucher.
        txt_deliveryRow1_Detailvoucher.setText("   View");

        txt_deliveryRow1_DetailRecieverName = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailRecieverName);
        txt_deliveryRow1_DetailRecieverName.setText("-");

        txt_deliveryRow1_DetailRecieverPhone = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailRecieverPhone);
        txt_deliveryRow1_DetailRecieverPhone.setText("-");

        txt_deliveryRow1_DetailRecieverTime = (TextView) rootView.findViewById(R.id.txt_deliveryRow1_DetailRecieverTime);
        txt_deliveryRow1_DetailRecieverTime.setText("-");

        // Receiver rows and row 91 of entry 1, toggled by setTextToDeliveryTextView.
        tableRow_deliveryRow1_Row11 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row11);
        tableRow_deliveryRow1_Row13 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row13);
        tableRow_deliveryRow1_Row15 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row15);
        tableRow_deliveryRow1_Row10 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row10);
        tableRow_deliveryRow1_Row12 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row12);
        tableRow_deliveryRow1_Row14 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row14);
        tableRow_deliveryRow1_Row91 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow1_Row91);


    }

    /**
     * Each segment shows its own table and hides the other two. When the matching flag is false,
     * it alerts and hides all three, leaving the area empty. The flags reflect the latest parse,
     * so before any parse every segment shows its table.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.button_one) {
            if (!isBookingInformation) {
                Utils.showAlertDialog(context, "", "Booking information not available.");
                tblBooking.setVisibility(View.GONE);
                tblTravelling.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.GONE);
            } else {
                tblBooking.setVisibility(View.VISIBLE);
                tblTravelling.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.GONE);
            }
        } else if (checkedId == R.id.button_two) {
            if (!isTrackingInformation) {
                Utils.showAlertDialog(context, "", "Tracking information not available.");
                tblTravelling.setVisibility(View.GONE);
                tblBooking.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.GONE);
            } else {
                tblBooking.setVisibility(View.GONE);
                tblTravelling.setVisibility(View.VISIBLE);
                tblDelivery.setVisibility(View.GONE);
            }
        } else if (checkedId == R.id.button_three) {
            if (!isDeliveryInformation) {
                Utils.showAlertDialog(context, "", "Delivery information not available.");
                tblBooking.setVisibility(View.GONE);
                tblTravelling.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.GONE);
            } else {
                tblBooking.setVisibility(View.GONE);
                tblTravelling.setVisibility(View.GONE);
                tblDelivery.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the four text views of travel rows 2 to 10 on demand; row 1 is bound in initWidgets,
     * and other numbers do nothing. It must run before setTextToTravellingTextView for the same
     * row, or that fill meets null views.
     */
    private void initTravellingTextViewForTablerow(int rowNumber) {
        switch (rowNumber) {
            case 1:
                break;
            case 2:
                txt_TravellingRow2_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow2_DetailPacketType);
                txt_TravellingRow2_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow2_DetailFrom);
                txt_TravellingRow2_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow2_DetailTo);
                txt_TravellingRow2_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow2_DetailReceivedDate);
                break;

            case 3:
                txt_TravellingRow3_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow3_DetailPacketType);
                txt_TravellingRow3_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow3_DetailFrom);
                txt_TravellingRow3_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow3_DetailTo);
                txt_TravellingRow3_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow3_DetailReceivedDate);
                break;

            case 4:
                txt_TravellingRow4_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow4_DetailPacketType);
                txt_TravellingRow4_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow4_DetailFrom);
                txt_TravellingRow4_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow4_DetailTo);
                txt_TravellingRow4_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow4_DetailReceivedDate);
                break;

            case 5:
                txt_TravellingRow5_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow5_DetailPacketType);
                txt_TravellingRow5_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow5_DetailFrom);
                txt_TravellingRow5_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow5_DetailTo);
                txt_TravellingRow5_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow5_DetailReceivedDate);
                break;

            case 6:
                txt_TravellingRow6_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow6_DetailPacketType);
                txt_TravellingRow6_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow6_DetailFrom);
                txt_TravellingRow6_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow6_DetailTo);
                txt_TravellingRow6_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow6_DetailReceivedDate);
                break;

            case 7:
                txt_TravellingRow7_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow7_DetailPacketType);
                txt_TravellingRow7_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow7_DetailFrom);
                txt_TravellingRow7_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow7_DetailTo);
                txt_TravellingRow7_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow7_DetailReceivedDate);
                break;

            case 8:
                txt_TravellingRow8_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow8_DetailPacketType);
                txt_TravellingRow8_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow8_DetailFrom);
                txt_TravellingRow8_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow8_DetailTo);
                txt_TravellingRow8_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow8_DetailReceivedDate);
                break;

            case 9:
                txt_TravellingRow9_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow9_DetailPacketType);
                txt_TravellingRow9_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow9_DetailFrom);
                txt_TravellingRow9_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow9_DetailTo);
                txt_TravellingRow9_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow9_DetailReceivedDate);
                break;

            case 10:
                txt_TravellingRow10_DetailPacketType = (TextView) rootView.findViewById(R.id.txt_TravellingRow10_DetailPacketType);
                txt_TravellingRow10_DetailFrom = (TextView) rootView.findViewById(R.id.txt_TravellingRow10_DetailFrom);
                txt_TravellingRow10_DetailTo = (TextView) rootView.findViewById(R.id.txt_TravellingRow10_DetailTo);
                txt_TravellingRow10_DetailReceivedDate = (TextView) rootView.findViewById(R.id.txt_TravellingRow10_DetailReceivedDate);
                break;

            default:
                break;

        }
    }


    /**
     * Reveals travel rows 2 to 10. Row 1 is left as the layout defines it, and nothing here hides
     * a row again.
     */
    private void makeTravellingTableRowVisible(int rowNumber) {
        switch (rowNumber) {
            case 1:
                break;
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

            default:
                break;

        }
    }


    /**
     * Fills the row numbered index+1 from a travel map; row 1 also sets the packet number from
     * "doc". An index of 10 or more falls to the default case and is dropped.
     */
    private void setTextToTravellingTextView(int index, HashMap<String, String> map) {

        switch (index + 1) {
            case 1:
                txt_TravellingRow0_DetailPacketNo.setText(map.get("doc"));

                txt_TravellingRow1_DetailPacketType.setText(map.get(""));
                txt_TravellingRow1_DetailFrom.setText(map.get("from"));
                txt_TravellingRow1_DetailTo.setText(map.get("to"));
                txt_TravellingRow1_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 2:
                txt_TravellingRow2_DetailPacketType.setText(map.get(""));
                txt_TravellingRow2_DetailFrom.setText(map.get("from"));
                txt_TravellingRow2_DetailTo.setText(map.get("to"));
                txt_TravellingRow2_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 3:
                txt_TravellingRow3_DetailPacketType.setText(map.get(""));
                txt_TravellingRow3_DetailFrom.setText(map.get("from"));
                txt_TravellingRow3_DetailTo.setText(map.get("to"));
                txt_TravellingRow3_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 4:
                txt_TravellingRow4_DetailPacketType.setText(map.get(""));
                txt_TravellingRow4_DetailFrom.setText(map.get("from"));
                txt_TravellingRow4_DetailTo.setText(map.get("to"));
                txt_TravellingRow4_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 5:
                txt_TravellingRow5_DetailPacketType.setText(map.get(""));
                txt_TravellingRow5_DetailFrom.setText(map.get("from"));
                txt_TravellingRow5_DetailTo.setText(map.get("to"));
                txt_TravellingRow5_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 6:
                txt_TravellingRow6_DetailPacketType.setText(map.get(""));
                txt_TravellingRow6_DetailFrom.setText(map.get("from"));
                txt_TravellingRow6_DetailTo.setText(map.get("to"));
                txt_TravellingRow6_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 7:
                txt_TravellingRow7_DetailPacketType.setText(map.get(""));
                txt_TravellingRow7_DetailFrom.setText(map.get("from"));
                txt_TravellingRow7_DetailTo.setText(map.get("to"));
                txt_TravellingRow7_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 8:
                txt_TravellingRow8_DetailPacketType.setText(map.get(""));
                txt_TravellingRow8_DetailFrom.setText(map.get("from"));
                txt_TravellingRow8_DetailTo.setText(map.get("to"));
                txt_TravellingRow8_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 9:
                txt_TravellingRow9_DetailPacketType.setText(map.get(""));
                txt_TravellingRow9_DetailFrom.setText(map.get("from"));
                txt_TravellingRow9_DetailTo.setText(map.get("to"));
                txt_TravellingRow9_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            case 10:
                txt_TravellingRow10_DetailPacketType.setText(map.get(""));
                txt_TravellingRow10_DetailFrom.setText(map.get("from"));
                txt_TravellingRow10_DetailTo.setText(map.get("to"));
                txt_TravellingRow10_DetailReceivedDate.setText(map.get("transaction_date"));
                break;

            default:
                break;

        }
    }


    /**
     * Binds the text views and receiver rows of delivery rows 2 to 5 on demand; the row 1 views
     * come from initWidgets. It must run before setTextToDeliveryTextView for the same row.
     */
    private void initDeliveryTextViewForTablerow(int rowNumber) {

        switch (rowNumber) {
            case 1:

                break;
            case 2:
                txt_DeliveryRow2_DetailDocumentNo = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailDocumentNo);
                txt_DeliveryRow2_DetailDeliveryDate = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailDeliveryDate);
                txt_DeliveryRow2_DetailFromCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailFromCenter);
                txt_DeliveryRow2_DetailToCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailToCenter);
                txt_DeliveryRow2_DetailReason = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailReason);
                txt_DeliveryRow2_DetailStatus = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailStatus);

                txt_deliveryRow2_DetailRecieverName = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailRecieverName);
                txt_deliveryRow2_DetailRecieverPhone = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailRecieverPhone);
                txt_deliveryRow2_DetailRecieverTime = (TextView) rootView.findViewById(R.id.txt_deliveryRow2_DetailRecieverTime);

                tableRow_deliveryRow2_Row11 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow2_Row11);
                tableRow_deliveryRow2_Row13 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow2_Row13);
                tableRow_deliveryRow2_Row15 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow2_Row15);
                tableRow_deliveryRow2_Row10 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow2_Row10);
                tableRow_deliveryRow2_Row12 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow2_Row12);
                tableRow_deliveryRow2_Row14 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow2_Row14);
                break;

            case 3:
                txt_DeliveryRow3_DetailDocumentNo = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailDocumentNo);
                txt_DeliveryRow3_DetailDeliveryDate = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailDeliveryDate);
                txt_DeliveryRow3_DetailFromCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailFromCenter);
                txt_DeliveryRow3_DetailToCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailToCenter);
                txt_DeliveryRow3_DetailReason = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailReason);
                txt_DeliveryRow3_DetailStatus = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailStatus);

                txt_deliveryRow3_DetailRecieverName = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailRecieverName);
                txt_deliveryRow3_DetailRecieverPhone = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailRecieverPhone);
                txt_deliveryRow3_DetailRecieverTime = (TextView) rootView.findViewById(R.id.txt_deliveryRow3_DetailRecieverTime);

                tableRow_deliveryRow3_Row11 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow3_Row11);
                tableRow_deliveryRow3_Row13 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow3_Row13);
                tableRow_deliveryRow3_Row15 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow3_Row15);
                tableRow_deliveryRow3_Row10 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow3_Row10);
                tableRow_deliveryRow3_Row12 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow3_Row12);
                tableRow_deliveryRow3_Row14 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow3_Row14);
                break;

            case 4:
                txt_DeliveryRow4_DetailDocumentNo = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailDocumentNo);
                txt_DeliveryRow4_DetailDeliveryDate = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailDeliveryDate);
                txt_DeliveryRow4_DetailFromCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailFromCenter);
                txt_DeliveryRow4_DetailToCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailToCenter);
                txt_DeliveryRow4_DetailReason = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailReason);
                txt_DeliveryRow4_DetailStatus = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailStatus);

                txt_deliveryRow4_DetailRecieverName = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailRecieverName);
                txt_deliveryRow4_DetailRecieverPhone = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailRecieverPhone);
                txt_deliveryRow4_DetailRecieverTime = (TextView) rootView.findViewById(R.id.txt_deliveryRow4_DetailRecieverTime);

                tableRow_deliveryRow4_Row11 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow4_Row11);
                tableRow_deliveryRow4_Row13 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow4_Row13);
                tableRow_deliveryRow4_Row15 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow4_Row15);
                tableRow_deliveryRow4_Row10 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow4_Row10);
                tableRow_deliveryRow4_Row12 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow4_Row12);
                tableRow_deliveryRow4_Row14 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow4_Row14);

                break;

            case 5:
                txt_DeliveryRow5_DetailDocumentNo = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailDocumentNo);
                txt_DeliveryRow5_DetailDeliveryDate = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailDeliveryDate);
                txt_DeliveryRow5_DetailFromCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailFromCenter);
                txt_DeliveryRow5_DetailToCenter = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailToCenter);
                txt_DeliveryRow5_DetailReason = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailReason);
                txt_DeliveryRow5_DetailStatus = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailStatus);

                txt_deliveryRow5_DetailRecieverName = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailRecieverName);
                txt_deliveryRow5_DetailRecieverPhone = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailRecieverPhone);
                txt_deliveryRow5_DetailRecieverTime = (TextView) rootView.findViewById(R.id.txt_deliveryRow5_DetailRecieverTime);

                tableRow_deliveryRow5_Row11 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow5_Row11);
                tableRow_deliveryRow5_Row13 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow5_Row13);
                tableRow_deliveryRow5_Row15 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow5_Row15);
                tableRow_deliveryRow5_Row10 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow5_Row10);
                tableRow_deliveryRow5_Row12 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow5_Row12);
                tableRow_deliveryRow5_Row14 = (TableRow) rootView.findViewById(R.id.tableRow_deliveryRow5_Row14);

                break;

            default:
                break;

        }

    }


    /**
     * Reveals delivery rows 2 to 5; entries beyond five get no row.
     */
    private void makeDeliveryTableRowVisible(int rowNumber) {
        switch (rowNumber) {
            case 1:
                break;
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

            default:
                break;

        }
    }


    /**
     * Fills the delivery row numbered index+1 from a map built by the parse loop. It toggles the
     * reason, voucher, proof, signature and receiver rows by the map's values and by isFastTrack.
     * The reason rows are looked up by id from rootView on each call rather than kept in fields.
     */
    private void setTextToDeliveryTextView(int index, HashMap<String, String> map) {

        switch (index + 1) {
            case 1:

                txt_DeliveryRow1_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow1_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow1_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow1_DetailToCenter.setText(map.get("ToCenterName"));
                // The reason rows hide when the stored reason trims to empty, as a value of spaces
                // alone does; otherwise the reason text is shown.
                if (map.get("Reason").trim().equals("")) {
                    rootView.findViewById(R.id.tableRow_deliveryRow1_Row7).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableRow_deliveryRow1_Row8).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.tableRow_deliveryRow1_Row7).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tableRow_deliveryRow1_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow1_DetailReason.setText(map.get("Reason"));
                }


                // A scan image stored as "-" hides the voucher row and the second entry's
                // signature row. A present image shows the voucher row only for a status equal to
                // "Delivered" or containing "RTO" or "DELIVERED".
                if (map.get("DrsScanImage").trim().equals("-")) {
                    rootView.findViewById(R.id.tableRow_deliveryRow1_Row91).setVisibility(View.GONE);
                    tableRowdeliveryRow2_Detail12.setVisibility(View.GONE);

                } else {
                    if (map.get("StatusName").trim().equals("Delivered") || map.get("StatusName").trim().contains("RTO") || map.get("StatusName").trim().contains("DELIVERED")) {
                        rootView.findViewById(R.id.tableRow_deliveryRow1_Row91).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.tableRow_deliveryRow1_Row91).setVisibility(View.GONE);
                        tableRowdeliveryRow2_Detail12.setVisibility(View.GONE);
                    }


                }

                // A status outside that set hides the proof and signature rows of entries 1 and 2,
                // overriding what the parse loop made visible.
                if (!(map.get("StatusName").trim().equals("Delivered") || map.get("StatusName").trim().contains("RTO") || map.get("StatusName").trim().contains("DELIVERED"))) {
                    tableRowdeliveryRow1_Detail11.setVisibility(View.GONE);
                    tableRowdeliveryRow2_Detail11.setVisibility(View.GONE);

                    tableRowdeliveryRow1_Detail12.setVisibility(View.GONE);
                    tableRowdeliveryRow2_Detail12.setVisibility(View.GONE);

                }
                // For a status in that set with a scan image, both signature rows are hidden too;
                // this runs after the parse loop, so it wins over any visibility set there.
                if (map.get("StatusName").trim().equals("Delivered") || map.get("StatusName").trim().contains("RTO") || map.get("StatusName").trim().contains("DELIVERED")) {
                    if (!map.get("DrsScanImage").equals("-")) {
                        tableRowdeliveryRow1_Detail12.setVisibility(View.GONE);
                        tableRowdeliveryRow2_Detail12.setVisibility(View.GONE);

                    }

                }
                txt_DeliveryRow1_DetailStatus.setText(map.get("StatusName"));

                // Fast track shows the receiver name stored from "Receiver"; otherwise the six
                // receiver rows of this entry are hidden.
                if (isFastTrack) {
                    txt_deliveryRow1_DetailRecieverName.setText(map.get("Receiver"));
                    txt_deliveryRow1_DetailRecieverPhone.setText(map.get("RP"));
                    txt_deliveryRow1_DetailRecieverTime.setText(map.get("RT"));
                } else {
                    tableRow_deliveryRow1_Row11.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row13.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row15.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row10.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row12.setVisibility(View.GONE);
                    tableRow_deliveryRow1_Row14.setVisibility(View.GONE);
                }
                break;

            case 2:

                txt_DeliveryRow2_DetailDocumentNo.setText(map.get("DocumentNo"));
                txt_DeliveryRow2_DetailDeliveryDate.setText(map.get("DeliveryDate"));
                txt_DeliveryRow2_DetailFromCenter.setText(map.get("FromCenterName"));
                txt_DeliveryRow2_DetailToCenter.setText(map.get("ToCenterName"));
                // Row 2 hides its reason rows when the stored reason is "-", which is what the
                // parse loop writes for an empty reason.
                if (map.get("Reason").trim().equals("-")) {
                    rootView.findViewById(R.id.tableRow_deliveryRow2_Row7).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableRow_deliveryRow2_Row8).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.tableRow_deliveryRow2_Row7).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tableRow_deliveryRow2_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow2_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow2_DetailStatus.setText(map.get("StatusName"));

                // Rows 2 to 5 follow the same fast-track rule as row 1, each reading its own map
                // keys for the receiver fields.
                if (isFastTrack) {
                    txt_deliveryRow2_DetailRecieverName.setText(map.get("ReceiverName"));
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
                // Rows 3 to 5 use the same trimmed-empty reason test as row 1.
                if (map.get("Reason").trim().equals("")) {
                    rootView.findViewById(R.id.tableRow_deliveryRow3_Row7).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableRow_deliveryRow3_Row8).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.tableRow_deliveryRow3_Row7).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tableRow_deliveryRow3_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow3_DetailReason.setText(map.get("Reason"));
                }


                txt_DeliveryRow3_DetailStatus.setText(map.get("StatusName"));

                if (isFastTrack) {
                    txt_deliveryRow3_DetailRecieverName.setText(map.get("RN"));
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
                if (map.get("Reason").trim().equals("")) {
                    rootView.findViewById(R.id.tableRow_deliveryRow4_Row7).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableRow_deliveryRow4_Row8).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.tableRow_deliveryRow4_Row7).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tableRow_deliveryRow4_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow4_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow4_DetailStatus.setText(map.get("StatusName"));

                if (isFastTrack) {
                    txt_deliveryRow4_DetailRecieverName.setText(map.get("RN"));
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
                if (map.get("Reason").trim().equals("")) {
                    rootView.findViewById(R.id.tableRow_deliveryRow5_Row7).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableRow_deliveryRow5_Row8).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.tableRow_deliveryRow5_Row7).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tableRow_deliveryRow5_Row8).setVisibility(View.VISIBLE);
                    txt_DeliveryRow5_DetailReason.setText(map.get("Reason"));
                }
                txt_DeliveryRow5_DetailStatus.setText(map.get("StatusName"));
                if (isFastTrack) {
                    txt_deliveryRow5_DetailRecieverName.setText(map.get("RN"));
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

            default:
                break;

        }
    }

}
