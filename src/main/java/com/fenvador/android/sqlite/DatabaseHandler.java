package com.fenvador.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local store of the favourite shipment numbers and of the numbers already viewed (documents).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "documents.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITES = "favourites";
    private static final String TABLE_DOCUMENTS = "documents";
    private static final String KEY_ID = "id";
    private static final String KEY_BARCODE = "barcode";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_BARCODE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DOCUMENTS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_BARCODE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCUMENTS);
        onCreate(db);
    }

    public void addBarcodeToFavourite(String barcode) {
        insert(TABLE_FAVOURITES, barcode);
    }

    public void addBarcodeToDocuments(String barcode) {
        insert(TABLE_DOCUMENTS, barcode);
    }

    public boolean deleteFavouriteBarcode(String barcode) {
        return getWritableDatabase().delete(TABLE_FAVOURITES, KEY_BARCODE + "=?", new String[]{barcode}) > 0;
    }

    public boolean deleteDocumentsBarcode(String barcode) {
        return getWritableDatabase().delete(TABLE_DOCUMENTS, KEY_BARCODE + "=?", new String[]{barcode}) > 0;
    }

    public int getFavouritesBarcodeCount() {
        return count(TABLE_FAVOURITES);
    }

    public int getDocumentsCount() {
        return count(TABLE_DOCUMENTS);
    }

    public boolean isBarcodeAlreadyInserted(String barcode) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + KEY_ID + " FROM " + TABLE_DOCUMENTS + " WHERE " + KEY_BARCODE + "=?", new String[]{barcode});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Favourites as id to number.
     */
    public HashMap<String, String> getAllFavouritesBarcodes() {
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + KEY_ID + ", " + KEY_BARCODE + " FROM " + TABLE_FAVOURITES, null);
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return map;
    }

    /**
     * The favourites' ids, in the same order as getAllBarcodes.
     */
    public ArrayList<String> getAllIds() {
        return column(TABLE_FAVOURITES, KEY_ID);
    }

    public ArrayList<String> getAllBarcodes() {
        return column(TABLE_FAVOURITES, KEY_BARCODE);
    }

    public ArrayList<String> getAllDocumentsBarcodes() {
        return column(TABLE_DOCUMENTS, KEY_BARCODE);
    }

    private void insert(String table, String barcode) {
        ContentValues values = new ContentValues();
        values.put(KEY_BARCODE, barcode);
        getWritableDatabase().insert(table, null, values);
    }

    private int count(String table) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private ArrayList<String> column(String table, String column) {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM " + table + " ORDER BY " + KEY_ID, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
