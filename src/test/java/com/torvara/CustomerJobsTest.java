/*
 * Drives the customer side of the app under Robolectric against the local HTTP server on port
 * 8085. It covers login through the drawer's Corporate Login, the account screen and its
 * date-ranged pick-up list, favorites, and the two web-view booking screens. Tests move only by
 * drawer taps and clicks. The static helpers at the bottom fill forms, pick dates, hand back
 * activity results and read list rows, idling the main looper so posted work and AsyncTask results
 * land before the next assertion. Drawer titles live in the static MainActivity.title, so expected
 * menus are compared with that array, and GUEST and WEB_USER are the two menus several tests
 * share.
 */
package com.torvara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvador.android.Cons;
import com.fenvador.android.DatePickerPickupsActivity;
import com.fenvador.android.MyPickupsActivity;
import com.fenvador.android.R;
import com.fenvador.android.TrackingFragmentwithHeader;
import com.fenvador.android.sqlite.DatabaseHandler;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.activity.MainActivity;
import com.torvara.fragment.EbookingFragment;
import com.torvara.fragment.EbookingProfileFragment;
import com.torvara.fragment.Login;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** Favorites, corporate login/logout, my account and pick-ups, e-booking and travel-free booking. */
public class CustomerJobsTest extends AppHarness {

    /**
     * Matches the port the harness starts the server on, so URL assertions and fetch reach the
     * same server.
     */
    static final String BASE = "http://localhost:8085";
    /**
     * Menu with nobody logged in; tapDrawer finds items by their index here, so the order itself
     * is checked.
     */
    static final String[] GUEST = {"Track Shipment", "Network", "Pincode", "Favorites", "Corporate Login",
            "E booking", "Travel Free Booking"};
    /**
     * After a web booking login a Logout item sits between Corporate Login and E booking, giving
     * eight items.
     */
    static final String[] WEB_USER = {"Track Shipment", "Network", "Pincode", "Favorites", "Corporate Login",
            "Logout", "E booking", "Travel Free Booking"};

    /**
     * Cons keeps tracking and pick-up lists and the favorites flag in statics, which the harness's
     * own reset leaves alone and which survive from test to test.
     */
    @Before
    public void clearStatics() {
        Cons.clear();
        Cons.clearMyPickUps();
        Cons.isFavoriteOpened = false;
    }

    @Test
    public void customerLogsInToTheCustomerMenuAndLogsOut() {
        // submitLogin returns MainActivity.class so that startNext both asserts a good login
        // started a new MainActivity and builds it.
        MainActivity main = startNext(submitLogin(launch(), "cust1", "cpass1"));
        assertArrayEquals(new String[]{"Track Shipment", "Network", "Pincode", "Favorites", "My Account", "Logout",
                "E booking", "Travel Free Booking"}, MainActivity.title);
        // The adapter count shows the drawer list was rebuilt from the new title array, not only
        // the array changed.
        assertEquals(8, main.mDrawerList.getAdapter().getCount());
        assertEquals("1001", PreferenceConnector.readString(main, "USER_ID", ""));
        tapDrawer(main, "Logout");
        assertEquals("Are you sure you want to log out??", alertMessage());
        // Confirming the logout puts back the guest menu and the tracking screen.
        answerAlert(YES);
        assertArrayEquals(GUEST, MainActivity.title);
        assertEquals(7, main.mDrawerList.getAdapter().getCount());
        assertTrue(shown(main) instanceof TrackingFragmentwithHeader);
    }

    @Test
    public void aLoginCutShortByARotationStoresNothingAndCanBeDoneAgain() {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // With 0 answered, the first call's result arrives only after the rotation.
        rotateDuringLogin(start, "cust1", "cpass1", 0);
        rotateDuringLogin(start, "deliv1", "pass1", 1); // rotated after the customer login's refusal
        // After two cut-short attempts an ordinary login must still start a new MainActivity.
        startNext(submitLogin(start.get(), "cust1", "cpass1"));
    }

