/*
 * Shows a shipment-tracking web page for a document number that comes from fragment arguments,
 * typed input or a barcode scan. Every accepted number goes to callWebViewService. That method
 * configures the shared WebView, shows a progress dialog and loads the tracking URL, sending a
 * date-based MD5 token and stored user identifiers as request headers. getTrackToken builds that
 * token through getMd5Key. The scan button starts a scanner activity with request code 510, and
 * onActivityResult feeds the barcode back into the same lookup, while the POD label opens
 * VoucherView with the stored image path.
 */
package com.fenvador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.MarutiApplication;
import com.torvara.baseapi.BaseFragment;
import com.torvara.fragment.EbookingFragment;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

public class TrackingFragmentwithHeader extends BaseFragment {



    /**
     * The inflated layout; every view below is looked up from it, so it must be inflated before
     * any findViewById call.
     */
    View rootView;
    WebView webview;
    /**
     * Image path handed to VoucherView; while it is null or empty the POD label shows a validation
     * alert instead.
     */
    String scanimagePath ;

    /**
     * Shared by callWebViewService and the WebViewClient callbacks, which dismiss it when a page
     * finishes or a link is followed.
     */
    private ProgressDialog progressDialog;
    private static final String TAG = "Tracking Fragment";
    TextView txt_shipments, txt_pod, txt_status, txt_bagnumber;
    EditText editDocumentNo;

    ImageButton btnScan;
    /**
     * Copied from the "caller" argument when present, and stays empty otherwise.
     */
    public String caller = "";

    public TrackingFragmentwithHeader() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.tracking_fragment_with_header, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Track Shipment");

        editDocumentNo = (EditText) rootView.findViewById(R.id.editDocumentNo);


