/*
 * Activity version of the same request flow: startApiCall unpacks the same positional arguments,
 * shows a static dialog and runs BackgroundAsyncTask, whose result is passed to the caller's
 * IBaseApiResponse. Every POST here is sent as JSON to the caller's path, and its body is read
 * line by line. All alerts are shown on this activity with no request-code exceptions, and a
 * missing network also raises an alert. onPause dismisses the dialog, and onStop cancels a running
 * task.
 */
package com.torvara.baseapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.torvara.MarutiApplication;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseFragmentActivity extends AppCompatActivity {

    Context context;
    private BackgroundAsyncTask mBgTask = null;
    private static final String TAG = BaseFragmentActivity.class.getName();
    /**
     * Static and separate from BaseFragment's dialog, so it is shared by every instance of this
     * activity only.
     */
    private static ProgressDialog mProgressDialog;
    public static String titleName = "";

    @Override
    public void onStop() {
        AppLog.e(TAG, "=======onStop========");
        // Only a running task is cancelled, which skips onPostExecute; the dialog was already
        // dismissed by onPause, which runs before onStop.
        if (mBgTask != null && mBgTask.getStatus() == AsyncTask.Status.RUNNING) {
            mBgTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * value[3] must be a Context that also implements IBaseApiResponse, or the cast fails before
     * any request starts.
     */
    public void startApiCall(Object... value) {
        context = (Context) value[3];
        IBaseApiResponse imainApiResponse = (IBaseApiResponse) context;
        int requestCode = (Integer) value[4];
        if (Utils.isNetworkAvailable()) {
            String postGet = (String) value[0];
            String url = (String) value[5];
            showProgressDialog(this, (String) value[1]);
            mBgTask = new BackgroundAsyncTask(imainApiResponse,
                    requestCode);
            mBgTask.execute(url, postGet, value[2]);
        } else {
            // The alert is shown on the caller's Context, and then requestTimeout is called with
            // no dialog having been shown.
            Utils.showAlertDialog(context, getString(R.string.title_msg_network_title),
                    getString(R.string.msg_no_internet));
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
            String postGet = (String) value[1];
            // The method is compared without regard to case; any other value reaches the null
            // return.
            if (postGet.equalsIgnoreCase("post")) {
                try {
                    String url = MarutiApplication.getServerURL() + (String) value[0];
                    AppLog.e("URL:-", url);
                    URL endpoint = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setReadTimeout(1000 * 960);
                    conn.setConnectTimeout(1000 * 960);
                    conn.setRequestMethod("POST");

                    Gson gson = new Gson();
                    // The body object is serialized with Gson and written as UTF-8 bytes.
                    String json = gson.toJson(value[2]);

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.write(json.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();

                    // Only status 200 yields a result; any other status or exception ends at the
                    // null return.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream is = conn.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        String line;
                        if (is != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                            // readLine removes line breaks, so a reply of "{\n\"a\":1}\n" is
                            // returned as "{\"a\":1}"; the bytes are decoded with the platform
                            // default charset.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            reader.close();
                            return new Object[]{sb.toString(), requestCode};
                        }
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
            hideProgressDialog();
            if (result != null) {
                String response = (String) result[0];
                int reqCode = (Integer) result[1];
                // An empty reply raises an alert and calls no listener method.
                if (response == null || response.equals(""))
                    Utils.showAlertDialog(BaseFragmentActivity.this, getString(R.string.server_response), getString(R.string.empty_response));
                else {
                    AppLog.i(TAG, "Response inside =>" + response);
                    Gson gSon = new Gson();


                    // An HTML page with this DOCTYPE marker is treated the same as an empty reply.
                    if (response.contains("DOCTYPE html PUBLIC")) {
                        Utils.showAlertDialog(BaseFragmentActivity.this, getString(R.string.server_response), getString(R.string.empty_response));
                    } else {
                        try {
                            BaseApiResponse serverResponse = gSon.fromJson(
                                    response, BaseApiResponse.class);
                            // Only status "1", compared without regard to case, counts as success;
                            // any exception here is printed and no callback runs.
                            if (serverResponse.getStatus().equalsIgnoreCase("1")) {
                                objIBaseApiResponse.apiResponse(response, reqCode);
                            } else {
                                objIBaseApiResponse.apiResponseError(response, reqCode);
                                // Every failed status raises an alert with the server's message
                                // after the error callback.
                                Utils.showAlertDialog(BaseFragmentActivity.this, getString(R.string.server_response), serverResponse.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                hideProgressDialog();
                // Every null result raises this alert, followed by requestTimeout.
                Utils.showAlertDialog(BaseFragmentActivity.this, getString(R.string.connection_timeout), getString(R.string.please_try_again));
                objIBaseApiResponse.requestTimeout(requestCode);
            }
        }
    }

    /**
     * An empty message skips the dialog; otherwise any showing dialog is dismissed so only one
     * stays referenced.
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
     * The reference is cleared even if onPause already dismissed the dialog.
     */
    public static void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed but its reference is kept; a later hideProgressDialog finds it
        // not showing and clears it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onPause();
    }
}
