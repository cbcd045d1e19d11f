/*
 * Exercises offline sync for a user who signs in as a delivery user. Deliveries are written
 * straight into the local database through DBItemDataSource and then sent either by the Sync
 * screen's toolbar action or by starting UploadService. Results are read back three ways: from the
 * server's tracking page, from the files the server received, and from the count of rows still
 * unsynced. Single deliveries and bulk deliveries that share a token go in separate passes. The
 * tests check that a refusal in one pass holds back the bulk pass, or the download of new sheets
 * that otherwise follows a sync.
 */
package com.torvara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.activity.MainActivity;
import com.torvara.activity.SyncDocumentListingActivity;
import com.torvara.model.PendingModel;
import com.torvara.model.VoucherDetailsModel;
import com.torvara.servicespack.UploadService;
import com.torvara.utills.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SyncJobsTest extends AppHarness {

    /**
     * SINGLE belongs to sheet DRS1001 and the two BULK numbers to DRS1002. TOKEN groups the bulk
     * pair and names its signature and photo files.
     */
    static final String SINGLE = "1234567890101", BULK1 = "1234567890201", BULK2 = "1234567890202";
    static final int TOKEN = 4242;
    final Application app = RuntimeEnvironment.getApplication();

    /** deliv1 logs in through the Login screen; the delivery menu opens with the pending list downloaded. */
    private MainActivity deliveryLogin() {
        typeLogin(launch());
        // Login starts a new MainActivity, and startNext returns that instance, so callers work on
        // it rather than on the launcher's activity.
        return startNext(MainActivity.class);
    }

    private static void typeLogin(MainActivity main) {
        tapDrawer(main, "Corporate Login");
        View login = shown(main).getView();
        ((EditText) login.findViewById(R.id.editusername)).setText("deliv1");
        ((EditText) login.findViewById(R.id.editpassword)).setText("pass1");
        login.findViewById(R.id.btnlogin).performClick();
        idle();
    }

    private static File png(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        // Writes a blank 8 by 8 RGB PNG through javax.imageio, a real image whose bytes can later
        // be compared with what the server stored. mkdirs runs first because the sheet folder may
        // not exist yet.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Saves one single delivery on DRS1001 (VoucherDetails' call, signature and photo in the DRS folder)
     * and a bulk delivery of two vouchers of DRS1002 under one token (BulkVoucherDetails' call).
     * singleSr "" keeps the voucher's own SRNO.
     */
    private void deliver(String singleSr) throws IOException {
        File root = Environment.getExternalStorageDirectory();
        File dir1 = new File(root, ".MarutiDRS1001"), dir2 = new File(root, ".MarutiDRS1002");
        // The delivery time is taken now, in dd/MM/yyyy HH:mm form.
        String time = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        DBItemDataSource db = new DBItemDataSource(app);
        db.open();
        // A non-empty singleSr replaces the stored SR number, which is how a test gets 999 for the
        // server to refuse. The mobile and phone passed here are the values read back at the end
        // of the refused-bulk test.
        db.updateVoucherDetails(SINGLE, png(dir1, SINGLE + "_sign.png").getPath(), png(dir1, SINGLE + "_photo.png").getPath(),
                "9876500001", "Nisha Gokhale", "0202551111", singleSr.isEmpty() ? sr(db, SINGLE) : singleSr, "2", time, "",
                "N", "N", "Handed over");
        String sign = png(dir2, TOKEN + "_sign.png").getPath();
        png(dir2, TOKEN + "_1.png");
        // Both bulk vouchers share one signature file and one token, and carry Y where the single
        // delivery has N. unsynced() counts the bulk ones with syncData("Y", ...).
        for (String doc : new String[]{BULK1, BULK2}) {
            db.updateVoucherDetails(doc, sign, "9876500099", "Hadapsar Office", "", sr(db, doc), "2", time, "", "N", "Y", TOKEN, "");
        }
        db.close();
    }

    /** One bulk voucher of DRS1002 under a token; sr "" keeps its own SRNO, process "3" is undelivered. */
    private void bulk(String doc, String sr, String process, int token) {
        DBItemDataSource db = new DBItemDataSource(app);
        db.open();
        db.updateVoucherDetails(doc, "", "9876500099", "Hadapsar Office", "", sr.isEmpty() ? sr(db, doc) : sr, process,
                new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()), "3".equals(process) ? "2" : "", "N", "Y", token, "");
        db.close();
    }

    private static String sr(DBItemDataSource db, String doc) {
        // Takes the SR number of the first stored row for the shipment and fails when there is no
        // row.
        return db.getVoucherDetails(doc).get(0).getSr_no();
    }

    /** Unsynced single and bulk vouchers, as the two sync passes query them. */
    private int[] unsynced() {
        DBItemDataSource db = new DBItemDataSource(app);
        db.open();
        // Index 0 counts single deliveries still to send and index 1 bulk ones. So {1, 2} means
        // the single voucher and both bulk vouchers are all pending.
        int[] n = {db.syncData("N", "", "").size(), db.syncData("Y", "", "").size()};
        db.close();
        return n;
    }

    /** The server's tracking page for a shipment, as the tracking screen requests it. */
    private static String trackingPage(String doc) throws IOException {
        // Sends docno and tracktoken headers, as the tracking WebView does, here with a fixed
        // token. The page therefore reflects what the server stored after a sync.
        HttpURLConnection c = (HttpURLConnection) new URL(MarutiApplication.getServerURL() + "/tracking/tracking_client").openConnection();
        c.setRequestProperty("docno", doc);
        c.setRequestProperty("tracktoken", "T1");
        return Utils.convertStreamToString(c.getInputStream());
    }

    /** Meanwhile the office issues deliv1 another sheet (DRS1003): the download after a sync brings it. */
    private void newSheetOnServer() {
        // Posts a new sheet for did 301 and user 2001, the ids the delivery menu test seeds, so
        // the next download has DRS1003 to bring.
        Utils.postData(app, "{\"did\":\"301\",\"userid\":\"2001\",\"docnos\":\"987654321012\"}",
                MarutiApplication.getServerURL() + "/api/checknew/drsGenerating");
    }

    private String pendingSheets() {
        DBItemDataSource db = new DBItemDataSource(app);
        db.open();
        StringBuilder b = new StringBuilder();
        // Joins the drs numbers of all pending sheets with spaces, and the tests only check
        // whether DRS1003 is among them.
        for (PendingModel m : db.getDRSList("")) b.append(m.getDrsno()).append(' ');
        db.close();
        return b.toString();
    }

    private static Toolbar toolbar(MainActivity main) {
        // idle() runs before the lookup so that work queued by the last action is done when the
        // menu is read.
        idle();
        return (Toolbar) main.findViewById(R.id.toolbar);
    }

    private String startedService() {
        // getNextStartedService consumes the intent it returns, so consecutive calls each see the
        // next start. null means nothing was started since the last call.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection, which the hand
        // sync answers with the no_internet message.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void syncByHandUploadsImagesAndStatusesThenDownloadsTheSheetsAgain() throws Exception {
        MainActivity main = deliveryLogin();
        deliver("");
        tapDrawer(main, "Sync");
        View screen = shown(main).getView();
        ListView list = (ListView) screen.findViewById(R.id.drs_deliverylist);
        // DRS1001 and DRS1002 both have unsynced deliveries, so there are two rows. Row 1 is
        // DRS1002 and starts checked.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("DRS1002", ((TextView) row.findViewById(R.id.txtvoucherlist)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
        // Tapping a sheet row opens its document list as a separate activity, where the two bulk
        // vouchers appear with BULK1 first.
        row.performClick();
        SyncDocumentListingActivity docs = startNext(SyncDocumentListingActivity.class);
        ListView docList = (ListView) docs.findViewById(R.id.sync_document_list);
        assertEquals(2, docList.getAdapter().getCount());
        assertTrue(docList.getAdapter().getItem(0).toString().startsWith(BULK1));

        newSheetOnServer();
        assertTrue(toolbar(main).getMenu().findItem(R.id.action_sync).isVisible());
        // performIdentifierAction runs the Sync toolbar action as if it were tapped. The sync
        // uploads and then downloads, so DRS1003, posted just before, must now be pending.
        toolbar(main).getMenu().performIdentifierAction(R.id.action_sync, 0);
        idle();
        assertTrue(pendingSheets().contains("DRS1003"));

        assertTrue(trackingPage(SINGLE).contains("Received by Nisha Gokhale, phone 0202551111"));
        assertTrue(trackingPage(BULK2).contains("Received by Hadapsar Office"));
        File dir1 = new File(Environment.getExternalStorageDirectory(), ".MarutiDRS1001");
        // The stored photo must match the local file byte for byte, while for the bulk photo only
        // its arrival is checked.
        assertArrayEquals(Files.readAllBytes(new File(dir1, SINGLE + "_photo.png").toPath()), server.uploadedFile(SINGLE + "_photo.png"));
        assertTrue(server.uploadedFile(TOKEN + "_1.png") != null);
        // After the sync nothing is pending, the screen shows its empty text and the Sync action
        // is hidden.
        assertArrayEquals(new int[]{0, 0}, unsynced());
        TextView none = (TextView) screen.findViewById(R.id.txt_norecord_found);
        assertEquals("No Offline Data Available", none.getText().toString());
        assertFalse(toolbar(main).getMenu().findItem(R.id.action_sync).isVisible());
    }

    @Test
    public void backgroundSyncStartsOnLoginAndListsAndRunsBothPassesAndTheDownload() throws Exception {
        typeLogin(launch());
        // Login, the new MainActivity and opening Delivered List each start UploadService.
        // startedService consumes each intent, so every assertion sees a new start.
        assertEquals(UploadService.class.getName(), startedService());
        MainActivity main = startNext(MainActivity.class);
        assertEquals(UploadService.class.getName(), startedService());
        tapDrawer(main, "Delivered List");
        assertEquals(UploadService.class.getName(), startedService());
        deliver("");
        newSheetOnServer();

        // The service is also started directly with startId 1, and one run covers the single pass,
        // the bulk pass and the download.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        idle();
        assertTrue(trackingPage(SINGLE).contains("Received by Nisha Gokhale"));
        assertTrue(trackingPage(BULK1).contains("Received by Hadapsar Office"));
        assertTrue(server.uploadedFile(SINGLE + "_sign.png") != null);
        assertTrue(server.uploadedFile(TOKEN + "_1.png") != null);
        assertArrayEquals(new int[]{0, 0}, unsynced());
        assertTrue(pendingSheets().contains("DRS1003"));
    }

    @Test
    public void aVoucherTheServerRefusesStaysUnsyncedAndBlocksTheBulkPass() throws Exception {
        MainActivity main = deliveryLogin();
        // SR 999 makes the server refuse the single voucher. The background run then leaves it and
        // both bulk vouchers unsynced as {1, 2}, sends no bulk photo and records no receiver for
        // BULK1.
        deliver("999");
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        idle();
        assertArrayEquals(new int[]{1, 2}, unsynced());
        assertFalse(trackingPage(BULK1).contains("Received by"));
        assertNull(server.uploadedFile(TOKEN + "_1.png"));
        // by hand the same refusal shows a message and the bulk pass waits too
        tapDrawer(main, "Sync");
        toolbar(main).getMenu().performIdentifierAction(R.id.action_sync, 0);
        idle();
        // The hand sync shows a general failure alert for the same refusal and again marks nothing
        // as synced.
        assertEquals("It's seems something went wrong please try again!", alertMessage());
        assertArrayEquals(new int[]{1, 2}, unsynced());
    }

    @Test
    public void everyUndeliveredBulkGroupIsSentByHandAndInTheBackground() throws Exception {
        MainActivity main = deliveryLogin();
        // Tokens 51 and 52 put the two undelivered vouchers in two separate bulk groups, and both
        // groups must be sent, not just the first.
        bulk(BULK1, "", "3", 51);
        bulk(BULK2, "", "3", 52);
        tapDrawer(main, "Sync");
        toolbar(main).getMenu().performIdentifierAction(R.id.action_sync, 0);
        idle();
        assertArrayEquals(new int[]{0, 0}, unsynced());
        // New tokens 53 and 54 give the background run two fresh groups to send.
        bulk(BULK1, "", "3", 53);
        bulk(BULK2, "", "3", 54);
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        idle();
        assertArrayEquals(new int[]{0, 0}, unsynced());
    }

    @Test
    public void aRefusedBulkDeliveryIsShownAsAFailureAndSkipsTheDownload() throws Exception {
        MainActivity main = deliveryLogin();
        deliver("");
        // Rewriting BULK1 with SR 999 makes the server refuse the bulk pass, while the single
        // delivery still goes through.
        bulk(BULK1, "999", "2", TOKEN);
        newSheetOnServer();
        tapDrawer(main, "Sync");
        toolbar(main).getMenu().performIdentifierAction(R.id.action_sync, 0);
        idle();
        assertEquals("It's seems something went wrong please try again!", alertMessage());
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        idle();
        // With the bulk pass refused, neither sync runs the download, so DRS1003 is absent and
        // both bulk vouchers stay unsynced as {0, 2}.
        assertFalse(pendingSheets().contains("DRS1003"));
        assertArrayEquals(new int[]{0, 2}, unsynced());
        // the single voucher, synced without a download after it, keeps its mobile and phone
        DBItemDataSource db = new DBItemDataSource(app);
        db.open();
        VoucherDetailsModel single = db.getVoucherDetails(SINGLE).get(0);
        db.close();
        // The single voucher was synced but no download followed, so its local row still holds the
        // mobile and phone that deliver() wrote.
        assertEquals("9876500001 0202551111", single.getR_mobile() + " " + single.getReceiver_no());
    }

    @Test
    public void syncItemHiddenWithNothingToSyncAndOfflineSyncMarksNothing() throws Exception {
        MainActivity main = deliveryLogin();
        tapDrawer(main, "Sync");
        // Before any delivery the Sync action is hidden and the list shows its empty text.
        assertFalse(toolbar(main).getMenu().findItem(R.id.action_sync).isVisible());
        assertEquals("No Offline Data Available",
                ((TextView) shown(main).getView().findViewById(R.id.txt_norecord_found)).getText().toString());

        deliver("");
        tapDrawer(main, "Pending List"); // its download keeps the unsynced deliveries
        tapDrawer(main, "Sync");
        assertTrue(toolbar(main).getMenu().findItem(R.id.action_sync).isVisible());
        // The connection is dropped after the screen is built. The hand sync answers with the
        // no_internet string, and the background run sends nothing either, leaving {1, 2} and no
        // receiver on the tracking page.
        offline();
        toolbar(main).getMenu().performIdentifierAction(R.id.action_sync, 0);
        idle();
        assertEquals(app.getString(R.string.no_internet), alertMessage());
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        idle();
        assertArrayEquals(new int[]{1, 2}, unsynced());
        assertFalse(trackingPage(SINGLE).contains("Received by"));
    }
}
