/*
 * Drives the delivery user's side of the app under Robolectric against the local server: login and
 * the delivery menu, downloading and searching the pending list, the stored profile, DRS
 * Generation scanning and submitting, and the day-change cleanup of stored rows. Each test logs in
 * through the drawer with login, which keeps the resulting ActivityController in delivery so tests
 * can pause, resume or stop the logged-in screen. Helpers read the local database and the MyPrefs
 * preferences directly and query the server by plain GET, to check what the app stored or
 * reported.
 */
package com.torvara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.activity.MainActivity;
import com.torvara.activity.VoucherListActivity;
import com.torvara.fragment.DrsGenerations;
import com.torvara.fragment.MyProfile;
import com.torvara.fragment.PendingTask;
import com.torvara.servicespack.UploadService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DeliveryJobsTest extends AppHarness {

    /**
     * Set by each successful login and used for lifecycle changes; a refused login leaves it as it
     * was.
     */
    private ActivityController<MainActivity> delivery;

    /** Logs in through the drawer's Login screen; returns the MainActivity the login opens. */
    private MainActivity login(String user, String password) {
        MainActivity main = launch();
        tapDrawer(main, "Corporate Login");
        View screen = shown(main).getView();
        ((EditText) screen.findViewById(R.id.editusername)).setText(user);
        ((EditText) screen.findViewById(R.id.editpassword)).setText(password);
        screen.findViewById(R.id.btnlogin).performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A refused login starts no activity, and null tells the caller so.
        if (next == null) return null;
        delivery = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return delivery.get();
    }

    /**
     * Builds each row afresh and reads the given text view, so it reflects adapter data whether or
     * not the list has been laid out.
     */
    private static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    private static ListView pendingList(MainActivity main) {
        assertTrue(shown(main) instanceof PendingTask);
        return (ListView) shown(main).getView().findViewById(R.id.drs_deliverylist);
    }

    private static DBItemDataSource db() {
        // A new source opened on the app's database each call, to read what the app itself wrote.
        DBItemDataSource db = new DBItemDataSource(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:8085" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        // The yyyy/MM/dd form the app stores as yesterday_date; an offset of -1 on the first of a
        // month gives the previous month's last day.
        return new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
    }

    private static SharedPreferences myPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Types a shipment number into DRS Generation and presses Done. */
    private static void scan(View screen, String number) {
        EditText in = screen.findViewById(R.id.in_outScan_number);
        in.setText(number);
        // The Done action is what submits a typed number; setText alone adds nothing.
        in.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void deliveryLoginLandsOnTheDeliveryMenuWithTheProfileStored() {
        MainActivity main = login("deliv1", "pass1");
        assertArrayEquals(new String[]{"Pending List", "Delivered List", "Undelivered List", "Sync", "My Profile",
                "Track Shipment", "Logout", "E booking", "Travel Free Booking", "DRS Generation"}, MainActivity.title);
        assertTrue(shown(main) instanceof PendingTask);
        assertEquals("deliv1", db().getProfileInfo().get(0).getUsername());
        // A delivery login also starts the upload service.
        assertEquals(UploadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pendingListDownloadsLocksSearchesAndOpensADrs() throws Exception {
        MainActivity main = login("deliv1", "pass1");
        ListView list = pendingList(main);
        assertEquals(List.of("DRS1001", "DRS1002"), rows(list, R.id.txtDrsNo));
        assertEquals(List.of("4", "2"), rows(list, R.id.txtDrsCount));
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        String download = get("/getDownloading?currentdate=" + today + "&UserID=2001&deliveryboyid=301");
        // The download is expected to have set MobileStatus to 1 on this user's rows and left none
        // at 0.
        assertTrue(download.contains("\"MobileStatus\":\"1\"") && !download.contains("\"MobileStatus\":\"0\""));

        ((EditText) shown(main).getView().findViewById(R.id.editdoc_number)).setText("1002");
        // The search does not filter at once, so this polls up to 100 times, 20 ms apart (about 2
        // seconds), until one row is left.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(List.of("DRS1002"), rows(list, R.id.txtDrsNo));

        tapRow(list, 0);
        VoucherListActivity vouchers = startNext(VoucherListActivity.class);
        assertEquals("DRS1002", vouchers.getIntent().getStringExtra("doc_no"));
        // Opening a DRS also downloads and stores the status and reason lists.
        assertEquals(3, db().getAllStatusList().size());
        assertEquals(4, db().getAllReasonList().size());
        assertEquals(2, ((ListView) vouchers.findViewById(R.id.drs_deliverylist)).getAdapter().getCount());
    }

    @Test
    public void myProfileShowsTheStoredDeliveryUser() {
        MainActivity main = login("deliv1", "pass1");
        tapDrawer(main, "My Profile");
        assertTrue(shown(main) instanceof MyProfile);
        View screen = shown(main).getView();
        int[] ids = {R.id.txtProfileName, R.id.txtProfileUsername, R.id.txtProfileEmail, R.id.txtProfilePhone,
                R.id.txtProfileMobile, R.id.txtProfileAddress, R.id.txtProfileCity};
        String[] expected = {"Sunil Pawar", "deliv1", "sunil.pawar@courier.local", "0202448811", "9890001001",
                "Flat 3, Kasba Peth", "Pune"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(expected[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void drsGenerationPostsTheScannedShipmentsAndTheNextDownloadBringsTheDrs() {
        MainActivity main = login("deliv1", "pass1");
        tapDrawer(main, "DRS Generation");
        assertTrue(shown(main) instanceof DrsGenerations);
        // Opening the screen sets the static flag the harness resets before each test.
        assertTrue(MainActivity.DrsGenerations);
        View screen = shown(main).getView();
        scan(screen, "1234567890301");
        // A 12-digit number is accepted as well as a 13-digit one.
        scan(screen, "987654321012");
        assertEquals("Count: 2", ((TextView) screen.findViewById(R.id.itm_count)).getText().toString());
        assertEquals(List.of("1234567890301", "987654321012"),
                rows((ListView) screen.findViewById(R.id.drs_list), R.id.txtShipmentNo));

        screen.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("DRS has been created successfully!", alertMessage());
        // A successful submit empties the scanned list and resets the count.
        assertEquals("Count: 0", ((TextView) screen.findViewById(R.id.itm_count)).getText().toString());
        assertEquals(0, ((ListView) screen.findViewById(R.id.drs_list)).getAdapter().getCount());

        tapDrawer(main, "Pending List");
        ListView list = pendingList(main);
        // The new DRS arrives with the next download, its count matching the two scanned
        // shipments.
        assertEquals(List.of("DRS1001", "DRS1002", "DRS1003"), rows(list, R.id.txtDrsNo));
        assertEquals("2", rows(list, R.id.txtDrsCount).get(2));
    }

    @Test
    public void drsGenerationLeftBeforeTheAnswerDoesNotLeaveItsDialogUp() {
        MainActivity main = login("deliv1", "pass1");
        tapDrawer(main, "DRS Generation");
        View screen = shown(main).getView();
        scan(screen, "1234567890301");
        screen.findViewById(R.id.btn_submit).performClick();
        delivery.pause().stop(); // the app is left before the answer is in
        idle();
        // The submit's progress dialog must not stay up once the screen has stopped.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newDayClearsSyncedDrsRowsAndKeepsUnsyncedOnes() {
        MainActivity main = login("deliv1", "pass1");
        // Login stamps today's date.
        assertEquals(day(0), myPrefs().getString("yesterday_date", ""));
        // a voucher delivered yesterday but not synced: the rows stay, the Sync screen asks for a sync
        db().updateVoucherDetailsAuto("1234567890101", "", "", "Nisha", "", "101", "2", "10:00", "", "N", "N");
        // Backdating the stamp makes the next resume treat it as a new day.
        myPrefs().edit().putString("yesterday_date", day(-1)).commit();
        delivery.pause().resume();
        idle();
        assertEquals(List.of("DRS1001", "DRS1002"), rows(pendingList(main), R.id.txtDrsNo));
        // With an unsynced delivery the rows stay and the stamp keeps yesterday's date.
        assertEquals(day(-1), myPrefs().getString("yesterday_date", ""));
        assertEquals(1, db().getSyncDRSList("N", true, "").size());
        tapDrawer(main, "Sync");
        assertEquals("Sync shipments with server.", alertMessage());

        // once every voucher is synced the old rows are cleared and the pending list opens (offline,
        // so that no download refills it)
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable is false and the pending list is not
        // downloaded again.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The same voucher, now with the sync flag Y, leaves nothing unsynced.
        db().updateVoucherDetailsAuto("1234567890101", "", "", "Nisha", "", "101", "2", "10:00", "", "Y", "N");
        delivery.pause().resume();
        idle();
        assertTrue(rows(pendingList(main), R.id.txtDrsNo).isEmpty());
        // With every voucher synced, the rows are cleared and the stamp moves to today.
        assertEquals(day(0), myPrefs().getString("yesterday_date", ""));
    }

    @Test
    public void refusedLoginsAndAnEmptyDownload() {
        assertNull(login("deliv1", "wrong"));
        // Exactly one alert besides progress dialogs, so the refusal is not reported twice.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
        assertFalse(alertMessage().isEmpty());
        assertFalse(MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getBoolean("is_login", false));

        MainActivity main = login("deliv2", "pass2");
        // This user's download is empty; the list shows no rows and the progress dialog is closed.
        assertEquals(0, pendingList(main).getAdapter().getCount());
        assertEquals("No Data Available", alertMessage());
        assertFalse(PendingTask.progress.isShowing());
    }

    @Test
    public void drsGenerationRefusesWrongLengthRepeatsA31stNumberAndAnEmptySubmit() {
        MainActivity main = login("deliv1", "pass1");
        tapDrawer(main, "DRS Generation");
        View screen = shown(main).getView();
        TextView count = screen.findViewById(R.id.itm_count);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.blank_shipments), alertMessage());

        // Eleven digits is refused with the number appended to the message; fourteen is refused
        // too and leaves the count at 0.
        scan(screen, "12345678901");
        assertEquals(main.getString(R.string.shipmentnumber_worngmessage) + " 12345678901", alertMessage());
        scan(screen, "12345678901234");
        assertEquals("Count: 0", count.getText().toString());

        scan(screen, "100000000000");
        scan(screen, "100000000000");
        // A number already in the list is refused.
        assertEquals("Same Shipment not allowed!", alertMessage());
        // 29 more distinct 12-digit numbers bring the list to 30.
        for (int i = 1; i < 30; i++) scan(screen, String.valueOf(100000000000L + i));
        assertEquals("Count: 30", count.getText().toString());
        delivery.pause().resume(); // leaving the app and coming back keeps the count
        assertEquals("Count: 30", count.getText().toString());
        scan(screen, "1234567890301");
        // A 31st number is refused with the limit message, and the count stays 30.
        assertEquals(main.getString(R.string.limit), alertMessage());
        assertEquals("Count: 30", count.getText().toString());

        ListView list = screen.findViewById(R.id.drs_list);
        // Removing a row lowers the count by one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnRemoveShipment).performClick();
        assertEquals("Count: 29", count.getText().toString());
    }
}
