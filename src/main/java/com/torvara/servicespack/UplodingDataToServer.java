/*
 * Sends locally stored delivery records to a server and then refills the local parcel list from
 * the server's reply. startingUplodSingleData posts each record that syncData returns for "N",
 * uploading its sign and photo files first when its process is "2". When every one of those
 * records ends with is_sync "Y", it starts startUplodBulkData, which posts grouped token records
 * and their image files. A bulk run that ends with "1" calls requestParcelDownload, whose GET
 * reply goes through BackgroundAsyncTask and objIBaseApi into getAllParcel, which clears and
 * refills the parcel table. The static isrunning flag is set before each run starts and cleared
 * when it ends or stops, and callapi blocks a second download request until a reply, error or
 * timeout arrives.
 */
package com.torvara.servicespack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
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

public class UplodingDataToServer {
    private static final String TAG = "UpLoading Data to Server";
    /**
     * Used for progress dialogs, database access and runOnUiThread in the upload and message
     * paths; the Context-only constructor leaves it null, so those paths need one of the Activity
     * constructors.
     */
    Activity activity=null;
    Context context=null;
    /**
     * An empty message suppresses the progress dialog and every alert, so a run can work silently;
     * each dialog path checks it with equals, so it must not be null.
     */
    String message="";
    String DBName;
    String ROID;
    Utils utils=new Utils();
    private ProgressDialog dialog = null;
    SyncFragment syncFragment=null;
    /**
     * Replaced by each startApiCall; only the latest task is referenced here.
     */
    private BackgroundAsyncTask mBgTask = null;
    /**
     * Set by requestParcelDownload before the download request and cleared by getAllParcel,
     * apiResponseError or requestTimeout; while true, further download requests are skipped.
     */
    private boolean callapi = false;
    /**
     * Read from the "MyPrefs" preferences and sent as UserID; getAllParcel also uses it to choose
     * which parcel rows to delete.
     */
    private String user_id = "";

    /**
     * Read from the application's "shared_key" preferences and sent as deliveryboyid in the
     * download and lock requests.
     */
    private String did;
    String delivery_boy_id;
    /**
     * Static, so it is shared by every instance: true from the moment a run is started until the
     * run finishes, loses the network or throws.
     */
    public static boolean isrunning;




    /**
     * Reads did from the application-wide preferences and user_id from the activity's "MyPrefs"; a
     * non-null syncFragment has its list refreshed at the end of each run.
     */
    public UplodingDataToServer(Activity activity, String message, SyncFragment syncFragment){
        this.activity=activity;
        this.message=message;
        this.syncFragment=syncFragment;
        did = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("did", "");
        SharedPreferences loginPrefs = activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        user_id = loginPrefs.getString("user_id", "");
        delivery_boy_id = loginPrefs.getString("did", "");

    }

    /**
     * Leaves activity null, so this instance suits startApiCall and getAllParcel but not the
     * upload runs or alerts, which all read activity.
     */
    public UplodingDataToServer(Context context, String message){
        this.context=context;
        this.message=message;
        did = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("did", "");
        SharedPreferences loginPrefs = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        user_id = loginPrefs.getString("user_id", "");
        delivery_boy_id = loginPrefs.getString("did", "");

    }

    /**
     * Reads no preferences, so user_id stays "" and did stays null in any request built from this
     * instance.
     */
    public UplodingDataToServer(Activity activity,Context context, String message){
        this.activity=activity;
        this.context=context;
        this.message=message;
    }
    /**
     * message stays "", so no dialog or alert is shown by an instance made this way.
     */
    public UplodingDataToServer(){
    }

////////////////////////////////API CALL//////////////////////////////////////

    public void startApiCall(Object... params) {
        // The context field is overwritten before the network check, so it always holds the most
        // recent caller's Context.
        context = (Context) params[3];
        int requestCode = (int) params[4];
        if (Utils.isNetworkAvailable()) {
            String mode = (String) params[0];
            String path = (String) params[5];
            // The callback argument is not stored by the task; every result is delivered through
            // the objIBaseApi field instead.
            mBgTask = new BackgroundAsyncTask(objIBaseApi, requestCode);
            // The order here fixes the task's reading of its arguments: args[0] path, args[1]
            // mode, args[2] body.
            mBgTask.execute(path, mode, params[2]);
        } else {
            // When offline, no task runs and the timeout callback fires at once, which clears
            // callapi so a later download can be requested.
            objIBaseApi.requestTimeout(requestCode);
        }
    }


    /**
     * Runs one HTTP request off the UI thread and returns {response body, request code}, or null
     * on any failure, which onPostExecute turns into requestTimeout.
     */
    class BackgroundAsyncTask extends AsyncTask<Object, Void, Object[]> {
        private int requestCode;

