/*
 * Drives the voucher screens end to end under Robolectric and checks the outcome on screen and in
 * the app's local database. Each test first logs in through deliveryLogin, which sets main.
 * openDrs then picks a DRS from a drawer list, and open builds each screen from the intent that
 * the previous screen started. The helpers fill in the detail screens: typing, signing, a faked
 * camera photo and spinner positions. Results are then read back with saved, tokenRows and list
 * counts, using record, check and pause/resume. The test data are the stub counts named in the
 * class comment.
 */
package com.torvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.activity.BulkVoucherDetails;
import com.torvara.activity.DeliveredListActivity;
import com.torvara.activity.MainActivity;
import com.torvara.activity.SignatureView;
import com.torvara.activity.UndeliverListDataActivity;
import com.torvara.activity.VoucherDetails;
import com.torvara.activity.VoucherListActivity;
import com.torvara.model.OffLineVoucherModel;
import com.torvara.model.PendingModel;
import com.torvara.model.VoucherDetailsModel;
import com.torvara.model.VoucherModel;
import com.torvara.servicespack.UploadService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Delivery staff's voucher jobs from the app's start: one voucher delivered or failed, bulk
 * delivery, the delivered and the undelivered lists (stub data: DRS1001 with four pending
 * vouchers; DRS1002 with two pending, one delivered and one undelivered).
 */
public class VoucherJobsTest extends AppHarness {

    /**
     * The menu screen that the login starts; openDrs taps its drawer, so every test must call
     * deliveryLogin before any other helper.
     */
    private MainActivity main;

    /** deliv1 logs in through the Login screen and lands on the delivery menu. */
    private void deliveryLogin() {
        MainActivity start = launch();
        tapDrawer(start, "Corporate Login");
        ((EditText) start.findViewById(R.id.editusername)).setText("deliv1");
        ((EditText) start.findViewById(R.id.editpassword)).setText("pass1");
        start.findViewById(R.id.btnlogin).performClick();
        idle();
        // After login, drawer taps go to this new MainActivity, not to the one that showed the
        // login form.
        main = startNext(MainActivity.class);
        VoucherListActivity.voucherList.clear(); // a static that outlives one test
    }

