/*
 * Drives the three screens a guest reaches from the drawer, checked against the server that
 * answers on localhost:8085. Each test launches MainActivity, taps a drawer entry and then works
 * on the fragment that shown() returns. The tests cover three flows: typing or scanning a shipment
 * number and reading the headers the WebView was given and the page they fetch; narrowing the
 * branch list and opening a branch; and looking up a pincode. Views are found inside the currently
 * shown fragment, so every lookup must come after the drawer tap that puts that fragment in place.
 */
package com.torvara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvador.android.R;
import com.fenvador.android.TrackingFragmentwithHeader;
import com.fenvador.android.ZBarScannerActivity;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.activity.MainActivity;
import com.torvara.fragment.NetworkDetailsFragment;
import com.torvara.fragment.NetworkFragment;
import com.torvara.fragment.PincodeFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guest jobs from the drawer: Track Shipment, Network, Pincode. */
public class GuestJobsTest extends AppHarness {

    /**
     * Searches the view of the fragment that shown() reports rather than the whole activity, so
     * only views of the current screen are found. The result is cast to the type the caller
     * assigns it to, and a wrong type fails with ClassCastException at that call.
     */
    private static <T extends View> T view(MainActivity main, int id) {
        return shown(main).getView().findViewById(id);
    }

    /** Types a number and presses Done; returns the headers the WebView loaded (null if nothing). */
    private static Map<String, String> track(MainActivity main, String number) {
        EditText edit = view(main, R.id.editDocumentNo);
        edit.setText(number);
        // IME_ACTION_DONE is the soft keyboard's Done key. The WebView shadow is read only after
        // idle(), so the lookup the action starts has its effect first.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // This is null when the WebView was never given headers, which is how a refused number
        // shows up in the tests below.
        return shadowOf((WebView) view(main, R.id.webview)).getLastAdditionalHttpHeaders();
    }