    /** Submits a login; the server's answer to the last request comes after a rotation. */
    private static void rotateDuringLogin(ActivityController<MainActivity> start, String user, String password, int answered) {
        List<Runnable> calls = new ArrayList<>();
        // Background work is queued instead of run, so the test decides which result is delivered
        // before the rotation.
        ShadowPausedAsyncTask.overrideExecutor(calls::add);
        tapDrawer(start.get(), "Corporate Login");
        View v = shown(start.get()).getView();
        ((EditText) v.findViewById(R.id.editusername)).setText(user);
        ((EditText) v.findViewById(R.id.editpassword)).setText(password);
        v.findViewById(R.id.btnlogin).performClick();
        // Each answered call runs and idle delivers its result, which may queue the app's next
        // call; if fewer calls were queued, remove(0) throws and the test fails.
        for (int i = 0; i < answered; i++) {
            calls.remove(0).run();
            idle();
        }
        // The last call's background part runs, but its result waits on the looper until after
        // recreate, so it reaches the replaced activity.
        calls.remove(0).run();
        start.recreate();
        idle();
        // Restores immediate execution for the helpers and tests that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertFalse(MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getBoolean("is_login", false));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        MainActivity main = launch();
        submitLogin(main, "", "cpass1");
        assertEquals(main.getString(R.string.validation_username), alertMessage());
        // A password of spaces is refused with the empty-password message, so the field is trimmed
        // before the check.
        submitLogin(main, "cust1", "  ");
        assertEquals(main.getString(R.string.validation_password), alertMessage());
        submitLogin(main, "cust1", "wrong");
        assertEquals("Invalid username or password", alertMessage());
        // After a wrong password only the password field is emptied; the username stays for
        // another try.
        assertEquals("", ((EditText) shown(main).getView().findViewById(R.id.editpassword)).getText().toString());
        assertEquals("cust1", ((EditText) shown(main).getView().findViewById(R.id.editusername)).getText().toString());
        assertArrayEquals(GUEST, MainActivity.title);
    }