    /**
     * Pops the next started intent from the application shadow, so every call uses up exactly one
     * start. The asserted class name gives a readable failure when the wrong screen opened.
     * Building with that intent passes its extras (such as the DRS) to the screen, and setup runs
     * it up to resumed. A start must be pending, because with none getNextStartedActivity gives
     * null.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** Opens a DRS of that drawer item's list and returns the voucher screen it starts. */
    private <T extends Activity> ActivityController<T> openDrs(String drawerItem, String drs, Class<T> type) {
        tapDrawer(main, drawerItem);
        ListView list = main.findViewById(R.id.drs_deliverylist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PendingModel) list.getAdapter().getItem(i)).getDrsno().equals(drs)) {
                tapRow(list, i);
                return open(type);
            }
        }
        throw new AssertionError(drs + " not listed under " + drawerItem);
    }

    /**
     * The DRS list on main and the voucher lists on the DRS screens share the id drs_deliverylist.
     */
    private static ListView vouchers(Activity screen) {
        return screen.findViewById(R.id.drs_deliverylist);
    }

    /**
     * Casts to VoucherModel, so this only fits voucher screens; rows of main's DRS list are
     * PendingModel.
     */
    private static String docAt(ListView list, int position) {
        return ((VoucherModel) list.getAdapter().getItem(position)).getDoc_number();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Down at (10,10), a move to (60,40) and an up give the pad one stroke, which the save checks
     * count as a signature; timestamps are 0, 5 and 9 ms.
     */
    private static void sign(Activity screen, int id) {
        SignatureView pad = screen.findViewById(id);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    /** Presses the photo button; the camera writes the picture to the file asked for. */
    private static File takePhoto(Activity screen, int button) throws IOException {
        screen.findViewById(button).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    /** Opens the voucher at this row, records the status (and reason) and saves. */
    private static void record(ActivityController<?> list, int row, int status, int reason, String receiver) {
        tapRow(vouchers(list.get()), row);
        VoucherDetails details = open(VoucherDetails.class).get();
        ((Spinner) details.findViewById(R.id.spinStatus)).setSelection(status);
        ((Spinner) details.findViewById(R.id.spinReason)).setSelection(reason);
        if (receiver != null) {
            type(details, R.id.editReceiverName, receiver);
            sign(details, R.id.signature);
        }
        details.findViewById(R.id.btnSave).performClick();
        // Finishing shows that the save passed every check; a refused save leaves the screen open,
        // as the last test shows.
        assertTrue(details.isFinishing());
        // Pausing and resuming the list makes it reload from the database, so rows saved away from
        // the pending state drop out.
        list.pause().resume();
        idle();
    }

    /**
     * Reads the stored voucher row straight from the database through a fresh data source, so
     * checks do not depend on what any screen shows.
     */
    private static VoucherDetailsModel saved(String doc) {
        DBItemDataSource db = new DBItemDataSource(RuntimeEnvironment.getApplication());
        db.open();
        return db.getVoucherDetails(doc).get(0);
    }

    /**
     * Rows sharing a bulk token, passing the same "N" first argument that the first test gives
     * syncData to list unsynced rows.
     */
    private static ArrayList<OffLineVoucherModel> tokenRows(String token) {
        DBItemDataSource db = new DBItemDataSource(RuntimeEnvironment.getApplication());
        db.open();
        return db.getTokenData("N", token);
    }

    /**
     * Builds a fresh row view through the adapter instead of reading a laid-out child of the
     * ListView.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the checkbox on a freshly built, detached row view. The later menu click can only see
     * the choice if the adapter or its items keep it, not the view.
     */
    private static void check(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.chkVoucherSelect).performClick();
    }

    /**
     * For "DRS1001" this gives ".MarutiDRS1001" under external storage; tests expect signatures
     * and bulk files there.
     */
    private static File drsFolder(String drs) {
        return new File(Environment.getExternalStorageDirectory(), ".Maruti" + drs);
    }

    @Test
    public void oneVoucherIsDeliveredWithSignatureAndPhotoAndShowsUnderDeliveredList() throws IOException {
        deliveryLogin();
        ActivityController<VoucherListActivity> list = openDrs("Pending List", "DRS1001", VoucherListActivity.class);
        // The four pending vouchers of DRS1001 in the stub data.
        assertEquals(4, vouchers(list.get()).getCount());
        String doc = docAt(vouchers(list.get()), 0);
        tapRow(vouchers(list.get()), 0);
        VoucherDetails details = open(VoucherDetails.class).get();
        assertEquals(doc, ((TextView) details.findViewById(R.id.txtDocNo)).getText().toString());
        assertEquals("Receiver: Nisha Gokhale", ((TextView) details.findViewById(R.id.txtReceiver)).getText().toString());
        // The status spinner starts on Delivered, so no selection is made here.
        assertEquals("Delivered", ((Spinner) details.findViewById(R.id.spinStatus)).getSelectedItem());
        File photo = takePhoto(details, R.id.btnPhoto);
        type(details, R.id.editReceiverName, "Nisha G");
        type(details, R.id.editReceiverPhone, "0201234567");
        type(details, R.id.editRemarks, "at the gate");
        sign(details, R.id.signature);
        details.findViewById(R.id.btnSave).performClick();
        assertTrue(details.isFinishing());

        VoucherDetailsModel row = saved(doc);
        // Process codes seen in these tests: "1" still pending, "2" delivered, "3" undelivered.
        assertEquals("2", row.getProcess());
        assertEquals("Nisha G", row.getReceiver_name());
        assertEquals("0201234567", row.getReceiver_no());
        // The mobile number is not typed; it comes from the voucher data.
        assertEquals("9876500001", row.getR_mobile());
        assertEquals("at the gate", row.getRemarks());
        assertEquals("N", row.getIs_bulk());
        assertEquals(photo.getAbsolutePath(), row.getPhoto_image());
        File signature = new File(row.getSingature_image());
        assertEquals(drsFolder("DRS1001"), signature.getParentFile());
        assertTrue(signature.length() > 0);
        DBItemDataSource db = new DBItemDataSource(RuntimeEnvironment.getApplication());
        db.open();
        // A fresh data source lists rows not yet synced; this delivery is the only one, so it is
        // row 0.
        OffLineVoucherModel unsynced = db.syncData("N", "", "").get(0);
        assertEquals(doc, unsynced.getDoc_number());
        // Delivery time is stored as two-digit day/month, four-digit year, then hours:minutes.
        assertTrue(unsynced.getDeliveryTime().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        list.pause().resume();
        // One of the four left the pending list after the reload, leaving three.
        assertEquals(3, vouchers(list.get()).getCount());
        list.get().onBackPressed();

        tapDrawer(main, "Delivered List");
        ListView drs = main.findViewById(R.id.drs_deliverylist);
        // Two DRS rows: DRS1001 with this delivery, and DRS1002, which has one delivered voucher
        // in the stub data.
        assertEquals(2, drs.getAdapter().getCount());
        assertEquals("DRS1001", rowText(drs, 0, R.id.txtDrsNo));
        assertEquals("1", rowText(drs, 0, R.id.txtDrsCount));
        // The pending list downloads the day's sheets again; the unsynced delivery stays.
        tapDrawer(main, "Pending List");
        // 4 pending minus 1 delivered gives 3 for DRS1001.
        assertEquals("3", rowText((ListView) main.findViewById(R.id.drs_deliverylist), 0, R.id.txtDrsCount));
        assertEquals("2", saved(doc).getProcess());
        tapDrawer(main, "Delivered List");
        tapRow((ListView) main.findViewById(R.id.drs_deliverylist), 0);
        DeliveredListActivity delivered = open(DeliveredListActivity.class).get();
        // The delivered screen's list has no id, so it is taken as the first child of the content
        // root.
        ListView docs = (ListView) ((ViewGroup) delivered.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, docs.getAdapter().getCount());
        assertEquals(doc, docAt(docs, 0));
    }

    @Test
    public void voucherMarkedUndeliveredIsListedThereAndDeliveredAnew() {
        deliveryLogin();
        ActivityController<VoucherListActivity> list = openDrs("Pending List", "DRS1001", VoucherListActivity.class);
        String doc = docAt(vouchers(list.get()), 0);
        // Status position 1 with reason position 2, and no receiver.
        record(list, 0, 1, 2, null);
        assertEquals("3", saved(doc).getProcess());
        assertEquals("2", saved(doc).getReason());
        // Undelivered vouchers leave the pending list as well: 4 − 1 = 3.
        assertEquals(3, vouchers(list.get()).getCount());
        list.get().onBackPressed();

        ActivityController<UndeliverListDataActivity> undelivered = openDrs("Undelivered List", "DRS1001", UndeliverListDataActivity.class);
        // DRS1001 now, plus DRS1002 with its undelivered voucher from the stub data.
        assertEquals(2, ((ListView) main.findViewById(R.id.drs_deliverylist)).getCount());
        assertEquals(1, vouchers(undelivered.get()).getCount());
        assertEquals(doc, docAt(vouchers(undelivered.get()), 0));
        // Status position 0 (Delivered) needs the receiver name and signature that record fills
        // in.
        record(undelivered, 0, 0, 0, "Nisha Gokhale");
        assertEquals("2", saved(doc).getProcess());
        assertEquals("Shipment has been updated successfully.", alertMessage());
    }

    @Test
    public void voucherListsKeepTheirDrsWhenRotated() {
        deliveryLogin();
        ActivityController<VoucherListActivity> list = openDrs("Pending List", "DRS1002", VoucherListActivity.class);
        // Recreation stands in for rotation; title and count can only survive if the screen
        // restores its DRS after being rebuilt.
        list.recreate();
        assertEquals("DRS1002", String.valueOf(list.get().getSupportActionBar().getTitle()));
        // DRS1002 has two pending vouchers in the stub data.
        assertEquals(2, vouchers(list.get()).getCount());
        list.get().onBackPressed();

        ActivityController<UndeliverListDataActivity> undelivered = openDrs("Undelivered List", "DRS1002", UndeliverListDataActivity.class);
        undelivered.recreate();
        assertEquals("DRS1002", String.valueOf(undelivered.get().getSupportActionBar().getTitle()));
        assertEquals(1, vouchers(undelivered.get()).getCount());
    }

    @Test
    public void selectedVouchersAreDeliveredInBulkUnderOneToken() throws IOException {
        deliveryLogin();
        ActivityController<VoucherListActivity> list = openDrs("Pending List", "DRS1001", VoucherListActivity.class);
        ListView rows = vouchers(list.get());
        // Rows 0 and 2 are selected; row 1 stays unselected.
        check(rows, 0);
        check(rows, 2);
        String first = docAt(rows, 0), third = docAt(rows, 2);
        shadowOf(list.get()).clickMenuItem(R.id.bulk_delivery);
        BulkVoucherDetails bulk = open(BulkVoucherDetails.class).get();
        File photo = takePhoto(bulk, R.id.btnBulkPhoto);
        type(bulk, R.id.editBulkName, "Front desk");
        type(bulk, R.id.editBulkPhone, "0209999999");
        sign(bulk, R.id.bulkSignature);
        bulk.findViewById(R.id.btnBulkSave).performClick();
        assertTrue(bulk.isFinishing());

        // Both bulk rows are expected to share this token, so it is read from either one.
        String token = saved(first).getTokan();
        ArrayList<OffLineVoucherModel> lot = tokenRows(token);
        assertEquals(2, lot.size());
        for (OffLineVoucherModel row : lot) {
            assertTrue(Arrays.asList(first, third).contains(row.getDoc_number()));
            assertEquals("2", row.getProcess());
            assertEquals("Y", row.getIs_bulk());
            assertEquals("Front desk", row.getReceiverName());
        }
        // The sync finds the signature and the photo by the token in the DRS folder.
        ArrayList<String> files = new UploadService().getBulkFileList(lot.get(0));
        // Index 1 is the photo taken here; both files are expected in the DRS folder and named
        // with the token.
        assertEquals(2, files.size());
        assertEquals(photo.getAbsolutePath(), files.get(1));
        for (String path : files) {
            assertEquals(drsFolder("DRS1001"), new File(path).getParentFile());
            assertTrue(new File(path).getName().contains(token));
        }
        list.pause().resume();
        // 4 − 2 delivered in bulk = 2.
        assertEquals(2, vouchers(list.get()).getCount());
    }

    @Test
    public void severalUndeliveredVouchersAreDeliveredInBulk() {
        deliveryLogin();
        ActivityController<VoucherListActivity> list = openDrs("Pending List", "DRS1002", VoucherListActivity.class);
        // Each record reloads the list, so the next pending voucher moves up to row 0 again.
        record(list, 0, 1, 1, null);
        record(list, 0, 2, 3, null);
        list.get().onBackPressed();

        ActivityController<UndeliverListDataActivity> undelivered = openDrs("Undelivered List", "DRS1002", UndeliverListDataActivity.class);
        ListView rows = vouchers(undelivered.get());
        // Two new undelivered vouchers plus the one already in the stub data for DRS1002.
        assertEquals(3, rows.getCount());
        // Select all, then clicking row 1 again clears it, leaving rows 0 and 2 for the bulk
        // delivery.
        shadowOf(undelivered.get()).clickMenuItem(R.id.select_all);
        check(rows, 1);
        String first = docAt(rows, 0), second = docAt(rows, 1), third = docAt(rows, 2);
        shadowOf(undelivered.get()).clickMenuItem(R.id.bulk_delivery);
        BulkVoucherDetails bulk = open(BulkVoucherDetails.class).get();
        type(bulk, R.id.editBulkName, "Neighbour");
        sign(bulk, R.id.bulkSignature);
        // No photo is taken here, yet the save is expected to store both rows.
        bulk.findViewById(R.id.btnBulkSave).performClick();

        assertEquals(2, tokenRows(saved(first).getTokan()).size());
        assertEquals("2", saved(third).getProcess());
        // The unselected voucher is not touched by the bulk save.
        assertEquals("N", saved(second).getIs_bulk());
        undelivered.pause().resume();
        assertEquals(1, vouchers(undelivered.get()).getCount());
        assertEquals(second, docAt(vouchers(undelivered.get()), 0));
    }

    @Test
    public void missingReceiverSignatureOrReasonAndASingleBulkSelectionAreRefused() {
        deliveryLogin();
        ActivityController<VoucherListActivity> list = openDrs("Pending List", "DRS1001", VoucherListActivity.class);
        String doc = docAt(vouchers(list.get()), 0);
        tapRow(vouchers(list.get()), 0);
        VoucherDetails details = open(VoucherDetails.class).get();
        // Saving with nothing entered is refused at the first check, the receiver name.
        details.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter receiver name.", alertMessage());
        type(details, R.id.editReceiverName, "Nisha");
        details.findViewById(R.id.btnSave).performClick();
        assertEquals("Please take receiver signature.", alertMessage());
        sign(details, R.id.signature);
        // Clearing the pad makes the signature count as missing again.
        details.findViewById(R.id.btnClear).performClick();
        details.findViewById(R.id.btnSave).performClick();
        assertEquals("Please take receiver signature.", alertMessage());
        ((Spinner) details.findViewById(R.id.spinStatus)).setSelection(1);
        details.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select reason.", alertMessage());
        assertFalse(details.isFinishing());
        // Every refused save left the voucher pending.
        assertEquals("1", saved(doc).getProcess());

        // Only one voucher is checked, so bulk delivery is refused with a message and no screen
        // starts.
        check(vouchers(list.get()), 1);
        shadowOf(list.get()).clickMenuItem(R.id.bulk_delivery);
        assertEquals(list.get().getString(R.string.bulkdeliverymessage), alertMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A second checked voucher makes two, which opens the bulk screen.
        check(vouchers(list.get()), 2);
        shadowOf(list.get()).clickMenuItem(R.id.bulk_delivery);
        BulkVoucherDetails bulk = open(BulkVoucherDetails.class).get();
        bulk.findViewById(R.id.btnBulkSave).performClick();
        assertEquals("Please enter receiver name.", alertMessage());
        type(bulk, R.id.editBulkName, "Front desk");
        bulk.findViewById(R.id.btnBulkSave).performClick();
        assertEquals("Please take receiver signature.", alertMessage());
        assertFalse(bulk.isFinishing());
        // Row 1 was the one checked before the bulk screen opened and, with the bulk save refused,
        // is still pending.
        assertEquals("1", saved(docAt(vouchers(list.get()), 1)).getProcess());
    }
}