    /** The stub's tracking page for the request the WebView made, fetched with the same headers. */
    private static String page(MainActivity main) throws Exception {
        WebView web = view(main, R.id.webview);
        assertEquals("http://localhost:8085/tracking/tracking_client", shadowOf(web).getLastLoadedUrl());
        // Under Robolectric the WebView only records its loads, so the page is fetched here with
        // HttpURLConnection. Each header the WebView was given is copied so the server answers for
        // the same shipment and token.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet())
            c.setRequestProperty(h.getKey(), h.getValue());
        // The body is decoded as UTF-8 whatever charset the response declares, and
        // try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void trackShipmentLoadsTheTrackingPageWithItsHeadersAndBackAsksToExit() throws Exception {
        MainActivity main = launch();
        tapDrawer(main, "Track Shipment");
        Map<String, String> headers = track(main, "1234567890403");
        // A guest sends exactly two headers, docno and tracktoken. The token must equal the one
        // the fragment holds, and none of the login headers checked in the next test appear.
        assertEquals("1234567890403", headers.get("docno"));
        assertEquals(((TrackingFragmentwithHeader) shown(main)).getTrackToken(), headers.get("tracktoken"));
        assertEquals(2, headers.size());
        assertTrue(page(main).contains("Current status: <b>Returned to origin</b>"));

        // the location goes to the tracking server's page only, not to a page it links to
        boolean[] allowed = new boolean[2];
        // Each lambda implements GeolocationPermissions.Callback and stores its allow argument in
        // its own slot, so a callback that is never invoked leaves false.
        WebChromeClient chrome = shadowOf((WebView) view(main, R.id.webview)).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt("http://localhost:8085/", (o, allow, keep) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example/", (o, allow, keep) -> allowed[1] = allow);
        assertArrayEquals(new boolean[]{true, false}, allowed);

        // a hardware Enter looks the number up once
        EditText edit = view(main, R.id.editDocumentNo);
        edit.setText("1234567890401");
        // The dialog count is taken before the key events, so the check below sees exactly one new
        // dialog. A handler that reacted to both ACTION_DOWN and ACTION_UP would show two.
        int dialogs = ShadowDialog.getShownDialogs().size();
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(page(main).contains("Current status: <b>Delivered</b>"));

        // Back from this screen must ask for confirmation to exit rather than leave without
        // asking.
        main.onBackPressed();
        assertEquals("Are you sure to exit application?", alertMessage());
    }

    @Test
    public void trackShipmentRefusesShortNumbersAndSendsTheLoginStateHeaders() {
        MainActivity main = launch();
        tapDrawer(main, "Track Shipment");
        // A five-digit number is refused before any load: no headers are recorded, an alert names
        // the problem and the field is cleared. The seven-digit number used below is accepted.
        assertNull(track(main, "12345"));
        assertEquals("Wrong shipment number", alertMessage());
        assertEquals("", ((EditText) view(main, R.id.editDocumentNo)).getText().toString());

        // Customer login state comes from the USER_ID and USER_CLIENT_ID keys, which are sent as
        // CUID and ClientID, and WUID must not appear with them.
        PreferenceConnector.writeString(main, "USER_ID", "1001");
        PreferenceConnector.writeString(main, "USER_CLIENT_ID", "501");
        Map<String, String> headers = track(main, "1234567");
        assertEquals("1001", headers.get("CUID"));
        assertEquals("501", headers.get("ClientID"));
        assertFalse(headers.containsKey("WUID"));

        // Emptying both keys counts as logged out, so empty values act like absent ones. With
        // EbookingUserID set in the shared_key preferences, only WUID is sent.
        PreferenceConnector.writeString(main, "USER_ID", "");
        PreferenceConnector.writeString(main, "USER_CLIENT_ID", "");
        MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("EbookingUserID", "5001").commit();
        headers = track(main, "1234567");
        assertEquals("5001", headers.get("WUID"));
        assertFalse(headers.containsKey("CUID") || headers.containsKey("ClientID"));
    }

    @Test
    public void scanOpensTheScannerWhenARearCameraExistsAndLoadsTheScannedShipment() throws Exception {
        MainActivity main = launch();
        tapDrawer(main, "Track Shipment");
        // With FEATURE_CAMERA reported missing, the scan button only shows a toast and starts
        // nothing. getNextStartedActivity consumes the intent it returns, so the later call sees
        // only what the second click starts.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        view(main, R.id.btnScan).performClick();
        assertEquals("Rear facing camera unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        view(main, R.id.btnScan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is built from the very intent MainActivity started. Its result is then
        // handed back with receiveResult, which delivers it to the requesting activity as
        // onActivityResult would.
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.editScanCode)).setText("1234567890401");
        scanner.findViewById(R.id.btnScanDone).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        assertEquals("1234567890401", shadowOf((WebView) view(main, R.id.webview)).getLastAdditionalHttpHeaders().get("docno"));
        assertTrue(page(main).contains("Current status: <b>Delivered</b>"));
    }

