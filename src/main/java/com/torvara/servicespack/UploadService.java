/*
 * Pushes offline voucher updates stored on the device to the server in two chained background
 * stages, then downloads fresh parcel data. The stages start from onStartCommand, after it reads
 * the user and DRS identifiers from shared preferences. In stage one, each single entry is posted
 * to UpdateStatus; for process "2" its sign and photo files are uploaded first. Only when every
 * single entry ends marked "Y" does stage two run: it posts token-grouped bulk entries and uploads
 * their files. Unless stage two reports "0", requestParcelDownload sends a GET through
 * BackgroundAsyncTask, and the response with request code 913 goes to getAllParcel, which rebuilds
 * the local DRS rows and then requests a lock for the DRS numbers. The public static isrunning
 * flag is shared by all stages: it is set true when a stage starts and false as each one ends.
 */
package com.torvara.servicespack;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.activity.MainActivity;
import com.torvara.baseapi.BaseApiResponse;
import com.torvara.baseapi.IBaseApiResponse;
import com.torvara.fragment.SyncFragment;
import com.torvara.http.model.AllParcelResponse;
import com.torvara.model.OffLineVoucherModel;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Started, not bound, service; onStartCommand is its only entry point, and the work then runs on
 * AsyncTasks, so each stage hands off from its onPostExecute on the main thread.
 */
public class UploadService extends Service {
    /**
     * Log tag for the AppLog calls in BackgroundAsyncTask and getAllParcel.
     */
    private static final String TAG = "UpLoading Data to Server";

    /**
     * ROID and DBName come from the "MyPrefs" preferences and are used only in the getDownloading
     * query; the status posts and the lock request read MainActivity.ROID and MainActivity.DBName
     * instead.
     */
    String ROID;
    String delivery_boy_id;
    String DBName;
    /**
     * Set to this service in onStartCommand and set again in startApiCall from its fourth
     * argument; every DBItemDataSource and Utils post call in this class receives it.
     */
    Context context;
    /**
     * Read from the "shared_key" preferences, not from "MyPrefs", and sent as deliveryboyid in
     * both the getDownloading and getDrsLock queries.
     */
    private String did;
    String message = "";
    Utils utils = new Utils();
    private ProgressDialog dialog = null;
    SyncFragment syncFragment = null;
    /**
     * Holds the most recent API task; each startApiCall replaces it with a new
     * BackgroundAsyncTask.
     */
    private BackgroundAsyncTask mBgTask = null;
    /**
     * Public and static, so it reflects any running stage of any instance; set true in
     * startingUplodSingleData, startUplodBulkData and requestParcelDownload, and false in their
     * error paths, in onPostExecute and in getAllParcel.
     */
    public static boolean isrunning = false;
    /**
     * True from the moment the parcel download is requested until getAllParcel handles its
     * response.
     */
    private boolean callapi = false;
    /**
     * Sent as UserID in both GET queries; getAllParcel also uses it to choose which synced DRS
     * rows to delete.
     */
    private String user_id = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fields are reloaded on every start, so a preference change takes effect with the
        // next start of the service.
        context = this;
        did = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("did", "");
        final SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        delivery_boy_id = prefs.getString("did", "");
        ROID = prefs.getString("ROID", "");
        DBName = prefs.getString("DBName", "");

        // Returns at once, because the upload work runs on a background AsyncTask; the result of
        // the call is not used.
        startingUplodSingleData();

