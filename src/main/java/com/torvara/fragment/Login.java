/*
 * Runs the login screen: it checks the username and password fields, then signs in by first trying
 * a customer login and, when the server does not answer with success "1", retrying the same
 * credentials as a delivery login. Both attempts post to the same LoginAPi endpoint on an
 * AsyncTask. Each reads the fields in onPreExecute, posts in doInBackground and stores the outcome
 * in onPostExecute. A customer login writes its profile through PreferenceConnector. A delivery
 * login writes ids to the MyPrefs and shared_key preferences and a profile row to the local
 * database, then starts UploadService. Both set is_login in shared_key before opening
 * MainActivity.
 */
package com.torvara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvador.android.R;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.activity.MainActivity;
import com.torvara.activity.Splashscreen;
import com.torvara.baseapi.BaseFragment;
import com.torvara.http.model.LoginRequest;
import com.torvara.model.AutoSyncModel;
import com.torvara.model.OffLineVoucherModel;
import com.torvara.model.PendingModel;
import com.torvara.servicespack.UploadService;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that registers itself as the click listener of the login button, so every tap on it
 * goes through onClick.
 */
public class Login extends BaseFragment implements View.OnClickListener {

	/**
	 * Tag that UpdateStatus passes to AppLog.
	 */
	private static final String TAG = Login.class.getName();
	Button login;
	private EditText edit_uname, edit_password;

	private View rootView;

	/**
	 * Static dialog shared by all instances of this fragment. hideProgress dismisses it only while
	 * it is showing and then sets it to null.
	 */
	private static ProgressDialog mProgressDialog =null;

	public static ArrayList<PendingModel> drsAdapterList = new ArrayList<PendingModel>();
	static public ArrayList<OffLineVoucherModel> getPendingSyncData;


	private static ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

	/**
	 * Vouchers that UpdateStatus turns into JSON and marks as synced, one entry at a time.
	 */
	ArrayList<AutoSyncModel> AutoSyncList = new ArrayList<AutoSyncModel>();

	String DeliveryTime;
	String Doc_number;
	String Process;
	String Reason;
	String ReceiverMobile;
	String ReceiverName;
	String ReceiverPhone;
	String SRNO;
	String Signimg;
	String encodedImage;

	/**
	 * Name of the preference file that holds user_id, did, DBName and ROID after a delivery login.
	 */
	public static final String MyPREFERENCES = "MyPrefs";

	public static boolean custlogin = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated before initwidget, which looks up its views through rootView.
		rootView = inflater.inflate(R.layout.login, container, false);

