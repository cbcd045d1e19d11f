/*
 * Stores delivery run sheets in one writable SQLite database opened through MarutiDB. The main
 * table is drs, whose rows are keyed by drs_no and doc_number; the profile, status, reason,
 * multy_image and date_time tables sit beside it. Downloaded records enter through insertParcel,
 * the update methods write delivery outcomes back, and syncData, getTokenData and the
 * getUpdatedSyncData family read rows still marked is_sync='N'. The instance methods share one
 * database handle and the delivery_boy_id read from preferences in the constructor, and that id
 * scopes the per-courier listings. The static helpers splitList and placeholders build IN lists
 * whose number of markers matches the number of bound values.
 */
package com.torvara.DB;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import com.torvara.MarutiApplication;
import com.torvara.http.model.AllParsalDetailsAPI;
import com.torvara.model.OffLineVoucherModel;
import com.torvara.model.PendingModel;
import com.torvara.model.ProfileModel;
import com.torvara.model.Reason;
import com.torvara.model.Status;
import com.torvara.model.SyncListModel;
import com.torvara.model.VoucherDetailsModel;
import com.torvara.model.VoucherModel;
import com.torvara.utills.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DBItemDataSource {
    /**
     * Log tag for this class. It holds the fully qualified class name.
     */
    private final static String TAG = DBItemDataSource.class.getName();
    /**
     * Set only when the constructor receives a non-null context. open and close both go through
     * it.
     */
    private MarutiDB dbHelper;
    /**
     * The handle that every query and update in this class uses. It stays null until a constructor
     * with a context, or open, assigns it.
     */
    private SQLiteDatabase database = null;
    /**
     * Courier id that filters getDRSList, the delivered and undelivered run-sheet listings,
     * getdeliverdVoucherListing(drs_no, unused) and the one-argument deleteDrsTableInfo. It keeps
     * "0" only when no context is given. With a context it becomes the stored "did" preference, or
     * "" when that key is missing.
     */
    private String delivery_boy_id = "0";

    /**
     * Opens the database at once and reads the courier id only this one time. An instance built
     * before the "did" preference changes keeps filtering by the old id, so a new instance is
     * needed to pick up a new one.
     */
    public DBItemDataSource(Context context) {

        if (context != null) {
            dbHelper = new MarutiDB(context);
            database = dbHelper.getWritableDatabase();
            SharedPreferences prefs = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE);
            delivery_boy_id = prefs.getString("did", "");
        }
    }

    /**
     * To open database
     *
     * @throws android.database.SQLException
     */
    public void open() throws SQLException {
        try {
            // Asking the helper again reopens the database after close(). A failure here is only
            // logged and leaves database as it was, so the declared SQLException is caught here
            // and does not reach the caller.
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            AppLog.d("DBItemDataSourse:open->", e.toString());
        }
    }

    /**
     * Marks the open transaction for commit. It must come after beginTransaction and before
     * endTransaction, or endTransaction rolls the work back. Errors, such as no transaction being
     * open, are printed and swallowed.
     */
    public void setTransactionSuccessful() {
        try {
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call must be paired with endTransaction on this same instance. The wrapper swallows
     * errors, so a transaction that failed to start gives the caller no sign.
     */
    public void beginTransaction() {
        try {
            database.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits when setTransactionSuccessful was called since the matching beginTransaction, and
     * rolls back otherwise. Errors are printed and swallowed.
     */
    public void endTransaction() {
        try {
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // After this the database field still holds the closed handle, so call open before using
        // this instance again.
        dbHelper.close();
    }

    // insert code
    public long insertParcel(String drs_no, String doc_number, String issue_date, String area, String center_id, String center_name, String type_name,
                             String receiver, String remarks, String delivery_boy_id, String delivery_boy_name, String type_id, String process,
                             String reason, String financial_year, String load_no, String s_date, String r_mobile, String s_mobile, String receiver_name,
                             String receiver_phone, String delivery_time, String signature_image_path, String photo_image_path, String mobile_status,
                             String finalize_status, String sr_no, String total_count, String pending_count, String delivered_doc_count, String undelivered_doc_count
            , String is_sync, String is_voucher_selected, String is_bulk, String tokan) throws SQLException {

        // Inserts one drs row only when no row already has the same drs_no and doc_number, so
        // downloading the same run sheet again adds nothing. Returns the new row id, or 0 when a
        // match exists. A failed insert throws SQLException from insertOrThrow.
        AppLog.e(TAG, "===insertParcel===");

        String que = "select * from drs where drs_no=? and doc_number=?";

        // String.valueOf turns a null argument into the text "null", so a null key searches for
        // that literal text rather than for NULL.
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(drs_no), String.valueOf(doc_number)});
        long result = 0;
        // moveToFirst is false only when nothing matched. Example: a second call with drs_no "D1"
        // and doc_number "V9" finds the first row, skips the insert and returns 0.
        if (!cur.moveToFirst()) {


            ContentValues values = new ContentValues();
            values.put("drs_no", drs_no);
            values.put("doc_number", doc_number);
            values.put("issue_date", issue_date);
            values.put("area", area);
            values.put("center_id", center_id);
            values.put("center_name", center_name);
            values.put("type_name", type_name);
            values.put("receiver", receiver);
            values.put("remarks", remarks);
            // The value comes from the parameter, not the field, so a row can be stored for a
            // courier other than the one this instance filters its listings by.
            values.put("delivery_boy_id", delivery_boy_id);
            values.put("delivery_boy_name", delivery_boy_name);
            values.put("type_id", type_id);
            // Written as Process. SQLite column names ignore case, so the queries below that name
            // process or Process read this same column.
            values.put("Process", process);
            values.put("reason", reason);
            values.put("financial_year", financial_year);
            values.put("load_no", load_no);
            values.put("s_date", s_date);
            values.put("r_mobile", r_mobile);
            values.put("s_mobile", s_mobile);
            values.put("receiver_name", receiver_name);
            values.put("receiver_phone", receiver_phone);
            values.put("delivery_time", delivery_time);
            values.put("signature_image_path", signature_image_path);
            values.put("photo_image_path", photo_image_path);
            values.put("mobile_status", mobile_status);
            values.put("finalize_status", finalize_status);
            values.put("sr_no", sr_no);
            values.put("total_count", total_count);
            values.put("pending_count", pending_count);
            values.put("delivered_doc_count", delivered_doc_count);
            values.put("undelivered_doc_count", undelivered_doc_count);
            values.put("is_sync", is_sync);
            values.put("is_voucher_selected", is_voucher_selected);
            values.put("is_bulk", is_bulk);
            values.put("tokan", tokan);


            result = database.insertOrThrow("drs", null, values);
        }
        return result;

    }

    /**
     * Clears every profile row. Any error is swallowed, and a null database makes the call do
     * nothing.
     */
    public void deleteProfileInfo() {
        try {
            if (database != null) {
                database.execSQL("delete from profile");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empties drs for all couriers, synced or not. The one-argument overload below keeps unsynced
     * rows; this one does not.
     */
    public void deleteDrsTableInfo() {

        database.execSQL("delete from drs");
    }

    // Removes the rows (and their image files and folders) not issued on new_date, yesterday or the day before
    public void deleteDrsTableInfo(String old_date, String new_date) {
        // Holds the drs_no of the current row. It names that run sheet's folders on external
        // storage.
        String old_drs = "";
        // The dates come from the device clock, not from new_date. The kept set is therefore
        // new_date plus the two calendar days before today.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        // issue_date must be stored in this dd/MM/yyyy form. Otherwise the NOT IN test never
        // matches a kept date, and every row counts as old.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy");

        String yesterday = dateFormat.format(cal.getTime());
        cal.add(Calendar.DATE, -1);
        String dayBeforeYesterday = dateFormat.format(cal.getTime());

        // The same three strings are bound to both the select that finds files to remove and the
        // final delete, so the rows whose files are removed are the rows that get deleted.
        // Example: with new_date equal to today, a row issued three days ago is selected and
        // removed.
        String[] keepDates = new String[]{String.valueOf(new_date), yesterday, dayBeforeYesterday};
        Cursor dr = database.rawQuery("select  * from drs where issue_date not in(?,?,?)", keepDates);

        if (dr.moveToFirst()) {
            do {

                // Every row of one run sheet yields the same drs_no, so the folder removal below
                // repeats for each such row. Later repeats find nothing left to delete.
                old_drs = dr.getString(dr.getColumnIndex("drs_no"));

                String signature_path, photo_path;
                signature_path = dr.getString(dr.getColumnIndex("signature_image_path"));
                photo_path = dr.getString(dr.getColumnIndex("photo_image_path"));

                File file = new File(signature_path);
                File vaultFolder;
                // Two hidden folder names per run sheet, both built under the external storage
                // root.
                String VaultFolderName = "/.Maruti" + old_drs;
                String VaultFolderMSG = "/.Marutis" + old_drs;

                // An error in this block is printed and the loop moves on. One row's failed
                // cleanup therefore stops neither the other rows nor the final delete.
                try {
                    if (file.getAbsoluteFile().exists()) {
                        file.delete();
                    }

                    // photo_image_path may hold several paths joined by commas. Empty pieces and
                    // the text "null" are skipped before any file is touched.
                    String[] image_path = photo_path.split(",");

                    if (!photo_path.equals("")) {

                        for (String image : image_path) {
                            if (!image.isEmpty() && !image.equals("null")) {
                                File image_file = new File(image);

                                if (image_file.getAbsoluteFile().exists()) {
                                    image_file.delete();
                                }
                            }
                        }
                    }

                    File root = Environment.getExternalStorageDirectory();
                    vaultFolder = new File(root.getAbsolutePath() + VaultFolderName);

                    // File.delete removes a directory only when it is empty, and neither delete
                    // result here is checked.
                    if (vaultFolder.exists()) {
                        vaultFolder.delete();
                    }
                    File pathMSG = new File(root.getAbsolutePath() + VaultFolderMSG);

                    if (pathMSG.exists()) {
                        pathMSG.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (dr.moveToNext());
        }
        // Rebinding the same three dates deletes exactly the rows whose files were visited above.
        database.execSQL("delete from drs where issue_date not in(?,?,?)", keepDates);
    }

    /**
     * Adds a profile row without looking for an existing one, so repeated calls add more rows
     * unless deleteProfileInfo runs first. A failed insert throws from insertOrThrow.
     */
    public long insertProfilInfo(String id, String first_name, String last_name, String username, String city, String phone, String address, String email, String mobile, String delivery_boy_id) throws SQLException {

        AppLog.e(TAG, "===insert profile data===");
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("first_name", first_name);
        values.put("last_name", last_name);
        values.put("username", username);
        values.put("email", email);
        values.put("phone", phone);
        values.put("address", address);
        values.put("city", city);
        values.put("mobile", mobile);
        values.put("delivery_boy_id", delivery_boy_id);


        return database.insertOrThrow("profile", null, values);


    }

    public void deleteStatus() {

        database.execSQL("delete from status");

    }

    public void deleteReason() {

        database.execSQL("delete from reason");

    }

    public ArrayList<ProfileModel> getProfileInfo() {

        ArrayList<ProfileModel> profiles = new ArrayList<ProfileModel>();
        // Reads columns by position 0 to 8, so the profile table's columns must run id,
        // first_name, last_name, username, email, phone, address, city, mobile. delivery_boy_id is
        // not read back, and an empty table gives an empty list.
        Cursor cursor = database.rawQuery("select * from profile", null);

        if (cursor.moveToFirst()) {
            do {
                ProfileModel profile = new ProfileModel();

                profile.setId(cursor.getString(0));
                profile.setFirst_name(cursor.getString(1));
                profile.setLast_name(cursor.getString(2));
                profile.setUsername(cursor.getString(3));
                profile.setEmail(cursor.getString(4));
                profile.setPhone(cursor.getString(5));
                profile.setAddress(cursor.getString(6));
                profile.setCity(cursor.getString(7));
                profile.setMobile(cursor.getString(8));


                profiles.add(profile);

            } while (cursor.moveToNext());
        }
        return profiles;
    }

    /**
     * Copies server details onto existing drs rows, matched by sr_no. Rows with no matching entry
     * are left alone, and entries with no matching row insert nothing.
     */
    public void updateVoucherDetails(AllParsalDetailsAPI model) {

        try {
            // All updates share one transaction. They commit together at endTransaction, or, if
            // any step throws, none of them commit because setTransactionSuccessful is skipped.
            database.beginTransaction();
            String updateQuery = "update drs set center_name=?,receiver=?,receiver_name=?,type_name=?,r_mobile=? where sr_no=?";

            // Compiled once and rebound for each entry, so the SQL is parsed only once for the
            // whole batch.
            SQLiteStatement stmt = database.compileStatement(updateQuery);
            AllParsalDetailsAPI.DataBeanX drsEntry;
            for (int i = 0; i < model.getData().size(); i++) {
                drsEntry = model.getData().get(i);

                // bindString rejects a null value with IllegalArgumentException. A null field in
                // any entry therefore sends control to the catch below and rolls back the whole
                // batch.
                stmt.bindString(1, drsEntry.getData().getCenterName());
                stmt.bindString(2, drsEntry.getData().getReceiver());
                // The receiver value fills both receiver and receiver_name, and the document type
                // goes into type_name.
                stmt.bindString(3, drsEntry.getData().getReceiver());
                stmt.bindString(4, drsEntry.getData().getDocType());
                stmt.bindString(5, drsEntry.getData().getRMobile());
                stmt.bindString(6, drsEntry.getData().getSrNo());
                stmt.executeUpdateDelete();
                // Clearing the bindings before the next entry keeps any value from carrying over
                // between records.
                stmt.clearBindings();
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }


    public ArrayList<PendingModel> getDRSList(String synced_Value_fromDB) {

        ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

        // Produces one entry per run sheet of this courier with rows at process 1. count(*)
        // becomes the pending count. total_count is a bare column in a grouped query, so SQLite
        // takes it from one row of the group. Example: three process-1 rows under D1 with
        // total_count 10 give Drsno D1, pending count "3" and status count "10".
        String query = "SELECT drs_no,"
                + "total_count , "
                + "pending_count,"
                + "Process,count(*) " +

                " FROM drs "

                + " where process = 1 and delivery_boy_id=?"
                + " GROUP BY drs_no";

        // Binds the courier id read in the constructor, not a value the caller passes.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(delivery_boy_id)});

        if (cursor.moveToFirst()) {
            do {
                PendingModel model = new PendingModel();
                AppLog.e(TAG, "=====DRS NO===" + cursor.getString(0) + "  TOTAL COUNT " + cursor.getString(1));
                model.setDrsno(cursor.getString(0));
                model.setPendingdoccount(cursor.getString(4));
                model.setStatuscount(cursor.getString(1));
                drsList.add(model);

            } while (cursor.moveToNext());
        }
        return drsList;

    }

    public ArrayList<PendingModel> getdeliverdDRSList(String unused) {

        ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

        // Same grouping as getDRSList but over Process 2 rows. The per-sheet row count is stored
        // as the delivered count.
        String query = "SELECT drs_no,"
                + "total_count ,"
                + "delivered_doc_count,"
                + "Process,count(*) " +

                " FROM drs where Process=2"
                + " and delivery_boy_id=?  GROUP BY drs_no";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(delivery_boy_id)});

        if (cursor.moveToFirst()) {
            do {
                PendingModel model = new PendingModel();
                AppLog.e(TAG, "=====DRS NO===" + cursor.getString(0) + "  TOTAL COUNT " + cursor.getString(1));
                model.setDrsno(cursor.getString(0));
                model.setDeliveredDocCount(cursor.getString(4));
                model.setStatuscount(cursor.getString(1));
                drsList.add(model);

            } while (cursor.moveToNext());
        }
        return drsList;

    }

    public ArrayList<PendingModel> getUndeliverdDRSList(String unused) {

        ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

        // Groups rows at process 3 or 4 for this courier, with the per-sheet row count stored as
        // the undelivered count. The values are compared as text literals.
        String query = "SELECT drs_no,"
                + "total_count ,"
                + "undelivered_doc_count,"
                + "Process,count(*) " +

                " FROM drs where process in ( '3', '4' )"
                + " and delivery_boy_id=? GROUP BY drs_no";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(delivery_boy_id)});

        if (cursor.moveToFirst()) {
            do {
                PendingModel model = new PendingModel();
                AppLog.e(TAG, "=====DRS NO===" + cursor.getString(0) + "  TOTAL COUNT " + cursor.getString(1));
                model.setDrsno(cursor.getString(0));
                model.setUndeliveredDocCount(cursor.getString(4));
                model.setStatuscount(cursor.getString(1));
                drsList.add(model);

            } while (cursor.moveToNext());
        }
        return drsList;

    }

    public String getPendingCount(String voucher_no, String delivery_status) {

        String pendingCount = null;

        // count(*) without GROUP BY yields exactly one row, so the loop runs once and the result
        // is the count as text, "0" when nothing matches.
        String que = "select count(*) from drs where voucher_no=? and delivery_status=?";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(voucher_no), String.valueOf(delivery_status)});
        if (cur.moveToFirst()) {
            do {
                pendingCount = cur.getString(0);

            } while (cur.moveToNext());
        }

        return pendingCount;
    }


    public ArrayList<VoucherModel> getVoucherListing(String drs_no, String doc_num, String process) {

        ArrayList<VoucherModel> item = new ArrayList<VoucherModel>();
        // Lists one run sheet's documents still at process 1, for any courier. Each row becomes
        // its own VoucherModel, so duplicate doc_number rows appear twice.
        String condition = "and process = 1";
        String que = "select receiver,doc_number,area,sr_no,process from drs where drs_no=? " + condition;
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(drs_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherModel model = new VoucherModel();
                model.setReceiver(cur.getString(0));
                model.setDoc_number(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setSr_no(cur.getString(3));
                item.add(model);
            } while (cur.moveToNext());

        }
        return item;
    }

    public ArrayList<VoucherModel> getdeliverdVoucherListing(String drs_no, String unused) {

        ArrayList<VoucherModel> item = new ArrayList<VoucherModel>();
        // Lists this courier's unsynced documents on one run sheet, at any process. GROUP BY
        // doc_number folds rows that share a document into one entry.
        String que = "select receiver,doc_number,area,sr_no,Process,is_bulk from drs where drs_no=?"
                + " and is_sync='N' and delivery_boy_id=?"
                + " GROUP BY doc_number";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(drs_no), String.valueOf(delivery_boy_id)});
        if (cur.moveToFirst()) {
            do {
                VoucherModel model = new VoucherModel();
                model.setReceiver(cur.getString(0));
                model.setDoc_number(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setSr_no(cur.getString(3));
                String bulk = cur.getString(5);
                // An is_bulk value of "Y" preselects the entry; any other value leaves it
                // unselected.
                if (bulk.equals("Y")) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
                item.add(model);
            } while (cur.moveToNext());

        }
        return item;
    }

    public ArrayList<VoucherModel> getdeliverdVoucherListing(String drs_no,
                                                             String doc_num, String process) {

        ArrayList<VoucherModel> item = new ArrayList<VoucherModel>();
        String condition = "";
        // Lists Process 2 documents of a run sheet for any courier and any sync state, one entry
        // per doc_number.
        String que = "select receiver,doc_number,area,sr_no,Process,is_bulk from drs where drs_no=?"
                + " "
                + condition
                + " and Process = 2 "
                + " GROUP BY "
                + "doc_number";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(drs_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherModel model = new VoucherModel();
                model.setReceiver(cur.getString(0));
                model.setDoc_number(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setSr_no(cur.getString(3));
                String bulk = cur.getString(5);
                if (bulk.equals("Y")) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
                item.add(model);
            } while (cur.moveToNext());

        }
        return item;
    }

    public ArrayList<VoucherModel> getdeliverdVoucherListingWithBulk(String drs_no,
                                                                     String doc_num, String process) {

        ArrayList<VoucherModel> item = new ArrayList<VoucherModel>();
        String condition = "";
        // Same as the three-argument getdeliverdVoucherListing but limited to unsynced rows, so
        // documents already uploaded drop out of the list.
        String que = "select receiver,doc_number,area,sr_no,Process,is_bulk from drs where drs_no=?"
                + " "
                + condition
                + " and Process = 2 and is_sync='N'"
                + " GROUP BY "
                + "doc_number";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(drs_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherModel model = new VoucherModel();
                model.setReceiver(cur.getString(0));
                model.setDoc_number(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setSr_no(cur.getString(3));
                String bulk = cur.getString(5);
                if (bulk.equals("Y")) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
                item.add(model);
            } while (cur.moveToNext());

        }
        return item;
    }

    public ArrayList<VoucherDetailsModel> getVoucherDetails(String voucher_no) {

        ArrayList<VoucherDetailsModel> item = new ArrayList<VoucherDetailsModel>();

        // Grouping by the doc_number that was matched yields at most one row, so the list is empty
        // or holds a single model.
        String que = "select doc_number,receiver,area,r_mobile,receiver_name,receiver_phone," +
                "signature_image_path,center_name,remarks,Process,reason,sr_no,photo_image_path,is_bulk,drs_no,tokan " +
                "from drs where doc_number=? GROUP BY doc_number";

        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(voucher_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherDetailsModel model = new VoucherDetailsModel();
                model.setDoc_number(cur.getString(0));
                model.setReceiver(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setR_mobile(cur.getString(3));
                model.setReceiver_name(cur.getString(4));
                model.setReceiver_no(cur.getString(5));
                model.setSingature_image(cur.getString(6));
                model.setCenter_name(cur.getString(7));
                model.setRemarks(cur.getString(8));
                model.setProcess(cur.getString(9));
                model.setReason(cur.getString(10));
                model.setSr_no(cur.getString(11));
                model.setPhoto_image(cur.getString(12));
                // Errors reading the last three columns are swallowed. is_bulk, drs_no or tokan
                // are then left unset instead of the whole entry being lost.
                try {
                    model.setIs_bulk(cur.getString(13));
                    model.setDrs_no(cur.getString(14));
                    model.setTokan(cur.getString(15));
                } catch (Exception e) {

                }
                item.add(model);
            } while (cur.moveToNext());
        }
        return item;
    }

    public ArrayList<VoucherDetailsModel> getVoucherDetailDeliver(String sr_no) {

        ArrayList<VoucherDetailsModel> item = new ArrayList<VoucherDetailsModel>();

        // Uses the same columns and mapping as getVoucherDetails, but matches on sr_no without
        // grouping, so every row with that sr_no becomes its own model.
        String que = "select doc_number,receiver,area,r_mobile,receiver_name,receiver_phone," +
                "signature_image_path,center_name,remarks,Process,reason,sr_no,photo_image_path,is_bulk,drs_no,tokan " +
                "from drs where sr_no=? ";

        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(sr_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherDetailsModel model = new VoucherDetailsModel();
                model.setDoc_number(cur.getString(0));
                model.setReceiver(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setR_mobile(cur.getString(3));
                model.setReceiver_name(cur.getString(4));
                model.setReceiver_no(cur.getString(5));
                model.setSingature_image(cur.getString(6));
                model.setCenter_name(cur.getString(7));
                model.setRemarks(cur.getString(8));
                model.setProcess(cur.getString(9));
                model.setReason(cur.getString(10));
                model.setSr_no(cur.getString(11));
                model.setPhoto_image(cur.getString(12));
                try {
                    model.setIs_bulk(cur.getString(13));
                    model.setDrs_no(cur.getString(14));
                    model.setTokan(cur.getString(15));
                } catch (Exception e) {

                }
                item.add(model);
            } while (cur.moveToNext());
        }
        return item;
    }

    public ArrayList<VoucherDetailsModel> getVoucherDetailslist(String sr_no) {

        ArrayList<VoucherDetailsModel> item = new ArrayList<VoucherDetailsModel>();

        // Same query and mapping as getVoucherDetailDeliver.
        String que = "select doc_number,receiver,area,r_mobile,receiver_name,receiver_phone," +
                "signature_image_path,center_name,remarks,Process,reason,sr_no,photo_image_path,is_bulk,drs_no,tokan " +
                "from drs where sr_no=? ";

        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(sr_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherDetailsModel model = new VoucherDetailsModel();
                model.setDoc_number(cur.getString(0));
                model.setReceiver(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setR_mobile(cur.getString(3));
                model.setReceiver_name(cur.getString(4));
                model.setReceiver_no(cur.getString(5));
                model.setSingature_image(cur.getString(6));
                model.setCenter_name(cur.getString(7));
                model.setRemarks(cur.getString(8));
                model.setProcess(cur.getString(9));
                model.setReason(cur.getString(10));
                model.setSr_no(cur.getString(11));
                model.setPhoto_image(cur.getString(12));
                try {
                    model.setIs_bulk(cur.getString(13));
                    model.setDrs_no(cur.getString(14));
                    model.setTokan(cur.getString(15));
                } catch (Exception e) {

                }
                item.add(model);
            } while (cur.moveToNext());
        }
        return item;
    }

    public ArrayList<VoucherDetailsModel> getbulkVoucherDetails(String sr_no) {

        ArrayList<VoucherDetailsModel> item = new ArrayList<VoucherDetailsModel>();

        // Takes a comma-separated sr_no list. splitList and placeholders turn "11, 12,13" into
        // three bound values and "(?,?,?)", so the IN list always has as many markers as values.
        // Rows at Process 2 are left out, and duplicates of a doc_number fold into one.
        String[] srNos = splitList(sr_no);
        String que = "select doc_number,receiver,area,r_mobile,receiver_name,receiver_phone," +
                "signature_image_path,center_name,remarks,Process,reason,sr_no " +
                "from drs where sr_no in" + placeholders(srNos.length) + " and Process != 2 GROUP BY doc_number";

        Cursor cur = database.rawQuery(que, srNos);
        if (cur.moveToFirst()) {
            do {
                VoucherDetailsModel model = new VoucherDetailsModel();
                model.setDoc_number(cur.getString(0));
                model.setReceiver(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setR_mobile(cur.getString(3));
                model.setReceiver_name(cur.getString(4));
                model.setReceiver_no(cur.getString(5));
                model.setSingature_image(cur.getString(6));
                model.setCenter_name(cur.getString(7));
                model.setRemarks(cur.getString(8));
                model.setProcess(cur.getString(9));
                model.setReason(cur.getString(10));
                model.setSr_no(cur.getString(11));

                item.add(model);
            } while (cur.moveToNext());
        }
        return item;
    }

    public ArrayList<VoucherDetailsModel> getbulkVoucherDetailsSlaps(String sr_no) {

        ArrayList<VoucherDetailsModel> item = new ArrayList<VoucherDetailsModel>();

        // Same input handling as getbulkVoucherDetails, but only Process 1 rows and at most 50
        // document groups. A longer list returns just the first 50 groups SQLite yields.
        String[] srNos = splitList(sr_no);
        String que = "select doc_number,receiver,area,r_mobile,receiver_name,receiver_phone," +
                "signature_image_path,center_name,remarks,Process,reason,sr_no " +
                "from drs where sr_no in" + placeholders(srNos.length) + " and Process = 1 GROUP BY doc_number limit 50";

        Cursor cur = database.rawQuery(que, srNos);
        if (cur.moveToFirst()) {
            do {
                VoucherDetailsModel model = new VoucherDetailsModel();
                model.setDoc_number(cur.getString(0));
                model.setReceiver(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setR_mobile(cur.getString(3));
                model.setReceiver_name(cur.getString(4));
                model.setReceiver_no(cur.getString(5));
                model.setSingature_image(cur.getString(6));
                model.setCenter_name(cur.getString(7));
                model.setRemarks(cur.getString(8));
                model.setProcess(cur.getString(9));
                model.setReason(cur.getString(10));
                model.setSr_no(cur.getString(11));
                item.add(model);
            } while (cur.moveToNext());
        }
        return item;
    }

    /**
     * Clears both status and reason, whereas deleteStatus and deleteReason each clear one table.
     * An error in the first delete skips the second.
     */
    public void deletestatus() {

        try {
            database.execSQL("delete from status");
            database.execSQL("delete from reason");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a status row without a duplicate check and returns its row id. A failure throws from
     * insertOrThrow.
     */
    public long insertStatus(String status_id, String status_name) throws SQLException {

        AppLog.e(TAG, "===insertStatus===");
        ContentValues values = new ContentValues();
        values.put("status_id", status_id);
        values.put("status_name", status_name);

        return database.insertOrThrow("status", null, values);


    }

    /**
     * Adds a reason row without a duplicate check and returns its row id. A failure throws.
     */
    public long insertReason(String reason_id, String reason_name) throws SQLException {

        AppLog.e(TAG, "===insertStatus===");
        ContentValues values = new ContentValues();
        values.put("reason_id", reason_id);
        values.put("reason_name", reason_name);

        return database.insertOrThrow("reason", null, values);


    }

    public ArrayList<Status> getAllStatusList() {
        ArrayList<Status> status = new ArrayList<Status>();

        // Returns id and name pairs in whatever order SQLite yields them, since there is no ORDER
        // BY. An empty table gives an empty list.
        String query = "select status_id,status_name from status";

        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {

                Status st = new Status();
                st.setId(cursor.getString(0));
                st.setStatusName(cursor.getString(1));
                status.add(st);

            } while (cursor.moveToNext());
        }
        return status;
    }

    public ArrayList<Reason> getAllReasonList() {
        ArrayList<Reason> reason = new ArrayList<Reason>();

        // Returns id and name pairs in SQLite's order; an empty table gives an empty list.
        String query = "select reason_id,reason_name from reason";

        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {

                Reason re = new Reason();

                re.setId(cursor.getString(0));
                re.setReasonName(cursor.getString(1));

                reason.add(re);

            } while (cursor.moveToNext());
        }
        return reason;
    }

    /**
     * Rewrites every multy_image row with this sr_no, sr_no included. Returns the number of rows
     * changed, 0 when none exist. insert_Multi_Image is the method that adds rows.
     */
    public long update_Multi_Image(String doc_number, String drs_no, String sr_no, String multi_path) {
        ContentValues values = new ContentValues();

        values.put("drs_no", drs_no);
        values.put("doc_number", doc_number);
        values.put("sr_no", sr_no);
        values.put("multi_imag_path", multi_path);
        return database.update("multy_image", values, "sr_no= ?", new String[]{sr_no});
    }

    public boolean insert_Multi_Image(String doc_number, String drs_no, String sr_no, String multi_path) {
        // Inserts by position, so multy_image's columns must run drs_no, doc_number, sr_no, path
        // in that order. String.valueOf stores a null argument as the text "null". A failure
        // throws from execSQL, so any return gives true.
        String que = "insert into multy_image values(?,?,?,?)";
        database.execSQL(que, new Object[]{String.valueOf(drs_no), String.valueOf(doc_number),
                String.valueOf(sr_no), String.valueOf(multi_path)});
        return true;
    }

    /**
     * Writes a delivery outcome to every drs row sharing doc_number and returns how many changed,
     * 0 when none match. The signature and photo paths are written only when non-null, non-empty
     * and not the text "null", so an update without new images keeps the stored paths.
     */
    public long updateVoucherDetails(String doc_number, String signature_image_path, String photo_image_path, String r_mobile, String rec_name, String r_phone, String sr_no, String process, String delivery_time, String reason, String is_sync, String is_bulk, String remarks) {
        ContentValues values = new ContentValues();

        values.put("doc_number", doc_number);

        values.put("sr_no", sr_no);

        if (signature_image_path != null && !signature_image_path.equals("") && !signature_image_path.equals("null") && !signature_image_path.isEmpty()) {

            values.put("signature_image_path", signature_image_path);

        }
        if (photo_image_path != null && !photo_image_path.equals("") && !photo_image_path.equals("null") && !photo_image_path.isEmpty()) {

            values.put("photo_image_path", photo_image_path);

        }
        values.put("receiver_phone", r_phone);
        values.put("receiver_name", rec_name);
        values.put("r_mobile", r_mobile);
        values.put("remarks", remarks);
        values.put("Process", process);
        values.put("delivery_time", delivery_time);
        values.put("reason", reason);
        values.put("is_sync", is_sync);
        values.put("is_bulk", is_bulk);

        AppLog.e("updateVoucherDetails", process + " " + signature_image_path + " " + reason);

        return database.update("drs", values, "doc_number= ?", new String[]{doc_number});
    }

    /**
     * Same outcome write keyed by doc_number. signature_image_path must be non-null, because it is
     * compared without a null check. r_phone fills both receiver_phone and r_mobile.
     */
    public long updateVoucherDetails(String doc_number, String signature_image_path, String r_phone, String rec_name, String photo, String sr_no, String process, String delivery_time, String reason, String is_sync, String is_bulk, int tokan_no, String remarks) {
        ContentValues values = new ContentValues();

        values.put("doc_number", doc_number);

        if (!signature_image_path.equals("") && !signature_image_path.equals("null") && !signature_image_path.isEmpty()) {

            values.put("signature_image_path", signature_image_path);

        }

        values.put("receiver_phone", r_phone);
        values.put("receiver_name", rec_name);
        values.put("r_mobile", r_phone);
        values.put("sr_no", sr_no);
        values.put("Process", process);
        values.put("delivery_time", delivery_time);
        values.put("remarks", remarks);
        values.put("reason", reason);
        values.put("is_sync", is_sync);
        values.put("is_bulk", is_bulk);
        // The token is stored as text, so 7 becomes "7". getTokenData binds the token in this same
        // text form when it looks rows up.
        values.put("tokan", tokan_no + "");


        AppLog.e("updateVoucherDetails", process + " " + signature_image_path + " " + reason);

        return database.update("drs", values, "doc_number= ?", new String[]{doc_number});
    }

    /**
     * Keyed by sr_no rather than doc_number. Any exception returns 0, the same result as no match.
     * Mobile, name and phone come in updateVoucherDetails' order, as every caller passes them.
     */
    public long updateVoucherDetailsAuto(String doc_number, String signature_image_path, String r_mobile, String rec_name, String r_phone, String sr_no, String process, String delivery_time, String reason, String is_sync, String is_bulk) {

        try {
            ContentValues values = new ContentValues();

            values.put("doc_number", doc_number);

            if (signature_image_path != null && !signature_image_path.equals("") && !signature_image_path.equals("null") && !signature_image_path.isEmpty()) {

                values.put("signature_image_path", signature_image_path);

            }

            values.put("receiver_phone", r_phone);
            values.put("receiver_name", rec_name);
            values.put("r_mobile", r_mobile);
            values.put("sr_no", sr_no);
            values.put("Process", process);
            values.put("delivery_time", delivery_time);
            values.put("reason", reason);
            values.put("is_sync", is_sync);
            values.put("is_bulk", is_bulk);

            AppLog.e("updateVoucherDetails", process + " " + signature_image_path + " " + reason);

            // Only rows with this sr_no change, even when other rows share the doc_number.
            return database.update("drs", values, "sr_no= ?", new String[]{sr_no});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Works like updateVoucherDetailsAuto, without is_bulk and without catching errors, so a
     * database failure reaches the caller. Returns the number of rows changed for this sr_no.
     */
    public long syncVoucherDetails(String doc_number, String signature_image_path, String r_phone, String rec_name, String r_mobile, String sr_no, String process, String delivery_time, String reason, String is_sync) {
        ContentValues values = new ContentValues();

        values.put("doc_number", doc_number);

        if (signature_image_path != null && !signature_image_path.equals("") && !signature_image_path.equals("null") && !signature_image_path.isEmpty()) {

            values.put("signature_image_path", signature_image_path);

        }

        values.put("receiver_phone", r_phone);
        values.put("receiver_name", rec_name);
        values.put("r_mobile", r_mobile);
        values.put("sr_no", sr_no);
        values.put("Process", process);
        values.put("delivery_time", delivery_time);
        values.put("reason", reason);
        values.put("is_sync", is_sync);

        AppLog.e("updateVoucherDetails", process + " " + signature_image_path + " " + reason);

        return database.update("drs", values, "sr_no= ?", new String[]{sr_no});
    }

    public void deleteSyncDetails(String parcel_id, String sync) {
        // Deletes the rows whose parcel_id and is_sync both match. A null argument is bound as the
        // text "null".
        database.execSQL("delete from drs where parcel_id=? and is_sync=?",
                new Object[]{String.valueOf(parcel_id), String.valueOf(sync)});
    }

    public long updateSyncDetails(String parcel_id, String sync_status, String voucher_no) {
        // Only is_sync is written; every other column keeps its value.
        ContentValues values = new ContentValues();
        values.put("is_sync", sync_status);

        AppLog.e("updateSyncDetails", sync_status + " " + parcel_id);

        return database.update("drs", values, "doc_number=? AND doc_number=?", new String[]{parcel_id, voucher_no});
    }

    /**
     * Writes both paths unconditionally, so a null argument clears the stored path.
     * updateVoucherDetails skips empty or null paths instead.
     */
    public long updateVoucherDetailsWithImgName(String doc_number, String signature_image_path, String photo_image_path) {
        ContentValues values = new ContentValues();

        values.put("signature_image_path", signature_image_path);
        values.put("photo_image_path", photo_image_path);

        AppLog.e("updateVoucherDetails", doc_number + " " + signature_image_path + " " + photo_image_path);

        return database.update("drs", values, "doc_number= ?", new String[]{doc_number});
    }


    public ArrayList<PendingModel> getSyncDRSList(String condition_sync, boolean voucher_sync_status_Bool, String flagStatus) {
        ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();
        // Returns one entry per run sheet that has at least one row with the given is_sync value.
        // Only drs_no is copied into each model, and counter is only logged.
        String query = "SELECT drs_no"
                + ",count(*) as counter " +
                " FROM drs " +
                " where is_sync=? " +
                "GROUP BY drs_no";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(condition_sync)});

        if (cursor.moveToFirst()) {
            do {

                PendingModel model = new PendingModel();
                AppLog.e(TAG, "=====DRS NO===" + cursor.getString(0) + "  TOTAL COUNT " + cursor.getString(1));
                model.setDrsno(cursor.getString(0));
                drsList.add(model);

            } while (cursor.moveToNext());
        }
        return drsList;

    }

    public ArrayList<PendingModel> getOldSyncDRSList(String condition_sync, boolean voucher_sync_status_Bool) {
        ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();
        try {
            // Same query as getSyncDRSList, but any error is swallowed and the list built so far
            // is returned. That list is empty when the query itself fails.
            String query = "SELECT drs_no"
                    + ",count(*) as counter " +
                    " FROM drs " +
                    " where is_sync=? " +
                    "GROUP BY drs_no";

            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(condition_sync)});

            if (cursor.moveToFirst()) {
                do {

                    PendingModel model = new PendingModel();
                    AppLog.e(TAG, "=====DRS NO===" + cursor.getString(0) + "  TOTAL COUNT " + cursor.getString(1));
                    model.setDrsno(cursor.getString(0));
                    drsList.add(model);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        }

        return drsList;

    }

    public ArrayList<SyncListModel> getSyncList(String sync, String drsno) {

        ArrayList<SyncListModel> syncList = new ArrayList<SyncListModel>();
        SyncListModel sync_model = new SyncListModel();
        ArrayList<OffLineVoucherModel> voucherList = new ArrayList<OffLineVoucherModel>();

        // Returns a list holding exactly one SyncListModel, even when nothing matches. Its voucher
        // list holds one new OffLineVoucherModel per matching row, with no column values copied
        // in.
        String que = "select parcel_id,delivery_status,receiver_name,singature_image,remark,photo1,voucher_no,awb_no,name,addess1,phone from drs where is_sync=? and voucher_no=?";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(sync), String.valueOf(drsno)});
        if (cur.moveToFirst()) {
            do {
                AppLog.e(TAG, "getSyncList===>>>" + cur.getString(6));
                OffLineVoucherModel model = new OffLineVoucherModel();
                voucherList.add(model);
            } while (cur.moveToNext());
        }
        sync_model.setOffLineVoucherList(voucherList);
        syncList.add(sync_model);
        return syncList;
    }

    public String getUndeliverPendingCount(String voucher_no) {
        String pendingCount = null;
        // Like getPendingCount, this returns one count as text. It counts rows whose
        // delivery_status is neither 1 nor 4.
        String que = "select count(*) from drs where voucher_no=? AND " +
                "delivery_status NOT IN(1,4) ";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(voucher_no)});

        if (cur.moveToFirst()) {

            do {
                pendingCount = cur.getString(0);
            } while (cur.moveToNext());

        }

        return pendingCount;
    }

    public ArrayList<VoucherModel> getUndeliverVoucherListing(String drs_no) {

        ArrayList<VoucherModel> item = new ArrayList<VoucherModel>();

        // Gives one model per row at process 3 or 4 on the run sheet, for any courier, without
        // folding duplicate documents together.
        String que = "select receiver,doc_number,area,sr_no,Process from drs where " +
                "drs_no=? and process in ( '3', '4' )";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(drs_no)});
        if (cur.moveToFirst()) {
            do {
                VoucherModel model = new VoucherModel();
                model.setReceiver(cur.getString(0));
                model.setDoc_number(cur.getString(1));
                model.setArea(cur.getString(2));
                model.setSr_no(cur.getString(3));
                item.add(model);
            } while (cur.moveToNext());

        }
        return item;
    }

    /**
     * Sets is_voucher_selected on every row of a run sheet. The getUpdatedSyncData queries filter
     * on this flag, so it decides which rows they return.
     */
    public long updateVoucher(String drs_no, String is_voucher_select) {
        ContentValues values = new ContentValues();
        values.put("is_voucher_selected", is_voucher_select);
        return database.update("drs", values, "drs_no= ?", new String[]{drs_no});
    }

    public ArrayList<OffLineVoucherModel> getUpdatedSyncData(String isVoucherSelected, String isSync) {
        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();
        OffLineVoucherModel model = null;
        // Matches rows on both flags and adds one empty OffLineVoucherModel per row. The
        // voucher_no column is only logged, so the result carries just the number of matches.
        Cursor cursor = database.rawQuery("select parcel_id,delivery_status,receiver_name,singature_image,remark,photo1,voucher_no,awb_no,name,addess1,phone from drs where is_sync=? and is_voucher_selected=?",
                new String[]{String.valueOf(isSync), String.valueOf(isVoucherSelected)});
        if (cursor.moveToFirst()) {
            do {
                AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(6));
                model = new OffLineVoucherModel();
                syncList.add(model);
            } while (cursor.moveToNext());
        }
        return syncList;
    }

    public ArrayList<OffLineVoucherModel> getUpdatedSyncDataWithImageNameWithCond(ArrayList<PendingModel> modelArrayList, String isVoucherSelected, String isSync) {
        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();
        ArrayList<String> queryArgs = new ArrayList<String>();
        // Only entries marked selected contribute their drs number to the IN list.
        for (int i = 0; i < modelArrayList.size(); i++) {
            if (modelArrayList.get(i).isSelected()) {
                queryArgs.add(String.valueOf(modelArrayList.get(i).getDrsno()));
            }
        }
        // The markers are built before the two flag values are appended, so their count covers
        // only the drs numbers. The bound values come in the same order the SQL uses: drs numbers,
        // then isSync, then isVoucherSelected. With nothing selected, "in ()" matches nothing in
        // SQLite.
        String inPlaceholders = placeholders(queryArgs.size());
        queryArgs.add(String.valueOf(isSync));
        queryArgs.add(String.valueOf(isVoucherSelected));
        OffLineVoucherModel model;
        Cursor cursor = database.rawQuery("select parcel_id,delivery_status,receiver_name,singature_image_name," +
                "remark,photo1_name,voucher_no,awb_no,name,addess1,phone from drs where voucher_no in " + inPlaceholders + " and is_sync=? and is_voucher_selected=?",
                queryArgs.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            do {
                AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(6));
                model = new OffLineVoucherModel();
                syncList.add(model);
            } while (cursor.moveToNext());
        }
        return syncList;
    }

    public ArrayList<OffLineVoucherModel> getUpdatedSyncDataWithImageName(String isVoucherSelected, String isSync) {
        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();
        OffLineVoucherModel model;
        // Same as getUpdatedSyncData with the image-name columns, and with no run-sheet filter.
        Cursor cursor = database.rawQuery("select parcel_id,delivery_status,receiver_name,singature_image_name,remark,photo1_name,voucher_no,awb_no,name,addess1,phone from drs where is_sync=? and is_voucher_selected=?",
                new String[]{String.valueOf(isSync), String.valueOf(isVoucherSelected)});
        if (cursor.moveToFirst()) {
            do {
                AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(6));
                model = new OffLineVoucherModel();
                syncList.add(model);
            } while (cursor.moveToNext());
        }
        return syncList;
    }

    public void logDrsRowCount() {
        // Logs the total number of drs rows. The query fetches every column only in order to count
        // them.
        Cursor cursor = database.query("drs", null, null, null, null, null, null);
        AppLog.e(TAG, "=====logDrsRowCount CURSOR SIZE===" + cursor.getCount());
    }

    /**
     * Gathers rows of the selected run sheets that carry the given sync and selection flags.
     * Fourteen columns are copied into each model in select order.
     */
    public ArrayList<OffLineVoucherModel> getUpdatedSyncDataWithCond(ArrayList<PendingModel> modelArrayList, String isSync, String isVoucherSelected, String deliveryStatus) {
        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();
        ArrayList<String> queryArgs = new ArrayList<String>();
        int count_select = 0;
        for (int i = 0; i < modelArrayList.size(); i++) {

            if (modelArrayList.get(i).isSelected()) {
                count_select++;
                queryArgs.add(String.valueOf(modelArrayList.get(i).getDrsno()));
            }
        }
        String inPlaceholders = placeholders(queryArgs.size());
        queryArgs.add(String.valueOf(isSync));
        queryArgs.add(String.valueOf(isVoucherSelected));
        OffLineVoucherModel model;
        // Exactly one selection uses a plain equality test. Any other count, including zero, uses
        // the IN list, and zero gives "in ()", which matches nothing.
        if (count_select != 1) {
            Cursor cursor = database.rawQuery("select doc_number,drs_no,process,receiver_name,signature_image_path,receiver_phone,r_mobile,delivery_time,sr_no,reason,is_bulk,photo_image_path,tokan,remarks from drs where drs_no in " + inPlaceholders + " and is_sync=? and is_voucher_selected=?",
                    queryArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    // Index 9 is the reason column; here it is only logged.
                    AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(9));
                    model = new OffLineVoucherModel();
                    model.setDoc_number(cursor.getString(0));
                    model.setDrs_no(cursor.getString(1));
                    model.setProcess(cursor.getString(2));
                    model.setReceiverName(cursor.getString(3));
                    model.setSignpath(cursor.getString(4));
                    model.setReceiverPhone(cursor.getString(5));
                    model.setReceiverMobile(cursor.getString(6));
                    model.setDeliveryTime(cursor.getString(7));
                    model.setSRNO(cursor.getString(8));
                    model.setReason(cursor.getString(9));
                    model.setIs_bulk(cursor.getString(10));
                    model.setPhotopath(cursor.getString(11));
                    model.settokan(cursor.getString(12));
                    model.setRemarks(cursor.getString(13));
                    syncList.add(model);
                } while (cursor.moveToNext());
            }
        } else {
            String drs_n = "";
            // With exactly one selected entry, this loop leaves drs_n holding that entry's drs
            // number.
            for (int i = 0; i < modelArrayList.size(); i++) {
                if (modelArrayList.get(i).isSelected()) {
                    drs_n = modelArrayList.get(i).getDrsno();
                }
            }
            Cursor cursor = database.rawQuery("select doc_number,drs_no,process,receiver_name,signature_image_path,receiver_phone,r_mobile,delivery_time,sr_no,reason,is_bulk,photo_image_path,tokan,remarks from drs where drs_no=? and is_sync=? and is_voucher_selected=?",
                    new String[]{String.valueOf(drs_n), String.valueOf(isSync), String.valueOf(isVoucherSelected)});
            if (cursor.moveToFirst()) {
                do {
                    AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(9));
                    model = new OffLineVoucherModel();
                    model.setDoc_number(cursor.getString(0));
                    model.setDrs_no(cursor.getString(1));
                    model.setProcess(cursor.getString(2));
                    model.setReceiverName(cursor.getString(3));
                    model.setSignpath(cursor.getString(4));
                    model.setReceiverPhone(cursor.getString(5));
                    model.setReceiverMobile(cursor.getString(6));
                    model.setDeliveryTime(cursor.getString(7));
                    model.setSRNO(cursor.getString(8));
                    model.setReason(cursor.getString(9));
                    model.setIs_bulk(cursor.getString(10));
                    model.setPhotopath(cursor.getString(11));
                    model.settokan(cursor.getString(12));
                    model.setRemarks(cursor.getString(13));
                    syncList.add(model);
                } while (cursor.moveToNext());
            }
        }
        return syncList;
    }

    /**
     * Every entry's drs_no goes into the IN list whether or not it is selected, unlike
     * getUpdatedSyncDataWithCond. An empty input list gives "in ()" and no rows.
     */
    public ArrayList<OffLineVoucherModel> getUpdatedSyncDataLogin(ArrayList<PendingModel> modelArrayList, String isSync, String isVoucherSelected, String deliveryStatus) {
        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();
        ArrayList<String> queryArgs = new ArrayList<String>();
        int count_select = 0;
        for (int i = 0; i < modelArrayList.size(); i++) {
            count_select++;
            queryArgs.add(String.valueOf(modelArrayList.get(i).getDrsno()));
        }
        String inPlaceholders = placeholders(queryArgs.size());
        queryArgs.add(String.valueOf(isSync));
        queryArgs.add(String.valueOf(isVoucherSelected));
        OffLineVoucherModel model;
        if (count_select != 1) {
            Cursor cursor = database.rawQuery("select doc_number,drs_no,process,receiver_name,signature_image_path,receiver_phone,r_mobile,delivery_time,sr_no,reason,is_bulk,photo_image_path,tokan,remarks from drs where drs_no in " + inPlaceholders + " and is_sync=? and is_voucher_selected=?",
                    queryArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(9));
                    model = new OffLineVoucherModel();
                    model.setDoc_number(cursor.getString(0));
                    model.setDrs_no(cursor.getString(1));
                    model.setProcess(cursor.getString(2));
                    model.setReceiverName(cursor.getString(3));
                    model.setSignpath(cursor.getString(4));
                    model.setReceiverPhone(cursor.getString(5));
                    model.setReceiverMobile(cursor.getString(6));
                    model.setDeliveryTime(cursor.getString(7));
                    model.setSRNO(cursor.getString(8));
                    model.setReason(cursor.getString(9));
                    model.setIs_bulk(cursor.getString(10));
                    model.setPhotopath(cursor.getString(11));
                    model.settokan(cursor.getString(12));
                    model.setRemarks(cursor.getString(13));
                    syncList.add(model);
                } while (cursor.moveToNext());
            }
        } else {
            String drs_n = "";
            for (int i = 0; i < modelArrayList.size(); i++) {
                drs_n = modelArrayList.get(i).getDrsno();
            }
            Cursor cursor = database.rawQuery("select doc_number,drs_no,process,receiver_name,signature_image_path,receiver_phone,r_mobile,delivery_time,sr_no,reason,is_bulk,photo_image_path,tokan,remarks from drs where drs_no in " + inPlaceholders + " and is_sync=? and is_voucher_selected=?",
                    queryArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(9));
                    model = new OffLineVoucherModel();
                    model.setDoc_number(cursor.getString(0));
                    model.setDrs_no(cursor.getString(1));
                    model.setProcess(cursor.getString(2));
                    model.setReceiverName(cursor.getString(3));
                    model.setSignpath(cursor.getString(4));
                    model.setReceiverPhone(cursor.getString(5));
                    model.setReceiverMobile(cursor.getString(6));
                    model.setDeliveryTime(cursor.getString(7));
                    model.setSRNO(cursor.getString(8));
                    model.setReason(cursor.getString(9));
                    model.setIs_bulk(cursor.getString(10));
                    model.setPhotopath(cursor.getString(11));
                    model.settokan(cursor.getString(12));
                    model.setRemarks(cursor.getString(13));
                    syncList.add(model);
                } while (cursor.moveToNext());
            }
        }
        return syncList;
    }

    public ArrayList<OffLineVoucherModel> syncData(String is_bulk, String unused, String sqlSuffix) {

        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();

        OffLineVoucherModel model = null;
        // sqlSuffix is appended as raw SQL after the last placeholder, so it must be empty or a
        // valid SQL fragment. is_bulk is bound to both the inner and outer is_bulk tests.
        Cursor cursor = database.rawQuery("select doc_number,drs_no,process,receiver_name,signature_image_path,receiver_phone,r_mobile,delivery_time,sr_no,reason,is_bulk,photo_image_path,tokan,remarks from drs where drs_no in (SELECT drs_no FROM drs where is_sync='N' and is_bulk=? GROUP BY drs_no) and is_sync='N' and is_bulk=?" + sqlSuffix,
                new String[]{String.valueOf(is_bulk), String.valueOf(is_bulk)});
        // The inner select finds run sheets that have unsynced rows with this is_bulk. The outer
        // filter repeats both tests, so the rows returned are exactly the unsynced rows with that
        // is_bulk value.
        if (cursor.moveToFirst()) {
            do {
                AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(9));
                model = new OffLineVoucherModel();
                model.setDoc_number(cursor.getString(0));
                model.setDrs_no(cursor.getString(1));
                model.setProcess(cursor.getString(2));
                model.setReceiverName(cursor.getString(3));
                model.setSignpath(cursor.getString(4));
                model.setReceiverPhone(cursor.getString(5));
                model.setReceiverMobile(cursor.getString(6));
                model.setDeliveryTime(cursor.getString(7));
                model.setSRNO(cursor.getString(8));
                model.setReason(cursor.getString(9));
                model.setIs_bulk(cursor.getString(10));
                model.setPhotopath(cursor.getString(11));
                model.settokan(cursor.getString(12));
                // Set without reading the column, because this query returns only rows whose
                // is_sync is 'N'.
                model.setIs_sync("N");
                model.setRemarks(cursor.getString(13));
                syncList.add(model);
            } while (cursor.moveToNext());
        }


        return syncList;
    }

    public ArrayList<OffLineVoucherModel> getTokenData(String is_sync, String tokan) {

        ArrayList<OffLineVoucherModel> syncList = new ArrayList<OffLineVoucherModel>();

        OffLineVoucherModel model = null;
        // Returns the rows that share a token and sync state, mapped in the same column order as
        // syncData.
        Cursor cursor = database.rawQuery("select doc_number,drs_no,process,receiver_name,signature_image_path,receiver_phone,r_mobile,delivery_time,sr_no,reason,is_bulk,photo_image_path,tokan,remarks from drs where tokan=? and is_sync=?",
                new String[]{String.valueOf(tokan), String.valueOf(is_sync)});
        if (cursor.moveToFirst()) {
            do {
                AppLog.e(TAG, "getSyncList===>>>" + cursor.getString(9));
                model = new OffLineVoucherModel();
                model.setDoc_number(cursor.getString(0));
                model.setDrs_no(cursor.getString(1));
                model.setProcess(cursor.getString(2));
                model.setReceiverName(cursor.getString(3));
                model.setSignpath(cursor.getString(4));
                model.setReceiverPhone(cursor.getString(5));
                model.setReceiverMobile(cursor.getString(6));
                model.setDeliveryTime(cursor.getString(7));
                model.setSRNO(cursor.getString(8));
                model.setReason(cursor.getString(9));
                model.setIs_bulk(cursor.getString(10));
                model.setPhotopath(cursor.getString(11));
                model.settokan(cursor.getString(12));
                model.setIs_sync("N");
                model.setRemarks(cursor.getString(13));
                syncList.add(model);
            } while (cursor.moveToNext());
        }


        return syncList;
    }

    /**
     * Returns true when date_time has any row for this user. update_datetimeData changes nothing
     * for a user without a row, so this tells whether such an update can take effect.
     */
    public boolean select_datetimeData(String user_id) {

        boolean return_flag = false;


        String que = "select * from date_time where user_id=?";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(user_id)});
        if (cur.moveToFirst()) {
            return_flag = true;
        }

        return return_flag;
    }

    /**
     * Returns the second column of the user's first row, so date_time must hold the stored date in
     * its second column. A user without a row gets "".
     */
    public String select_datetime(String user_id) {

        String date = "";


        String que = "select * from date_time where user_id=?";
        Cursor cur = database.rawQuery(que, new String[]{String.valueOf(user_id)});
        if (cur.moveToFirst()) {
            date = cur.getString(1);
        }

        return date;
    }

    /**
     * Rewrites the datetime column for every row of this user and returns how many changed, 0 when
     * the user has no row.
     */
    public long update_datetimeData(String user_id, String date) {
        ContentValues values = new ContentValues();

        values.put("datetime", date);
        AppLog.e("update date time", date + " " + user_id);
        return database.update("date_time", values, "user_id=?", new String[]{user_id});
    }

    /**
     * Removes only this courier's synced rows, matched by the id read in the constructor. Image
     * files linked to them stay on disk, unlike with the two-date overload.
     */
    public void deleteDrsTableInfo(String unused) {
        // Unsynced deliveries stay until they are uploaded; a download skips their rows.
        database.execSQL("delete from drs where delivery_boy_id=? and is_sync='Y'", new Object[]{String.valueOf(delivery_boy_id)});
    }

    /**
     * Splits on commas and trims each piece, so "11, 12 ,13" becomes three values. Empty input
     * gives one empty string and null gives the text "null", so the result always holds at least
     * one value.
     */
    private static String[] splitList(String list) {
        String[] parts = String.valueOf(list).split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds a parenthesised list of markers: 3 gives "(?,?,?)", 1 gives "(?)" and 0 gives "()".
     * The count must equal the number of values bound at that position in the query.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.append(')').toString();
    }
}