        // Returns the default Service start mode.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service with an Intent.
        return null;
    }

    /**
     * Stage one of the sync. The task runs only when a network is available; the method returns
     * true in every case, whether or not the task was executed.
     */
    public boolean startingUplodSingleData() {
        AsyncTask<Object, Void, String> asyncTask = new AsyncTask<Object, Void, String>() {
            // Kept as a field of the task so that onPostExecute can read the is_sync flags set in
            // doInBackground. It stays null if there was no network or if syncData threw before
            // assigning it.
            ArrayList<OffLineVoucherModel> pendingSyncDataSingle;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Object... arg0) {
                // Left empty on every path; onPostExecute does not read the result string.
                String status = "";
                if (Utils.isNetworkAvailable()) {
                    try {
                        DBItemDataSource dbs = new DBItemDataSource(context);
                        dbs.open();
                        // Single entries are selected with "N" and no grouping, while the bulk
                        // stage passes "Y" and a GROUP BY fragment as the third argument.
                        pendingSyncDataSingle = dbs.syncData("N", "false", "");
                        if (pendingSyncDataSingle.size() > 0) {
                            for (OffLineVoucherModel offValue : pendingSyncDataSingle) {
                                // The network is checked again for each entry, so a lost
                                // connection stops the loop; entries not yet visited keep their
                                // "N" flag, and that blocks the bulk stage.
                                if (Utils.isNetworkAvailable()) {
                                    String path = offValue.getSignpath();
                                    String image_path = offValue.getPhotopath();

                                    // For process "2", the status is posted only after
                                    // UploadProfilePic succeeds, so a failed file upload leaves
                                    // the entry unsent and still marked "N".
                                    if (offValue.getProcess().equals("2")) {
                                        // Arguments are positional: the URL, then the sign path,
                                        // then the photo path.
                                        final boolean filesUploaded = UploadProfilePic(MarutiApplication.getServerURL() + "/api/checknew/singlefileuploadaync", path, image_path);
                                        if (filesUploaded) {
                                            if (UpdateStatuswithimage(offValue)) {
                                                // Only the in-memory model changes here; the
                                                // database row was already updated inside
                                                // UpdateStatuswithimage, and onPostExecute reads
                                                // this flag.
                                                offValue.setIs_sync("Y");
                                            }
                                        }
                                    } else {
                                        final boolean res = UpdateStatuswithimage(offValue);
                                        if (res) {
                                            offValue.setIs_sync("Y");
                                        }
                                    }
                                } else {
                                    isrunning = false;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure ends the loop; entries already handled keep the flags they
                        // were given.
                        isrunning = false;
                    } finally {
                        // Runs on every path through the try, so isrunning is false before
                        // onPostExecute runs.
                        isrunning = false;
                    }
                } else {
                    isrunning = false;
                }
                return status;
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // bulk upload starts only once no single entry is left unsynced
                boolean uploadAll = true;

                // A null list means doInBackground never loaded entries, so the bulk stage is
                // skipped. An empty list leaves uploadAll true, so the bulk stage starts. Example:
                // flags Y, N, Y break at the second entry with uploadAll false.
                if (pendingSyncDataSingle != null) {
                    for (OffLineVoucherModel m : pendingSyncDataSingle) {

                        if (m.getIs_sync().equals("N")) {
                            uploadAll = false;
                            break;
                        } else {
                            uploadAll = true;
                        }
                    }

                    isrunning = false;
                    if (uploadAll) {
                        // Stage two runs only from here, so bulk entries are never sent while a
                        // single entry is still pending.
                        startUplodBulkData();
                    }

                }
            }
        };
        // Set on the calling thread before execute, so the flag is already true when this method
        // returns.
        isrunning = true;
        if (Utils.isNetworkAvailable()) {
            asyncTask.execute();
        }
        return true;
    }


    /**
     * Second stage: it sends bulk entries grouped by token, then hands off to
     * requestParcelDownload to download fresh data unless the status is "0".
     */
    public boolean startUplodBulkData() {

        AsyncTask<Object, Void, String> asyncTask = new AsyncTask<Object, Void, String>() {
            // Read only inside doInBackground; onPostExecute works from the returned status alone.
            ArrayList<OffLineVoucherModel> pendingBulkData;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Object... arg0) {
                // "0" is the default, so no network or an exception before status is assigned both
                // return "0", and then the download is skipped.
                String status = "0";
                if (Utils.isNetworkAvailable()) {
                    try {
                        DBItemDataSource dbs = new DBItemDataSource(context);
                        dbs.open();
                        // The GROUP BY makes one row stand for each token; the status post and the
                        // file lookup then use that row's token to reach every row that shares it.
                        pendingBulkData = dbs.syncData("Y", "false", "GROUP BY tokan");
                        if (pendingBulkData.size() > 0) {
                            String result = "1";
                            OffLineVoucherModel lastoffline = null;
                            for (OffLineVoucherModel offValue : pendingBulkData) {
                                if (Utils.isNetworkAvailable()) {
                                    if (offValue.getProcess().equals("2")) {
                                        // The status is posted before the files; if it is refused,
                                        // or the file upload then fails after the status was
                                        // accepted by the server, result becomes "0".
                                        final boolean res = UpdateBulkStatuswithimage(offValue);
                                        if (res) {
                                            final boolean imagesUploaded = uploadBulkImage(offValue);
                                            if (imagesUploaded) {
                                                offValue.setIs_sync("Y");

                                                // After the files succeed, every "N" row of the
                                                // token is written with "Y","Y" as the last two
                                                // arguments and an empty sign path, whereas
                                                // UpdateBulkStatuswithimage writes "Y","N" for
                                                // process 3 and 4 rows.
                                                ArrayList<OffLineVoucherModel> docnoDetailsOffLine = dbs.getTokenData("N", offValue.gettokan());
                                                dbs.open();
                                                for (OffLineVoucherModel docnoDetailsOffLineValue : docnoDetailsOffLine) {
                                                    dbs.updateVoucherDetailsAuto(docnoDetailsOffLineValue.getDoc_number(), "", docnoDetailsOffLineValue.getReceiverMobile(), docnoDetailsOffLineValue.getReceiverName(), docnoDetailsOffLineValue.getReceiverPhone(), docnoDetailsOffLineValue.getSRNO(), docnoDetailsOffLineValue.getProcess(), docnoDetailsOffLineValue.getDeliveryTime(), docnoDetailsOffLineValue.getReason(), "Y", "Y");
                                                }
                                            } else {
                                                result = "0";
                                            }

                                        } else {
                                            result = "0";
                                        }
                                    } else {
                                        // A non-"2" entry is kept and posted when the next one
                                        // comes; the last one is posted after the loop.
                                        if (lastoffline != null && !UpdateBulkStatuswithimage(lastoffline)) {
                                            result = "0";
                                        }
                                        // Example: tokens A (process 3), B (process 3), C (process
                                        // 2). A is stored; at B, A is posted and B is stored; C is
                                        // posted directly. After the loop, B is posted, so each
                                        // non-"2" entry is posted exactly once.
                                        lastoffline = offValue;
                                    }
                                } else {
                                    // A lost network leaves result "0", and the later stored entry
                                    // is still posted once after the loop.
                                    isrunning = false;
                                    result = "0";
                                    break;
                                }
                            }

                            // the last non-delivered entry is sent once at the end
                            if (lastoffline == null || UpdateBulkStatuswithimage(lastoffline)) {
                                // If the final post fails, status stays "0" even when result was
                                // "1"; if it succeeds, status takes result, which is "0" when any
                                // earlier step failed.
                                status = result;
                            }
                        } else {
                            // No pending bulk entries count as success, so the parcel download
                            // still runs.
                            status = "1";
                        }
                    } catch (Exception e) {
                        isrunning = false;
                    } finally {
                        isrunning = false;
                    }
                } else {
                    isrunning = false;
                }
                return status;
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // "0" covers a refused status, a failed upload, lost network and an exception,
                // and all of them skip the download.
                if (!result.equals("0"))
                    requestParcelDownload();
                // Cleared on the main thread after the download, if any, has been started;
                // requestParcelDownload has already set the flag true again, so this line sets it
                // false.
                isrunning = false;
            }
        };
        // Set before execute so the flag covers the time between scheduling the task and its first
        // run.
        isrunning = true;
        if (Utils.isNetworkAvailable()) {
            asyncTask.execute();
        }

        return true;
    }

    /**
     * Builds the upload list: the entry's sign path first, then every file in a dot-prefixed
     * external-storage directory whose name ends with the DRS number, where the file name contains
     * the token and does not contain "sign". Example: sign path "/s/a.png", token "T7", directory
     * files "T7_1.jpg", "sign_T7.png", "X.jpg" gives two paths: "/s/a.png" and the directory path
     * followed by "/T7_1.jpg".
     */
    public ArrayList<String> getBulkFileList(OffLineVoucherModel offvalue) {
        ArrayList<String> fileList = new ArrayList<>();
        String path = "";
        try {
            path = offvalue.getSignpath();
            File root = Environment.getExternalStorageDirectory();
            String Token = offvalue.gettokan();
            File dir = new File(root.getAbsolutePath() + "/.Maruti" + offvalue.getDrs_no());
            if (dir.exists()) {
                String[] filesarr = dir.list();
                for (String file : filesarr) {
                    if (!file.contains("sign")) {
                        if (file.contains(Token)) {
                            String attachedfile = dir.getAbsolutePath() + "/" + file;
                            path = path + "," + attachedfile;
                        }
                    }
                }
            }
        } catch (Exception e) {


        }
        // Paths are joined with commas and split here; the empty pieces and the literal "null",
        // which string concatenation produces from a null sign path, are dropped.
        String[] pathdata = path.split(",");
        for (String s1 : pathdata) {
            if (!s1.isEmpty() && !s1.equals("null"))
                fileList.add(s1);

        }
        return fileList;
    }

    /**
     * Uploads each listed file in its own POST. status starts true, so an empty list or files that
     * no longer exist return true. Any single failure makes the result false, but the loop still
     * tries the remaining files.
     */
    public boolean uploadBulkImage(OffLineVoucherModel offvalue) {
        ArrayList<String> fileList = getBulkFileList(offvalue);
        boolean status = true;
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            if (file.exists()) {
                try {
                    URL url = new URL(MarutiApplication.getServerURL() + "/api/checknew/bulkfileuploadaync");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Shorter timeouts than UploadProfilePic: 10 s to read and 15 s to connect.
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    FileBody fileBody = new FileBody(file);
                    MultipartEntity create_entity = new MultipartEntity();
                    // Each request carries one file part named "filename" and one fixed text part
                    // named "name".
                    create_entity.addPart("filename", fileBody);
                    create_entity.addPart("name", new StringBody("tejas1"));
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    // Headers are added before getOutputStream, because HttpURLConnection rejects
                    // request properties once it is connected, and getting the output stream
                    // connects it.
                    conn.addRequestProperty("Content-length", create_entity.getContentLength() + "");
                    conn.addRequestProperty(create_entity.getContentType().getName(), create_entity.getContentType().getValue());
                    OutputStream os = conn.getOutputStream();
                    create_entity.writeTo(conn.getOutputStream());
                    os.close();
                    conn.connect();

                    JSONObject object = new JSONObject();
                    int responsCode = conn.getResponseCode();
                    // A non-200 reply leaves the object empty, so getString below throws and the
                    // catch marks the upload failed.
                    if (responsCode == HttpURLConnection.HTTP_OK) {
                        String response_str = Utils.convertStreamToString(conn.getInputStream());
                        object = new JSONObject(response_str);
                    }
                    // getString throws when "success" is missing, which counts as a failure; any
                    // value other than "1" also fails.
                    String success = object.getString("success");
                    if (!success.equals("1"))
                        status = false;
                } catch (Exception ex) {
                    AppLog.e("Debug", "error: "
                            + ex.getMessage());
                    AppLog.e("Web responce : -", "File not uploded");
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Posts every "N" row that shares this entry's token in a single DRS object; the arrays for
     * images and signatures are filled with blank placeholders, one per document.
     */
    public boolean UpdateBulkStatuswithimage(OffLineVoucherModel offValue) {
        try {
            DBItemDataSource dbs = new DBItemDataSource(context);
            dbs.open();
            // Collects every row still marked "N" with this entry's token; the post below covers
            // all of them, not just the representative row.
            ArrayList<OffLineVoucherModel> docnoDetailsOffLine = dbs.getTokenData("N", offValue.gettokan());

            JSONArray drsObjectArray = new JSONArray();
            JSONArray dataArray = new JSONArray();

            JSONArray documentObject = new JSONArray();
            JSONArray signatureObject = new JSONArray();
            JSONArray imageObject = new JSONArray();
            JSONObject DRSObject = new JSONObject();
            JSONObject Data = new JSONObject();
            JSONObject drsEntry = new JSONObject();
            // The payload nests as Data array, then DRSObject array, then one object holding
            // Drsno, the three parallel arrays, roid and dbname. Example: two token rows give
            // DocumentObject, signatureObject and imageObject arrays of two elements each.
            DRSObject.put("Drsno", offValue.getDrs_no());

            for (OffLineVoucherModel tokenRow : docnoDetailsOffLine) {
                JSONObject documentEntry = new JSONObject();
                documentEntry.put("ReceiverPhone", tokenRow.getReceiverMobile());
                documentEntry.put("ReceiverName", tokenRow.getReceiverName());
                documentEntry.put("ReceiverPhone", tokenRow.getReceiverPhone());
                documentEntry.put("DeliveryTime", tokenRow.getDeliveryTime());
                documentEntry.put("RMobile", tokenRow.getReceiverMobile());
                documentEntry.put("Remarks", tokenRow.getRemarks());
                documentEntry.put("SRNO", tokenRow.getSRNO());
                documentEntry.put("Process", tokenRow.getProcess());
                documentEntry.put("Reason", tokenRow.getReason());
                // The token is sent per document as accessToken, and Isbulk is always "1" here,
                // while the single-entry post sends isBulk "0".
                documentEntry.put("accessToken", "" + tokenRow.gettokan());
                documentEntry.put("Isbulk", "1");

                documentObject.put(documentEntry);
                JSONObject img = new JSONObject();
                img.put("image", "");
                img.put("srno", "");
                imageObject.put(img);

                JSONObject sig = new JSONObject();
                sig.put("sign", "");
                sig.put("srno", "");
                signatureObject.put(sig);
            }
            DRSObject.put("DocumentObject", documentObject);
            DRSObject.put("signatureObject", signatureObject);
            DRSObject.put("imageObject", imageObject);

            // These come from the static MainActivity fields, not from the values this service
            // read from preferences.
            DRSObject.put("roid", MainActivity.ROID);
            DRSObject.put("dbname", MainActivity.DBName);
            drsObjectArray.put(DRSObject);
            drsEntry.put("DRSObject", drsObjectArray);
            dataArray.put(drsEntry);
            Data.put("Data", dataArray);

            String jsonData = Data.toString();

            // The reply must be JSON; a non-JSON reply throws, and the catch turns that into
            // false.
            String str = Utils.postSubmitData(context, jsonData, MarutiApplication.getServerURL() + "/UpdateBulkStatus");

            JSONObject object = new JSONObject(str);
            // optString gives "" when "success" is missing, so only an explicit "1" counts as
            // accepted.
            final String success = object.optString("success");
            if (success.equals("1")) {
                dbs.open();
                for (OffLineVoucherModel offlinedata : docnoDetailsOffLine) {
                    // Only rows with process 3 or 4 are marked locally here; process "2" rows are
                    // marked by startUplodBulkData only after their files upload.
                    if (offlinedata.getProcess().equalsIgnoreCase("3") || offlinedata.getProcess().equalsIgnoreCase("4"))
                        dbs.updateVoucherDetailsAuto(offlinedata.getDoc_number(), "", offlinedata.getReceiverMobile(), offlinedata.getReceiverName(), offlinedata.getReceiverPhone(), offlinedata.getSRNO(), offlinedata.getProcess(), offlinedata.getDeliveryTime(), offlinedata.getReason(), "Y", "N");

                }
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts one entry to UpdateStatus as the form field "jsonstring", holding data.drsdata as a
     * one-element array. Returns true only when the reply has success "1" and the local row has
     * been updated; a null entry, a refusal or any exception gives false.
     */
    public boolean UpdateStatuswithimage(OffLineVoucherModel offValue) {
        try {

            JSONArray jsonarray = new JSONArray();
            JSONObject jsondata = new JSONObject();
            if (offValue != null) {
                JSONObject data = new JSONObject();
                data.put("ReceiverMobile", offValue.getReceiverMobile());
                data.put("ReceiverName", offValue.getReceiverName());
                data.put("ReceiverPhone", offValue.getReceiverPhone());
                data.put("DeliveryTime", offValue.getDeliveryTime());
                // No image data is embedded here; for process "2" the files reach the server
                // through UploadProfilePic before this call.
                data.put("signatureImage", "");
                data.put("SRNO", offValue.getSRNO());
                data.put("process", offValue.getProcess());
                data.put("Reason", offValue.getReason());
                data.put("Remarks", offValue.getRemarks());
                // Like the bulk post, this reads the static MainActivity fields rather than the
                // service's own ROID and DBName.
                data.put("roid", MainActivity.ROID);
                data.put("dbname", MainActivity.DBName);
                data.put("bulkImage", "");
                data.put("isBulk", "0");

                jsonarray.put(data);
                jsondata.put("drsdata", jsonarray);
                JSONObject finalData = new JSONObject();

                finalData.put("data", jsondata);

                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

                postParameters.add(new BasicNameValuePair("jsonstring", finalData
                        .toString()));

                String response = Utils.postingData(context, postParameters, MarutiApplication.getServerURL() + "/UpdateStatus");

                Log.i("Responce", response);

                JSONObject object = new JSONObject(response);
                final String success = object.optString("success");
                // Compared case-insensitively, while the bulk post compares "success" exactly.
                if (success.equalsIgnoreCase("1")) {
                    DBItemDataSource dbs = new DBItemDataSource(context);
                    dbs.open();
                    // On success the row keeps its sign path, Reason is written as "", and the
                    // last two arguments are "Y","N"; the returned id is only logged.
                    long id = dbs.updateVoucherDetailsAuto(offValue.getDoc_number(), offValue.getSignpath(), offValue.getReceiverMobile(), offValue.getReceiverName(), offValue.getReceiverPhone(), offValue.getSRNO(), offValue.getProcess(), offValue.getDeliveryTime(), "", "Y", "N");
                    AppLog.e("Background", "===updateId==>>>>" + id);
                    dbs.close();
                } else {
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {
            Log.i("Exception", "Http Response : " + e.getMessage());
        }

        return false;

    }

    /**
     * Arguments are positional: [0] URL, [1] sign path, [2] photo path. The casts run before the
     * try, so a wrong type or fewer than three arguments throws to the caller.
     */
    public boolean UploadProfilePic(Object... parms) {
        String path = (String) parms[1];
        String image_path = (String) parms[2];
        String url = (String) parms[0];
        AppLog.e("Upload Profileimge URi===>", path + "");
        File signFile = null;

        // A null or empty sign path leaves signFile null, and the method then returns false
        // without sending anything; the photo is optional.
        if (path != null && !path.equalsIgnoreCase("")) {
            signFile = new File(path);
        }
        File photoFile = null;

        if (image_path != null && !image_path.equalsIgnoreCase("")) {
            photoFile = new File(image_path);
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            //=====Set Connection Time Out=====//
            conn.setReadTimeout(100000 /* milliseconds */);
            // Timeouts are ten times those of uploadBulkImage: 100 s to read and 150 s to connect.
            conn.setConnectTimeout(150000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            FileBody fileBody = null;
            FileBody photoBody = null;
            MultipartEntity create_entity = new MultipartEntity();
            if (signFile != null) {
                fileBody = new FileBody(signFile);
                create_entity.addPart("filename", fileBody);
            } else {
                return false;
            }
            if (photoFile != null) {
                photoBody = new FileBody(photoFile);
                // The photo is added under the same part name "filename" as the signature, after
                // it, so the request carries two parts with one name.
                create_entity.addPart("filename", photoBody);
            }

            conn.setRequestProperty("Connection", "Keep-Alive");
            // As in uploadBulkImage, the headers must be set before getOutputStream connects.
            conn.addRequestProperty("Content-length", create_entity.getContentLength() + "");
            conn.addRequestProperty(create_entity.getContentType().getName(), create_entity.getContentType().getValue());

            OutputStream os = conn.getOutputStream();
            create_entity.writeTo(conn.getOutputStream());
            os.close();
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String response_str = Utils.convertStreamToString(conn.getInputStream());

                JSONTokener tokener = new JSONTokener(response_str);

                //Create JSONObject here
                JSONObject json = new JSONObject(tokener);

                // optInt returns 0 when "success" is missing, which is treated as failure, as is
                // any non-200 reply.
                int success = json.optInt("success");
                if (success != 1) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            AppLog.e("image upload to s3", ex.getMessage());
            return false;
        }
    }


    /**
     * Starts the request code 913 download of today's parcels; the date is formatted dd/MM/yyyy,
     * for example "05/03/2024".
     */
    public void requestParcelDownload() {
        // Offline, only a toast is shown; no request is made and isrunning is left unchanged here.
        if (Utils.isNetworkAvailable()) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = dateFormat.format(c.getTime());
            try {
                // Both flags are set before the task starts; getAllParcel clears them when the 913
                // response arrives.
                callapi = true;
                isrunning = true;
                // startApiCall arguments are positional: [0] method, [2] body, [3] context, [4]
                // request code, [5] path appended to the server URL.
                startApiCall("get", "", "", this, 913, "/getDownloading" + "?currentdate=" + formattedDate + "&UserID=" + user_id + "&deliveryboyid=" + did + "&roid=" + ROID + "&dbname=" + DBName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MarutiApplication.getInstance().showGeneralToast(getString(R.string.no_internet));
        }
    }

    /**
     * Listener for BackgroundAsyncTask results: only request code 913 is dispatched, to
     * getAllParcel. Codes such as 502 hit the default branch, and error and timeout callbacks do
     * nothing.
     */
    IBaseApiResponse objIBaseApi = new IBaseApiResponse() {
        @Override
        public void apiResponse(String response, int requestCode) {
            switch (requestCode) {
                case 913:
                    getAllParcel(UploadService.this, response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void apiResponseError(String response, int requestCode) {
        }

        @Override
        public void requestTimeout(int requestCode) {

        }
    };


    /**
     * Offline, the timeout callback is called at once on the calling thread instead of starting a
     * task; the request code is read before that check so the callback receives it.
     */
    public void startApiCall(Object... params) {
        int reqCode = 0;
        String path = null;
        // Overwrites the shared context field; the shown callers pass this service.
        context = (Context) params[3];
        reqCode = (Integer) params[4];
        if (Utils.isNetworkAvailable()) {
            path = (String) params[5];

            mBgTask = new BackgroundAsyncTask(objIBaseApi, reqCode);

            // The task receives its arguments reordered as path, method, body, which is the order
            // doInBackground indexes them in.
            mBgTask.execute(path, params[0], params[2]);
        } else {

            objIBaseApi.requestTimeout(reqCode);

        }
    }

    /**
     * Runs one GET or POST against the server URL plus a path. On a 200 reply it returns
     * {response, requestCode}; otherwise it returns null, and onPostExecute turns null into a
     * timeout callback.
     */
    class BackgroundAsyncTask extends AsyncTask<Object, Void, Object[]> {
        private int requestCode;

        public BackgroundAsyncTask(IBaseApiResponse objIBaseApiResponse,
                                   int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected Object[] doInBackground(Object... params) {
            // A method other than "post" or "get" falls through to null and so to the timeout
            // callback.
            String reqType = (String) params[1];
            if (reqType.equalsIgnoreCase("post")) {
                try {
                    String url = MarutiApplication.getServerURL() + params[0];
                    AppLog.e("URL:-", url);
                    Gson gson = new Gson();
                    // The body object is serialized with Gson, so a String body is sent as a
                    // quoted JSON string.
                    String str = gson.toJson(params[2]);
                    URL urlObj = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlObj
                            .openConnection();
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    //=====Set Connection Time Out=====//
                    connection.setReadTimeout(960000 /* milliseconds */);
                    // Both timeouts are 960000 ms, which is 16 minutes.
                    connection.setConnectTimeout(960000 /* milliseconds */);
                    connection.setRequestMethod("POST");
                    DataOutputStream wr = new DataOutputStream(
                            connection.getOutputStream());
                    wr.writeBytes(str);
                    wr.flush();
                    wr.close();
                    int responseCode = connection.getResponseCode();
                    // Non-200 replies are not read; the task returns null.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String response = Utils.convertStreamToString(connection
                                .getInputStream());

                        return new Object[]{response,
                                requestCode};
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "doInBackground() POST Exception=>" + e);
                }
            } else if (reqType.equalsIgnoreCase("get")) {
                AppLog.i(TAG, "GET");
                try {
                    String url = MarutiApplication.getServerURL() + params[0];
                    AppLog.e("URL:-", url);
                    URL urlObj = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlObj
                            .openConnection();
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    //=====Set Connection Time Out=====//
                    connection.setReadTimeout(960000 /* milliseconds */);
                    connection.setConnectTimeout(960000 /* milliseconds */);
                    connection.setRequestMethod("GET");
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String response = Utils.convertStreamToString(connection
                                .getInputStream());

                        return new Object[]{response,
                                requestCode};
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + e);
                    // Only the GET branch clears isrunning on an exception; in either branch the
                    // null result then reaches requestTimeout.
                    isrunning = false;
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (result != null) {
                String response = (String) result[0];
                String message = "";
                try {
                    JSONObject object = new JSONObject(response);
                    // When "SuccessMessage" is missing or the reply is not a JSON object, the
                    // exception is printed and message stays "".
                    message = object.getString("SuccessMessage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int code = (Integer) result[1];
                if (response != null && !response.equals("")) {
                    AppLog.i(TAG, "Response inside =>" + response);
                    // An HTML page returns without any callback, and isrunning keeps its current
                    // value.
                    if (response.contains("DOCTYPE html PUBLIC")) {
                        return;
                    }
                    Gson gson = new Gson();
                    try {

                        BaseApiResponse baseApiResponse = gson.fromJson(
                                response, BaseApiResponse.class);

                        // Cleared before dispatch, so isrunning is already false while
                        // getAllParcel runs.
                        isrunning = false;
                        // The Gson status field decides the branch; a parse failure or a null
                        // status throws into the catch below, and no callback is made.
                        if (baseApiResponse.getStatus().equalsIgnoreCase("1")) {
                            objIBaseApi.apiResponse(response, code);

                        } else {

                            objIBaseApi.apiResponseError(response, code);
                            // For request code 913 the flag always ends false on this branch; for
                            // other codes it becomes true only when the message equals "No Data
                            // Available", ignoring case.
                            if (message.equalsIgnoreCase("No Data Available")) {
                                MFlag = true;

                            }
                            if (code == 913) {
                                if (MFlag) {
                                    MFlag = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, "Exception on Base Fragment" + e);
                    }
                }
            } else {
                objIBaseApi.requestTimeout(requestCode);
            }
        }
    }


    /**
     * Public and static, starting true; only BackgroundAsyncTask.onPostExecute changes it.
     */
    public static boolean MFlag = true;

    /**
     * Handles the 913 response. It deletes the synced DRS rows for the user, inserts one row for
     * each document of each DRS in the reply, and then requests a lock on those DRS numbers with
     * request code 502.
     */
    public void getAllParcel(Context context, String response) {
        // Both flags are cleared first, so they are false even when parsing below fails.
        isrunning = false;
        callapi = false;
        AppLog.e(TAG, "====ALL PARCEL===" + response);
        String str_drsnodata = "";
        String drsnodata = "";
        DBItemDataSource dbs1 = new DBItemDataSource(context);
        dbs1.open();
        // Synced DRS rows for this user are deleted before the response is parsed, so a response
        // that fails to parse or is not "Successfull" leaves only the unsynced rows.
        dbs1.deleteDrsTableInfo(user_id);
        // The delete uses its own data source, which is closed before a new one is opened for the
        // inserts.
        dbs1.close();

        DBItemDataSource dbs = new DBItemDataSource(context);
        dbs.open();

        Gson gson = new Gson();
        // This parse is outside the try, so a malformed reply throws to the caller; in the shown
        // path BackgroundAsyncTask.onPostExecute catches it.
        AllParcelResponse allParcelResponse = gson.fromJson(response, AllParcelResponse.class);
        try {
            if (allParcelResponse.getSuccess() == 1) {
                // Both checks must pass; success 1 with a different message inserts nothing and
                // makes no lock request.
                if (allParcelResponse.getSuccessMessage().contains("Successfull")) {
                    for (AllParcelResponse.DataBean data : allParcelResponse.getData()) {
                        // Every document row repeats the DRS-level counts (total, pending,
                        // delivered, undelivered) of its DRS.
                        for (AllParcelResponse.DataBean.DObjectBean dobject : data.getDObject()) {
                            String drsno = data.getDrsno();
                            String totaldocno = data.getTotalDocno();
                            String pendingdoc = data.getPendingDocCount();
                            String deliverdocno = data.getDeliveredDocCount();
                            String undeliverdocno = data.getUndeliveredDocCount();
                            String DocumentNo = dobject.getDocumentNo();
                            String IssueDate = dobject.getIssueDate();
                            String Area = dobject.getArea();
                            String CenterID = dobject.getCenterID();
                            String CenterName = dobject.getCenterName();
                            String TypeName = dobject.getTypeName();
                            String Receiver = dobject.getReceiver();
                            String Remarks = dobject.getRemarks();
                            String DeliveryBoyID = dobject.getDeliveryBoyID();
                            String DeliveryBoyName = dobject.getDeliveryBoyName();
                            String TypeID = dobject.getTypeID();
                            String Process = dobject.getProcess();
                            String Reason = dobject.getReason();
                            String FinancialYear = dobject.getFinancialYear();
                            String LoadNo = dobject.getLoadNo();
                            String SDate = dobject.getSDate();
                            String RMobile = dobject.getRMobile();
                            String SMobile = dobject.getSMobile();
                            String ReceiverName = dobject.getReceiverName();
                            String ReceiverPhone = dobject.getReceiverPhone();
                            String DeliveryTime = dobject.getDeliveryTime();
                            String SignatureImagePath = dobject.getSignatureImagePath();
                            String PhotoImagePath = dobject.getPhotoImagePath();
                            String MobileStatus = dobject.getMobileStatus();
                            String FinalizeStatus = dobject.getFinalizeStatus();
                            String SRNO = dobject.getSRNO();
                            String UnderProcess = dobject.getUnderProcess();
                            String accesToken = dobject.getAccessToken();
                            String isBulk = dobject.getIsBulk();
                            // Documents the server flags with isBulk "1" are stored with is_sync
                            // "Y"; all others are stored as "N".
                            String is_sync = "N";
                            if ("1".equals(isBulk))
                                is_sync = "Y";
                            // Each document gets its own transaction. When insertParcel throws,
                            // setTransactionSuccessful is skipped, so only that insert ends
                            // unsuccessful and the loop goes on to the next document.
                            dbs.beginTransaction();
                            try {

                                dbs.insertParcel(drsno, DocumentNo, IssueDate, Area, CenterID,
                                        CenterName, TypeName, Receiver, Remarks, DeliveryBoyID,
                                        DeliveryBoyName, TypeID, Process,
                                        Reason, FinancialYear, LoadNo, SDate, RMobile, SMobile,
                                        ReceiverName, ReceiverPhone, DeliveryTime, SignatureImagePath,
                                        PhotoImagePath, MobileStatus,
                                        FinalizeStatus, SRNO, totaldocno, pendingdoc, deliverdocno, undeliverdocno,
                                        "Y", "false", is_sync, accesToken);
                                dbs.setTransactionSuccessful();
                            } catch (Exception e) {
                            } finally {
                                dbs.endTransaction();
                            }

                        }

                        // Each DRS number is followed by a comma even when the DRS has no
                        // documents; example: "D1,D2,".
                        str_drsnodata = str_drsnodata + data.getDrsno() + ",";
                    }
                    if (Utils.isNetworkAvailable()) {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        String formattedDate = dateFormat.format(c.getTime());
                        if (!str_drsnodata.isEmpty()) {
                            // Removes the trailing comma: "D1,D2," becomes "D1,D2". The isEmpty
                            // check covers a reply with no DRS entries, where lastIndexOf would
                            // return -1.
                            drsnodata = str_drsnodata.substring(0, str_drsnodata.lastIndexOf(","));

                            // The lock request reaches the listener with code 502, and the
                            // listener has no case for that code.
                            startApiCall("get", "", "", this, 502, "/getDrsLock" + "?currentdate=" + formattedDate + "&UserID=" + user_id + "&deliveryboyid=" + did + "&roid=" + MainActivity.ROID + "&dbname=" + MainActivity.DBName + "&drsNo=" + drsnodata);
                        }
                    }

                }
            }
        } catch (Throwable e) {
        }
    }

}
