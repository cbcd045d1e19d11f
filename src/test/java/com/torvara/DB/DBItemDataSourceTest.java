/*
 * Checks the local delivery-run store under Robolectric. Rows inserted as a download would are
 * read back as the pending DRS list, the voucher listing and voucher details, then updated as
 * delivered and read as sync data. The stored did is set to D7 before the store opens, and the
 * expected DRS counts leave out rows with another owner. The last test covers the separate
 * favourites table through DatabaseHandler.
 */
package com.torvara.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvador.android.sqlite.DatabaseHandler;
import com.torvara.MarutiApplication;
import com.torvara.model.OffLineVoucherModel;
import com.torvara.model.PendingModel;
import com.torvara.model.VoucherDetailsModel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBItemDataSourceTest {

    private DBItemDataSource db;

    @Before
    public void setUp() {
        // Committed synchronously, so the value is stored before the data source is built.
        MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("did", "D7").commit();
        db = new DBItemDataSource(RuntimeEnvironment.getApplication());
        db.open();
    }

    private void insert(String drs, String doc, String srNo, String owner) {
        // Only DRS number, document number, serial number and owner vary; receiver and area are
        // built from the document number, as in "Receiver 1234567890124".
        db.insertParcel(drs, doc, "12/12/2026", "Area " + doc, "C1", "Centre", "Parcel", "Receiver " + doc, "",
                owner, "Boy", "1", "1", "", "2026", "L1", "11/12/2026", "900", "800", "", "", "", "", "",
                "", "", srNo, "2", "2", "0", "0", "Y", "false", "N", "");
    }

    @Test
    public void storedDrsReadsBackAsPendingListVouchersAndDetails() {
        insert("DRS1", "1234567890123", "11", "D7");
        insert("DRS1", "1234567890124", "12", "D7");
        insert("DRS1", "1234567890124", "12", "D7"); // a second download of the same pair adds nothing
        insert("DRS2", "1234567890125", "13", "OTHER");

        // One DRS although two numbers were inserted: DRS2 belongs to OTHER, not the stored did.
        ArrayList<PendingModel> drs = db.getDRSList("");
        assertEquals(1, drs.size());
        assertEquals("DRS1", drs.get(0).getDrsno());
        // Two, not three, since the repeated download of the same pair added no row.
        assertEquals("2", drs.get(0).getPendingdoccount());

        assertEquals(2, db.getVoucherListing("DRS1", "", "").size());
        VoucherDetailsModel details = db.getVoucherDetails("1234567890124").get(0);
        assertEquals("Receiver 1234567890124", details.getReceiver());
        assertEquals("12", details.getSr_no());
        assertEquals("DRS1", details.getDrs_no());
    }

    @Test
    public void deliveredVoucherLeavesPendingAndAwaitsSync() {
        insert("DRS1", "1234567890123", "11", "D7");
        insert("DRS1", "1234567890124", "12", "D7");
        db.updateVoucherDetailsAuto("1234567890123", "/sign.png", "900", "Asha", "901", "11", "2",
                "12/12/2026 10:00", "", "N", "N");

        // The delivered voucher leaves the pending count, and DRS1 now shows one delivered
        // document.
        assertEquals("1", db.getDRSList("").get(0).getPendingdoccount());
        ArrayList<PendingModel> delivered = db.getdeliverdDRSList("");
        assertEquals(1, delivered.size());
        assertEquals("1", delivered.get(0).getDeliveredDocCount());

        // With the flag value N, the one delivered row not yet sent is returned along with its
        // receiver and signature path.
        ArrayList<OffLineVoucherModel> unsynced = db.syncData("N", "", "");
        assertEquals(1, unsynced.size());
        assertEquals("Asha", unsynced.get(0).getReceiverName());
        assertEquals("/sign.png", unsynced.get(0).getSignpath());
    }

    @Test
    public void selectedDrsSyncReadsTheReceiverPhoneAndStoredImageNames() {
        insert("DRS1", "1234567890123", "11", "D7");
        db.updateVoucherDetails("1234567890123", "/sign.png", "", "900", "Asha", "901", "11", "2",
                "12/12/2026 10:00", "", "N", "N", "");
        // The later image-name update replaces the signature path written by updateVoucherDetails
        // and adds the photo path.
        db.updateVoucherDetailsWithImgName("1234567890123", "/sign2.png", "/photo2.png");
        db.logDrsRowCount();
        PendingModel drs = new PendingModel();
        drs.setDrsno("DRS1");
        drs.setSelected(true);
        ArrayList<PendingModel> list = new ArrayList<>();
        list.add(drs);
        OffLineVoucherModel selected = db.getUpdatedSyncDataWithCond(list, "N", "false", "D7").get(0);
        // Phone and mobile come from distinct arguments of the update, so a mix-up between the two
        // columns would show here.
        assertEquals("901", selected.getReceiverPhone());
        assertEquals("900", selected.getReceiverMobile());
        assertEquals("/sign2.png", selected.getSignpath());
        assertEquals("/photo2.png", selected.getPhotopath());
        // The login variant of the query reads the same phone value.
        assertEquals("901", db.getUpdatedSyncDataLogin(list, "N", "false", "D7").get(0).getReceiverPhone());
    }

    @Test
    public void userRowsAreClearedOnlyForTheLoggedInDeliveryBoy() {
        insert("DRS1", "1234567890123", "11", "D7");
        insert("DRS2", "1234567890125", "13", "OTHER");
        // The argument is not the stored did, yet the did's rows are expected to go while OTHER's
        // stay.
        db.deleteDrsTableInfo("U7");
        assertEquals(0, db.getVoucherListing("DRS1", "", "").size());
        assertEquals(1, db.getVoucherListing("DRS2", "", "").size());
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        DatabaseHandler favourites = new DatabaseHandler(RuntimeEnvironment.getApplication());
        favourites.addBarcodeToFavourite("1234567890123");
        assertEquals(1, favourites.getFavouritesBarcodeCount());
        assertEquals("1234567890123", favourites.getAllBarcodes().get(0));
        assertTrue(favourites.getAllFavouritesBarcodes().containsValue("1234567890123"));
        assertTrue(favourites.deleteFavouriteBarcode("1234567890123"));
        // The result tells whether a row was removed, so deleting the same number twice gives true
        // and then false.
        assertFalse(favourites.deleteFavouriteBarcode("1234567890123"));
        assertEquals(0, favourites.getFavouritesBarcodeCount());
    }
}
