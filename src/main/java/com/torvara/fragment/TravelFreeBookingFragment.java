/*
 * Shows the travel booking web page in a WebView. Every request to the site's own host carries a
 * daily token in a header, together with whichever user id is stored. getTrackToken() builds the
 * token from the date and the stored id and hashes it with getMd5Key(). callWebViewService() sets
 * up the WebView and sends the first request. Its WebViewClient handles each later link. A link to
 * the settings or profile page asks the user before leaving. A link that hands out an id stores it
 * and marks the user as logged in. Any other link on the site's host is loaded again with fresh
 * headers.
 */
package com.torvara.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.R;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.MarutiApplication;
import com.torvara.activity.MainActivity;
import com.torvara.baseapi.BaseFragment;
import com.torvara.utills.Utils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class TravelFreeBookingFragment extends BaseFragment {

    View rootView;
    private static final String TAG = "Travel Free Booking";
    WebView webview;
    /**
     * The first page load creates this dialog, and the first page that finishes, the first link
     * the app intercepts, or a tap outside it dismisses it.
     */
    private ProgressDialog progressBar;

    public TravelFreeBookingFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ebooking_fragment, container,
                false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(TAG);

        webview = (WebView) rootView.findViewById(R.id.webview);
        callWebViewService();

        return rootView;
    }

    /**
     * Returns the MD5 of the input's bytes in the platform's default charset, as lowercase hex. A
     * 16-byte digest always gives 32 characters.
     */
    public static String getMd5Key(String input) {
        try {
            // Static getInstance method is called with hashing MD5
            MessageDigest md = MessageDigest.getInstance("MD5");
            // digest() method is called to calculate message digest
            // of an input digest() return array of byte
            md.update(input.getBytes());

            byte[] messageDigest = md.digest();

            // Convert message digest into hex value
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask turns the signed byte into a value from 0 to 255. A single hex digit
                // then gets a leading zero: byte 0x0A gives "a", which becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }

            return hexString.toString();
        }
        // For specifying wrong message digest algorithms
        catch (Exception e) {
        }
        // Any failure gives an empty string, so callers send an empty token instead of failing.
        return "";
    }

    // Token = MD5(year + 6-digit user id + month + secret + day)

    public String getTrackToken() {
        // The month and day are always two digits. Calendar.MONTH counts from zero, so March is 2,
        // and 2 + 1 formats as "03". Day 5 formats as "05".
        DecimalFormat twoDigitFormat = new DecimalFormat("00");
        String userId = "";
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        String year = "" + c.get(Calendar.YEAR);
        String tokenSource = year;
        String month = twoDigitFormat.format(c.get(Calendar.MONTH) + 1);
        String date = twoDigitFormat.format(c.get(Calendar.DATE));

        userId = PreferenceConnector.readString(getActivity(),
                "USER_ID", "");
        String ebookingUserId = MarutiApplication.getSharedPreference(
                "shared_key", Context.MODE_PRIVATE).getString(
                "EbookingUserID", "");

        // USER_ID takes priority over EbookingUserID. When neither is set, the token source is
        // just the year, month, secret and day, with no id.
        if (!userId.equals("")) {
            try {
                // The id is padded to six digits but never cut: "42" becomes "000042", while a
                // seven-digit id is kept in full. If the id is not a number, the exception is
                // caught and the id is left out, as if it were not set.
                tokenSource = year + String.format("%06d", Integer.parseInt(userId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!ebookingUserId.equals("")) {
            try {
                tokenSource = year + String.format("%06d", Integer.parseInt(ebookingUserId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The order must match the order the server expects: year, id, month, secret, day. Any
        // other order gives a different hash.
        tokenSource += month;
        tokenSource += "TRACK_TOKEN_SECRET";
        tokenSource += date;
        return getMd5Key(tokenSource.trim());
    }

    private void callWebViewService() {
        // With no network the WebView is not set up at all, and only the no-internet alert is
        // shown.
        if (Utils.isNetworkAvailable()) {

            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.getSettings().setDatabaseEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setGeolocationEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            // A scale of 1 zooms all the way out. Together with the wide viewport and overview
            // mode, this makes the page fit the width of the screen.
            webview.setInitialScale(1);

            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.setScrollbarFadingEnabled(false);
            webview.setWebChromeClient(new WebChromeClient() {
                public void onGeolocationPermissionsShowPrompt(String origin,
                                                               GeolocationPermissions.Callback callback) {

                    // Only the booking site itself gets the location, and only for this request.
                    callback.invoke(origin, isBaseUrlHost(origin), false);

                }
            });
            // One dialog is made here and used again for every load error, and each new error
            // replaces its title and message.
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    getActivity()).create();
            progressBar = ProgressDialog.show(getActivity(), "",
                    "Loading...");
            progressBar.setCancelable(true);
            final HashMap<String, String> map = new HashMap<String, String>();
            // These entries are sent as extra HTTP request headers with the first load. Only one
            // of CUID or WUID is sent, and USER_ID wins when both are stored.
            map.put("BOOKINGTOKEN", getTrackToken());

            String userId = "";
            userId = PreferenceConnector.readString(getActivity(),
                    "USER_ID", "");
            String ebookingUserId = MarutiApplication
                    .getSharedPreference("shared_key",
                            Context.MODE_PRIVATE).getString(
                            "EbookingUserID", "");
            if (!userId.equals("")) {
                map.put("CUID", userId);
            } else if (!ebookingUserId.equals("")) {
                map.put("WUID", ebookingUserId);
            }

            // Every link on the site is loaded by this code, not by the WebView itself, so each
            // request gets a token made at that moment, and the token follows the current date.
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view,
                                                        String url) {
                    // Only links on the site's own host are checked for "setting" and "profile".
                    // Both open the confirmation dialog instead of loading the page.
                    if (isBaseUrlHost(url) && Uri.parse(url).getPath().contains("setting")) {
                        RedirectFragment("setting");
                        return true;
                    }
                    if (isBaseUrlHost(url) && Uri.parse(url).getPath().contains("profile")) {
                        RedirectFragment("profile");
                        return true;
                    }

                    // A link on another host is loaded with no headers, so the token and user id
                    // stay on the booking site.
                    if (!isBaseUrlHost(url)) {
                        view.loadUrl(url);
                    } else if (url.contains("booking/ebookingprocess?wuid")) {
                        String delimiter = "\\?";
                        String delimiter2 = "&";

                        String result[] = {""};
                        String result2[] = {""};

                        result = url.split(delimiter);
                        result2 = result[1].split(delimiter2);

                        String id = result2[0].replace("wuid", "");
                        id = id.replace("=", "");
                        // The id is stored before the reload, so getTrackToken() on this and every
                        // later request pads this id into the token whenever USER_ID is empty.
                        MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("EbookingUserID", id).commit();

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("BOOKINGTOKEN", getTrackToken());
                        map.put("WUID", id);
                        Log.e("==>", "" + id);
                        // This map shadows the outer one, so only this request carries the new
                        // WUID.
                        view.loadUrl(url, map);
                        // Sets the login flag, then lets the main activity refresh its screen when
                        // one exists.
                        MarutiApplication.getSharedPreferenceEditor("shared_key",
                                Context.MODE_PRIVATE).putBoolean(
                                "is_login", true).commit();

                        if (MainActivity.activity != null) {
                            MainActivity.activity.updateUi();
                            MainActivity.activity.ebookingLoginAfterNotify();
                        }
                    } else {
                        // The headers are built again for each link, so an id stored since the
                        // first load is included.
                        final HashMap<String, String> bookingParam = new HashMap<>();
                        bookingParam.put("BOOKINGTOKEN", getTrackToken());

                        String userId = "";
                        userId = PreferenceConnector.readString(getActivity(),
                                "USER_ID", "");
                        String ebookingUserId = MarutiApplication.getSharedPreference("shared_key",
                                Context.MODE_PRIVATE).getString("EbookingUserID", "");
                        if (!userId.equals("")) {
                            bookingParam.put("CUID", userId);
                        } else if (!ebookingUserId.equals("")) {
                            bookingParam.put("WUID", ebookingUserId);
                        }

                        view.loadUrl(url, bookingParam);
                    }
                    // The first link the app intercepts also closes the loading dialog, even if
                    // onPageFinished has not fired yet.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    // Returning true stops the WebView from loading the original URL itself,
                    // because the loadUrl calls above have already started it.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i(TAG, "Finished loading URL: " + url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Each error shows both a short toast and the shared dialog, which has an OK
                    // button that only closes it.
                    Log.e(TAG, "Error: " + description);
                    Toast.makeText(getActivity(), "Oh no! " + description,
                            Toast.LENGTH_SHORT).show();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(description);
                    alertDialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    alertDialog.show();
                }
            });
            // The first page is the travelfree path under base_url, sent with the headers built
            // above.
            webview.loadUrl(getString(R.string.base_url) + "/travelfree",
                    map);

        } else {
            Utils.showAlertDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.msg_no_internet));
        }

    }

    /**
     * Compares only the host, ignoring case, with the host of base_url. A URL with no host, such
     * as "about:blank", gives false.
     */
    private boolean isBaseUrlHost(String url) {
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(getString(R.string.base_url)).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getActivity().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The confirmation cannot be dismissed by tapping outside it. OK closes it and has the main
     * activity replace the fragment. Cancel only closes it, so the web page stays as it was.
     */
    private void RedirectFragment(final String tab) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(getString(R.string.dialog_titlename));
        builder.setMessage("Are you sure you change tab remove Travel Free Booking fill data");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.app_icon);
        builder.setPositiveButton("Okey",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        MainActivity.activity.replaceFragment();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