        // Any failure while reading the caller argument only prints a stack trace and leaves
        // caller empty.
        try {
            if ((getArguments() != null) && (getArguments().getString("caller") != null)) {
                caller = getArguments().getString("caller");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The WebView must be found before callWebViewService below, which configures and loads
        // it.
        webview = (WebView) rootView.findViewById(R.id.webview);


        // With any arguments bundle the page loads at once for the "shipment" value, without the
        // length check applied to typed input.
        if (getArguments() != null) {
            callWebViewService(getArguments().getString("shipment"));
        }



        txt_pod = (TextView) rootView.findViewById(R.id.txt_pod);


        txt_pod.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scanimagePath == null || scanimagePath.equals(""))
                    Utils.showAlertDialog(getActivity(), "", getString(R.string.validation_voucher_signature));
                else {
                    // The path travels as the "link" extra, which VoucherView loads directly into
                    // its WebView.
                    Intent i = new Intent(getActivity(), VoucherView.class);
                    i.putExtra("link", scanimagePath);
                    startActivity(i);

                }
            }
        });


        txt_shipments = (TextView) rootView.findViewById(R.id.txt_shipments);
        txt_status = (TextView) rootView.findViewById(R.id.txt_status);
        txt_bagnumber = (TextView) rootView.findViewById(R.id.txt_bagnumber);
        // Only the shipments label is underlined; every lookup started from input or a scan hides
        // it.
        txt_shipments.setPaintFlags(txt_shipments.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        editDocumentNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {


                // The IME Done action triggers the lookup (a hardware Enter key is consumed by the
                // key listener below before it gets here). Blank or whitespace-only input is
                // ignored and returns false, so the editor keeps its default handling.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
                        && !editDocumentNo.getText().toString().trim().equalsIgnoreCase("")) {
                    // A number is accepted when its trimmed length is at least 7 or its raw length
                    // is exactly 10. For example "12345" is rejected and the field cleared, while
                    // "12345678" passes. The second test and the lookup both use the untrimmed
                    // text.
                    if (editDocumentNo.getText().toString().trim().length() < 7 && editDocumentNo.getText().toString().length() != 10) {
                        Utils.showAlertDialog(getActivity(), getString(R.string.app_name),
                                getString(R.string.shipmentnumber_worngmessage));
                        editDocumentNo.setText("");
                    } else {
                        // Returning true marks the Done action as handled once the lookup has
                        // started.
                        callWebViewService(editDocumentNo.getText().toString());

                        txt_shipments.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        /**
         *
         * handling enter key event
         */
        editDocumentNo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.e("event action",""+event.getAction());
                // Acting only on ACTION_UP runs the lookup once per key press instead of on both
                // down and up. Returning true for both consumes Enter even when the field is
                // blank, so the down never reaches the editor action listener above.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction()==KeyEvent.ACTION_UP && !editDocumentNo.getText().toString().trim().equalsIgnoreCase("")) {


                        // Same rule as the editor action listener: rejected when the trimmed
                        // length is under 7, unless the raw text is exactly 10 characters.
                        if (editDocumentNo.getText().toString().trim().length() < 7 && editDocumentNo.getText().toString().length() != 10)  {
                            Utils.showAlertDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.shipmentnumber_worngmessage));
                            editDocumentNo.setText("");
                        } else {
                            callWebViewService(editDocumentNo.getText().toString());
                            txt_shipments.setVisibility(View.GONE);
                        }

                    }
                    return true;
                }
                return false;
            }
        });



        btnScan = (ImageButton) rootView.findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // FEATURE_CAMERA means a camera facing away from the screen, so a device with only
                // a front camera gets the toast instead.
                if (isCameraAvailable()) {
                    try {
                        Intent i = new Intent(getActivity(), ZBarScannerActivity.class);
                        // Request code 510 must match the check in onActivityResult; a launch
                        // failure is only logged.
                        startActivityForResult(i, 510);
                    } catch (Exception ex) {
                        AppLog.d("TackingFragment", ex.toString());
                    }
                } else {
                    Toast.makeText(getActivity(), "Rear facing camera unavailable", Toast.LENGTH_SHORT).show();

                }
            }
        });
        return rootView;
    }

    /**
     * Returns the MD5 digest of the key's bytes, in the platform default charset, as 32 lowercase
     * hex characters. If hashing throws, it returns an empty string; a null key also throws inside
     * the try and yields an empty string.
     */
    public static String getMd5Key(String key) {


        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());

            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
                // byte 0x0a gives 0x10a, then "10a", then "0a".
                String x = Integer.toString(((digest[i] & 0xff) + 0x100), 16); // 0x100 = 2^8
                sb.append(x.substring(1));
            }
            System.out.println("Digest(in hex format):: " + sb.toString());

            StringBuffer hexString = new StringBuffer();

            // This second encoding pads by hand to the same pairs: 0x0a gives "a", which is
            // prefixed with '0'. Only this string is returned, and the first is printed.
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(0xff & digest[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            System.out.println("Digest(in hex format):: " + hexString.toString());
            return hexString.toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The token depends only on the device's local date and a fixed middle string, so every call
     * on the same day returns the same value.
     */
    public String getTrackToken() {

        // The pattern "00" pads month and day to two digits, so 7 becomes "07".
        DecimalFormat formatter = new DecimalFormat("00");



        Calendar cal = Calendar.getInstance();
        String result = "";
        result = result + cal.get(Calendar.YEAR);
        result = result + formatter.format(cal.get(Calendar.MONTH) + 1);//Calendar months are zero-based
        result = result + "TRACK_TOKEN_SECRET";
        // The layout is year, two-digit month, fixed text, then two-digit day. With month index 0
        // and day 7 that is the four-digit year, "01", the fixed text and "07".
        result = result + formatter.format(cal.get(Calendar.DAY_OF_MONTH));

        String token = getMd5Key(result.trim());
        Log.d("TrackToke - MD5", token);
        return token;
    }

     /*
     *   local method to call web view.
     *
     */

    private void callWebViewService(String docnumber) {

        // Without a network only an alert is shown, and the WebView keeps its current page.
        // Settings and clients are reapplied on every call, replacing those from earlier lookups.
        if (Utils.isNetworkAvailable()) {

            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.getSettings().setDatabaseEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setGeolocationEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webview.setInitialScale(1);
            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.setScrollbarFadingEnabled(false);
            // Parsed on each call so the geolocation callback below can compare origins against
            // base_url.
            final Uri baseUri = Uri.parse(getString(R.string.base_url));
            webview.setWebChromeClient(new WebChromeClient() {
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Only the tracking server's own origin (scheme, host and port of base_url) is
                    // granted geolocation, and the grant is not retained.
                    callback.invoke(origin, EbookingFragment.isSameOrigin(baseUri, origin), false);
                }
            });

            // One error dialog is created per call, and every onReceivedError for this load reuses
            // it with the latest description.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            // A new progress dialog replaces the field on each call. An earlier one that is still
            // showing is dismissed first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(getActivity(), "","Loading...");
            progressDialog.setCancelable(true);

            // The entries go out as HTTP request headers through loadUrl(String, Map), not as
            // query parameters.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tracktoken", getTrackToken());
            map.put("docno", docnumber);

            // Each missing preference defaults to an empty string, and empty values are left out
            // of the headers.
            String clientID = PreferenceConnector.readString(getActivity(), "USER_CLIENT_ID", "");
            String cuid = PreferenceConnector.readString(getActivity(), "USER_ID","");
            String wuid = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");

            if (!clientID.equals("")) {
                map.put("ClientID", clientID);
            }

            // CUID takes precedence: when both are stored only CUID is sent, and WUID is sent only
            // when CUID is empty.
            if (!cuid.equals("")) {
                map.put("CUID", cuid);
            } else if (!wuid.equals("")) {
                map.put("WUID", wuid);
            }

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i(TAG, "Processing webview url click..." +url);

                    // Every followed link loads in this same WebView, and returning true keeps the
                    // system from handling it. The progress dialog is dismissed at the click, so
                    // no spinner shows for the followed page.
                    view.loadUrl(url);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return true;
                }

                public void onPageFinished(WebView view, String url) {
                    Log.i(TAG, "Finished loading URL: " + url);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                // This four-argument form reports a failure with a numeric code and a text. The
                // text goes to both a toast and the alert.
                public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                    Log.e(TAG, "Error: " + description);
                    Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(description);
                    // OK only closes the dialog.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();
                }
            });
            // The path is base_url plus "/tracking/tracking_client"; the document number travels
            // only in the docno header.
            webview.loadUrl(getString(R.string.base_url) + "/tracking/tracking_client", map);
        } else {
            Utils.showAlertDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.msg_no_internet));
        }

    }

    public boolean isCameraAvailable() {
        // Calls getActivity(), so it must run while the fragment is attached.
        PackageManager pm = getActivity().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
    /*

     *   local override method on activity result .

     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 510 scanner result is handled, and resultCode is not checked. A result with no
        // intent leaves the field unchanged.
        if (requestCode == 510) { //for barcode scanner
            if (data != null) {

                String barcode_data = data.getStringExtra("doc_barcode");

                editDocumentNo.setText(barcode_data);
                // Scanned text skips the length check used for typed input and goes straight to
                // the lookup.
                callWebViewService(editDocumentNo.getText().toString());
                txt_shipments.setVisibility(View.GONE);
            }
        }
    }
}