		initwidget();
		// Static flag on MainActivity, set again each time this view is created.
		MainActivity.firstTime = true;
		return rootView;
	}

	private void initwidget() {
		login = (Button) rootView.findViewById(R.id.btnlogin);
		edit_uname = (EditText) rootView.findViewById(R.id.editusername);
		edit_password = (EditText) rootView.findViewById(R.id.editpassword);
		edit_uname.setTypeface(Typeface.DEFAULT);
		edit_password.setTypeface(Typeface.DEFAULT);
		login.setOnClickListener(this);

		// The ebooking id is read here for the first time and again just before each customer
		// login, so a value stored after this view was created still gets sent. It defaults to an
		// empty string.
		ebookingUserID = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");
	}

	/**
	 * The field is declared below its first use. Its initializer runs when the fragment is built,
	 * before onCreateView, so initwidget overwrites it.
	 */
	private String ebookingUserID = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnlogin:		
			// Input is trimmed before the check, so a field holding only spaces counts as empty
			// and shows the validation alert.
			if (edit_uname.getText().toString().trim()
					.equalsIgnoreCase(""))
				Utils.showAlertDialog(getActivity(),
						"",
						getString(R.string.validation_username));
			else if (edit_password.getText().toString().trim()
					.equalsIgnoreCase(""))
				Utils.showAlertDialog(getActivity(),
						"",
						getString(R.string.validation_password));
			else {
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								edit_password.getWindowToken(), 0);

				LoginRequest lgnreq = new LoginRequest();
				lgnreq.setUsername(edit_uname.getText().toString().trim());
				lgnreq.setPassword(edit_password.getText().toString().trim());

				// Only the customer login is started from here. The delivery login is reached only
				// through customerlogin's failure branch.
				if (Utils.isNetworkAvailable()) {
					ebookingUserID = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");
					customerlogin();
				}
				else 
					Utils.showAlertDialog(getActivity(),
							"",
							getString(R.string.no_internet));
			}
			break;
			
		}
	}
	
	/**
	 * Delivery login. It sends credentials, app version code and a device description, and on
	 * success stores the returned profile and opens MainActivity.
	 */
	private void delogin() {
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle("");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			JSONObject objresponse;
			String json;
			String success;
			String username = "";
			String password = "";
			String responsemessage="";
			boolean isLoginSuccess = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog.show();
				// The fields are read on the main thread in onPreExecute, because views must not
				// be touched from doInBackground.
				username = edit_uname.getText().toString().trim();
				password = edit_password.getText().toString().trim();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					String versionCode = "";
					PackageManager manager = getActivity().getPackageManager();
					try {
						// If the package lookup fails, versionCode stays empty and the request is
						// still sent.
						versionCode = manager.getPackageInfo(
								getActivity().getPackageName(), 0).versionCode
								+ "";
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

                    JSONObject jsonResults = new JSONObject();

                    jsonResults.put("username", username);
                    jsonResults.put("password", password);
                    String DeviceInfo= "Device-infos:";
                    try {
                        // Each part is appended in turn. If there is no active network,
                        // getTypeName throws on the last step, and the catch keeps the text built
                        // up to that point.
                        DeviceInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL
                                + ")";
                        DeviceInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
                        DeviceInfo += "\n Device: " + Build.DEVICE;
                        DeviceInfo += "\n MANUFACTURER : " + Build.MANUFACTURER;
                        DeviceInfo += "\n BRAND : " + Build.BRAND;
                        DeviceInfo += "\n Model (and Product): " + Build.MODEL + " ("
                                + Build.PRODUCT + ")";
                        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
                        DeviceInfo += "\n NetWork info:" + activeNetInfo.getTypeName();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    JSONObject mainobject = new JSONObject();
                    mainobject.put("username", username);
                    mainobject.put("password", password);
                    mainobject.put("version", versionCode);
                    mainobject.put("deviceInfo", DeviceInfo);

					// transfer data to server
						json = Utils.postData(getActivity(), mainobject.toString(),
								getString(R.string.LoginAPi));
						Log.i("JsonResponse :- ", json);
					objresponse = new JSONObject(json);
					responsemessage = objresponse.optString("SuccessMessage");
					success = objresponse.optString("success");
					// When the response has an API_TOKEN_DYNAMIC key, the value of its API_TOKEN
					// field is stored under API_TOKEN_DYNAMIC in shared_key.
					if(objresponse.has("API_TOKEN_DYNAMIC")) {
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("API_TOKEN_DYNAMIC", objresponse.optString("API_TOKEN")).commit();
					}

					// The outcome goes into isLoginSuccess and responsemessage, not the return
					// value. onPostExecute reads these fields and ignores its Boolean argument,
					// which is always null.
					if (success.equalsIgnoreCase("1")) {
						responsemessage = objresponse.optString("SuccessMessage");
						isLoginSuccess = true;

					} else {
						isLoginSuccess = false;
						responsemessage = objresponse.optString("SuccessMessage");
					}

				} catch (Exception e) {
					// Any failure here, including a response that is not JSON, leaves
					// isLoginSuccess false, so onPostExecute takes the failure branch.
					Log.i("Exception", "Http Response : " + e.getMessage());
				}

				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A fragment detached meanwhile (the screen rotated or was left) has no activity to
				// log in with: nothing is stored, the dialog is closed where it still can be.
				if (getActivity() == null) {
					try { dialog.dismiss(); } catch (Exception e) {}
					return;
				}
				// The success branch reads all profile data from objresponse, the response parsed
				// in doInBackground.
				if (isLoginSuccess) {
					try {
						DBItemDataSource db = new DBItemDataSource(getActivity());
						db.open();

						String roId = "";
						JSONArray responce = new JSONArray();
						String user_Id = "";
						String userName = "";
						String first_name = "";
						String last_name = "";
						String did = "";
						String email_id = "";
						String address = "";
                        String delivery_boyname = "";
						String mobileNo = "";
						String phone_no = "";
						String city = "";

						String dbName = "";
						// If the response has no Data array, the loop throws, and the catches
						// below skip the storing and navigation. Only the dialog is dismissed.
						responce = objresponse.optJSONArray("Data");

						Log.i("responce", "==" + responce);
						// Each element's data object overwrites the locals, so when Data has
						// several entries, the last one wins.
						for (int i = 0; i < responce.length(); i++) {
							JSONObject jsonObject = responce.getJSONObject(i).getJSONObject("data");
							user_Id = jsonObject.getString("UserID");
							userName = jsonObject.getString("UserName");
                            delivery_boyname = jsonObject.getString("DeliveryBoyName");
							first_name = jsonObject.getString("FirstName");
							last_name = jsonObject.getString("LastName");
							address = jsonObject.getString("Address");
							city = jsonObject.getString("City");
							phone_no = jsonObject.getString("PhoneNo");
							email_id = jsonObject.getString("Email Address");
							mobileNo = jsonObject.getString("Mobile");
							did = jsonObject.getString("did");
							String rawDbName = jsonObject.optString("DBName");
							// Keeps the text after the last capital O. For example "ABCO12" gives
							// "12". With no O, lastIndexOf returns -1 and the whole string is
							// kept.
							dbName = rawDbName.substring(rawDbName.lastIndexOf("O") + 1);
							roId = jsonObject.optString("ROID");
						}

						Log.i("DE Information", "User id = " + user_Id + "\nUser name = " + userName + "\nDelivery boy name = " + delivery_boyname +
								"\nFirst name = " +first_name+"\nLast name = "+last_name);


						try {
								/* Save user id and did id in shared preference */
							SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES,
									Context.MODE_PRIVATE);

						/* Delete previous profile information from database when the did changed */

							if (!sharedPreferences.getString("did", "").equals(did)) {
								db.deleteProfileInfo();
							}

							SharedPreferences.Editor edit = sharedPreferences.edit();
							edit.putString("user_id", user_Id);
							edit.putString("did", did);
							edit.putString("DBName", dbName);
							edit.putString("ROID", roId);
							// The static fields on MainActivity are set even if the commit below
							// fails, since they are assigned first.
							MainActivity.DBName = dbName;
							MainActivity.ROID = roId;
							edit.commit();

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Each key is written and committed on its own editor, so a failure
						// partway leaves the earlier keys saved.
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", true).commit();
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("boy_id", user_Id).commit();
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("did", did).commit();
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("username", userName).commit();

						// The profile row goes in after any deletion above, so the table holds the
						// row for the current did.
						db.insertProfilInfo(user_Id, first_name, last_name, userName,city, phone_no, address, email_id, mobileNo, did);
						Splashscreen.userName = userName;
						db.close();

						// The upload service is started before MainActivity opens, while this
						// fragment still has its activity.
						getActivity().startService(new Intent(getActivity(), UploadService.class));

						Intent intent = new Intent(getActivity(),
								MainActivity.class);
						// MainActivity is opened with RS set to "105".
						intent.putExtra("RS", "105");
						startActivity(intent);




					} catch (JSONException je) {
						je.printStackTrace();
					}  catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					// On failure the password is cleared and the server's SuccessMessage is shown.
					// The message is empty if the request or parsing failed.
					edit_password.setText("");
					Utils.showAlertDialog(getActivity(), "Parcelo", responsemessage);

				}
				// The dialog is dismissed on both branches, and also after an exception caught in
				// the success branch.
				dialog.dismiss();

			}

		};

		// The network is checked again here because delogin is also called from customerlogin's
		// callback.
		if (Utils.isNetworkAvailable())
			asyncTask.execute();
		else
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));

	}

	/**
	 * Closes the shared static dialog, then asks MainActivity to refresh its UI and handle a
	 * successful login. Any exception, such as a host that is not MainActivity, is swallowed.
	 */
	public void hideProgress() {
		try {if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
			mProgressDialog = null;
			((MainActivity)getActivity()).updateUi();
			((MainActivity)getActivity()).successlogin();
			}catch (Exception e){}
	}
	/**
	 * Customer login. The body is {"data":{"username","password","EuserID"}}, posted to the same
	 * LoginAPi resource as delogin. doInBackground returns the raw response text, or an empty
	 * string on failure.
	 */
	private void customerlogin() {
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle("");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			String json;
			String username = "";
			String password = "";
			boolean isLoginSuccess = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog.show();
				username = edit_uname.getText().toString().trim();
				password = edit_password.getText().toString().trim();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					// user credentials
					JSONObject jsonResults = new JSONObject();

					JSONObject mainData = new JSONObject();

					jsonResults.put("username", username);
					jsonResults.put("password", password);
					jsonResults.put("EuserID", ebookingUserID);
					mainData.put("data", jsonResults);


					// transfer data to server
					json = Utils.postData(getActivity(), mainData.toString(),
							getString(R.string.LoginAPi));
					// The raw body is passed to onPostExecute, which parses it on the main thread.
					return json;

				} catch (Exception e) {
					Log.i("Exception", "Http Response : " + e.getMessage());
				}

				// Any failure while building or posting the request leads here. onPostExecute then
				// fails to parse the result as a JSON object, and its JSONException handler closes
				// the dialog and tells the user.
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// As in delogin: a detached fragment stores nothing and only closes its dialog.
				if (getActivity() == null) {
					try { dialog.dismiss(); } catch (Exception e) {}
					return;
				}
				try {
					// A response with no success key also ends in the JSONException handler,
					// because getString throws when a key is absent.
					JSONObject object = new JSONObject(result);
					if (object.getString("success").equals("1")) {

						// data must be a JSON object here. delogin instead reads an array under
						// Data.
						JSONObject dataobject = object.getJSONObject("data");

						Log.i("outsite response",dataobject.toString());

						// is_login is committed before the profile fields are read. If a later
						// getString finds a key missing, the JSONException handler runs, but
						// is_login and any keys already written stay saved.
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", true)
								.commit();


						PreferenceConnector.writeBoolean(getActivity().getApplicationContext(),"IS_USER_LOGIN",true);
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_ID",dataobject.getString("UserID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_TYPE_ID",dataobject.getString("UserID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_ADDRESS",dataobject.getString("Address"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_FIRST_NAME",dataobject.getString("FirstName"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_LAST_NAME",dataobject.getString("LastName"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_PHONE",dataobject.getString("Phone"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_MOBILE",dataobject.getString("Mobile"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_EMAIL",dataobject.getString("Email"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_REF_ID",dataobject.getString("RefID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_CLIENT_ID",dataobject.getString("ClientID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_RO_ID",dataobject.getString("RoID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_SP_ID",dataobject.getString("SpID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_COMPANY_ID",dataobject.getString("CompanyID"));
						PreferenceConnector.writeString(getActivity().getApplicationContext(),"USER_CLINET_NAME",dataobject.getString("ClientName"));

						// The server's message field is shown as a toast. If it is absent,
						// getString throws into the handler below.
						Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(getActivity(),
								MainActivity.class);
						// The host activity is finished before MainActivity starts, so back does
						// not return to this login screen.
						getActivity().finish();
						startActivity(intent);

					} else {

						// Failures while showing the error are swallowed.
						try {

							// The customer flag is cleared before the delivery login runs, so a
							// stale true from an earlier login does not remain.
							PreferenceConnector.writeBoolean(getActivity().getApplicationContext(),"IS_USER_LOGIN",false);
							// Not a customer: the same credentials are tried as a delivery login,
							// which clears the password and shows the alert if it fails too.
							delogin();

						} catch (Exception e) {

						}
					}

					// This dialog closes right after delogin starts. delogin shows its own dialog,
					// so one spinner replaces the other.
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					Utils.showAlertDialog(getActivity(), "", getString(R.string.something_wrong));
				}
			}

		};

		// Without a network the task is not started and only the no_internet alert appears.
		if (Utils.isNetworkAvailable())
			asyncTask.execute();
		else
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));

	}

	/**
	 * Builds a drsdata array from AutoSyncList and marks each voucher as synced in the local
	 * database. In onPostExecute it closes both its own dialog and the shared static one through
	 * hideProgress.
	 */
	private void UpdateStatus() {

		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle("");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			JSONObject objresponse;
			String json;
			String success;

			String responsemessage;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {

					JSONArray drsdataarray = new JSONArray();
					JSONObject drsObject = new JSONObject();

					// With an empty list the loop does nothing, and an empty drsdata array is
					// still wrapped.
					if (AutoSyncList != null) {

						for (int j = 0; j < AutoSyncList.size(); j++) {
							JSONObject pendingObject = new JSONObject();

							String set3 = AutoSyncList.get(j)
									.getReceiverMobile();
							pendingObject.put("ReceiverMobile", set3);
							String set = AutoSyncList.get(j).getReceiverName();
							pendingObject.put("ReceiverName", set);
							String set1 = AutoSyncList.get(j)
									.getReceiverPhone();
							pendingObject.put("ReceiverPhone", set1);
							String set2 = AutoSyncList.get(j).getDeliveryTime();
							pendingObject.put("DeliveryTime", set2);
							String set4 = AutoSyncList.get(j).getEncodedImage();
							pendingObject.put("signatureImage", set4);
							String set5 = AutoSyncList.get(j).getSRNO();
							pendingObject.put("SRNO", set5);
							String set6 = AutoSyncList.get(j).getProcess();
							pendingObject.put("process", set6);
							String set7 = AutoSyncList.get(j).getReason();
							pendingObject.put("Reason", set7);

							drsdataarray.put(pendingObject);

							// A database connection is opened and closed for each entry, so each
							// update is written before the next entry is handled.
							DBItemDataSource dBconnection = new DBItemDataSource(
									getActivity());

							dBconnection.open();

							// The last argument, "Y", is passed as the sync flag. The returned id
							// is only logged.
							long UpdateID = dBconnection.syncVoucherDetails(
									AutoSyncList.get(j).getDoc_No(),
									AutoSyncList.get(j).getEncodedImage(),
									AutoSyncList.get(j).getReceiverPhone(),
									AutoSyncList.get(j).getReceiverName(),
									AutoSyncList.get(j).getReceiverMobile(),
									AutoSyncList.get(j).getSRNO(),
									AutoSyncList.get(j).getProcess(),
									AutoSyncList.get(j).getDeliveryTime(),
									AutoSyncList.get(j).getReason(),"Y");
							dBconnection.close();
							AppLog.e(TAG,"===updateId==>>>>"+UpdateID);

						}
					}

					// The final shape is {"data":{"drsdata":[...]}}, held under the form key
					// jsonstring.
					drsObject.put("drsdata", drsdataarray);

					JSONObject mainObject = new JSONObject();
					mainObject.put("data", drsObject);

					final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("jsonstring",
							mainObject.toString()));

					json = "";

					Log.i("Responce", json + "");
					objresponse = new JSONObject(json);
					responsemessage = objresponse.optString("SuccessMessage");
					success = objresponse.optString("success");
					if (success.equalsIgnoreCase("1")) {
						responsemessage = objresponse.optString("SuccessMessage");

					} else {
						responsemessage = objresponse.optString("SuccessMessage");
					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// hideProgress runs first, so MainActivity's updateUi and successlogin are called
				// before this task's dialog is cancelled.
				hideProgress();

				dialog.cancel();
				
			}

		};
		// Like the login tasks, the task runs only when a network is available. Otherwise the
		// no_internet alert is shown.
		if (Utils.isNetworkAvailable())
			asyncTask.execute();
		else
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));
	}




}
