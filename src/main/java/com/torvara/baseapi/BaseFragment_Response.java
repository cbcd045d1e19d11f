/*
 * Runs one HTTP request on a background AsyncTask behind a blocking progress dialog, then reports
 * the outcome to an IBaseApiResponse callback. startApiCall unpacks a positional argument array,
 * checks the network, shows the dialog and starts BackgroundAsyncTask. doInBackground serializes
 * the body with Gson, sends a POST or GET, and returns the body text and request code only on HTTP
 * 200. onPostExecute hides the dialog, reads the status field and calls exactly one of
 * apiResponse, apiResponseError or requestTimeout, unless the body is HTML or empty. The dialog
 * and client are static, so every instance shares them, and onStop cancels a task still running.
 */
package com.torvara.baseapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.torvara.MarutiApplication;
import com.torvara.fragment.PendingTask;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment_Response extends Fragment {
    /**
     * Static, so the show and hide helpers work without an instance and only one dialog exists
     * across all instances at a time.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Built once by createClient on the first doInBackground and then kept in this static field.
     */
    private static DefaultHttpClient mClient;
    private static final String TAG = BaseFragment_Response.class.getName();
    /**
     * Set from params[3] on every startApiCall; the same object also serves as the callback.
     */
    Fragment callerFragment;

    /**
     * Holds only the most recent task; onStop can cancel that one and no other.
     */
    private BackgroundAsyncTask mBgTask = null;

    /**
     * Set to true by onPostExecute when an error response carries the SuccessMessage "No Data
     * Available".
     */
    public static boolean MFlag = true;

    @Override
    public void onStop() {
        AppLog.e(TAG, "=======onStop========");
        // A FINISHED task has already run onPostExecute and hidden the dialog, so only a RUNNING
        // one needs cancelling here.
        if (null != mBgTask && mBgTask.getStatus() == AsyncTask.Status.RUNNING) {
            mBgTask.cancel(true);
            // onPostExecute is skipped for a cancelled task, so its dialog is hidden here.
            hideProgressDialog();
        }
        super.onStop();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Params are positional: [0] "post" or "get", [1] progress message, [2] request object for
     * Gson, [3] caller that must be both a Fragment and an IBaseApiResponse, [4] Integer request
     * code, [5] path appended to the server URL. Indices 3 and 4 are read before the network
     * check, so they must be present even when offline.
     */
    public void startApiCall(Object... params) {

        int requestCode = 0;
        IBaseApiResponse objIBaseApiResponse = null;
        callerFragment = (Fragment) params[3];
        objIBaseApiResponse = (IBaseApiResponse) params[3];
        requestCode = (Integer) params[4];

        // When offline, requestTimeout is called at once on the caller's thread, with no dialog
        // and no task.
        if (!Utils.isNetworkAvailable()) {
            objIBaseApiResponse.requestTimeout(requestCode);
        } else {
            String methodType = (String) params[0];
            String url_extention = (String) params[5];
            showProgressDialog(getActivity(), (String) params[1]);

            // Each call creates a new task and replaces mBgTask without touching the earlier one.
            mBgTask = new BackgroundAsyncTask(objIBaseApiResponse, requestCode);
            // The task takes its arguments in a different order: arg0[0] path, arg0[1] method,
            // arg0[2] body.
            mBgTask.execute(url_extention, methodType, params[2]);
        }

    }


    /**
     * Produces {responseText, requestCode} for onPostExecute, or null after any exception, a
     * non-200 status or an unknown method.
     */
    class BackgroundAsyncTask extends AsyncTask<Object, Void, Object[]> {
        private IBaseApiResponse objIBaseApiResponse;
        private int requestCode;

        public BackgroundAsyncTask(IBaseApiResponse objIBaseApiResponse, int requestCode) {
            this.objIBaseApiResponse = objIBaseApiResponse;
            this.requestCode = requestCode;

        }

        @Override
        protected Object[] doInBackground(Object... arg0) {
            String method_type = (String) arg0[1];
            if (mClient == null) mClient = createClient();
            // The method is compared ignoring case; anything other than post or get skips both
            // branches and returns null.
            if (method_type.equalsIgnoreCase("post")) {

                try {
                    String url = "";
                    // Request code 501 uses a fixed absolute URL and ignores the path argument;
                    // every other code prefixes the configured server URL.
                    if (requestCode == 501) {
                        url = "https://www.delivery-api.example/api/checknew/drsGenerating";
                    } else {
                        url = MarutiApplication.getServerURL() + (String) arg0[0];
                    }
                    AppLog.e("URL:-", url);


                    // The same JSON bytes are sent whichever Content-Type is set below.
                    String json = new Gson().toJson(arg0[2]);

                    URL endpoint = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) endpoint.openConnection();

                    if(requestCode == 501) {
                        con.setRequestProperty("Content-Type", "application/json");
                    } else {
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    }
                    // 960000 ms is 16 minutes, used for both the read and the connect timeout.
                    con.setReadTimeout(960000);
                    con.setConnectTimeout(960000);
                    con.setRequestMethod("POST");

                    // getOutputStream starts the connection, so the headers and method must be set
                    // before this point.
                    DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                    wr.write(json.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();

                    // Only 200 returns a result; any other status leaves the try block and reaches
                    // the final return null.
                    int responseCode = con.getResponseCode();
                    if(responseCode == HttpURLConnection.HTTP_OK) {
                        return new Object[]{Utils.convertStreamToString(con.getInputStream()),requestCode};
                    }


                } catch (Exception e) {
                    // URL, I/O and timeout exceptions are only logged, and the method then returns
                    // null.
                    AppLog.e(TAG, "doInBackground() POST Exception=>" + e);
                }
            } else if (method_type.equalsIgnoreCase("get")) {
                AppLog.i(TAG, "GET");

                try {

                    // GET sends no body, ignores arg0[2], and has no special URL for request code
                    // 501.
                    String url = MarutiApplication.getServerURL() + (String) arg0[0];
                    AppLog.e("URL:-", url);

                    URL endpoint = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) endpoint.openConnection();

                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setReadTimeout(960000);
                    con.setConnectTimeout(960000);
                    con.setRequestMethod("GET");


                    int responseCode = con.getResponseCode();
                    if(responseCode == HttpURLConnection.HTTP_OK) {
                        return new Object[]{Utils.convertStreamToString(con.getInputStream()),requestCode};
                    }

                } catch (Exception e) {
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + e);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The dialog is hidden before any callback runs, so a callback may show its own
            // dialog.
            hideProgressDialog();

            if (result != null) {
                String responseStr = (String) result[0];
                String success_msg = "";

                JSONObject jsonObj = null;
                try {
                    // If the body is not JSON or has no SuccessMessage, success_msg stays "" and
                    // processing still continues.
                    jsonObj = new JSONObject(responseStr);
                    success_msg = jsonObj.getString("SuccessMessage");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                int requestcode = (Integer) result[1];
                if (responseStr != null && !responseStr.equals("")) {
                    AppLog.i(TAG, "Response inside =>" + responseStr);
                    // An HTML page is treated as an empty response: an alert is shown and no
                    // callback is called.
                    if (responseStr.contains("DOCTYPE html PUBLIC")) {
                        Utils.showAlertDialog(

                                getActivity(),
                                getString(R.string.server_response),
                                getString(R.string.empty_response));
                        return;
                    }


                    Gson gson = new Gson();
                    try {
                        BaseApiResponse objBaseApiResponse = gson.fromJson(
                                responseStr, BaseApiResponse.class);
                        // The status is compared as the string "1". A missing status gives null,
                        // and the resulting exception is caught and logged below, so no callback
                        // fires.
                        String status = objBaseApiResponse.getStatus();
                        if (status.equalsIgnoreCase("1")) {// 1 -> Success
                            objIBaseApiResponse.apiResponse(responseStr,
                                    requestcode);

                        } else {
                            try {
                                // Wrapped in its own try, so a failure here does not stop
                                // apiResponseError from running.
                                PendingTask.progress.dismiss();
                            } catch (Exception e) {
                            }
                            objIBaseApiResponse.apiResponseError(
                                    responseStr, requestcode);
                            // "No Data Available" is matched ignoring case and also resets MFlag.
                            // "Under Process." is a case-sensitive substring match. Both dismiss
                            // PendingTask.progress again after the error callback, without a
                            // guard, so an exception here lands in the outer catch.
                            if (success_msg.equalsIgnoreCase("No Data Available")) {
                                MFlag = true;
                                PendingTask.progress.dismiss();

                            } else if (success_msg.contains("Under Process.")) {
                                PendingTask.progress.dismiss();

                            }


                        }
                    } catch (Exception e) {
                        AppLog.e(TAG,
                                "Exception on Base Fragment" + e);

                    }

                } else if (requestcode != 913) {
                    // Reached only for an empty body; request code 913 gets neither this alert nor
                    // any callback.
                    Utils.showAlertDialog(

                            getActivity(),
                            getString(R.string.server_response),
                            getString(R.string.empty_response));
                }
            } else {
                // Repeating the hide is harmless, because the first call already nulled the field
                // and the null check skips it.
                hideProgressDialog();
                if (requestCode != 913) {
                    Utils.showAlertDialog(
                            getActivity(),
                            getString(R.string.connection_timeout),
                            getString(R.string.please_try_again));
                }
                // Called for every null result, including code 913, for which no alert is shown.
                objIBaseApiResponse.requestTimeout(requestCode);
            }
        }
    }

    /**
     * An empty message shows nothing and leaves any current dialog up. Otherwise any showing
     * dialog is replaced, and the new one cannot be dismissed with Back.
     */
    public static void showProgressDialog(Context context, String msg) {
        AppLog.e(TAG, "===showProgressDialog===");
        if ("".equals(msg)) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        mProgressDialog = ProgressDialog.show(context, "", msg);
        mProgressDialog.setCancelable(false);

        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // Nulling the field makes later hide calls no-ops until a new dialog is shown.
        mProgressDialog = null;
    }

    /**
     * Registers http on port 80 and https on 443, sets 60-second connect and socket timeouts, and
     * uses a thread-safe connection manager. Stores the client in mClient and also returns it.
     */
    public static DefaultHttpClient createClient() {
        BasicHttpParams params = new BasicHttpParams();

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 60000);

        final ThreadSafeClientConnManager manager =
                new ThreadSafeClientConnManager(params, schemeRegistry);

        mClient = new DefaultHttpClient(manager, params);
        return mClient;
    }

}
