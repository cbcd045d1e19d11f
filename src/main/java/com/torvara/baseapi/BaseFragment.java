/*
 * Runs one HTTP request at a time on a background AsyncTask while a shared progress dialog is
 * shown, then passes the server's reply to the IBaseApiResponse that the caller supplied as its
 * Context. startApiCall unpacks a positional argument array, checks connectivity and starts
 * BackgroundAsyncTask. doInBackground builds the URL from the application's server URL, sends a
 * GET or a POST with a Gson-serialized body, and returns the body text with the request code, or
 * null. onPostExecute hides the dialog and chooses the success, error, empty-reply or timeout
 * handling, also touching PendingTask's static dialog and the static MFlag. The dialog and HTTP
 * client fields are static, so all instances share them.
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
import com.torvara.activity.MainActivity;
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

public class BaseFragment extends Fragment {
    Context context;
    private BackgroundAsyncTask mBgTask = null;
    private static final String TAG = BaseFragment.class.getName();
    /**
     * Static, so one dialog reference is shared by every instance; showProgressDialog replaces it
     * and hideProgressDialog sets it to null.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Built lazily by doInBackground when null; createClient also assigns it, so every call to
     * createClient replaces the shared client.
     */
    private static DefaultHttpClient mClient;
    /**
     * Starts true; a failed reply with status message "No Data Available" sets it true, and a
     * failed reply with request code 913 sets it false.
     */
    public static boolean MFlag = true;

    @Override
    public void onStop() {
        AppLog.e(TAG, "=======onStop========");
        // Only a task that is still running is cancelled. Cancelling means onPostExecute is
        // skipped, so the listener does not run for that call and its dialog is hidden here.
        if (mBgTask != null && mBgTask.getStatus() == AsyncTask.Status.RUNNING) {
            mBgTask.cancel(true);
            hideProgressDialog();
        }
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Positional arguments: value[0] is "post" or "get", value[1] the dialog message, value[2] the
     * body object, value[3] a Context that must also implement IBaseApiResponse, value[4] an
     * Integer request code and value[5] the path appended to the server URL.
     */
    public void startApiCall(Object... value) {
        context = (Context) value[3];
        IBaseApiResponse imainApiResponse = (IBaseApiResponse) context;
        int requestCode = (Integer) value[4];
        // Without a network no dialog is shown and no request is made; only requestTimeout reaches
        // the listener.
        if (Utils.isNetworkAvailable()) {
            String postGet = (String) value[0];
            String url = (String) value[5];
            showProgressDialog(getActivity(), (String) value[1]);
            mBgTask = new BackgroundAsyncTask(imainApiResponse, requestCode);
            // The order changes here: doInBackground receives the path as value[0], the method as
            // value[1] and the body as value[2].
            mBgTask.execute(url, postGet, value[2]);
        } else {

                imainApiResponse.requestTimeout(requestCode);

        }
    }

    class BackgroundAsyncTask extends AsyncTask<Object, Void, Object[]> {
        private IBaseApiResponse objIBaseApiResponse;
        private int requestCode;

        public BackgroundAsyncTask(IBaseApiResponse objIBaseApiResponse,
                                   int requestCode) {
            this.objIBaseApiResponse = objIBaseApiResponse;
            this.requestCode = requestCode;
        }

        @Override
        protected Object[] doInBackground(Object... value) {
            // The method is compared without regard to case; any value other than post or get
            // falls through to the null return.
            String postGet = (String) value[1];
            if (mClient == null)
                mClient = createClient();
            if (postGet.equalsIgnoreCase("post")) {
                try {
                    String url;
                    // request 501 goes to a separate endpoint that expects a JSON body
                    if (requestCode == 501){
                        url = MarutiApplication.getServerURL() + "/api/checknew/drsGenerating";
                    }else {
                        // The caller's path is appended as it is, with no separator added.
                        url = MarutiApplication.getServerURL() + (String) value[0];
                    }
                    AppLog.e("URL:-", url);
                    Gson gson = new Gson();
                    // The body is always sent as Gson JSON text, whichever Content-Type header is
                    // set below.
                    String json = gson.toJson(value[2]);
                    URL endpoint = new URL(url);

                    HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
                    if (requestCode == 501){
                        conn.setRequestProperty("Content-Type", "application/json");
                    }else
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                         // 1000 * 960 = 960000 ms, so both the read and the connect timeout are 16
                         // minutes.
                         conn.setReadTimeout(1000 * 960);
                         conn.setConnectTimeout(1000 * 960);
                         conn.setRequestMethod("POST");
                         conn.setDoOutput(true);

                         DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                         wr.write(json.getBytes("UTF-8"));
                         wr.flush();
                         wr.close();

                         // Only status 200 yields a result; any other status, including other 2xx
                         // codes, ends at the null return.
                         if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String resultSet = Utils.convertStreamToString(conn.getInputStream());
                            return new Object[]{resultSet, requestCode};
                         }
                } catch (Exception e) {
                    AppLog.e(TAG, "doInBackground() POST Exception=>" + e);
                }
            } else if (postGet.equalsIgnoreCase("get")) {
                AppLog.i(TAG, "GET");
                try {
                    String url = MarutiApplication.getServerURL() + (String) value[0];
                    AppLog.e("URL:-", url);
                    URL endpoint = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setReadTimeout(1000 * 960);
                    conn.setConnectTimeout(1000 * 960);
                    conn.setRequestMethod("GET");
                    // optional default is GET
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String resultSet = Utils.convertStreamToString(
                                conn.getInputStream());
                        return new Object[]{resultSet, requestCode};
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + e);
                }
            }
            // A null result is handled in onPostExecute as a timeout.
            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // This runs on the UI thread and only when the task was not cancelled.
            hideProgressDialog();
            if (result != null) {
                String response = (String) result[0];
                int reqCode = (Integer) result[1];
                // statusMessage stays empty when the reply is not JSON or has no SuccessMessage
                // key; the JSONException is printed and handling goes on.
                String statusMessage = "";
                try {
                        JSONObject jsonObj = new JSONObject(response);
                        statusMessage = jsonObj.getString("SuccessMessage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response == null || response.equals("")) {
                        // For request code 913 no empty-reply alert is shown.
                        if (reqCode != 913)
                            Utils.showAlertDialog(getActivity(), getString(R.string.server_response), getString(R.string.empty_response));
                } else {
                    AppLog.i(TAG, "Response inside =>" + response);
                    Gson gSon = new Gson();
                    // An HTML page with this DOCTYPE marker is treated the same as an empty reply.
                    if (response.contains("DOCTYPE html PUBLIC")) {
                        Utils.showAlertDialog(getActivity(), getString(R.string.server_response), getString(R.string.empty_response));
                    } else {
                        try {
                            BaseApiResponse serverResponse = gSon.fromJson(
                                    response, BaseApiResponse.class);
                            // Only status "1", compared without regard to case, counts as success;
                            // any exception here, such as from a null status, is caught below and
                            // no callback runs.
                            if (serverResponse.getStatus().equalsIgnoreCase("1")) {
                                objIBaseApiResponse.apiResponse(response, reqCode);
                            } else {
                               try {
                                   // Dismissed before the error callback; any exception, including
                                   // a null dialog, is swallowed.
                                   PendingTask.progress.dismiss();
                               } catch (Exception e) {}
                                objIBaseApiResponse.apiResponseError(response, reqCode);
                                if (statusMessage.equalsIgnoreCase("No Data Available")) {
                                    MFlag = true;
                                        // PendingTask's dialog is null until that screen has been
                                        // opened; a null one is skipped, so the alert below runs.
                                        if (PendingTask.progress != null)
                                            PendingTask.progress.dismiss();
                                }
                                else if(statusMessage.contains("Under Process.") && PendingTask.progress != null){
                                    PendingTask.progress.dismiss();
                                }
                                // For 913 no alert appears and MFlag ends false, even after the
                                // "No Data Available" branch set it true.
                                if (reqCode == 913) {
                                    MFlag = false;
                                }
                                else {
                                    // When the caller's Context is MainActivity the alert uses it;
                                    // otherwise it uses the fragment's activity.
                                    if (context instanceof MainActivity) {
                                        Utils.showAlertDialog(context, getString(R.string.server_response), serverResponse.getMessage());
                                    } else {
                                        Utils.showAlertDialog(getActivity(), getString(R.string.server_response), serverResponse.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLog.e(TAG, "Exception on Base Fragment" + e);
                        }
                    }
                }
            } else {
                hideProgressDialog();
                // The timeout alert is skipped for request code 913, but requestTimeout is still
                // called for every code.
                if (requestCode != 913)
                    Utils.showAlertDialog(getActivity(), getString(R.string.connection_timeout), getString(R.string.please_try_again));
                objIBaseApiResponse.requestTimeout(requestCode);
            }
        }
    }

    /**
     * An empty message skips the dialog and leaves any existing one showing; otherwise a showing
     * dialog is dismissed first so only one is referenced.
     */
    public static void showProgressDialog(Context context, String msg) {
        AppLog.e(TAG, "===showProgressDialog===");
        if ("".equals(msg))
            return;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(context, "", msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The reference is cleared even if the dialog was no longer showing, so a later call does
     * nothing.
     */
    public static void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Registers plain sockets on port 80 and SSL sockets on port 443 with a thread-safe connection
     * manager, so the client can be shared across threads; 1000 * 60 gives 60000 ms for the
     * connect and socket timeouts.
     */
    public static DefaultHttpClient createClient() {
        BasicHttpParams params = new BasicHttpParams();

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        int timeoutConnection = 1000 * 60;
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 1000 * 60;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);

        ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(
                params, registry);
        mClient = new DefaultHttpClient(mgr, params);
        return mClient;
    }
}