        public BackgroundAsyncTask(IBaseApiResponse callback, int request) {
            requestCode = request;
        }

        @Override
        protected Object[] doInBackground(Object... args) {
            // Compared without case; a mode other than get or post skips both branches and returns
            // null, handled as a timeout.
            String mode = (String) args[1];
            HttpURLConnection conn;
            DataOutputStream os;

            if (mode.equalsIgnoreCase("post")) {
                try {
                    String serverURL = MarutiApplication.getServerURL() + args[0];
                    AppLog.e("URL:-", serverURL);
                    Gson gson = new Gson();
                    // Gson turns the body object into JSON text, which is written as the raw
                    // request body even though the header says form-urlencoded.
                    String json = gson.toJson(args[2]);
                    URL url = new URL(serverURL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 960000 ms is sixteen minutes, for both connecting and reading.
                    conn.setReadTimeout(960000);
                    conn.setConnectTimeout(960000);
                    conn.setRequestMethod("POST");

                    os = new DataOutputStream(conn.getOutputStream());
                    os.writeBytes(json);
                    os.flush();
                    os.close();

                    int status = conn.getResponseCode();

                    // Only HTTP 200 yields a result; any other status falls through to the null
                    // return.
                    if (status == HttpURLConnection.HTTP_OK) {
                        String result = Utils.convertStreamToString(conn.getInputStream());
                        return new Object[]{result, requestCode};
                    }
                } catch (Exception e) {
                    // A connection, write or read failure is logged and ends in the null return as
                    // well.
                    AppLog.e(TAG, "doInBackground() POST Exception=>" + e);
                }
            } else if (mode.equalsIgnoreCase("get")) {
                AppLog.i(TAG, "GET");
                try {

                    String serverURL = MarutiApplication.getServerURL() + args[0];
                    AppLog.e("URL:-", serverURL);

                    URL url = new URL(serverURL);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    conn.setReadTimeout(960000);
                    conn.setConnectTimeout(960000);
                    conn.setRequestMethod("GET");
                    int status = conn.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        String result = Utils.convertStreamToString(conn.getInputStream());
                        return new Object[]{result, requestCode};
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {

            if (result != null) {
                String res = (String) result[0];
                String success_msg="";
                try {
                    // A reply that is not JSON or lacks SuccessMessage only prints a stack trace;
                    // handling continues with the Gson parse below.
                    JSONObject responseJson = new JSONObject(res);
                    success_msg = responseJson.getString("SuccessMessage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int requestCode = (Integer) result[1];
                // An empty body returns without calling any callback.
                if (res == null || res.equals("")) return;
                AppLog.i("UpLoading", "Response inside =>" + res);
                // A reply that is an HTML page is dropped the same way, with no callback.
                if(res.contains("DOCTYPE html PUBLIC")){
                    return;
                }
                Gson gson = new Gson();
                try {
                    BaseApiResponse baseApiResponse=gson.fromJson(res, BaseApiResponse.class);
                    // Status "1" routes the raw body to apiResponse, any other status to
                    // apiResponseError; a Gson parse failure or a missing status throws and is
                    // only logged.
                    if (baseApiResponse.getStatus().equalsIgnoreCase("1")) {
                        objIBaseApi.apiResponse(res, requestCode);
                    } else {

                        objIBaseApi.apiResponseError(res, requestCode);

                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "Exception on Base Fragment" + e);
                }
            } else {
                // A null result, from a failed request or a non-200 status, reaches the timeout
                // callback with the task's request code.
                objIBaseApi.requestTimeout(requestCode);
            }
        }
    }

    /**
     * Routes replies by request code: only 913 has handling on success, while an error or timeout
     * for any code just clears callapi.
     */
    IBaseApiResponse objIBaseApi = new IBaseApiResponse() {
        @Override
        public void apiResponse(String res, int requestCode) {
            switch (requestCode) {


                case 913:
                    // Passes the activity field, not the Context given to startApiCall, so
                    // getAllParcel opens its database with the activity.
                    getAllParcel(activity, res);
                    break;
            }
        }

        @Override
        public void apiResponseError(String error, int requestCode) {
            callapi = false;
        }

        @Override
        public void requestTimeout(int requestCode) {
            callapi = false;
        }
    };

///////////////////////////////////////BACKGROUND TASK ///////////////////////////////////////////////////


    public boolean startUplodBulkData(){
      // Runs the bulk pass: on a background thread it posts token groups and their images, then on
      // the UI thread it either alerts or requests the parcel download.
      AsyncTask<Object, Void, String> myAsynTask = new AsyncTask<Object, Void, String>() {
          private ArrayList<OffLineVoucherModel> pendingBulkData;
          @Override
          protected void onPreExecute() {
              // A dialog is created only when message is non-empty, and it needs activity to be
              // non-null.
              if(!message.equals(""))
              {
                  dialog = new ProgressDialog(activity);
                  dialog.setMessage(message);
                  dialog.show();
              }
          }
          @Override
          protected String doInBackground(Object... params) {
              // Stays "0" when offline or when an exception escapes the block below, so either
              // case ends in the error alert.
              String isSync="0";
              if (Utils.isNetworkAvailable()) {

                  try {
                      DBItemDataSource db = new DBItemDataSource(activity);
                      db.open();
                      // The third argument is a GROUP BY clause on tokan, so the rows come back
                      // grouped by token rather than one per document.
                      pendingBulkData = db.syncData("Y", "true","GROUP BY tokan");
                      // An empty list sets isSync to "1": with nothing to send, the run still
                      // leads to the parcel download.
                      if (pendingBulkData.size() > 0) {
                          OffLineVoucherModel lastModel = null;
                          // Starts at "1" and drops to "0" on any refused status, failed image
                          // upload or lost connection, so one failure marks the whole bulk run as
                          // failed.
                          String bulkSync="1";
                          for (OffLineVoucherModel myData : pendingBulkData){
                              if(Utils.isNetworkAvailable()){
                                  // Only process "2" entries go through the status-then-image
                                  // sequence here; any other process is held in lastModel and sent
                                  // when the next one comes, the last after the loop.
                                  if(myData.getProcess().equals("2"))
                                  {
                                      // The status is posted before the images; if it is not
                                      // accepted, nothing is uploaded for this token and bulkSync
                                      // drops to "0".
                                      boolean isBulkUpdated = UpdateBulkStatuswithimage(myData);
                                      if(isBulkUpdated)
                                      {
                                          boolean ispodUploadedBulk = uploadBulkImage (myData);
                                          if(ispodUploadedBulk)
                                          {
                                              // Only the in-memory object changes; the stored rows
                                              // are updated in the loop below.
                                              myData.setIs_sync("Y");
                                              // Reads every row of this token still marked "N" and
                                              // reopens the database before updating them, passing
                                              // "Y", "Y" as the last two flags.
                                              ArrayList<OffLineVoucherModel> tokenList = db.getTokenData("N", myData.gettokan());
                                              db.open();
                                              for (OffLineVoucherModel tokenModel: tokenList) {
                                                  db.updateVoucherDetailsAuto(
                                                          tokenModel.getDoc_number(),
                                                          "",
                                                          tokenModel.getReceiverMobile(),
                                                          tokenModel.getReceiverName(),
                                                          tokenModel.getReceiverPhone(),
                                                          tokenModel.getSRNO(),
                                                          tokenModel.getProcess(),
                                                          tokenModel.getDeliveryTime(),
                                                          tokenModel.getReason(),
                                                          "Y",
                                                          "Y");
                                              }
                                          }else{
                                              bulkSync="0";
                                          }
                                      }else{
                                          bulkSync="0";
                                      }
                                  }else {
                                      // Example with processes 3, 2, 4 in that order: the 3 is
                                      // held, the 2 is sent at once with its images, the 4 sends
                                      // the held 3 and is held in turn, and the 4 is sent after
                                      // the loop.
                                      if(lastModel!=null && !UpdateBulkStatuswithimage(lastModel)){
                                          bulkSync="0";
                                      }
                                      lastModel = myData;
                                  }
                              }else {
                                  // Losing the network mid-loop shows the alert, marks the run
                                  // failed and stops, leaving the remaining tokens for a later
                                  // run.
                                  showInternetMessage();
                                  isrunning=false;
                                  bulkSync="0";
                                  break;
                              }

                          }

                          // the result only counts when the last non-delivered entry was also sent
                          if(lastModel==null || UpdateBulkStatuswithimage(lastModel)){
                              isSync=bulkSync;
                          }

                      } else {
                          isSync="1";
                      }
                  } catch (Exception e) {
                      // An exception leaves isSync at "0"; the finally block clears isrunning on
                      // every path either way.
                      isrunning=false;
                  }finally {
                      isrunning=false;
                  }
              } else {
                  // No network at the start: nothing is read or sent, isSync stays "0", and
                  // onPostExecute shows the error alert.
                  showInternetMessage();
                  isrunning=false;
              }

              return isSync;
          }

          @Override
          protected void onPostExecute(String isSync) {
              if (dialog != null && dialog.isShowing()) {
                  dialog.dismiss();
              }
              // "0" shows the error alert, which appears only when message is non-empty; "1" moves
              // on to the parcel download.
              if(isSync.equals("0")){
                  showInternetMessage("It's seems something went wrong please try again!");
              }else{
                  requestParcelDownload();
              }
              isrunning=false;
             // The fragment list is refreshed whatever the outcome, so it shows the rows as they
             // now stand in the database.
             if(syncFragment!=null){
                 syncFragment.refreshListView();
             }

          }
      };
        // Set before the network check; the offline branch clears it again through
        // displayInternetMessage.
        isrunning=true;
        if (Utils.isNetworkAvailable()) {
            myAsynTask.execute();
        } else {
            displayInternetMessage();
        }
        // Returns true whether or not the task runs, since the result only arrives later in
        // onPostExecute.
        return true;
    }

    /**
     * Builds the upload list for one token: the record's sign path, then every file in the token's
     * DRS folder whose name contains the token but not "sign", split on commas and stripped of
     * empty and "null" entries.
     */
    public ArrayList<String> getBulkFileList(OffLineVoucherModel myData){
        ArrayList<String> lst = new ArrayList<>();
        String joinedPaths="";
        try
        {
            joinedPaths=myData.getSignpath();
            File mediaStorageDir = Environment.getExternalStorageDirectory();
            String token = myData.gettokan();
            // Example: sign path "/x/s.png", token "T1", folder holding "T1_a.jpg", "T1_sign.png"
            // and "T2_a.jpg" gives ["/x/s.png", folder + "/T1_a.jpg"]. The match is on a
            // substring, so "T10_a.jpg" would also be taken.
            File tokenDir = new File(mediaStorageDir.getAbsolutePath()+"/.Maruti"+myData.getDrs_no());
            if (tokenDir.exists()) {
                String[] files = tokenDir.list();
                for (String s: files){
                    if(!s.contains("sign") && s.contains(token)){
                        joinedPaths += "," + tokenDir.getAbsolutePath()+"/"+s;
                    }
                }
            }
        } catch (Exception e){
        }
        // A null sign path joined with "," becomes the text "null", which the filter below drops.
        String[] images = joinedPaths.split(",");
        for (String s: images) {
            if(!s.isEmpty() && !s.equals("null")){
                lst.add(s);
            }
        }
        return lst;
    }

    /**
     * Posts each listed file in a separate multipart request and returns true only if every
     * existing file was accepted; files that don't exist are skipped without failing, and an empty
     * list returns true.
     */
    public boolean uploadBulkImage(OffLineVoucherModel myData) {
        boolean isUploaded = true;
        String webURL = MarutiApplication.getServerURL() + "/api/checknew/bulkfileuploadaync";
        ArrayList<String> lst = getBulkFileList(myData);
        for (int i = 0; i < lst.size(); i++) {
            File file = new File(lst.get(i));
            if(file.exists())
            {
                try {
                    URL url = new URL(webURL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Timeouts are 10 s to read and 15 s to connect, far shorter than the API
                    // task's.
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);

                    // Create a multipart related HTTP post request
                    FileBody filebodyImage = new FileBody(file);
                    // Each request carries the file under the part "filename" and a fixed text
                    // part "name".
                    StringBody name = new StringBody("sample1");
                    MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart("filename", filebodyImage);
                    reqEntity.addPart("name", name);

                    connection.setRequestProperty("Connection", "Keep-Alive");
                    // The length and the multipart boundary header are both taken from the entity,
                    // so they match the body that writeTo sends.
                    connection.addRequestProperty("Content-length", reqEntity.getContentLength() + "");
                    connection.addRequestProperty(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());

                    OutputStream os = connection.getOutputStream();
                    reqEntity.writeTo(connection.getOutputStream());
                    os.close();
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    JSONObject obj = new JSONObject();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        obj = new JSONObject(Utils.convertStreamToString(connection.getInputStream()));
                    }
                    // On a non-200 status obj stays empty, getString throws, and the catch sends
                    // control to the failure line below.
                    if(obj.getString("success").equals("1")){
                        continue;
                    }
                } catch (Exception e) {
                    AppLog.e("Debug", "error: " + e.getMessage());
                    AppLog.e("Web responce : -", "File not uploded");
                }
                // Reached on any outcome other than success "1"; the loop still goes on to try the
                // remaining files.
                isUploaded = false;
            }

        }
        return isUploaded;
    }

    /**
     * Runs the single pass: each pending record is posted on its own, and the bulk pass starts
     * only if every record ended up synced.
     */
    public boolean startingUplodSingleData(){
        AsyncTask<Object, Void, String> myAsynTask = new AsyncTask<Object, Void, String>() {
            private ArrayList<OffLineVoucherModel> pendingSyncDataSingle;
            @Override
            protected void onPreExecute() {
                if(!message.equals(""))
                {
                    dialog = new ProgressDialog(activity);
                    dialog.setMessage(message);
                    dialog.show();
                }
            }
            @Override
            protected String doInBackground(Object... params) {
                if (Utils.isNetworkAvailable()) {

                    try {
                        DBItemDataSource db = new DBItemDataSource(activity);
                        db.open();
                        // An empty third argument means no grouping, so each pending row is posted
                        // on its own.
                        pendingSyncDataSingle = db.syncData("N", "true", "");
                        if (pendingSyncDataSingle.size() > 0) {
                            for (OffLineVoucherModel myData : pendingSyncDataSingle){
                                if(Utils.isNetworkAvailable())
                                {
                                    String signPath =myData.getSignpath();
                                    String podPath =  myData.getPhotopath();
                                    // For process "2", the sign and photo files must upload before
                                    // the status is posted; any other process posts only its
                                    // status.
                                    if(myData.getProcess().equals("2"))
                                    {
                                        // The same endpoint takes both files in one request; see
                                        // UploadProfilePic for how a missing sign path makes this
                                        // fail.
                                        boolean isSigniUploaded = UploadProfilePic(MarutiApplication.getServerURL() + "/api/checknew/singlefileuploadaync", signPath,podPath);
                                        if(isSigniUploaded)
                                        {
                                            boolean isStatusUpdated = UpdateStatuswithimage(myData);
                                            if(isStatusUpdated)
                                            {
                                                // This in-memory flag is what onPostExecute checks
                                                // to decide whether the bulk pass may follow.
                                                myData.setIs_sync("Y");
                                            }
                                        }
                                    }else{
                                        boolean isStatusUpdated = UpdateStatuswithimage(myData);
                                        if(isStatusUpdated)
                                        {
                                            myData.setIs_sync("Y");
                                        }
                                    }
                                }else {
                                    // A dropped connection stops the loop; records not reached
                                    // keep is_sync "N", so onPostExecute shows the alert and skips
                                    // the bulk pass.
                                    showInternetMessage();
                                    isrunning=false;
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        isrunning=false;
                    }finally {
                        isrunning=false;
                    }
                } else {
                    showInternetMessage();
                    isrunning=false;
                }

                // The return value is not used to judge the outcome; onPostExecute reads each
                // record's in-memory is_sync instead.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // pendingSyncDataSingle stays null if the network dropped or the database call
                // threw before assigning it: nothing was sent, and no bulk pass follows.
                boolean allSync=pendingSyncDataSingle!=null;
                if(allSync){
                 for (OffLineVoucherModel myData : pendingSyncDataSingle){
                  // One record still marked "N" is enough to show the alert and block the bulk
                  // pass; for example, three records with the second failing show one alert.
                  if(myData.getIs_sync().equals("N")){
                      showInternetMessage("It's seems something went wrong please try again!");
                      allSync=false;
                      break;
                  }
                 }
                }

                isrunning=false;
                if(syncFragment!=null){
                    syncFragment.refreshListView();
                }

                if(allSync)
                {
                     // Reached also when the list was empty, so a run with no single records still
                     // goes straight to the bulk pass.
                     startUplodBulkData();
                }
            }
        };
        // Set before the network check, as in startUplodBulkData; the offline branch clears it
        // again.
        isrunning=true;
        if (Utils.isNetworkAvailable()) {
            myAsynTask.execute();
        } else {
            displayInternetMessage();
        }

        return true;
    }

    /**
     * Posts every "N" row of myData's token as one DRS entry to /UpdateBulkStatus, and on success
     * marks its process "3" and "4" rows with "Y", "N"; the process "2" rows are left for the
     * image upload step of the bulk loop.
     */
    public boolean UpdateBulkStatuswithimage(OffLineVoucherModel myData){
        try
        {

            DBItemDataSource db = new DBItemDataSource(activity);
            db.open();

            // The whole token is sent, not just myData, so a single call covers every document
            // sharing its token.
            ArrayList<OffLineVoucherModel> tokenList = db.getTokenData("N", myData.gettokan());

            JSONArray arrdrs = new JSONArray();
            JSONArray arrdata = new JSONArray();
            JSONArray arrsign = new JSONArray();
            JSONArray arrimg = new JSONArray();
            JSONArray arrdocno = new JSONArray();


            // The payload nests as {"Data":[{"DRSObject":[{Drsno, DocumentObject, signatureObject,
            // imageObject, roid, dbname}]}]}, and the DRS number comes from myData alone.
            JSONObject jsonDRS = new JSONObject();
            JSONObject jsonData = new JSONObject();

            JSONObject drsEntry = new JSONObject();
            jsonDRS.put("Drsno", myData.getDrs_no());
            for (OffLineVoucherModel tokenModel: tokenList) {
                JSONObject documentEntry = new JSONObject();
                documentEntry.put("ReceiverPhone", tokenModel.getReceiverMobile());
                documentEntry.put("ReceiverName", tokenModel.getReceiverName());
                documentEntry.put("ReceiverPhone", tokenModel.getReceiverPhone());
                documentEntry.put("DeliveryTime", tokenModel.getDeliveryTime());
                documentEntry.put("RMobile", tokenModel.getReceiverMobile());
                documentEntry.put("Remarks", tokenModel.getRemarks());
                documentEntry.put("SRNO", tokenModel.getSRNO());
                documentEntry.put("Process", tokenModel.getProcess());
                documentEntry.put("Reason", tokenModel.getReason());
                documentEntry.put("accessToken", ""+tokenModel.gettokan());
                // Isbulk "1" on each document is the flag that getAllParcel later reads back as
                // isBulk, storing those rows as already synced.
                documentEntry.put("Isbulk","1");
                arrdocno.put(documentEntry);

                JSONObject imageEntry = new JSONObject();
                // An empty image and sign entry is added per document, so all three arrays have
                // the same length as the token list.
                imageEntry.put("image", "");
                imageEntry.put("srno", "");
                arrimg.put(imageEntry);

                JSONObject signEntry = new JSONObject();
                signEntry.put("sign", "");
                signEntry.put("srno", "");
                arrsign.put(signEntry);

            }
            jsonDRS.put("DocumentObject", arrdocno);
            jsonDRS.put("signatureObject", arrsign);
            jsonDRS.put("imageObject", arrimg);
            // roid and dbname come from static fields of MainActivity, not from this object's
            // fields of the same names.
            jsonDRS.put("roid", MainActivity.ROID);
            jsonDRS.put("dbname", MainActivity.DBName);
            arrdrs.put(jsonDRS);
            drsEntry.put("DRSObject", arrdrs);
            arrdata.put(drsEntry);
            jsonData.put("Data", arrdata);
            String resp = Utils.postSubmitData(activity, jsonData.toString(), MarutiApplication.getServerURL() + "/UpdateBulkStatus");
            // A reply that is not JSON throws into the catch, so this returns false the same as a
            // refused update.
            JSONObject jResp = new JSONObject(resp);
            if (jResp.optString("success").equals("1")) {
                db.open();
                for (OffLineVoucherModel tokenModel: tokenList) {
                    // Process "3" and "4" rows are marked "Y", "N" here; process "2" rows of this
                    // token are marked only after their images upload.
                    if(tokenModel.getProcess().equalsIgnoreCase("3") || tokenModel.getProcess().equalsIgnoreCase("4")){
                        db.updateVoucherDetailsAuto(
                                tokenModel.getDoc_number(),
                                "",
                                tokenModel.getReceiverMobile(),
                                tokenModel.getReceiverName(),
                                tokenModel.getReceiverPhone(),
                                tokenModel.getSRNO(),
                                tokenModel.getProcess(),
                                tokenModel.getDeliveryTime(),
                                tokenModel.getReason(),
                                "Y",
                                "N");
                    }
                }
                return true;
            }
        } catch (Exception e) {
            return  false;
        }
        return false;
    }

    /**
     * Posts one record to /UpdateStatus as a form field "jsonstring" holding
     * {"data":{"drsdata":[{...}]}}, and on success writes "Y", "N" back to that record's row; a
     * null record returns false without sending.
     */
    public boolean UpdateStatuswithimage(OffLineVoucherModel myData) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject dataObject = new JSONObject();
            if (myData != null) {
                JSONObject jObj = new JSONObject();
                jObj.put("ReceiverMobile", myData.getReceiverMobile());
                jObj.put("ReceiverName", myData.getReceiverName());
                jObj.put("ReceiverPhone", myData.getReceiverPhone());
                jObj.put("DeliveryTime", myData.getDeliveryTime());
                jObj.put("signatureImage", "");
                jObj.put("SRNO", myData.getSRNO());
                jObj.put("process", myData.getProcess());
                jObj.put("Reason", myData.getReason());
                jObj.put("Remarks", myData.getRemarks());
                jObj.put("roid", MainActivity.ROID);
                jObj.put("dbname", MainActivity.DBName);
                jObj.put("bulkImage", "");
                // isBulk "0" marks this as a single-record update, unlike the "1" used in the bulk
                // payload.
                jObj.put("isBulk", "0");
                jsonArray.put(jObj);
                dataObject.put("drsdata", jsonArray);

                JSONObject json = new JSONObject();
                json.put("data", dataObject);

                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("jsonstring", json.toString()));
                String resp = Utils.postingData(activity, postParameters, MarutiApplication.getServerURL() + "/UpdateStatus");

                Log.i("Responce", resp);
                JSONObject jResp = new JSONObject(resp);

                // optString yields "" when success is missing, so a reply without it counts as a
                // failure.
                if (jResp.optString("success").equalsIgnoreCase("1")) {
                    DBItemDataSource db = new DBItemDataSource(activity);
                    db.open();
                    // The row is updated with the record's sign path and an empty reason, and the
                    // database is closed right after.
                    AppLog.e("Background", "===updateId==>>>>" + db.updateVoucherDetailsAuto(myData.getDoc_number(), myData.getSignpath(), myData.getReceiverMobile(), myData.getReceiverName(), myData.getReceiverPhone(), myData.getSRNO(), myData.getProcess(), myData.getDeliveryTime(), "","Y", "N"));
                    db.close();
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.i("Exception", "Http Response : " + e.getMessage());
        }
        return false;
    }

    /**
     * Expects [0] the upload URL, [1] the sign file path, [2] the photo file path; without a sign
     * path it returns false, while the photo is optional and is added under the same part name
     * "filename".
     */
    public boolean UploadProfilePic(Object... params) {

        String signImage = (String) params[1];
        String podImage = (String) params[2];
        String uploadUrl= (String) params[0];
        AppLog.e("Upload Profileimge URi===>",""+signImage);
        File signFile = null;
        File podFile = null;

        if (signImage != null && !signImage.equalsIgnoreCase("")) {
            signFile = new File(signImage);
        }
        if (podImage != null && !podImage.equalsIgnoreCase("")) {
            podFile = new File(podImage);
        }

        try {
            URL url = new URL(uploadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Timeouts here are 100 s to read and 150 s to connect.
            connection.setReadTimeout(100000);
            connection.setConnectTimeout(150000);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            MultipartEntity reqEntity = new MultipartEntity();
            // The connection object exists by now, but no request has been made, so returning here
            // sends nothing.
            if (signFile == null) {
                return false;
            }
            FileBody filebodyImage = new FileBody(signFile);
            reqEntity.addPart("filename", filebodyImage);

            if (podFile != null) {
                FileBody filebodyImage1 = new FileBody(podFile);
                reqEntity.addPart("filename", filebodyImage1);
            }
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.addRequestProperty("Content-length", reqEntity.getContentLength() + "");
            connection.addRequestProperty(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());

            OutputStream os = connection.getOutputStream();
            // An exception anywhere in building or sending the request, such as a file that can't
            // be read, lands in the catch and returns false.
            reqEntity.writeTo(connection.getOutputStream());
            os.close();
            connection.connect();

            int responseCode = connection.getResponseCode();

            boolean isUploaded = false;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String s = Utils.convertStreamToString(connection.getInputStream());
                JSONTokener tokener = new JSONTokener(s);
                JSONObject jsonobj = new JSONObject(tokener);
                // optInt gives 0 when success is missing or not numeric, and it reads a "1" string
                // as 1, so both {"success":1} and {"success":"1"} count as uploaded.
                int results = jsonobj.optInt("success");
                if (results == 1) {
                    isUploaded = true;
                }
            } else {
                return false;
            }
            return isUploaded;
        } catch (Exception e) {
            AppLog.e("image upload to s3", e.getMessage());
            return false;
        }
    }

    /**
     * Shows the alert directly, so it must be called on the UI thread; both start methods call it
     * from the thread that starts the task.
     */
    void displayInternetMessage() {
        isrunning=false;
        if(!message.equals(""))
            Utils.showAlertDialog(activity, "", activity.getString(R.string.no_internet));
    }
    /**
     * Goes through runOnUiThread because it is called from doInBackground; it also clears
     * isrunning, which stops the run being treated as in progress.
     */
    void showInternetMessage() {
        isrunning=false;
        if(!message.equals("")){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showAlertDialog(activity, "", activity.getString(R.string.no_internet));
                }
            });

        }


    }

    /**
     * Same as above but shows the given text instead of the no-internet string.
     */
    void showInternetMessage(final String msg) {
        isrunning=false;
        if(!message.equals(""))
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showAlertDialog(activity, "", msg);
                }
            });

        }


    }


