/*
 * Lists the DRS records that still hold unsynced delivery data in the local database, lets the
 * user tick them, and pushes their records to the server. onCreateView and refreshListView load
 * the rows with getSyncDRSList("N", true, log_id) into a SyncListAdapter, and every checkbox
 * change writes "true" or "false" for that DRS back to the database. syncData turns the pending
 * records of the ticked DRS rows into AutoSyncList, and UpdateStatuswithimage posts them and marks
 * them locally. When AutoSyncListBulk has entries, the chain goes on through UpdateStatus,
 * uploadimage (only while FileList has folders) and updateofflinedatabase, each step started from
 * the previous AsyncTask's onPostExecute on the main thread. The list, adapter, ListView and sync
 * data are static fields, so they are shared by every instance of the fragment.
 */
package com.torvara.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.activity.MainActivity;
import com.torvara.activity.SyncDocumentListingActivity;
import com.torvara.baseapi.BaseApiResponse;
import com.torvara.baseapi.BaseFragment;
import com.torvara.model.AutoSyncModel;
import com.torvara.model.OffLineVoucherModel;
import com.torvara.model.PendingModel;
import com.torvara.servicespack.UploadService;
import com.torvara.servicespack.UplodingDataToServer;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static fields such as optionsMenu, FileList, list and adapter outlive any single instance, so a
 * newly created fragment can see the values a previous one left behind.
 */
public class SyncFragment extends BaseFragment {
	private static final String TAG = SyncFragment.class.getName();

	// Menu kept from onPrepareOptionsMenu
	static Menu optionsMenu;
	// Image folder names pending upload
	public static ArrayList<String> FileList = new ArrayList<>();
	// dialog
	public static ProgressDialog progress = null;
	String photoss, encodedImage, encodedPhotos, boy_id;
	// Adapter for the DRS list
	static SyncListAdapter adapter;
	// Listview object
	static ListView list;
	// array list to save adapter list
	public static ArrayList<PendingModel> drsAdapterList = new ArrayList<>();

	String DeliveryTime;
	String ReceiverName;
	String Doc_number;
	String ReceiverMobile;
	String ReceiverPhone;
	String Signimg;
	String SRNO;
	String Process;
	String Reason, tokan, username, password;
	/**
	 * Set to true when syncData starts a sync, and reset to false each time a SyncListAdapter is
	 * built.
	 */
	public boolean sync = false;
	ViewHolder holder = null;
	/**
	 * Sent as the Drsno value of the single DRS object that UpdateStatus posts.
	 */
	public static String DRS_No = "a";
	/**
	 * Rebuilt by syncData with one entry per pending record, then read by UpdateStatuswithimage
	 * both to build the request and to update the rows locally.
	 */
	ArrayList<AutoSyncModel> AutoSyncList = new ArrayList<AutoSyncModel>();
	/**
	 * UpdateStatuswithimage goes on to UpdateStatus only when this list has entries; UpdateStatus
	 * and updateofflinedatabase read the same list.
	 */
	ArrayList<AutoSyncModel> AutoSyncListBulk = new ArrayList<AutoSyncModel>();

	/**
	 * Static and replaced on each UpdateStatus call, so only the dialog of the latest call can be
	 * dismissed through this field.
	 */
	private static ProgressDialog mProgressDialog = null;
	private View rootView;
	PendingModel pendingmodels;
	static TextView txtNoRec;
	String did, user;
	/**
	 * Holds the stored "yesterday_date" preference; onCreateView and apiSyncResponse compare it
	 * with today to decide on the day-change work.
	 */
	public static String y_date = "";
	HttpEntity resEntity;

	static int checkBoxSelected = 0;
	String remarks, DocNo;
	/**
	 * Kept pointing at the same list object as drsAdapterList, because SyncListAdapter keeps the
	 * list it is given instead of copying it.
	 */
	private static ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();
	/**
	 * Filled only in apiSyncResponse, to count the DRS rows still unsynced once the DRS table info
	 * has been deleted.
	 */
	private static ArrayList<PendingModel> remainingDrsList = new ArrayList<PendingModel>();
	static ArrayList<OffLineVoucherModel> getOffLineSyncList;
	/**
	 * user_id and log_id are read from the same "user_id" preference. user_id filters the
	 * pending-record query and database updates, and log_id filters the DRS list.
	 */
	private static String log_id = "", user_id = "", last_user_id = "";
	/**
	 * Written by UploadProfilePic.onPostExecute with the image name the server returned, an empty
	 * string, or its error text.
	 */
	String image_name = "";
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * Index into pendingSyncData of the record whose reply apiSyncResponse handles; it must be set
	 * before that method is called.
	 */
	public static int countingList;
	/**
	 * Static so apiSyncResponse can look up the record that countingList points to; syncData
	 * replaces it with each query.
	 */
	public static ArrayList<OffLineVoucherModel> pendingSyncData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initwidget reads the views from rootView, so inflation has to come first.
		rootView = inflater.inflate(R.layout.sync, container, false);

		// Marks this fragment as the current screen in MainActivity's static flags and clears the
		// flags of the other screens.
		MainActivity.ProfilebackPressed = false;
		MainActivity.syncfragment = true;
		MainActivity.DeliveredbackPressed = false;
		MainActivity.UndeliveredbackPressed = false;
		MainActivity.PendingbackPressed = false;
		MainActivity.TrackingShipments = false;

