/*
 * Hosts the navigation drawer and swaps one fragment at a time into the content frame, choosing
 * the screen from the tapped row and the stored login state. That state is read from the is_login
 * flag in the shared_key preferences, the IS_USER_LOGIN and USER_ID values kept through
 * PreferenceConnector, the EbookingUserID string and Login.custlogin. updateUi turns these into
 * the static title and icon arrays, and selectItemFinal reads the same values to map a row
 * position to a fragment, so both must agree on row order. Public static flags record the last
 * delivery screen and are read by onResume, which also runs a once-per-day reset of stored DRS
 * data. Network results arrive through apiResponse and apiResponseError keyed by request code and
 * are handled here or handed to the matching fragment.
 */
package com.torvara.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ParseException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.fenvador.android.R;
import com.fenvador.android.TrackingFragmentwithHeader;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.DB.DBItemDataSource;
import com.torvara.MarutiApplication;
import com.torvara.adapter.MenuListAdapter;
import com.torvara.baseapi.BaseFragmentActivity;
import com.torvara.baseapi.IBaseApiResponse;
import com.torvara.fragment.DeliverList;
import com.torvara.fragment.DrsGenerations;
import com.torvara.fragment.EbookingFragment;
import com.torvara.fragment.EbookingProfileFragment;
import com.torvara.fragment.FavoritesFragment;
import com.torvara.fragment.Login;
import com.torvara.fragment.MyAccountFragment;
import com.torvara.fragment.MyPickupsFragment;
import com.torvara.fragment.MyProfile;
import com.torvara.fragment.NetworkDetailsFragment;
import com.torvara.fragment.NetworkFragment;
import com.torvara.fragment.NetworkMapFragment;
import com.torvara.fragment.PendingTask;
import com.torvara.fragment.PincodeFragment;
import com.torvara.fragment.SyncFragment;
import com.torvara.fragment.TrackingDetailsFragment;
import com.torvara.fragment.TrackingFragment;
import com.torvara.fragment.TravelFreeBookingFragment;
import com.torvara.fragment.UnDeliverList;
import com.torvara.http.model.AllParsalDetailsAPI;
import com.torvara.http.model.LoginResponse;
import com.torvara.model.PendingModel;
import com.torvara.utills.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing IBaseApiResponse makes this activity the receiver of API results, which it then
 * routes by request code.
 */
public class MainActivity extends BaseFragmentActivity implements IBaseApiResponse{
	private static final String TAG = "com.torvara.activity.MainActivity";
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static MainActivity activity;
	public ListView mDrawerList;
	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	FragmentTransaction ft;
	private Toolbar mToolbar;
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * title and icon are parallel arrays rebuilt by updateUi; selectItemFinal uses
	 * title[position], so both arrays need an entry for every row the drawer shows.
	 */
	public static String[] title;
	public static int[] icon;
	private static String itemmenu;
	public static MenuListAdapter mMenuAdapter;
	/**
	 * One instance of each screen is built with the activity and reused by every later replace, so
	 * a screen object keeps its fields between visits; only tracking and ebookingProfile are
	 * rebuilt in other methods.
	 */
	Fragment pendingTask = new PendingTask();
	Fragment deliverList = new DeliverList();
	Fragment unDeliverList = new UnDeliverList();
	Fragment sync = new SyncFragment();
	Fragment myProfile = new MyProfile();
	Fragment login = new Login();
	Fragment tracking = new TrackingFragmentwithHeader();
	Fragment myAccount = new MyAccountFragment();
	Fragment eBooking = new EbookingFragment();
	Fragment travelFreeBookingFragment = new TravelFreeBookingFragment();
	Fragment network = new NetworkFragment();
	Fragment favorite = new FavoritesFragment();
	Fragment Drsgenerations = new DrsGenerations();
	Fragment pincode = new PincodeFragment();
	Fragment ebookingProfile = new EbookingProfileFragment();
	Fragment frgmt = null;
	/**
	 * Shared by every instance; cleared and then reassigned from the database during the
	 * day-change reset.
	 */
	private static ArrayList<PendingModel> drsList = new ArrayList<PendingModel>();

	/**
	 * These flags are static and are read in onResume to restore the last delivery screen after
	 * returning. Only cases 5 and 9 of the delivery menu reset them here.
	 */
	public static boolean ProfilebackPressed = false;
	public static boolean DeliveredbackPressed = false;
	public static boolean UndeliveredbackPressed = false;
	public static boolean PendingbackPressed = false;
	public static boolean syncfragment = false;
	public static boolean TrackingShipments = false;
	public static boolean DrsGenerations = false;
	/**
	 * Loaded from MyPrefs in onCreate and read again at logout before being saved as the last
	 * user.
	 */
	private static String user_id="";
	private static String delivery_boy_id="";

