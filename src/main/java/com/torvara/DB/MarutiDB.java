package com.torvara.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The delivery store that DBItemDataSource reads and writes: the day's DRS rows, the delivery
 * user's profile, the status and reason lists, extra images and the last download time.
 */
public class MarutiDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "maruti.db";
    private static final int DATABASE_VERSION = 1;

    public MarutiDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE drs (drs_no TEXT, doc_number TEXT, issue_date TEXT, area TEXT, center_id TEXT,"
                + " center_name TEXT, type_name TEXT, receiver TEXT, remarks TEXT, delivery_boy_id TEXT,"
                + " delivery_boy_name TEXT, type_id TEXT, Process TEXT, reason TEXT, financial_year TEXT,"
                + " load_no TEXT, s_date TEXT, r_mobile TEXT, s_mobile TEXT, receiver_name TEXT, receiver_phone TEXT,"
                + " delivery_time TEXT, signature_image_path TEXT, photo_image_path TEXT, mobile_status TEXT,"
                + " finalize_status TEXT, sr_no TEXT, total_count TEXT, pending_count TEXT, delivered_doc_count TEXT,"
                + " undelivered_doc_count TEXT, is_sync TEXT, is_voucher_selected TEXT, is_bulk TEXT, tokan TEXT)");
        db.execSQL("CREATE TABLE profile (id TEXT, first_name TEXT, last_name TEXT, username TEXT, email TEXT,"
                + " phone TEXT, address TEXT, city TEXT, mobile TEXT, delivery_boy_id TEXT)");
        db.execSQL("CREATE TABLE status (status_id TEXT, status_name TEXT)");
        db.execSQL("CREATE TABLE reason (reason_id TEXT, reason_name TEXT)");
        db.execSQL("CREATE TABLE multy_image (drs_no TEXT, doc_number TEXT, sr_no TEXT, multi_imag_path TEXT)");
        db.execSQL("CREATE TABLE date_time (user_id TEXT, datetime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{"drs", "profile", "status", "reason", "multy_image", "date_time"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