    /** Types in the network search box and waits for the filter (it runs on its own thread). */
    private static ListView search(MainActivity main, String text, int rows) throws InterruptedException {
        ((EditText) view(main, R.id.editSearchNetwork)).setText(text);
        ListView list = view(main, R.id.listViewNetwork);
        // Polls up to 300 times with a 10 ms sleep, about three seconds in all. The filter result
        // comes from another thread and is then published through the main looper. If the count
        // never settles, the assertion after the loop reports the real count.
        for (int i = 0; i < 300 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    private static String row(ListView list, int position, int id) {
        // Asks the adapter for a fresh row with a null convertView and reads one TextView from it.
        // This checks the adapter's data rather than what the ListView has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void networkListsBranchesNarrowsBySearchAndOpensTheTappedBranch() throws Exception {
        MainActivity main = launch();
        tapDrawer(main, "Network");
        ListView list = view(main, R.id.listViewNetwork);
        // The unfiltered list holds five branches with Pune Main Centre first, and the later
        // search counts are measured against these five.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Pune Main Centre", row(list, 0, R.id.txtTitle));

        list = search(main, "hadapsar", 1);
        assertEquals("Hadapsar Centre", row(list, 0, R.id.txtTitle));
        assertEquals("Pune, Maharashtra", row(list, 0, R.id.txtSubTitle));
        // Tapping the single filtered row must open that branch, so the position has to map
        // through the filtered data and not the original order.
        tapRow(list, 0);
        assertTrue(shown(main) instanceof NetworkDetailsFragment);
        assertEquals("Hadapsar Centre", ((TextView) view(main, R.id.txtCenterName)).getText().toString());
        assertEquals("Magarpatta Road, Hadapsar, Pune - 411028", ((TextView) view(main, R.id.txtCenterAddress)).getText().toString());
        assertEquals("Pooja Jadhav  9890012302", ((TextView) view(main, R.id.txtCenterContact)).getText().toString());
        assertTrue(((TextView) view(main, R.id.txtRegionalOffice)).getText().toString().startsWith("West Regional Office"));
        assertEquals("Pune Main Centre", ((TextView) view(main, R.id.txtMainCenter)).getText().toString());

        // Back returns to the list, and all five rows show again, so the search filter is not kept
        // across the round trip.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof NetworkFragment);
        assertEquals(5, ((ListView) view(main, R.id.listViewNetwork)).getAdapter().getCount());
    }

    @Test
    public void networkSearchWithoutMatchShowsNothingCancelBringsAllBackAndAnUnknownBranchIsRefused() throws Exception {
        MainActivity main = launch();
        tapDrawer(main, "Network");
        // The searches run one after another on the same field. centre matches four of the five,
        // zzz matches none and satellite matches one, so a search with no match empties the list
        // instead of leaving the last result.
        search(main, "centre", 4);
        search(main, "zzz", 0);
        ListView list = search(main, "satellite", 1);
        // Cancel must empty the search text and restore all five rows on the same adapter. The
        // count is checked at once here, without the polling that search() uses.
        view(main, R.id.btnCancel).performClick();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("", ((EditText) view(main, R.id.editSearchNetwork)).getText().toString());
        // Position 1 of the full list is the satellite branch, whose satellite-centre field is
        // shown empty.
        tapRow(list, 1);
        assertEquals("Shivaji Nagar Satellite", ((TextView) view(main, R.id.txtCenterName)).getText().toString());
        assertEquals("", ((TextView) view(main, R.id.txtSatelliteCenter)).getText().toString());

        // Leaving for Pincode and coming back shows the Network screen with all five rows again.
        tapDrawer(main, "Pincode");
        tapDrawer(main, "Network");
        assertEquals(5, ((ListView) view(main, R.id.listViewNetwork)).getAdapter().getCount());

        // The details fragment is put in place directly with an id that no branch has. commitNow
        // runs the transaction synchronously, and the refusal appears as an alert that names the
        // id.
        Fragment unknown = new NetworkDetailsFragment();
        Bundle args = new Bundle();
        args.putString("networkId", "999");
        unknown.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, unknown).commitNow();
        idle();
        assertEquals("No centre found with id 999", alertMessage());
    }

    /**
     * Types the pincode, presses check and returns each adapter item's toString followed by a bar,
     * so two rows read as a|b|. An empty string means the list has no adapter or no rows.
     */
    private static String checkPincode(MainActivity main, String pincode) {
        ((EditText) view(main, R.id.editPincode)).setText(pincode);
        view(main, R.id.btnPincodeCheck).performClick();
        idle();
        ListView list = view(main, R.id.listViewPincode);
        StringBuilder rows = new StringBuilder();
        // The null check covers a list that has no adapter yet because no lookup has filled it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            rows.append(list.getAdapter().getItem(i)).append('|');
        return rows.toString();
    }

    @Test
    public void pincodeShowsItsAreasWithServiceAndTransitHours() {
        MainActivity main = launch();
        tapDrawer(main, "Pincode");
        assertTrue(shown(main) instanceof PincodeFragment);
        // Each row is the area name with its service type in parentheses, then a second line with
        // the serving centre and the transit hours. Rows are expected in the order shown.
        assertEquals("Navrangpura (Regular)\nService: Navrangpura Centre, transit 72 hours|"
                + "Gulbai Tekra (Out of delivery area)\nService: Navrangpura Centre, transit 96 hours|",
                checkPincode(main, "380009"));
    }

    @Test
    public void pincodeRefusesAnEmptyOrUnknownPincode() {
        MainActivity main = launch();
        tapDrawer(main, "Pincode");
        // Input that is only a space counts as empty and gets the enter-pincode alert.
        assertEquals("", checkPincode(main, " "));
        assertEquals("Please enter pincode.", alertMessage());
        // A known pincode is checked between the two refusals. The empty result for the unknown
        // one then shows that the earlier rows are cleared.
        checkPincode(main, "400053");
        assertEquals("", checkPincode(main, "999999"));
        assertEquals("No service available for pincode 999999", alertMessage());
    }
}