	/**
	 * Filled from the package versionName in onCreate and left unchanged if the lookup fails.
	 */
	public static String VERSION="";
	public static String ROID="";
	public static String DBName="";

	public static boolean firstTime = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is unregistered in onDestroy; a Trackinghandler broadcast carrying
		// product_code opens the tracking row.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				TrackingReceiver, new IntentFilter("Trackinghandler"));

		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		// Looking up this app's own package; on NameNotFoundException the trace is printed and
		// VERSION keeps its previous value.
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			VERSION = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.drawer_main);
		// Set after setContentView so the static reference points at an activity whose layout
		// already exists.
		activity = this;

		MarutiApplication.getSharedPreference(MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("is_login", false);

		itemmenu = getIntent().getStringExtra("RS");

		SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		user_id =sharedpreferences.getString("user_id", "");
		delivery_boy_id=sharedpreferences.getString("did", "");
		ROID=sharedpreferences.getString("ROID", "");
		DBName=sharedpreferences.getString("DBName", "");

		// Both titles start as the activity label; mTitle is changed later by setTitle.
		mTitle = mDrawerTitle = getTitle();
		// Must run before the adapter is built, because it fills the title and icon arrays that
		// MenuListAdapter receives.
		updateUi();

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.listview_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,Gravity.START);

		mMenuAdapter = new MenuListAdapter(this, title, icon);
		mDrawerList.setAdapter(mMenuAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Links the toolbar icon to the drawer; closing the drawer puts mTitle back in the action
		// bar.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,mToolbar,  R.string.drawer_open,R.string.drawer_close) {


			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Hides the soft keyboard of whatever view has focus so it is not left open behind
				// the drawer.
				hideKeyboard();
				super.onDrawerOpened(drawerView);
			}

		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// Matches the indicator to the drawer's current open or closed state; onPostCreate repeats
		// this after state restore.
		mDrawerToggle.syncState();

		// is_login lives in the shared_key store, a different store from MyPREFERENCES read above.
		SharedPreferences pref = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE);
		boolean isUserAlreadyLoggedIn = pref.getBoolean("is_login", false);
		boolean userLoggedIn = PreferenceConnector.readBoolean(this,"IS_USER_LOGIN",false);

		// Logged in with IS_USER_LOGIN set opens row 3, logged in without it opens row 0; when not
		// logged in nothing is picked here and onResume, which runs next, selects row 0.
		if(isUserAlreadyLoggedIn) {
			if(userLoggedIn){
				selectItem(3);
			}else{
				selectItem(0);
			}
		}


	}

	/**
	 * A new EbookingProfileFragment is built on each call; commitAllowingStateLoss lets the swap
	 * happen even after state is saved, at the cost of it being dropped if the activity is
	 * restored.
	 */
	public void replaceFragment(){
		ft = getSupportFragmentManager().beginTransaction();
		ebookingProfile = new EbookingProfileFragment();
		ft.replace(R.id.content_frame, ebookingProfile);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Stores the shipment number and opens row 0; in the customer menu row 0 reads shipment into a
	 * fresh tracking screen and then clears it.
	 */
	BroadcastReceiver TrackingReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.hasExtra("product_code")) {
				shipment = intent.getStringExtra("product_code");
				selectItem(0);
			}

		}
	};


	/**
	 * Steps the calendar back one day and formats it as year/month/day with slashes.
	 */
	private String getYesterdayDateString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);

		return dateFormat.format(cal.getTime());
	}

	/**
	 * Formats the current day in the same year/month/day form used for the stored yesterday_date
	 * stamp.
	 */
	private String todayDate() {
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		return sdf.format(calendar.getTime());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// toggle nav drawer on selecting action bar app icon/title

		int id = item.getItemId();
		// The home button toggles the drawer, showing Menu while it is open and mTitle again once
		// it closes.
		if (id == android.R.id.home){
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
				getSupportActionBar().setTitle(mTitle);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
				getSupportActionBar().setTitle("Menu");
			}
		}

		// Still passed to the superclass so other handlers see the item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Forwards the tapped row position to selectItem.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			AppLog.e(TAG, "====ListView.OnItemClickListener===" + position);
			selectItem(position);

		}
	}

	/**
	 * If the frame holds one of the two booking forms, a confirmation dialog runs first and only
	 * its positive button goes on to selectItemFinal; Cancel leaves the form in place. position is
	 * final so the dialog listeners can capture it.
	 */
	private void selectItem(final int position) {

		// Reads the fragment currently in the content frame to decide whether a confirmation is
		// needed.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

		if(fragment instanceof EbookingFragment) {

			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(getString(R.string.dialog_titlename));
			builder.setMessage("Are you sure you change tab remove ebooking fill data");
			builder.setCancelable(false);
			builder.setIcon(R.drawable.app_icon);
			builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					selectItemFinal(position);

				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}else if(fragment instanceof TravelFreeBookingFragment){
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(getString(R.string.dialog_titlename));
			builder.setMessage("Are you sure you change tab remove Travel Free Booking fill data");
			builder.setCancelable(false);
			builder.setIcon(R.drawable.app_icon);
			builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					selectItemFinal(position);
				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}else{

			selectItemFinal(position);
		}



	}

	/**
	 * Chooses among four menus. With is_login set, no IS_USER_LOGIN and an empty EbookingUserID it
	 * uses the delivery menu, otherwise with is_login set the customer menu; without is_login,
	 * IS_USER_LOGIN picks a five-row set and anything else the guest set. Each branch builds one
	 * transaction, and a position it does not handle commits an empty one.
	 */
	private void selectItemFinal(int position) {
		SharedPreferences pref = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE);
		boolean isUserAlreadyLoggedIn = pref.getBoolean("is_login", false);

		boolean userLoggedIn = PreferenceConnector.readBoolean(this, "IS_USER_LOGIN", false);

		String ebookingUserID = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");

		if(isUserAlreadyLoggedIn) {
			if(!userLoggedIn && ebookingUserID.equals("")) {
				ft = getSupportFragmentManager().beginTransaction();

				// Case numbers follow the ten-entry delivery array from updateUi: pending,
				// delivered, undelivered, sync, profile, tracking, logout, e booking, travel free
				// booking and DRS generation.
				switch (position) {
					case 0:
						ft.replace(R.id.content_frame, pendingTask);
						break;

					case 1:
						ft.replace(R.id.content_frame, deliverList);
						break;

					case 2:
						ft.replace(R.id.content_frame, unDeliverList);
						break;

					case 3:
						ft.replace(R.id.content_frame, sync);
						break;

					case 4:
						ft.replace(R.id.content_frame, myProfile);
						break;

					case 5:
						// Sets only the tracking flag so onResume reopens row 5 on the next resume
						// on the same day.
						TrackingShipments = true;
						PendingbackPressed = false;
						ProfilebackPressed = false;
						DeliveredbackPressed = false;
						UndeliveredbackPressed = false;
						syncfragment = false;
						ft.replace(R.id.content_frame, tracking);
						break;

					// Logout adds nothing to the transaction, so the commit below is empty; the
					// real work happens in the dialog's positive button.
					case 6: //logout

						AppLog.e(TAG, "=============LOG OUT CLICKED=====");

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle(getString(R.string.dialog_titlename));
						builder.setMessage("Are you sure you want to logout?");
						builder.setCancelable(false);
						builder.setIcon(R.drawable.app_icon);
						builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();

								PreferenceConnector.writeString(MainActivity.this, "USER_ID", "");

								// Re-reads user_id from MyPrefs so the value saved as last_user_id
								// is the stored one.
								user_id = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("user_id", "");
								SharedPreferences.Editor editor_last_user = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
								editor_last_user.putString("last_user_id", user_id);
								editor_last_user.commit();

								SharedPreferences sharedpreferences1 = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

								// is_login and EbookingUserID are cleared before updateUi runs, so
								// the rebuilt menu comes out as the guest one.
								MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", false).commit();

								MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("EbookingUserID", "").commit();

								AppLog.e("curr user id at logout time :=", "" + user_id);
								AppLog.e("last user id at logout time :=", "" + sharedpreferences1.getString("last_user_id", ""));

								updateUi();
								mMenuAdapter = new MenuListAdapter(MainActivity.this, title, icon);
								mDrawerList.setAdapter(mMenuAdapter);

								// With is_login now false and IS_USER_LOGIN already false in this
								// branch, selectItem(0) lands in the guest branch and shows
								// tracking.
								selectItem(0);

							}
						});

						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onResume();
								dialog.dismiss();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
						break;

					case 7:
						ft.replace(R.id.content_frame, eBooking);
						break;

					case 8:
						ft.replace(R.id.content_frame, travelFreeBookingFragment);
						break;

					case 9:
						// Same pattern as case 5, marking the DRS screen and clearing every other
						// screen flag.
						DrsGenerations = true;
						PendingbackPressed = ProfilebackPressed = DeliveredbackPressed = false;
						UndeliveredbackPressed = syncfragment = TrackingShipments = false;
						ft.replace(R.id.content_frame, Drsgenerations);
						break;

					default:
						break;
				}

				ft.commitAllowingStateLoss();
			}
			else {
				ft = getSupportFragmentManager().beginTransaction();

				// Case numbers follow the eight-entry customer array: tracking, network, pincode,
				// favorites, account, logout, e booking and travel free booking.
				switch (position) {
					case 0:
						// A new instance every time so a shipment number from the receiver can be
						// set as its argument before it is attached.
						tracking = new TrackingFragmentwithHeader();

						// With a shipment number the screen is pushed on the back stack, so
						// onBackPressed pops back to the previous screen; without one it simply
						// replaces the frame.
						if(!shipment.equals("")&&shipment.length()>0){

							Bundle bundle = new Bundle();
							bundle.putString("shipment", shipment);
							tracking.setArguments(bundle);

							ft.replace(R.id.content_frame, tracking);
							ft.addToBackStack("shipment");

						}else{
							ft.replace(R.id.content_frame, tracking);
						}

						// Cleared after use so a later tap on row 0 shows tracking without a
						// preset shipment.
						shipment="";
						break;
					case 1:
						ft.replace(R.id.content_frame, network);
						break;

					case 2:
						ft.replace(R.id.content_frame, pincode);
						break;

					case 3:
						ft.replace(R.id.content_frame, favorite);
						// Added to the back stack as well, under the same name as the shipment
						// entry.
						ft.addToBackStack("shipment");
						break;

					case 4:
						// A stored USER_ID decides between the account screen and the login
						// screen.
						String userid = PreferenceConnector.readString(this,"USER_ID","");

						if(!userid.equals("")){
							ft.replace(R.id.content_frame, myAccount);

						}else{
							ft.replace(R.id.content_frame, login);
						}

						break;

					// Besides the delivery logout steps, this one also saves last_deliveryboy_id,
					// clears IS_USER_LOGIN and resets Login.custlogin.
					case 5: //logout

						AppLog.e(TAG, "=============LOG OUT CLICKED=====");

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle(getString(R.string.dialog_titlename));
						builder.setMessage("Are you sure you want to log out??");
						builder.setCancelable(false);
						builder.setIcon(R.drawable.app_icon);
						builder.setPositiveButton("Log Out", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();

								PreferenceConnector.writeString(MainActivity.this, "USER_ID", "");

								SharedPreferences sharedpreferences = getSharedPreferences(
										MyPREFERENCES, Context.MODE_PRIVATE);

								user_id = sharedpreferences.getString("user_id", "");
								delivery_boy_id = sharedpreferences.getString("did", "");
								SharedPreferences.Editor editor_last_user = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
								editor_last_user.putString("last_user_id", user_id);
								editor_last_user.putString("last_deliveryboy_id", delivery_boy_id);
								editor_last_user.commit();

								SharedPreferences sharedpreferences1 = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

								MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", false).commit();

								PreferenceConnector.writeBoolean(MainActivity.this, "IS_USER_LOGIN", false);

								MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("EbookingUserID", "").commit();

								// updateUi treats Login.custlogin as logged in whatever is_login
								// says, so it is reset here before the menu is rebuilt.
								Login.custlogin = false;

								AppLog.e("curr user id at logout time :=", "" + user_id);
								AppLog.e("last user id at logout time :=", "" + sharedpreferences1.getString("last_user_id", ""));
								AppLog.e("curr delivery boy id at logout time :=", "" + delivery_boy_id);
								AppLog.e("last delivery boy id at logout time :=", "" + sharedpreferences1.getString("last_deliveryboy_id", ""));

								updateUi();
								mMenuAdapter = new MenuListAdapter(MainActivity.this, title, icon);
								mDrawerList.setAdapter(mMenuAdapter);

								// Calls selectItemFinal directly, skipping the booking
								// confirmation, and with every login value cleared lands on guest
								// row 0, tracking.
								selectItemFinal(0);

							}
						});

						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onResume();
								dialog.dismiss();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
						break;

					case 6: //ebooking
						ft.replace(R.id.content_frame, eBooking);
						break;

					case 7:
						ft.replace(R.id.content_frame, travelFreeBookingFragment);
						break;

					default:
						break;
				}

				ft.commitAllowingStateLoss();

			}
		}
		else if(userLoggedIn){

			ft = getSupportFragmentManager().beginTransaction();

			switch (position) {
				case 0:
					ft.replace(R.id.content_frame, tracking);
					isUserAlreadyLoggedIn = true;
					break;
				case 1:

					ft.replace(R.id.content_frame, network);
					isUserAlreadyLoggedIn = true;
					break;

				case 2:
					ft.replace(R.id.content_frame, pincode);
					isUserAlreadyLoggedIn = true;
					break;

				case 3:
					ft.replace(R.id.content_frame, favorite);
					isUserAlreadyLoggedIn = true;
					break;

				case 4:
					// In this branch the flag is still false at this case, so the login screen is
					// shown and the title becomes Login.
					if (isUserAlreadyLoggedIn) {
						ft.replace(R.id.content_frame, myAccount);
					} else {
						ft.replace(R.id.content_frame, login);
					}

					break;

			}

			ft.commitAllowingStateLoss();
		}
		else {
			ft = getSupportFragmentManager().beginTransaction();

			// Case numbers follow the seven-entry guest array; example: a guest tapping row 2 gets
			// pincode with title title[2], while row 4 gets the login screen and the title Login.
			switch (position) {
				case 0:
					ft.replace(R.id.content_frame, tracking);
					isUserAlreadyLoggedIn = true;
					break;
				case 1:
					ft.replace(R.id.content_frame, network);
					isUserAlreadyLoggedIn = true;
					break;

				case 2:
					ft.replace(R.id.content_frame, pincode);
					isUserAlreadyLoggedIn = true;
					break;

				case 3:
					ft.replace(R.id.content_frame, favorite);
					isUserAlreadyLoggedIn = true;
					break;

				case 4:
					if(isUserAlreadyLoggedIn)
					{
						ft.replace(R.id.content_frame, myAccount);
					}
					else
						ft.replace(R.id.content_frame, login);
					break;

				case 5://ebooking
					ft.replace(R.id.content_frame, eBooking);
					isUserAlreadyLoggedIn = true;

					break;
				case 6://for travel free

					ft.replace(R.id.content_frame, travelFreeBookingFragment);
					isUserAlreadyLoggedIn = true;

					break;

			}

			// Only this branch catches commit failures, and it ignores them.
			try{
				ft.commitAllowingStateLoss();
			}catch(Exception e){

			}


		}

		// Highlights the chosen row in the drawer list.
		mDrawerList.setItemChecked(position, true);


		// The local flag only steers the title here; it is not written back to preferences.
		if(!isUserAlreadyLoggedIn){
			setTitle("Login");
		}
		else
			setTitle(title[position]);

		mDrawerLayout.closeDrawer(mDrawerList);

		// Applies mTitle even when setTitle skipped it because the text was LOGOUT.
		getSupportActionBar().setTitle(mTitle);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Re-syncs the indicator once restored drawer state is in place.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passed to the toggle so the drawer indicator adjusts to the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void setTitle(CharSequence title) {
		// mTitle is always stored, but a LOGOUT title (any case) is not shown, so the action bar
		// keeps its earlier text.
		mTitle = title;
		AppLog.e(TAG, "===setTitle=====" + mTitle);
		if(!mTitle.toString().equalsIgnoreCase("LOGOUT"))
			getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * Detail screens return to their parent list by replacing the fragment rather than popping the
	 * back stack. An unknown caller does nothing. The tracking screen pops one back-stack entry
	 * when it has one, and any other screen asks before finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		// Any exception, such as a null caller, is printed and the press does nothing.
		try {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragment instanceof TrackingDetailsFragment) {
				TrackingDetailsFragment f = (TrackingDetailsFragment) fragment;
				// The caller string picks a fresh parent list; with an unmatched caller none of
				// these branches runs and the press does nothing.
				if (f.caller.equals("Favorites")) {
					Fragment fragment1 = new FavoritesFragment();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, fragment1);
					ft.commit();

				} else if (f.caller.equals("MyPickups")) {
					Fragment fragment1 = new MyPickupsFragment();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, fragment1);
					ft.commit();
				} else if (f.caller.equals("Tracking")) {
					Fragment fragment1 = new TrackingFragment();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, fragment1);
					ft.commit();
				}
			} else if (fragment instanceof NetworkDetailsFragment || fragment instanceof NetworkMapFragment) {
				Fragment fragment1 = new NetworkFragment();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content_frame, fragment1);
				ft.commit();

			}else if (fragment instanceof TrackingFragmentwithHeader && getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();


			}

			else {
				// Only Yes finishes the activity; No closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage("Are you sure to exit application?");
				builder.setTitle(getString(R.string.dialog_titlename));
				builder.setIcon(R.drawable.app_icon);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Rebinds the drawer to the current title and icon arrays without calling updateUi, so the
	 * arrays must already be up to date.
	 */
	public void ebookingLoginAfterNotify(){
		mMenuAdapter = new MenuListAdapter(this, title, icon);
		mDrawerList.setAdapter(mMenuAdapter);

	}

	/**
	 * Rebinds the drawer, then runs the daily check: the yesterday_date stamp is set to today on
	 * first use, and if the stamp matches today row 0 opens at once.
	 */
	public void successlogin(){

		mMenuAdapter = new MenuListAdapter(this, title, icon);
		mDrawerList.setAdapter(mMenuAdapter);

		String yesterday_date = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("yesterday_date", "");
		if(yesterday_date == ""){
			yesterday_date = todayDate();
			SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
			editor.putString("yesterday_date", todayDate());
			editor.commit();
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date curr_date = sdf.parse(todayDate());
			Date old_date = sdf.parse(yesterday_date);

			// compareTo returns 0 only when both parsed dates are the same instant.
			if (curr_date.compareTo(old_date) == 0)
			{
				selectItem(0);
			}
			else{
				// On a different day the stored times for user_id are blanked and unsynced DRS
				// rows for delivery_boy_id are loaded.
				DBItemDataSource db = new DBItemDataSource(MainActivity.this);
				db.open();
				db.update_datetimeData(user_id, "");
				db.close();

				AppLog.i("date Upddated as blenk", "date modified");

				drsList.clear();

				DBItemDataSource drsDataSource = new DBItemDataSource(MainActivity.this);
				drsDataSource.open();
				drsList = drsDataSource.getSyncDRSList("N", true, delivery_boy_id);
				drsDataSource.close();

				// The stamp moves to today and the DRS table is cleared only when no unsynced rows
				// remain, so the reset path runs again on each call until the list is empty; both
				// paths end on row 0.
				if(drsList.size() == 0)
				{
					SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
					editor.putString("yesterday_date", todayDate());
					editor.commit();

					DBItemDataSource db2 = new DBItemDataSource(MainActivity.this);
					db2.open();
					db2.deleteDrsTableInfo(user_id);
					db2.close();

					selectItem(0);
				}
				else {
					selectItem(0);
				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the menu arrays. The user counts as logged in when Login.custlogin or is_login is
	 * set; then a USER_ID gives the account menu, an EbookingUserID gives the Corporate Login
	 * label, IS_USER_LOGIN gives the account menu, and anything else gives the ten-row delivery
	 * menu. Otherwise the seven-row guest menu is used.
	 */
	public void updateUi(){
		AppLog.e(TAG, "=====updateUi======");

		SharedPreferences pref = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE);
		boolean isUserAlreadyLoggedIn = pref.getBoolean("is_login", false);

		boolean loginData=false;

		if(Login.custlogin)
		{
			loginData = true;
		}
		else {
			loginData=isUserAlreadyLoggedIn;
		}

		boolean userLoggedIn = PreferenceConnector.readBoolean(this,"IS_USER_LOGIN",false);

		if (loginData) {
			AppLog.e(TAG, "=====isUserLreadyLoggedIn updated ======");

			String userId = PreferenceConnector.readString(this,"USER_ID","");

			String ebookingUserID = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID","");

			// The adapter is not touched here; callers build a new MenuListAdapter afterwards.
			if(!userId.equals("")){
				title = new String[] {"Track Shipment", "Network", "Pincode", "Favorites","My Account", "Logout",
						"E booking","Travel Free Booking"};

				icon = new int[] {R.drawable.tracking_sb, R.drawable.network, R.drawable.network, R.drawable.favorite, R.drawable.myaccount, R.drawable.logout,R.drawable.myaccount,
						R.drawable.myaccount };

			}else if(!ebookingUserID.equals("")){
				title = new String[] {"Track Shipment", "Network", "Pincode", "Favorites","Corporate Login", "Logout",
						"E booking","Travel Free Booking"};

				icon = new int[] {R.drawable.tracking_sb, R.drawable.network, R.drawable.network, R.drawable.favorite, R.drawable.myaccount, R.drawable.logout,R.drawable.myaccount,
						R.drawable.myaccount };

			}else if(userLoggedIn){
				title = new String[] {"Track Shipment", "Network", "Pincode", "Favorites","My Account", "Logout",
						"E booking","Travel Free Booking"};

				icon = new int[] {R.drawable.tracking_sb, R.drawable.network, R.drawable.network, R.drawable.favorite, R.drawable.myaccount, R.drawable.logout,R.drawable.myaccount,
						R.drawable.myaccount };

			}else{
				title = new String[] {"Pending List", "Delivered List",
						"Undelivered List", "Sync", "My Profile","Track Shipment", "Logout","E booking",
						"Travel Free Booking", "DRS Generation"};

				icon = new int[] {R.drawable.pending, R.drawable.delivered,R.drawable.undelivered,
						R.drawable.sync, R.drawable.profile,R.drawable.tracking_sb, R.drawable.logout,
						R.drawable.myaccount,R.drawable.myaccount, R.drawable.pending };
			}

		} else {
			// The guest menu has no Logout row, so rows 5 and 6 are the two booking screens.
			title = new String[] {"Track Shipment",  "Network", "Pincode", "Favorites","Corporate Login","E booking",
					"Travel Free Booking"};

			icon = new int[] {R.drawable.tracking_sb, R.drawable.network, R.drawable.network, R.drawable.favorite, R.drawable.myaccount,R.drawable.myaccount,R.drawable.myaccount};
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * For a logged-in user on the same day, the first set flag in the order profile, delivered,
	 * undelivered, pending, sync, tracking reopens its screen, and with none set nothing is
	 * selected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppLog.e(TAG, "===onResume===>>>");
		getSupportActionBar().setTitle(mTitle);

		SharedPreferences pref = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE);

		boolean isUserAlreadyLoggedIn = pref.getBoolean("is_login", false);

		if (isUserAlreadyLoggedIn)
		{
			String yesterday_date = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("yesterday_date", "");
			if(yesterday_date == ""){
				yesterday_date = todayDate();
				SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
				editor.putString("yesterday_date", todayDate());
				editor.commit();
			}

			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date curr_date = sdf.parse(todayDate());
				Date old_date = sdf.parse(yesterday_date);

				if (curr_date.compareTo(old_date) == 0)
				{
					if (ProfilebackPressed)
						selectItem(4);
					else if (DeliveredbackPressed)
						selectItem(1);
					else if (UndeliveredbackPressed)
						selectItem(2);
					else if (PendingbackPressed)
						selectItem(0);
					else if (syncfragment)
						selectItem(3);
					else if (TrackingShipments)
					{
						selectItem(5);
						return;
					}
				}
				else {
				// On a new day, the same reset as successlogin runs, but here the DRS rows are
				// queried by user_id.
				DBItemDataSource db = new DBItemDataSource(MainActivity.this);
				db.open();
				db.update_datetimeData(user_id, "");
				db.close();


				drsList.clear();

				DBItemDataSource drsDataSource = new DBItemDataSource(MainActivity.this);
				drsDataSource.open();
				drsList = drsDataSource.getSyncDRSList("N", true, user_id);
				drsDataSource.close();

				if(drsList.size() == 0)
				{
					SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
					editor.putString("yesterday_date", todayDate());
					editor.commit();

					DBItemDataSource db2 = new DBItemDataSource(MainActivity.this);
					db2.open();
					db2.deleteDrsTableInfo(user_id);
					db2.close();

					selectItem(0);
				}
				else {
					selectItem(0);
				}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		}
		// A separate check, so a user who is not logged in gets row 0 on every resume.
		if (!isUserAlreadyLoggedIn)
		{
			selectItem(0);
		}
	}

	/**
	 * Routes each result by request code: 901 is parsed here, while the other codes go to a
	 * fragment's handler with this activity as context.
	 */
	@Override
	public void apiResponse(String response, int requestCode) {
		Gson gson = new Gson();
		if (requestCode == 901) {
			LoginResponse loginResponse = gson.fromJson(response,LoginResponse.class);
			// A success value of 1 refreshes the menu and runs the same daily check as
			// successlogin, querying DRS rows by user_id.
			if (loginResponse.getSuccess().equalsIgnoreCase("1")) {

				updateUi();

				mMenuAdapter = new MenuListAdapter(MainActivity.this, title, icon);
				mDrawerList.setAdapter(mMenuAdapter);

				String yesterday_date = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("yesterday_date", "");
				if(yesterday_date == ""){
					yesterday_date = todayDate();
					SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
					editor.putString("yesterday_date", todayDate());
					editor.commit();
				}

				try {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					Date curr_date = sdf.parse(todayDate());
					Date old_date = sdf.parse(yesterday_date);

					if (curr_date.compareTo(old_date) == 0)
					{
						selectItem(0);
					}
					else{
						DBItemDataSource db = new DBItemDataSource(MainActivity.this);
						db.open();
						db.update_datetimeData(user_id, "");
						db.close();
						AppLog.i("date Upddated as blenk", "date modified");

						drsList.clear();

						DBItemDataSource drsDataSource = new DBItemDataSource(MainActivity.this);
						drsDataSource.open();
						drsList = drsDataSource.getSyncDRSList("N", true, user_id);
						drsDataSource.close();

						if(drsList.size() == 0)
						{
							SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
							editor.putString("yesterday_date", todayDate());
							editor.commit();

							DBItemDataSource db2 = new DBItemDataSource(MainActivity.this);
							db2.open();
							db2.deleteDrsTableInfo(user_id);
							db2.close();

							selectItem(0);
						}
						else {
							selectItem(0);
						}

					}

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}

			}
		}

		else if (requestCode == 902) {
			// These codes are handled by a new fragment instance rather than by the one held in a
			// field.
			new PendingTask().apiResponse(MainActivity.this,response);
		}

		else if (requestCode == 903) {
			new MyProfile().apiResponse(response);
		}

		else if (requestCode == 908) {
			new DeliverList().apiResponse(MainActivity.this,response);
		}

		else if (requestCode == 909) {
			new UnDeliverList().apiResponse(MainActivity.this,response);
		}
		else if (requestCode == 913) {
			// Codes 913, 501 and 916 go to the fragment instances held in fields.
			if(pendingTask!=null)
                ((PendingTask)pendingTask).getAllParcel(MainActivity.this, response);
            else
                new PendingTask().getAllParcel(MainActivity.this, response);
		}

		else if (requestCode == 914) {
			new SyncFragment().apiSyncResponse(MainActivity.this, requestCode, response);

		}

		else if (requestCode == 501) {
			((DrsGenerations)Drsgenerations).apiResponse(MainActivity.this, response);
		}

		else if (requestCode == 916) {
			// A success value of 1 stores the voucher details and then lets the held pending
			// screen continue.
			AllParsalDetailsAPI parcelDetails = gson.fromJson(response,AllParsalDetailsAPI.class);
			if(parcelDetails.getSuccess() == 1) {
				DBItemDataSource dbParcel = new DBItemDataSource(MainActivity.this);
				dbParcel.updateVoucherDetails(parcelDetails);
				if(pendingTask!=null)
                    ((PendingTask)pendingTask).afterGettingAllDetails();
                else
                    new PendingTask().afterGettingAllDetails();
			}
		}


	}

	/**
	 * With no focused view there is nothing to hide and the method returns.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Set by the tracking receiver and cleared by the customer row 0 after being handed to the
	 * tracking screen.
	 */
	String shipment ="";
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Matches the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(TrackingReceiver);
	}

	/**
	 * Only codes 908, 909, 902, 501 and 913 have error handlers; any other code is ignored.
	 */
	@Override
	public void apiResponseError(String response, int requestCode) {
		if (requestCode == 908) {
			new DeliverList().apiBlankResponse(MainActivity.this,response);
		}

		else if (requestCode == 909) {
			new UnDeliverList().apiBlankResponse(MainActivity.this,response);
		}

		else if (requestCode == 902) {
			new PendingTask().apiBlankResponse(MainActivity.this,response);
		}

		else if (requestCode == 501) {
			new DrsGenerations().apiBlankResponse(MainActivity.this,response);
		}

		else if (requestCode == 913) {
			if(pendingTask!=null)
                ((PendingTask)pendingTask).apiBlankResponse(MainActivity.this, response);
            else
                new PendingTask().apiBlankResponse(MainActivity.this, response);
		}

	}

	/**
	 * Timeouts get no handling in this activity.
	 */
	@Override
	public void requestTimeout(int requestCode) {

	}


}