    /**
     * Runs after a successful sync and asks the server for the latest parcel list. callapi stops a
     * second request until the reply, an error or a timeout clears it.
     */
    public void requestParcelDownload() {
        if (Utils.isNetworkAvailable()) {
            Calendar c = Calendar.getInstance();
            // Formats today's date as day/month/four-digit year for the currentdate query
            // parameter.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String currentdate = df.format(c .getTime());
            try {
                if (!callapi) {
                    callapi = true;
                    // Request code 913 is the one objIBaseApi routes to getAllParcel; the query is
                    // built by plain concatenation, so its values are sent without URL encoding.
                    startApiCall("get", "", "", activity, 913, "/getDownloading" + "?" + "currentdate=" + currentdate + "&" + "UserID=" + user_id + "&" + "deliveryboyid=" + did + "&" + "roid=" + MainActivity.ROID + "&" + "dbname=" + MainActivity.DBName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline: the alert is shown through runOnUiThread and callapi is left unchanged.
            showInternetMessage();
        }
    }

    ///**************************** Receive From Web to fill to all parcel list *************************************///
    public void getAllParcel(Context context, String strJson) {
        callapi = false;
        AppLog.e(TAG, "====ALL PARCEL===" + strJson);
        DBItemDataSource db = new DBItemDataSource(context);
        db.open();
        // The delete runs before the reply is parsed, so it happens even when the reply is later
        // rejected or fails to parse.
        db.deleteDrsTableInfo(user_id);
        db.close();

        DBItemDataSource myDbHelper = new DBItemDataSource(context);
        String strdrsNo = "";
        myDbHelper.open();
        Gson gson = new Gson();
        AllParcelResponse allParcelResponse = gson.fromJson(strJson, AllParcelResponse.class);
        try {
            // Both the numeric success and the message text must match before any rows are
            // inserted; otherwise only unsynced rows are left after the delete above.
            if (allParcelResponse.getSuccess() == 1 && allParcelResponse.getSuccessMessage().contains("Successfull")) {
                for (AllParcelResponse.DataBean myDataBean : allParcelResponse.getData()) {

                    for (AllParcelResponse.DataBean.DObjectBean data : myDataBean.getDObject()) {
                        String drsno = myDataBean.getDrsno();
                        String totalDocno = myDataBean.getTotalDocno();
                        String pendingDocCount = myDataBean.getPendingDocCount();
                        String deliveredDocCount = myDataBean.getDeliveredDocCount();
                        String undeliveredDocCount = myDataBean.getUndeliveredDocCount();

                        String documentno = data.getDocumentNo();
                        String issuedate = data.getIssueDate();
                        String area = data.getArea();
                        String centerid = data.getCenterID();
                        String centername = data.getCenterName();
                        String type = data.getTypeName();
                        String receiver = data.getReceiver();
                        String remarks = data.getRemarks();
                        String deliveryboyid = data.getDeliveryBoyID();
                        String deliveryboyname = data.getDeliveryBoyName();

                        String typeid = data.getTypeID();
                        String process = data.getProcess();
                        String reason = data.getReason();
                        String financialyear = data.getFinancialYear();
                        String loadno = data.getLoadNo();

                        String sdate = data.getSDate();
                        String rmobile = data.getRMobile();
                        String smobile = data.getSMobile();
                        String receivername = data.getReceiverName();
                        String receiverphone = data.getReceiverPhone();
                        String deleverytime = data.getDeliveryTime();
                        String signatureimage = data.getSignatureImagePath();
                        String photoImagePath = data.getPhotoImagePath();
                        String mobileStatus = data.getMobileStatus();
                        String finalizestatus = data.getFinalizeStatus();
                        String srno = data.getSRNO();
                        String underprocess = data.getUnderProcess();
                        String accessToken = data.getAccessToken();
                        String isBulk = data.getIsBulk();

                        String is_sync="N";

                        // Rows the server flags as bulk are stored with is_sync "Y", so they
                        // aren't picked up as pending by the single pass.
                        if("1".equals(isBulk)){
                            is_sync="Y";
                        }

                        // Each insert has its own transaction; a failing row is rolled back and
                        // skipped while the rest continue.
                        myDbHelper.beginTransaction();
                        try {
                            myDbHelper.insertParcel(drsno, documentno, issuedate, area, centerid, centername, type, receiver,
                                    remarks, deliveryboyid, deliveryboyname,typeid,process,reason,financialyear,loadno,
                                    sdate, rmobile, smobile, receivername, receiverphone, deleverytime, signatureimage,
                                    photoImagePath,mobileStatus, finalizestatus, srno , totalDocno,pendingDocCount,deliveredDocCount,
                                    undeliveredDocCount, "Y", "false", is_sync,accessToken);
                            myDbHelper.setTransactionSuccessful();

                        } catch (Exception e) {

                        } finally {
                            myDbHelper.endTransaction();
                        }
                        // Appended once per document, so a DRS number repeats: "D1" with two
                        // documents then "D2" with one sends "D1,D1" and then "D1,D1,D2".
                        strdrsNo = strdrsNo + myDataBean.getDrsno() + ",";
                    }
                    if (Utils.isNetworkAvailable())
                    {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        String currentdate = df.format(c.getTime());
                        // Request code 502 has no case in objIBaseApi.apiResponse, so a successful
                        // lock reply is not processed further.
                        if(!strdrsNo.isEmpty()) {
                            // This sits inside the DRS loop, so the lock request is sent once per
                            // DRS with the numbers gathered so far, less the trailing comma.
                            startApiCall("get", "Loading", "", context, 502, "/getDrsLock" + "?" + "currentdate=" + currentdate + "&" + "UserID=" + user_id + "&" + "deliveryboyid=" + did + "&" + "roid=" + MainActivity.ROID + "&dbname=" + MainActivity.DBName + "&drsNo=" + strdrsNo.substring(0, strdrsNo.lastIndexOf(",")));
                        }
                    }
                }
            }
        } catch (Throwable t) {

        }
    }
}
