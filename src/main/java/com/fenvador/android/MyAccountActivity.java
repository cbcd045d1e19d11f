/*
 * Shows either a login form or a logged-in summary, chosen from a stored login flag, and switches
 * between the two as the user logs in or out. To log in, the entered name and password go out as
 * an HTTP GET on a background task. The JSON reply is parsed and the login flag, user id, name and
 * token are written to preferences through PreferenceConnector. Those preference keys are the
 * state shared by the startup check, the logout button and the background task. The pickups button
 * opens another screen and is made visible only in the logged-in branches.
 */
package com.fenvador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.utills.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyAccountActivity extends Activity {
	
	/**
	 * These views are looked up by initWidgets, and onCreate must call it before touching any of
	 * them or they stay null.
	 */
	LinearLayout layoutLogin, layoutLoggedIn;
	TextView txtUserDetails;
	EditText editUserName, editPassword;
	ImageButton btnLogin;
	Button btnMyPickUps, btnLogout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);

		// Must run before the visibility setup below, because that setup dereferences every view
		// field.
		initWidgets();
		
		// The default of false means that with no stored flag, the login form is shown.
		if(PreferenceConnector.readBoolean(getApplicationContext(), "IS_USER_LOGIN", false)){
			btnLogout.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.GONE);
			layoutLoggedIn.setVisibility(View.VISIBLE);
			txtUserDetails.setText("You are logged in as " + PreferenceConnector.readString(getApplicationContext(), "USER_NAME", ""));
			btnMyPickUps.setVisibility(View.VISIBLE);
		}else{
			btnLogout.setVisibility(View.GONE);
			layoutLogin.setVisibility(View.VISIBLE);
			layoutLoggedIn.setVisibility(View.GONE);
			btnMyPickUps.setVisibility(View.GONE);
		}
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makeUserLogin();
			}
		});
		
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the same four keys a successful login writes, so a later onCreate sees
				// the logged-out state. The view toggles that follow match the failed branch of
				// onPostExecute.
				PreferenceConnector.writeBoolean(getApplicationContext(), "IS_USER_LOGIN", false);
				PreferenceConnector.writeString(getApplicationContext(), "USER_ID", "");
				PreferenceConnector.writeString(getApplicationContext(), "USER_NAME", "");
				PreferenceConnector.writeString(getApplicationContext(), "USER_TOKEN", "");
				layoutLogin.setVisibility(View.VISIBLE);
				layoutLoggedIn.setVisibility(View.GONE);
				btnMyPickUps.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
			}
		});
		
		btnMyPickUps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), MyPickupsActivity.class);
				startActivity(i);
			}
		});
	}
	
	private void initWidgets() {
		layoutLogin = (LinearLayout)findViewById(R.id.linearLayout1);
		layoutLoggedIn = (LinearLayout)findViewById(R.id.linearLayout2);
		txtUserDetails = (TextView)findViewById(R.id.txtUserDetails);
		editUserName = (EditText)findViewById(R.id.editUserName);
		editPassword = (EditText)findViewById(R.id.editPassword);
		btnLogin = (ImageButton)findViewById(R.id.btnLogin);
		btnLogout = (Button)findViewById(R.id.btnLogout);
		btnMyPickUps = (Button)findViewById(R.id.btnMyPickUps);
	}

	
	
	// --------------------------------------------------------------------------
	// User login
	// --------------------------------------------------------------------------		
	private void makeUserLogin() {
		final String userName = editUserName.getText().toString();
		final String password = editPassword.getText().toString();
		// If either field is blank, only a toast is shown and no request is sent.
		if(userName!=null && password!=null && !userName.isEmpty() && !password.isEmpty()){
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setTitle("");
			dialog.setMessage("Please wait...");
			// Not cancelable, so the user cannot dismiss it while the request runs. onPostExecute
			// is the only place that dismisses it.
			dialog.setCancelable(false);
			final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
				// Carries the outcome from doInBackground to onPostExecute. The Boolean the task
				// returns is always null and is not read.
				boolean isLoginSuccess = false;
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialog.show();
				}
				@Override
				protected Boolean doInBackground(Void... params) {
					InputStream inputStream = null;
					URL url;
					int responseCode;
					HttpURLConnection conn;
					try {
						String strURL = "http://service.example/Service.svc/GetClientDetailsJSON?uName="+URLEncoder.encode(userName, "UTF-8")+"&pwd="+URLEncoder.encode(password, "UTF-8");
						url = new URL(strURL);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						// Read timeout is 10*1000 = 10000 ms, or 10 seconds, and the connect
						// timeout is 30 seconds. When either expires, an IOException is caught
						// below and isLoginSuccess stays false.
						conn.setReadTimeout(10*1000);
						conn.setConnectTimeout(30*1000);
						conn.setRequestMethod("GET");
						responseCode = conn.getResponseCode();
						// Starts empty, so a non-200 reply fails the ULD check below without any
						// parsing and the login form stays on screen.
						JSONObject jObject = new JSONObject();
						if (responseCode == HttpURLConnection.HTTP_OK) {
							inputStream = conn.getInputStream();
							String responseString = Utils.convertStreamToString(inputStream);
							JSONTokener tokener = new JSONTokener(responseString);
							// The reply must be a JSON array, and only its first element is used.
							// An empty array makes getJSONObject(0) throw, and the last catch logs
							// that.
							JSONArray jsonArray = new JSONArray(tokener);
							jObject = jsonArray.getJSONObject(0);
						}
						if(jObject.has("ULD")){
							JSONArray jArray = jObject.getJSONArray("ULD");
							JSONObject jsonObject = jArray.getJSONObject(0);
							// A TST of "1" stores UN as USER_ID, CNM as USER_NAME and TKN as
							// USER_TOKEN. onPostExecute then shows the stored name.
							if(jsonObject.getString("TST").equals("1")){
								isLoginSuccess = true;
								PreferenceConnector.writeBoolean(getApplicationContext(), "IS_USER_LOGIN", true);
								PreferenceConnector.writeString(getApplicationContext(), "USER_ID", jsonObject.getString("UN"));
								PreferenceConnector.writeString(getApplicationContext(), "USER_NAME", jsonObject.getString("CNM"));
								PreferenceConnector.writeString(getApplicationContext(), "USER_TOKEN", jsonObject.getString("TKN"));
							}else if(jsonObject.getString("TST").equals("-1")){
								// A TST of "-1" leaves IS_USER_LOGIN and USER_ID as they were and
								// only replaces the stored token.
								isLoginSuccess = false;
								PreferenceConnector.writeString(getApplicationContext(), "USER_TOKEN", jsonObject.getString("TKN"));
								// Toasts must be shown from the UI thread
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Access token expire, please try again", Toast.LENGTH_LONG).show();
									}
								});
							}else{
								// Any other TST clears the flag, id and token but leaves USER_NAME
								// as it was stored.
								isLoginSuccess = false;
								PreferenceConnector.writeBoolean(getApplicationContext(), "IS_USER_LOGIN", false);
								PreferenceConnector.writeString(getApplicationContext(), "USER_ID", "");
								PreferenceConnector.writeString(getApplicationContext(), "USER_TOKEN", "");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Log in failed", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					} catch (ClientProtocolException e) {
						Log.i("Exception", "ClientProtocolException : "+e.getMessage());
					} catch (IOException e) {
						Log.i("Exception", "IOException : "+e.getMessage());
					} catch (Exception e) {
						// Catches JSON errors such as a missing TST or ULD element, so the task
						// still reaches onPostExecute with isLoginSuccess false.
						Log.i("Exception", "Http Response : "+e.getMessage());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// Runs on the UI thread after doInBackground has returned, so it reads the
					// flag that doInBackground set.
					if(isLoginSuccess){
						btnLogout.setVisibility(View.VISIBLE);
						layoutLogin.setVisibility(View.GONE);
						layoutLoggedIn.setVisibility(View.VISIBLE);
						txtUserDetails.setText("You are logged in as "+PreferenceConnector.readString(getApplicationContext(), "USER_NAME", ""));
						btnMyPickUps.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), "Logged in successfully", Toast.LENGTH_LONG).show();
					}else{
						btnLogout.setVisibility(View.GONE);
						layoutLogin.setVisibility(View.VISIBLE);
						layoutLoggedIn.setVisibility(View.GONE);
						btnMyPickUps.setVisibility(View.GONE);
					}
					dialog.dismiss();
				}
			};
			// The task is built before this check, but the dialog is shown only from onPreExecute.
			// With no network, the toast is the only thing that appears.
			if (isInternetAvailable()) {
				task.execute();
			}else {
				Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "Username or password should not be empty", Toast.LENGTH_SHORT).show();
		}

	}

	public boolean isInternetAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The null check comes first and && stops at the first false, so the later calls run only
		// on a non-null result. getActiveNetworkInfo is called again for each test.
		return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable();
	}

}