		initwidget();
		context = getActivity();
		SharedPreferences prefs = getActivity().getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		// Both IDs come from the "MyPrefs" file, while boy_id and did below come from the
		// "shared_key" preferences through MarutiApplication.
		user_id = prefs.getString("user_id", "");
		last_user_id = prefs.getString("last_user_id", "");
		boy_id = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE)
				.getString("boy_id", "");
		did = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE)
				.getString("did", "");
		log_id = prefs.getString("user_id", "");
		y_date = prefs.getString("yesterday_date", "");
		// When no yesterday_date is stored, today's date is used, so the day comparison below
		// finds no difference and no prompt is shown.
		if (y_date == "") {
			y_date = todayDate();
		}
		try {
			SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
			// When the stored date and today parse to different days, the user is asked to deal
			// with unsynced DRS rows before going on.
			if (sd.parse(todayDate()).compareTo(sd.parse(y_date)) != 0) {
				DBItemDataSource offlineDB = new DBItemDataSource(getActivity());
				offlineDB.open();
				// This check uses user_id, while the list shown below uses log_id; both are read
				// from the same preference.
				ArrayList<PendingModel> unsyncedDrsList = offlineDB.getSyncDRSList("N", true, user_id);
				offlineDB.close();
				if (unsyncedDrsList.size() != 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle(getString(R.string.dialog_titlename));
					alert.setMessage("Sync shipments with server.");
					// The dialog cannot be cancelled, and its only button replaces this fragment
					// with PendingTask in content_frame.
					alert.setCancelable(false);
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									PendingTask pendingTaskFragment = new PendingTask();
									FragmentTransaction fragmentTransaction = getFragmentManager()
											.beginTransaction();
									Bundle args = new Bundle();
									pendingTaskFragment.setArguments(args);
									// Replace whatever is in the fragment
									// container with this fragment
									fragmentTransaction.replace(
											R.id.content_frame, pendingTaskFragment);
									fragmentTransaction.commit();
								}
							});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		// The old list is emptied before the field is pointed at the fresh query result; the
		// adapter constructor clears its own previous list in the same way.
		if (drsList != null)
			drsList.clear();
		DBItemDataSource offlineDB_last = new DBItemDataSource(getActivity());
		offlineDB_last.open();
		AppLog.e("USER ID========", "" + log_id);
		drsList = offlineDB_last.getSyncDRSList("N", true, log_id);
		offlineDB_last.close();
		// The adapter takes drsList itself, so the adapter's rows and drsList stay one object
		// until the next reload.
		adapter = new SyncListAdapter(getActivity(), drsList);
		list.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The upload service is started each time the fragment resumes with a network connection,
		// and not at all otherwise.
		if (Utils.isNetworkAvailable())
			getActivity().startService(
					new Intent(getActivity(), UploadService.class));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Fills the static list and txtNoRec fields; every later method that touches them needs this
	 * to have run first.
	 */
	private void initwidget() {
		list = (ListView) rootView.findViewById(R.id.drs_deliverylist);
		txtNoRec = (TextView) rootView.findViewById(R.id.txt_norecord_found);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		try {
			// Select, deselect and bulk delivery are always hidden here; only the Sync item
			// depends on the data.
			menu.findItem(R.id.select_all).setVisible(false);
			menu.findItem(R.id.deselect_all).setVisible(false);
			menu.findItem(R.id.bulk_delivery).setVisible(false);
			if (drsList != null) {
				// An empty list hides Sync and shows the "No Offline Data Available" label in
				// place of the ListView. A non-empty list does the reverse. Any exception, such as
				// a missing menu item, is swallowed by the empty catch.
				if (drsList.size() == 0) {
					menu.findItem(R.id.action_sync).setVisible(false);
					txtNoRec.setVisibility(View.VISIBLE);
					list.setVisibility(View.INVISIBLE);
					txtNoRec.setText("No Offline Data Available");
				} else {
					menu.findItem(R.id.action_sync).setVisible(true);
					txtNoRec.setVisibility(View.INVISIBLE);
					list.setVisibility(View.VISIBLE);
				}
				// Kept only when the list exists, so optionsMenu may still hold an earlier menu.
				optionsMenu = menu;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reloads the unsynced DRS rows for log_id and rebinds a new adapter, which also clears the
	 * adapter's previous list object.
	 */
	public void refreshListView() {
		DBItemDataSource offlineDB_last = new DBItemDataSource(getActivity());
		offlineDB_last.open();
		AppLog.e("USER ID========", "" + log_id);
		drsList = offlineDB_last.getSyncDRSList("N", true, log_id);
		offlineDB_last.close();
		adapter = new SyncListAdapter(getActivity(), drsList);
		list.setAdapter(adapter);
		// The Sync item and the empty label follow the refreshed list.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Each holder is stored as the row view's tag, so a recycled row reuses its found views
	 * without further findViewById calls.
	 */
	private static class ViewHolder {
		CheckBox checkBox1;
		RelativeLayout rowLayout;
		TextView counterTextView;
		TextView titleTextView;
		/**
		 * Static, so it holds only the progress bar of the most recently inflated row, whichever
		 * row that is.
		 */
		static ProgressBar progressBar1;
	}

	/**
	 * Binds each PendingModel to a row with its DRS number, pending document count and a selection
	 * checkbox. The selection lives in the model and is mirrored into the database.
	 */
	public class SyncListAdapter extends BaseAdapter {

		ArrayList<String> data;
		private LayoutInflater inflater = null;
		private Context context;

		public SyncListAdapter(Context context,
				ArrayList<PendingModel> dataList) {
			this.context = context;
			// clear() empties the object the previous adapter held, which may still be referenced
			// elsewhere, before drsAdapterList is pointed at dataList.
			if (drsAdapterList != null) {
				drsAdapterList.clear();
			}
			// dataList is kept by reference, not copied, so getBox and the fragment's drsList
			// return the same list.
			drsAdapterList = dataList;
			sync = false;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return drsAdapterList.size();
		}

		public Object getItem(int position) {
			return drsAdapterList.get(position);
		}

		/**
		 * Returns the live list, so callers that change it change the rows this adapter shows.
		 */
		public ArrayList<PendingModel> getBox() {
			return drsAdapterList;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only a freshly inflated row gets its text, listeners and database write. A recycled row
		 * reuses its holder and only rebinds the checkbox position and state below.
		 */
		public View getView(final int position, final View convertView,
				ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.drs_sync_list_row, null);
				// holder is a fragment field, so it always refers to the holder of the row bound
				// last.
				holder = new ViewHolder();
				PendingModel rowModel = drsAdapterList.get(position);
				// initilizing ui variables
				holder.titleTextView = (TextView) vi
						.findViewById(R.id.txtvoucherlist);
				holder.counterTextView = (TextView) vi
						.findViewById(R.id.txtcount);
				holder.checkBox1 = (CheckBox) vi.findViewById(R.id.checkBox1);
				holder.rowLayout = (RelativeLayout) vi
						.findViewById(R.id.relativeLayout1);
				ViewHolder.progressBar1 = (ProgressBar) vi
						.findViewById(R.id.progressBar1);
				// setting values in the ui
				holder.titleTextView.setText(rowModel.getDrsno());
				holder.counterTextView.setText(rowModel.getPendingdoccount());
				// This runs before the listener is attached, so it does not write to the database.
				holder.checkBox1.setChecked(rowModel.isSelected());
				drsAdapterList.get(position).setSelected(
						rowModel.isSelected());
				drsAdapterList.get(position).setSelected(true);
				DBItemDataSource offlineDB = new DBItemDataSource(context);
				offlineDB.open();
				offlineDB.updateVoucher(
						drsAdapterList.get(position).getDrsno(), "true");
				offlineDB.close();
				DBItemDataSource offlineDB_last = new DBItemDataSource(
						context);
				offlineDB_last.open();
				drsAdapterList.get(position).getDrsno();
				offlineDB_last.close();
				holder.checkBox1
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// we will update the boolean and save data when
								// check box are selected; the tag holds the
								// row currently shown by this recycled view
								int checkedPosition = (Integer) buttonView.getTag();
								// The model takes the checkbox state first, then the database row
								// gets the matching "true" or "false" string for that DRS number.
								drsAdapterList.get(checkedPosition).setSelected(
										buttonView.isChecked());
								if (isChecked) {
									DBItemDataSource offlineDB = new DBItemDataSource(
											context);
									offlineDB.open();
									offlineDB.updateVoucher(drsAdapterList
											.get(checkedPosition).getDrsno(), "true");
									offlineDB.close();
								} else {
									DBItemDataSource offlineDB = new DBItemDataSource(
											context);
									offlineDB.open();
									offlineDB.updateVoucher(drsAdapterList
											.get(checkedPosition).getDrsno(), "false");
									offlineDB.close();
								}

							}
						});

				// value store in tag
				vi.setTag(holder);
				// The click handler reads the position from the checkbox tag at click time,
				// because this listener is created once while the view is recycled for other rows.
				vi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// the row position is kept on the check box tag
						int clickedPosition = (Integer) ((CheckBox) v
								.getTag(R.id.checkBox1)).getTag();
						Intent intent = new Intent(getActivity(),
								SyncDocumentListingActivity.class);
						intent.putExtra("drsid", drsAdapterList.get(clickedPosition)
								.getDrsno());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.trans_left_in, R.anim.trans_left_out);
					}

				});
				// The checkbox is stored under the R.id.checkBox1 key so the click handler can
				// reach it without the holder.
				vi.setTag(R.id.checkBox1, holder.checkBox1);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			// The tag is set before setChecked because setChecked can fire the listener, which
			// reads the tag. With the old tag, the listener would update the row this view showed
			// before.
			holder.checkBox1.setTag(position);
			holder.checkBox1.setChecked(drsAdapterList.get(position)
					.isSelected());
			return vi;
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds the entries of R.menu.main to this fragment's options menu; onPrepareOptionsMenu
		// then sets which of them are visible.
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_sync) {
			// The Sync item hands the work to UplodingDataToServer with this fragment, and the
			// event still goes on to the superclass.
			UplodingDataToServer uploader = new UplodingDataToServer(
					getActivity(), getString(R.string.uploadingmessage), this);
			uploader.startingUplodSingleData();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * update offline database data on server sucess
	 */
	private void updateofflinedatabase() {
		// Saves each AutoSyncListBulk record locally, then reloads the unsynced DRS list for
		// log_id and rebinds a new adapter so rows that left the "N" filter are no longer shown.
		long updateid = 0;
		long updateid1 = 0;
		DBItemDataSource offlineDB = new DBItemDataSource(getActivity());
		offlineDB.open();
		for (int i = 0; i < AutoSyncListBulk.size(); i++) {
			// Process "3" or "4" stores an empty image and keeps the reason. Any other process
			// stores the encoded image with an empty reason. Both pass "Y" and "N" as the last two
			// values.
			if (AutoSyncListBulk.get(i).getProcess().equalsIgnoreCase("3") || AutoSyncListBulk.get(i).getProcess().equalsIgnoreCase("4")) {
				updateid = offlineDB.updateVoucherDetailsAuto(
						AutoSyncListBulk.get(i).getDoc_No(), "",
						AutoSyncListBulk.get(i).getReceiverMobile(),
						AutoSyncListBulk.get(i).getReceiverName(),
						AutoSyncListBulk.get(i).getReceiverPhone(),
						AutoSyncListBulk.get(i).getSRNO(),
						AutoSyncListBulk.get(i).getProcess(),
						AutoSyncListBulk.get(i).getDeliveryTime(),
						AutoSyncListBulk.get(i).getReason(), "Y", "N");
				AppLog.e(TAG, "===updateId==>>>>" + updateid);
			} else {
				updateid1 = offlineDB.updateVoucherDetailsAuto(
						AutoSyncListBulk.get(i).getDoc_No(),
						AutoSyncListBulk.get(i).getEncodedImage(),
						AutoSyncListBulk.get(i).getReceiverMobile(),
						AutoSyncListBulk.get(i).getReceiverName(),
						AutoSyncListBulk.get(i).getReceiverPhone(),
						AutoSyncListBulk.get(i).getSRNO(),
						AutoSyncListBulk.get(i).getProcess(),
						AutoSyncListBulk.get(i).getDeliveryTime(), "", "Y", "N");
				AppLog.e(TAG, "===updateId==>>>>" + updateid1);
			}
		}
		Toast.makeText(getActivity(), "Data sync Successfully",
				Toast.LENGTH_LONG).show();
		drsList = offlineDB.getSyncDRSList("N", true, log_id);
		offlineDB.close();
		adapter = new SyncListAdapter(context, drsList);
		list.setAdapter(adapter);
	}

	/**
	 * Set from getActivity() in onCreateView and used by the adapters and background tasks built
	 * after that.
	 */
	private Context context = null;

	/**
	 * Uploads the images of the folders in FileList to the server
	 */

	private void uploadimage() {
		// The dialog cannot be cancelled and is shown before the task runs, so the user waits
		// until onPostExecute dismisses it.
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle("");
		dialog.setMessage("Please wait \nimage Data Sync...");
		dialog.setCancelable(false);
		AsyncTask<Void, String, Boolean> uploadimage = new AsyncTask<Void, String, Boolean>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
				super.onPreExecute();
			}

			@Override
			protected synchronized Boolean doInBackground(Void... params) {
				try {
					// Each FileList entry is a name appended after "/.Maruti" under external
					// storage, giving one folder per entry.
					File file = Environment.getExternalStorageDirectory();
					boolean status = false;
					// status keeps the outcome of the last accepted file. If no file is uploaded,
					// because FileList is empty or every folder is missing or empty, the task
					// returns false.
					for (int j = 0; j < FileList.size(); j++) {
						File dirImages = new File(file.getAbsolutePath()
								+ "/.Maruti" + FileList.get(j));

						// A missing folder is created and nothing is sent from it.
						if (!dirImages.exists()) {
							dirImages.mkdirs();
						} else {
							// A null listing throws here, and the outer catch turns that into
							// false.
							String[] children = dirImages.list();
							for (int i = 0; i < children.length; i++) {
								File imageFile = new File(dirImages, children[i]);
								if (imageFile.exists()) {
									try {
										HttpURLConnection urlConnection;
										URL url1 = new URL("");
										urlConnection = (HttpURLConnection) url1
												.openConnection();
										urlConnection.setReadTimeout(10000);
										urlConnection.setConnectTimeout(15000);
										urlConnection.setRequestMethod("POST");
										urlConnection.setUseCaches(false);
										urlConnection.setDoInput(true);
										urlConnection.setDoOutput(true);
										FileBody image = new FileBody(imageFile);
										MultipartEntity entity = new MultipartEntity();
										entity.addPart("filename", image);
										entity.addPart("name",
												new StringBody("demo1"));
										urlConnection.setRequestProperty(
												"Connection", "Keep-Alive");
										urlConnection.addRequestProperty(
												"Content-length",
												entity.getContentLength() + "");
										urlConnection.addRequestProperty(
												entity.getContentType()
														.getName(),
												entity.getContentType()
														.getValue());
										OutputStream os = urlConnection
												.getOutputStream();
										entity.writeTo(urlConnection
												.getOutputStream());
										os.close();
										urlConnection.connect();
										// A reply code other than HTTP_OK leaves json empty, so
										// getString("success") below throws and the task ends with
										// false.
										int serverResponseCode = urlConnection
												.getResponseCode();
										JSONObject json = new JSONObject();
										if (serverResponseCode == HttpURLConnection.HTTP_OK) {
											InputStream is = urlConnection
													.getInputStream();
											String jsonStr = Utils
													.convertStreamToString(is);
											// Initilizing a json object with
											// value
											// of string
											json = new JSONObject(jsonStr);
										}
										// Decoding json response
										String result = json.getString("success");
										// A file the server refuses ends the task with false, as
										// a thrown error does below.
										status = result.equals("1");
										if (!status) return false;
									} catch (Exception ex) {
										AppLog.e("Debug",
												"error: " + ex.getMessage());
										AppLog.e("Web responce : -",
												"File not uploded");
										return false;
									}
								}
							}
						}
					}
					return status;
				} catch (Exception e) {
					AppLog.e("Error on submit images", e.toString());
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// Only the name list is emptied here; files on storage are not touched. The local
				// database is then updated.
				if (result) {
					try {
						// after success full delete the recorded files
						FileList.clear();
					} catch (Exception ex) {
					}
					updateofflinedatabase();
					dialog.dismiss();
				} else {
					Utils.showAlertDialog(getActivity(), "",
							"Data not upload to server \n Please try again");
				}

			}

		};
		// With no network the task is never started and the dialog is never shown; only the
		// no-internet alert appears.
		if (Utils.isNetworkAvailable()) {
			uploadimage.execute();
		} else {
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));
		}
	}

	/**
	 * Runs only when at least one DRS is checked and some pending records match. One AutoSyncModel
	 * is queued per pending record, filled from that record, and then the records are posted.
	 */
	public void syncData() {
		if (Utils.isNetworkAvailable()) {
			int counter = 0;
			// counter works as a flag: it becomes 1 when any row is selected, however many rows
			// are selected.
			for (int i = 0; i < drsAdapterList.size(); i++) {
				if (drsAdapterList.get(i).isSelected()) {
					counter = 1;
				}
			}
			if (counter == 1) {
				// drsList is the same object as drsAdapterList after an adapter is built, so this
				// checks that the list is not empty.
				if (drsList.size() > 0) {
					sync = true;
					DBItemDataSource pendingDB = new DBItemDataSource(
							getActivity());
					pendingDB.open();
					// Passes the whole adapter list to the query together with "N", "true" and
					// user_id; the records are then rebuilt from its result.
					pendingSyncData = pendingDB.getUpdatedSyncDataWithCond(
							drsAdapterList, "N", "true", user_id);
					pendingDB.close();
					// An empty result ends the method without any message.
					if (pendingSyncData.size() > 0) {
						if (Utils.isNetworkAvailable()) {
							try {
								AutoSyncList.clear();
								for (int i = 0; i < pendingSyncData.size(); i++) {
									AutoSyncModel data = new AutoSyncModel();
									data.setDoc_No(pendingSyncData.get(i).getDoc_number());
									data.setReceiverMobile(pendingSyncData.get(i).getReceiverMobile());
									data.setReceiverName(pendingSyncData.get(i).getReceiverName());
									data.setReceiverPhone(pendingSyncData.get(i).getReceiverPhone());
									data.setDeliveryTime(pendingSyncData.get(i).getDeliveryTime());
									// encodedImage is the fragment field, so every record gets the
									// same value and not one taken from its own pending row.
									data.setEncodedImage(encodedImage);
									data.setSRNO(pendingSyncData.get(i).getSRNO());
									data.setProcess(pendingSyncData.get(i).getProcess());
									data.setReason(pendingSyncData.get(i).getReason());
									data.setRemarks(pendingSyncData.get(i).getRemarks());
									AutoSyncList.add(data);
								}
								// Any exception while building the list or starting the upload is
								// swallowed, and nothing is shown to the user.
								UpdateStatuswithimage();
							} catch (Exception e) {
							}
						} else {
							MarutiApplication.getInstance().showGeneralToast(
									getString(R.string.no_internet));
						}
					}
				}
			} else {
				MarutiApplication.getInstance().showGeneralToast(
						"Please check atleast one drs.");
			}
		} else {
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));
		}
	}

	/**
	 * Handles the reply for a single record. countingList must index the record in
	 * pendingSyncData that was just sent, and only that record is marked "Y".
	 */
	public void apiSyncResponse(Context context, int requestid, String response) {
		// The reply is parsed with Gson into BaseApiResponse, and only status "1" changes local
		// data. Any other status is just logged.
		BaseApiResponse baseApiResponse = new Gson().fromJson(response,
				BaseApiResponse.class);
		if (baseApiResponse.getStatus().equalsIgnoreCase("1")) {
			DBItemDataSource syncDRS = new DBItemDataSource(context);
			syncDRS.open();
			// Marks only the record at countingList as synced "Y" for user_id. An index outside
			// pendingSyncData throws.
			long updateid = syncDRS.updateSyncDetails(
					pendingSyncData.get(countingList).getDoc_number(),
					"Y", user_id);
			AppLog.e(TAG, "===updateId==>>>>" + updateid);
			syncDRS.close();
			// Falls back to today when no yesterday_date is stored, as onCreateView does.
			if (y_date == "") {
				y_date = todayDate();
			}
			try {
				SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
				// On a day change, the DRS table info for log_id is deleted, and the unsynced DRS
				// rows are counted again before the stored date is moved forward.
				if (sd.parse(todayDate()).compareTo(sd.parse(y_date)) != 0) {
					DBItemDataSource drsTableDB = new DBItemDataSource(context);
					drsTableDB.open();
					drsTableDB.deleteDrsTableInfo(log_id);
					syncDRS.close();
					if (remainingDrsList != null)
						remainingDrsList.clear();
					DBItemDataSource offlineDRS = new DBItemDataSource(context);
					offlineDRS.open();
					remainingDrsList = offlineDRS.getSyncDRSList("N", true, log_id);
					offlineDRS.close();
					// The stored date moves only once no unsynced DRS rows remain for log_id. With
					// rows still pending, yesterday_date stays as it was.
					if (remainingDrsList.size() == 0) {
						// The same user as last time gets today's date; a different user gets
						// yesterday's date, so the day-change check still finds a difference.
						if (last_user_id.equals(user_id)) {
							SharedPreferences.Editor editor = context
									.getSharedPreferences(MyPREFERENCES,
											Context.MODE_PRIVATE).edit();
							editor.putString("yesterday_date", todayDate());
							editor.commit();
						} else {
							SharedPreferences.Editor editor = context
									.getSharedPreferences(MyPREFERENCES,
											Context.MODE_PRIVATE).edit();
							editor.putString("yesterday_date",
									getYesterdayDateString());
							editor.commit();
						}
					}
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.e(TAG, "===Response ERROR>");
		}
	}

	/**
	 * Update status on server on sync
	 */
	private void UpdateStatuswithimage() {
		// The dialog cannot be cancelled and stays up until onPostExecute dismisses it.
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle("");
		dialog.setMessage("Please wait \nData Sync...");
		dialog.setCancelable(false);
		new DBItemDataSource(getActivity()).open();
		AsyncTask<Void, Void, Boolean> postDataresult = new AsyncTask<Void, Void, Boolean>() {
			JSONObject objresponse;
			String json = "";
			String responsemessage = "", success = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Builds {"data":{"drsdata":[...]}} with one object per AutoSyncList entry and
					// sends it as the single form field "jsonstring".
					JSONObject dataObject = new JSONObject();
					JSONArray drsDataArray = new JSONArray();
					if (AutoSyncList != null) {
						for (int i = 0; i < AutoSyncList.size(); i++) {
							JSONObject record = new JSONObject();
							record.put("ReceiverMobile",
									AutoSyncList.get(i).getReceiverMobile());
							record.put("ReceiverName",
									AutoSyncList.get(i).getReceiverName());
							record.put("ReceiverPhone",
									AutoSyncList.get(i).getReceiverPhone());
							record.put("DeliveryTime",
									AutoSyncList.get(i).getDeliveryTime());
							record.put("signatureImage",
									AutoSyncList.get(i).getEncodedImage());
							record.put("SRNO",
									AutoSyncList.get(i).getSRNO());
							record.put("process",
									AutoSyncList.get(i).getProcess());
							record.put("Reason",
									AutoSyncList.get(i).getReason());
							record.put("Remarks",
									AutoSyncList.get(i).getRemarks());
							record.put("roid", MainActivity.ROID);
							record.put("dbname", MainActivity.DBName);
							record.put("bulkImage",
									AutoSyncList.get(i).getEncodedPhotos());
							// Every record in this request is flagged "0"; UpdateStatus sends its
							// records flagged "1".
							record.put("isBulk", "0");

							drsDataArray.put(record);
							new DBItemDataSource(getActivity()).open();
						}
					}
					dataObject.put("drsdata", drsDataArray);
					JSONObject requestBody = new JSONObject();
					requestBody.put("data", dataObject);
					List nameValuePairs = new ArrayList<>();
					nameValuePairs.add(new BasicNameValuePair("jsonstring",
							requestBody.toString()));
					json = Utils.postingData(getActivity(), nameValuePairs, "");
					Log.i("Responce", json);
					objresponse = new JSONObject(json);
					responsemessage = objresponse.optString("SuccessMessage");
					success = objresponse.optString("success");
					// Records are saved locally only when the server reports success "1", using
					// the same process split as updateofflinedatabase.
					if (success.equalsIgnoreCase("1")) {
						responsemessage = objresponse
								.optString("SuccessMessage");
						DBItemDataSource offlineDB = new DBItemDataSource(
								context);
						offlineDB.open();
						long updateid = 0;
						long updateid1 = 0;
						for (int i = 0; i < AutoSyncList.size(); i++) {
							if (AutoSyncList.get(i).getProcess().equalsIgnoreCase("3")
									|| AutoSyncList.get(i).getProcess().equalsIgnoreCase("4")) {
								updateid = offlineDB.updateVoucherDetailsAuto(
										AutoSyncList.get(i).getDoc_No(), "",
										AutoSyncList.get(i).getReceiverMobile(),
										AutoSyncList.get(i).getReceiverName(),
										AutoSyncList.get(i).getReceiverPhone(),
										AutoSyncList.get(i).getSRNO(),
										AutoSyncList.get(i).getProcess(),
										AutoSyncList.get(i).getDeliveryTime(),
										AutoSyncList.get(i).getReason(), "Y",
										"N");
								AppLog.e(TAG, "===updateId==>>>>" + updateid);
							} else {

								updateid1 = offlineDB.updateVoucherDetailsAuto(
										AutoSyncList.get(i).getDoc_No(),
										AutoSyncList.get(i).getEncodedImage(),
										AutoSyncList.get(i).getReceiverMobile(),
										AutoSyncList.get(i).getReceiverName(),
										AutoSyncList.get(i).getReceiverPhone(),
										AutoSyncList.get(i).getSRNO(),
										AutoSyncList.get(i).getProcess(),
										AutoSyncList.get(i).getDeliveryTime(),
										"", "Y", "N");
								AppLog.e(TAG, "===updateId==>>>>" + updateid1);
							}
						}
					} else {
						responsemessage = objresponse
								.optString("SuccessMessage");
					}

				} catch (Exception e) {
					// An exception leaves success empty, so the task returns false and no local
					// rows have changed unless the exception came during the local updates.
					Log.i("Exception", "Http Response : " + e.getMessage());
				}
				// The result is true only when the server accepted the records, so onPostExecute
				// shows the success toast only then.
				return success.equalsIgnoreCase("1");

			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// With entries in AutoSyncListBulk the chain goes on to UpdateStatus and no toast
				// is shown here. Otherwise the list is reloaded and the outcome toast is shown.
				if (AutoSyncListBulk.size() > 0) {
					UpdateStatus();
				} else {
					DBItemDataSource offlineDB = new DBItemDataSource(context);
					offlineDB.open();
					drsList = offlineDB.getSyncDRSList("N", true, log_id);
					adapter = new SyncListAdapter(context, drsList);
					list.setAdapter(adapter);
					try {
						if (result) {
							Toast.makeText(getActivity(),
									"Data uploaded Successfully",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(),
									"Image not Upload to server please try agin",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
					}
				}
			}
		};
		if (Utils.isNetworkAvailable()) {
			postDataresult.execute();
		} else {
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));
		}

	}

	private void UpdateStatus() {
		// Static dialog, replaced on each call. It cannot be cancelled and is dismissed in
		// onPostExecute.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle("");
		mProgressDialog
				.setMessage("Please wait while Data synchronize with server...");
		mProgressDialog.setCancelable(false);
		AsyncTask<Void, Void, Boolean> postDataresult = new AsyncTask<Void, Void, Boolean>() {

			String json;
			JSONObject objresponse;
			String responsemessage, success;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {

					// Builds {"Data":[{"DRSObject":[{...}]}]} with a single DRS object that holds
					// the document, signature and image arrays.
					JSONArray DRSObjectArray = new JSONArray();
					JSONArray DocumentObjectArray = new JSONArray();
					JSONArray Data_Array = new JSONArray();
					JSONArray SignatureObjectArray = new JSONArray();
					JSONArray ImageObjectArray = new JSONArray();
					JSONObject drsObject = new JSONObject();
					JSONObject requestBody = new JSONObject();
					JSONObject dataEntry = new JSONObject();

					drsObject.put("Drsno", DRS_No);
					// The documents and the two placeholder arrays are added only when
					// AutoSyncListBulk exists; otherwise the DRS object holds just Drsno.
					if (AutoSyncListBulk != null) {
						for (int i = 0; i < AutoSyncListBulk.size(); i++) {
							JSONObject documentEntry = new JSONObject();
							documentEntry.put("ReceiverPhone", AutoSyncListBulk.get(i).getReceiverMobile());
							documentEntry.put("ReceiverName", AutoSyncListBulk.get(i).getReceiverName());
							documentEntry.put("ReceiverPhone", AutoSyncListBulk.get(i).getReceiverPhone());
							documentEntry.put("DeliveryTime", AutoSyncListBulk.get(i).getDeliveryTime());
							documentEntry.put("RMobile", AutoSyncListBulk.get(i).getReceiverMobile());
							documentEntry.put("Remarks", AutoSyncListBulk.get(i).getRemarks());
							documentEntry.put("SRNO", AutoSyncListBulk.get(i).getSRNO());
							documentEntry.put("Process", AutoSyncListBulk.get(i).getProcess());
							documentEntry.put("Reason", AutoSyncListBulk.get(i).getReason());
							documentEntry.put("accessToken", AutoSyncListBulk.get(i).getTokan()+"");
							documentEntry.put("Isbulk", "1");
							DocumentObjectArray.put(documentEntry);
						}
						//Adding Image List
						for (int i = 0; i < AutoSyncListBulk.size(); i++) {
							JSONObject imageEntry = new JSONObject();
							imageEntry.put("image", "");
							imageEntry.put("srno", "");
							ImageObjectArray.put(imageEntry);
						}
						
						//Adding Signature List
						for (int i = 0; i < AutoSyncListBulk.size(); i++) {
							JSONObject signEntry = new JSONObject();
							signEntry.put("sign", "");
							signEntry.put("srno", "");
							SignatureObjectArray.put(signEntry);
						}
						
						drsObject.put("DocumentObject", DocumentObjectArray);
						drsObject.put("signatureObject", SignatureObjectArray);
						drsObject.put("imageObject", ImageObjectArray);
						drsObject.put("roid", MainActivity.ROID);
						drsObject.put("dbname", MainActivity.DBName);
					}
					DRSObjectArray.put(drsObject);
					dataEntry.put("DRSObject", DRSObjectArray);
					Data_Array.put(dataEntry);
					requestBody.put("Data", Data_Array);
					String jsonString = requestBody.toString();
					// Unlike UpdateStatuswithimage, the JSON text is sent directly through
					// Utils.postSubmitData, not as a form field.
					json = Utils.postSubmitData(getActivity(), jsonString, "");
					objresponse = new JSONObject(json);
					responsemessage = json;
					// Any reply other than success "1" gives false.
					return objresponse.optString("success").equals("1");
					
				} catch (Exception e) {
					Log.i("Exception", "Http Response : " + e.getMessage());
				}
				// Reached only after an exception, so null means the request or parsing failed.
				return null;

			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// result is null when the request failed
				if (result != null && result) {
					// After a successful post, queued image folders are uploaded first and the
					// local update runs after that upload succeeds; with no folders the local
					// update runs at once.
					if (FileList.size() > 0) {
						uploadimage();
					} else {
						updateofflinedatabase();
					}
				}
			}
		};
		if (Utils.isNetworkAvailable()) {
			postDataresult.execute();
		} else {
			Utils.showAlertDialog(getActivity(), "",
					getString(R.string.no_internet));
		}
	}

	/**
	 * Formats the current device date as year/month/day with slashes, which is the form written to
	 * the "yesterday_date" preference.
	 */
	private String todayDate() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		return df.format(c.getTime());
	}

	private String getYesterdayDateString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		// Calendar.add moves across month and year ends, so the first day of a month gives the
		// last day of the month before.
		cal.add(Calendar.DATE, -1);
		return dateFormat.format(cal.getTime());
	}

	/**
	 * Posts up to two photo files as multipart parts, both named "filename", and reads the image
	 * name from the JSON reply.
	 */
	public class UploadProfilePic extends AsyncTask<Object, Void, String> {
		ProgressDialog dialog;
		Context context;

		public UploadProfilePic(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Object... params) {

			// params must hold at least three entries. These reads come before the try, so a
			// shorter array throws out of doInBackground.
			String photo = (String) params[1];
			String secondPhoto = (String) params[2];
			String url = (String) params[0];
			String image_name = "";
			AppLog.e("Upload Profileimge URi===>", "" + photo);
			File photoFile = null, secondPhotoFile = null;
			if (photo != null && !photo.equalsIgnoreCase(""))
				photoFile = new File(photo);
			if (secondPhoto != null && !secondPhoto.equalsIgnoreCase(""))
				secondPhotoFile = new File(secondPhoto);
			try {
				HttpURLConnection urlConnection;
				URL url1 = new URL("");
				urlConnection = (HttpURLConnection) url1.openConnection();
				urlConnection.setReadTimeout(100000);
				urlConnection.setConnectTimeout(150000);
				urlConnection.setRequestMethod("POST");
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				MultipartEntity entity = new MultipartEntity();
				// The second photo is sent only together with the first. With no first photo the
				// task returns an empty string without making a request.
				if (photoFile != null) {
					entity.addPart("filename", new FileBody(photoFile));
					if (secondPhotoFile != null) {
						entity.addPart("filename", new FileBody(secondPhotoFile));
					}
				} else {
					return "";
				}
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.addRequestProperty("Content-length",
						entity.getContentLength() + "");
				urlConnection.addRequestProperty(
						entity.getContentType().getName(), entity
								.getContentType().getValue());

				OutputStream os = urlConnection.getOutputStream();
				entity.writeTo(urlConnection.getOutputStream());
				os.close();
				urlConnection.connect();
				int serverResponseCode = urlConnection.getResponseCode();
				// With any other reply code no reply is read, and the empty image_name is
				// returned.
				if (serverResponseCode == HttpURLConnection.HTTP_OK) {
					InputStream is = urlConnection.getInputStream();
					String jsonStr = Utils.convertStreamToString(is);
					JSONTokener tokener = new JSONTokener(jsonStr);
					JSONObject finalResult = new JSONObject(tokener);
					JSONArray jArr = finalResult.getJSONArray("Data");

					// When Data holds several items, each one overwrites image_name, so the last
					// item's ImageName is returned.
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject item = jArr.getJSONObject(i);
						JSONObject itemData = item.getJSONObject("data");
						image_name = itemData.getString("ImageName");
					}
				}
				return image_name;
			} catch (Exception e) {
				AppLog.e("image upload to s3", e.getMessage());
				// Any exception returns this text in place of an image name, and onPostExecute
				// stores it like a real name.
				return "Internet Connection gone";
			}
		}

		protected void onPostExecute(String image_name) {
			// Runs on the main thread and writes the outer fragment's image_name field, not this
			// task's local variable.
			SyncFragment.this.image_name = image_name;
			AppLog.e("Upload_all", "image_name Response==>>>"
					+ SyncFragment.this.image_name);

		}

	}

}