    @Test
    public void myPickupsOfADateRangeStarAndOpenInTracking() {
        MainActivity main = startNext(submitLogin(launch(), "cust1", "cpass1"));
        tapDrawer(main, "My Account");
        View account = shown(main).getView();
        assertEquals("You are logged in as Ravi", ((TextView) account.findViewById(R.id.txtUserDetails)).getText().toString());
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnLogout).getVisibility());
        account.findViewById(R.id.btnMyPickUps).performClick();
        MyPickupsActivity pickups = startNext(MyPickupsActivity.class);
        // Opening loads yesterday's and today's; the stub refused the empty token with a new one,
        // which the app stored and asked with again.
        ListView list = pickups.findViewById(R.id.listViewMyPickUps);
        assertEquals(Arrays.asList("1234567890101", "1234567890102", "1234567890301"), rows(list));
        assertFalse(PreferenceConnector.readString(main, "USER_TOKEN", "").isEmpty());
        // A layout pass (a scroll) while the next load runs finds the rows as the list last heard.
        ShadowPausedAsyncTask.overrideExecutor(r -> { r.run(); list.layout(0, 0, 1, 1); });
        // Three days ago through today: two rows absent from the first load now appear among the
        // others.
        returnDates(pickups, pickRange(pickups, -3, 0));
        assertEquals(Arrays.asList("1234567890101", "1234567890102", "1234567890201", "1234567890203", "1234567890301"),
                rows(list));
        // Starring the row at index 2 stores that number as the only favourite.
        list.getAdapter().getView(2, null, list).findViewById(R.id.imageView1).performClick();
        assertEquals(Arrays.asList("1234567890201"), new DatabaseHandler(main).getAllBarcodes());
        // Tapping a pick-up row opens its tracking page in MainActivity and finishes the pick-up
        // screen.
        tapRow(list, 0);
        assertEquals("1234567890101", trackedNumber(main));
        assertTrue(pickups.isFinishing());
    }

    @Test
    public void pickupDatesMustBeInOrderAndSearchFilters() {
        MainActivity main = startNext(submitLogin(launch(), "cust1", "cpass1"));
        tapDrawer(main, "My Account");
        shown(main).getView().findViewById(R.id.btnMyPickUps).performClick();
        MyPickupsActivity pickups = startNext(MyPickupsActivity.class);
        // From seven days back to eight days back is reversed, so the picker alerts and stays
        // open.
        DatePickerPickupsActivity picker = pickRange(pickups, -7, -8);
        assertEquals("'Date To' must be greater than the 'Date From'.", alertMessage());
        assertFalse(picker.isFinishing());
        // Only the To date is corrected, to today; From keeps its seven days back.
        pickDate(picker, R.id.datePickerTo, 0);
        picker.findViewById(R.id.btnSet).performClick();
        returnDates(pickups, picker);
        ListView list = pickups.findViewById(R.id.listViewMyPickUps);
        assertEquals(6, list.getAdapter().getCount());
        EditText search = pickups.findViewById(R.id.editSearchMyPickUps);
        // Each case is a query followed by the rows it should leave: a number fragment, a
        // lowercase receiver name, an area name, and "12", which every number contains.
        String[][] cases = {{"12345678904", "1234567890401"}, {"nisha", "1234567890101"},
                {"Hadapsar", "1234567890201", "1234567890203"}, {"12", "1234567890101", "1234567890102",
                "1234567890201", "1234567890203", "1234567890301", "1234567890401"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The query is the assertion message, so a failing case names itself.
            assertEquals(c[0], Arrays.asList(c).subList(1, c.length), rows(list));
        }
    }

    @Test
    public void favoritesListTrackAndUnstar() {
        // Favourites are written before login, so the screen must read them from the database when
        // it opens.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addBarcodeToFavourite("1234567890102");
        db.addBarcodeToFavourite("1234567890203");
        MainActivity main = startNext(submitLogin(launch(), "cust1", "cpass1"));
        tapDrawer(main, "Favorites");
        ListView list = shown(main).getView().findViewById(R.id.listViewFavorites);
        assertEquals(Arrays.asList("1234567890102", "1234567890203"), rows(list));
        // Unstarring removes the row from the list and from the table at once.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageView1).performClick();
        assertEquals(Arrays.asList("1234567890203"), rows(list));
        assertEquals(Arrays.asList("1234567890203"), db.getAllBarcodes());
        tapRow(list, 0);
        assertEquals("1234567890203", trackedNumber(main));
    }

    @Test
    public void ebookingWebLoginTakesEffectInTheMenu() throws Exception {
        MainActivity main = launch();
        tapDrawer(main, "E booking");
        WebView web = shown(main).getView().findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        assertEquals(BASE + "/booking/ebookingprocess", page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // A guest's page gets exactly one header, the booking token, and the server answers it
        // with a login prompt.
        assertEquals(Arrays.asList("BOOKINGTOKEN"), Arrays.asList(headers.keySet().toArray()));
        assertTrue(fetch(page.getLastLoadedUrl(), headers).contains("Please log in"));

        // A link to another host still loads in the same view, but that origin is denied location
        // while the app's own origin is allowed.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/booking/ebookingprocess?wuid=9");
        assertEquals("http://other.example/booking/ebookingprocess?wuid=9", page.getLastLoadedUrl());
        assertFalse(locationAllowed(web, "http://other.example/"));
        assertTrue(locationAllowed(web, BASE + "/"));
        assertArrayEquals(GUEST, MainActivity.title);
        webLogin(main, web);
        assertTrue(fetch(page.getLastLoadedUrl(), page.getLastAdditionalHttpHeaders()).contains("Booking as Asha Deshmukh"));

        // Following the profile link from the booking page asks for confirmation before the
        // fragment is replaced.
        page.getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/booking/profile");
        assertEquals("Are you sure you change tab remove ebooking fill data", alertMessage());
        answerAlert(YES);
        assertTrue(shown(main) instanceof EbookingProfileFragment);

        tapDrawer(main, "E booking");
        tapDrawer(main, "Network");
        assertEquals("Are you sure you change tab remove ebooking fill data", alertMessage());
        // Declining keeps the booking fragment instead of opening Network.
        answerAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(main) instanceof EbookingFragment);
        tapDrawer(main, "Logout");
        answerAlert(YES);
        // Logout from the booking screen takes two confirmations; afterwards the guest menu is
        // back, so the web login has ended too.
        answerAlert(YES);
        assertArrayEquals(GUEST, MainActivity.title);
    }

    @Test
    public void travelFreeBookingSendsTheUserAndLogsInTheWebUser() throws Exception {
        MainActivity main = startNext(submitLogin(launch(), "cust1", "cpass1"));
        tapDrawer(main, "Travel Free Booking");
        ShadowWebView page = shadowOf((WebView) shown(main).getView().findViewById(R.id.webview));
        assertEquals(BASE + "/travelfree", page.getLastLoadedUrl());
        // A logged-in customer's id is sent in the CUID header, and the server's page names that
        // customer.
        assertEquals("1001", page.getLastAdditionalHttpHeaders().get("CUID"));
        assertTrue(fetch(page.getLastLoadedUrl(), page.getLastAdditionalHttpHeaders())
                .contains("Booking as Ravi Kulkarni (Kulkarni Traders)"));
        tapDrawer(main, "Logout");
        assertEquals("Are you sure you change tab remove Travel Free Booking fill data", alertMessage());
        // As on the E booking screen, logout asks first about the booking data and then about the
        // logout.
        answerAlert(YES);
        answerAlert(YES);

        tapDrawer(main, "Travel Free Booking");
        WebView web = shown(main).getView().findViewById(R.id.webview);
        page = shadowOf(web);
        // Logged out, the page loads without CUID and offers a link to the booking login.
        assertFalse(page.getLastAdditionalHttpHeaders().containsKey("CUID"));
        String html = fetch(page.getLastLoadedUrl(), page.getLastAdditionalHttpHeaders());
        assertTrue(html.contains("<a href=\"/booking/ebookingprocess\">log in</a>"));
        page.getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/booking/ebookingprocess");
        assertEquals(BASE + "/booking/ebookingprocess", page.getLastLoadedUrl());
        assertFalse(locationAllowed(web, "http://other.example/"));
        assertTrue(locationAllowed(web, BASE + "/"));
        // The web login works from this screen as well, and its settings link asks the same
        // question before switching.
        webLogin(main, web);
        page.getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/booking/setting");
        assertEquals("Are you sure you change tab remove Travel Free Booking fill data", alertMessage());
        answerAlert(YES);
        assertTrue(shown(main) instanceof EbookingProfileFragment);
    }

    /** Opens Corporate Login from the drawer and submits; returns the class a good login starts. */
    static Class<MainActivity> submitLogin(MainActivity main, String user, String password) {
        // Opens the login screen only when it is not already shown, so a call after a refusal
        // reuses the same fields.
        if (!(shown(main) instanceof Login)) tapDrawer(main, "Corporate Login");
        View v = shown(main).getView();
        ((EditText) v.findViewById(R.id.editusername)).setText(user);
        ((EditText) v.findViewById(R.id.editpassword)).setText(password);
        v.findViewById(R.id.btnlogin).performClick();
        idle();
        // Returned whatever the outcome; after a refused login, startNext on it fails because no
        // activity was started.
        return MainActivity.class;
    }

    /** Picks a date range (days from today) in DatePickerPickupsActivity and presses Set. */
    static DatePickerPickupsActivity pickRange(MyPickupsActivity pickups, int fromDays, int toDays) {
        pickups.findViewById(R.id.btnPickDate).performClick();
        DatePickerPickupsActivity picker = startNext(DatePickerPickupsActivity.class);
        pickDate(picker, R.id.datePickerFrom, fromDays);
        pickDate(picker, R.id.datePickerTo, toDays);
        // Set checks the range: a good one finishes the picker with the dates as its result, a bad
        // one alerts and keeps it open.
        picker.findViewById(R.id.btnSet).performClick();
        return picker;
    }

    static void returnDates(MyPickupsActivity pickups, DatePickerPickupsActivity picker) {
        // Precondition: only a picker that accepted its range has a result to hand back.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the pick-up screen as onActivityResult would, with the
        // picker's own start intent as the request.
        shadowOf(pickups).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    static void pickDate(Activity picker, int field, int days) {
        // The click opens a DatePickerDialog; days counts from today, so -3 on the 2nd of a month
        // falls into the previous month through Calendar.add.
        picker.findViewById(field).performClick();
        idle();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button passes the set date to the app's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page's login form sends web1's credentials; the stub's redirect goes to the WebViewClient. */
    static void webLogin(MainActivity main, WebView web) throws Exception {
        // Requests the URL the page's form would submit; redirects are not followed, so the 302
        // and its Location can be checked.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/booking/ebookingprocess?login=web1&password=webpass1").openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String next = c.getHeaderField("Location");
        assertEquals(BASE + "/booking/ebookingprocess?wuid=5001", next);
        // Hands the redirect target to the WebViewClient as the page's navigation would, which is
        // where the app picks up the web user id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        idle();
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertEquals("5001", shadowOf(web).getLastAdditionalHttpHeaders().get("WUID"));
        assertEquals("5001", MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", ""));
        assertArrayEquals(WEB_USER, MainActivity.title);
        assertEquals(8, main.mDrawerList.getAdapter().getCount());
    }

    /** Whether the web view's page from this origin gets the device location. */
    static boolean locationAllowed(WebView web, String origin) {
        // An array holds the answer because the lambda cannot assign a local; if the client never
        // calls back, false stands.
        boolean[] allowed = {false};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> allowed[0] = allow);
        return allowed[0];
    }

    /** The number whose tracking page MainActivity shows. */
    static String trackedNumber(MainActivity main) {
        WebView web = ((TrackingFragmentwithHeader) shown(main)).getView().findViewById(R.id.webview);
        assertEquals(BASE + "/tracking/tracking_client", shadowOf(web).getLastLoadedUrl());
        // The tracking page always loads the same URL and carries the shipment number in the docno
        // header.
        return shadowOf(web).getLastAdditionalHttpHeaders().get("docno");
    }

    static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Sends the headers the web view was given, so the reply is what the page would show.
        headers.forEach(c::setRequestProperty);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
        return out;
    }
}
