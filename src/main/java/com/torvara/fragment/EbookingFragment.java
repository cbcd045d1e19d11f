/*
 * Shows the e-booking web page in a WebView and sends each request to the booking site with a
 * daily token and the user's id in custom headers. onCreateView inflates the layout and calls
 * callWebViewService. That method configures the WebView, installs the clients and loads the
 * booking process page. getTrackToken builds the token by hashing year, padded user id, month,
 * SECRET_KEY and day through getMd5Key. It reads the same two stored ids (USER_ID, then
 * EbookingUserID) that the header code reads. The WebViewClient routes each navigation: settings
 * and profile pages open a confirmation dialog, a wuid login redirect stores the new id, other
 * same-origin pages reload with fresh headers, and other origins get none.
 */
package com.torvara.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvador.android.R;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.MarutiApplication;
import com.torvara.activity.MainActivity;
import com.torvara.baseapi.BaseFragment;
import com.torvara.utills.Utils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

public class EbookingFragment extends BaseFragment
{
	private static final String TAG = "Tracking Fragment";

	View rootView;

	/**
	 * Created in callWebViewService before the WebViewClient is set, so the client callbacks that
	 * dismiss it always see it assigned.
	 */
	private ProgressDialog progressBar;


	/**
	 * Configured and loaded only when the network is available; otherwise it stays blank.
	 */
	WebView webview;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The host activity must be an AppCompatActivity with a support action bar for the cast
		// and setTitle call below to work.
		rootView = inflater.inflate(R.layout.ebooking_fragment, container, false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E-booking");


		webview = (WebView) rootView.findViewById(R.id.webview);

		// Runs after webview is looked up, since callWebViewService dereferences it.
		callWebViewService();

		return rootView;
	}

	/**
	 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 lowercase
	 * hex characters. Any exception, including a null argument, yields an empty string.
	 */
	public static String getMd5Key(String password)
	{
		try
		{
			MessageDigest mdEnc = MessageDigest.getInstance("MD5");
			mdEnc.update(password.getBytes());
			byte[] raw = mdEnc.digest();
			StringBuffer hash = new StringBuffer();

			for (int i = 0; i < raw.length; i++)
			{
				// Adding 256 forces a three-digit hex number so substring(1) keeps exactly two
				// digits, e.g. byte 0x0A gives 266, "10a", then "0a"; this string is only printed.
				hash.append(Integer.toString((raw[i] & 0xff) + 256, 16).substring(1));
			}
			System.out.println("Digest(in hex format):: " + hash.toString());

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < raw.length; i++)
			{
				// Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes "ff"
				// rather than "ffffffff".
				String hex = Integer.toHexString(raw[i] & 0xFF);
				if (hex.length() == 1)
				{
					// pad single-digit bytes with a leading zero
					hexString.append('0');
				}
				hexString.append(hex);
			}
			System.out.println("Digest(in hex format):: " + hexString.toString());

			return hexString.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}


	/**
	 * Mixed into every token source between the month and the day, so changing it changes every
	 * token.
	 */
	static final String SECRET_KEY = "YOUR_BOOKING_TOKEN_SECRET";

	/**
	 * Uses the current date and a stored user id. With isEbooking true, only EbookingUserID is
	 * used. Otherwise USER_ID wins and EbookingUserID is the fallback, matching the CUID/WUID
	 * header choice in callWebViewService. Example: id "42", month index 0 and day 5 give the
	 * source year + "000042" + "01" + SECRET_KEY + "05", which is then hashed.
	 */
	public String getTrackToken(Boolean isEbooking)
	{
		int UserID = 0;
		String userIDVal = "";
		String trackUserId = "";
		DecimalFormat twoDigitFormat = new DecimalFormat("00");
		String trackTokenStr = "";
		// One Calendar snapshot supplies year, month and day, so all three come from the same
		// instant; its MONTH field is zero-based, hence the +1 when the month is appended.
		Calendar cal = Calendar.getInstance();
		trackTokenStr += (cal.get(Calendar.YEAR));
		String userVal = PreferenceConnector.readString(getActivity(), "USER_ID", "");
		String wUserId = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");
		if (isEbooking)
		{
			try
			{
				// %06d pads to six digits but does not cut longer ids. An empty or non-numeric id
				// throws; the exception is logged and the id segment is left out of the token.
				wUserId = "" + String.format("%06d", Integer.parseInt(wUserId));
				trackTokenStr += wUserId;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (!userVal.equals(""))
			{
				try
				{
					UserID = Integer.parseInt(userVal);
					userIDVal = String.format("%06d", UserID);
					trackTokenStr += userIDVal;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (!wUserId.equals(""))
			{
				try
				{
					UserID = Integer.parseInt(wUserId);
					trackUserId = String.format("%06d", UserID);
					trackTokenStr += trackUserId;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// token source: year + user id + month + secret + day, hashed with MD5
		trackTokenStr += twoDigitFormat.format(cal.get(Calendar.MONTH) + 1);
		trackTokenStr += SECRET_KEY;
		trackTokenStr += twoDigitFormat.format(cal.get(Calendar.DAY_OF_MONTH));

		trackTokenStr = trackTokenStr.trim();
		trackTokenStr = getMd5Key(trackTokenStr);
		Log.d("TrackToke - MD5", trackTokenStr);
		return trackTokenStr;
	}

	/**
	 * Without a network it only shows the no-internet alert and leaves the WebView empty.
	 */
	private void callWebViewService()
	{
		if (Utils.isNetworkAvailable())
		{
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.getSettings().setDatabaseEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setGeolocationEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webview.setInitialScale(1);
			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webview.setScrollbarFadingEnabled(false);
			webview.setWebChromeClient(new WebChromeClient()
			{
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
				{
					// Only the booking site itself gets the location, and only for this request.
					callback.invoke(origin, isSameOrigin(Uri.parse(getString(R.string.base_url)), origin), false);
				}
			});
			// One dialog is created up front and reused by every onReceivedError call, so repeated
			// errors overwrite its title and message.
			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			final Uri baseUri = Uri.parse(getString(R.string.base_url));
			// Being cancelable lets Back close the spinner if the page never finishes.
			progressBar = ProgressDialog.show(getActivity(), "", "Loading...");
			progressBar.setCancelable(true);

			// These headers serve only the first load. Same-origin navigations rebuild them in
			// shouldOverrideUrlLoading, since the token changes with the date and the stored id
			// may change after login.
			HashMap<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("BOOKINGTOKEN", getTrackToken(false));
			String userVal = PreferenceConnector.readString(getActivity(), "USER_ID", "");
			String wUserId = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");
			// Only one id header is sent: CUID from USER_ID when set, else WUID from
			// EbookingUserID, else none.
			if (!userVal.equals(""))
			{
				extraHeaders.put("CUID", userVal);
			}
			else if (!wUserId.equals(""))
			{
				extraHeaders.put("WUID", wUserId);
			}

			webview.setWebViewClient(new WebViewClient()
			{
				// Returns true on every path, so the WebView never loads a URL by itself; each
				// branch either loads it explicitly or shows a dialog. Checks run in order, so a
				// same-origin path containing both "setting" and "profile" goes to the settings
				// dialog.
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					if (isSameOrigin(baseUri, url) && Uri.parse(url).getPath().contains("setting"))
					{
						RedirectFragment("setting");
						return true;
					}
					else if (isSameOrigin(baseUri, url) && Uri.parse(url).getPath().contains("profile"))
					{
						RedirectFragment("profile");
						return true;
					}
					else if (url.contains("booking/ebookingprocess?wuid") && isSameOrigin(baseUri, url))
					{
						Log.e(TAG, "shouldOverrideUrlLoading: booking/ebookingprocess?wuid 3");
						// Takes the first query parameter and strips its name, e.g.
						// "...ebookingprocess?wuid=123&x=1" gives "wuid=123&x=1", then "wuid=123",
						// then "123". Index 1 exists because the URL was checked to contain
						// "?wuid".
						String userWUID = url.split("\\?")[1].split("&")[0].replace("wuid", "").replace("=", "");
						// commit() writes synchronously before getTrackToken(true) reads
						// EbookingUserID back, so the token below is built from the new id rather
						// than the previous one.
						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putString("EbookingUserID", userWUID).commit();

						HashMap<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("BOOKINGTOKEN", getTrackToken(true));
						extraHeaders.put("WUID", userWUID);

						Log.e("==>", "" + userWUID);
						view.loadUrl(url, extraHeaders);

						MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", true).commit();

						// MainActivity.activity is a static reference that can be null, so the UI
						// refresh and login notification are skipped then.
						if (MainActivity.activity != null)
						{
							MainActivity.activity.updateUi();
							MainActivity.activity.ebookingLoginAfterNotify();
						}

					}
					else if (!isSameOrigin(baseUri, url))
					{
						// Other origins are loaded without headers, so the token and user ids go
						// only to the booking host.
						view.loadUrl(url);
					}
					else
					{
						// Rebuilt on each navigation so the token reflects the current day and the
						// latest stored id.
						HashMap<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("BOOKINGTOKEN", getTrackToken(false));
						String userVal = PreferenceConnector.readString(getActivity(), "USER_ID", "");
						String wUserId = MarutiApplication.getSharedPreference("shared_key", Context.MODE_PRIVATE).getString("EbookingUserID", "");
						Log.e(TAG, "shouldOverrideUrlLoading: booking/ebookingprocess?wuid 4");
						if (!userVal.equals(""))
						{
							extraHeaders.put("CUID", userVal);
						}
						else if (!wUserId.equals(""))
						{
							extraHeaders.put("WUID", wUserId);
						}

						view.loadUrl(url, extraHeaders);
					}

					// The spinner is dismissed after any handled navigation as well as in
					// onPageFinished.
					if (progressBar.isShowing())
					{
						progressBar.dismiss();
					}
					return true;
				}

				public void onPageFinished(WebView view, String url)
				{
					Log.i(TAG, "Finished loading URL: " + url);
					if (progressBar.isShowing())
					{
						progressBar.dismiss();
					}

				}

				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					// Reports the failure twice: a short toast and the shared alert dialog.
					Log.e(TAG, "Error: " + description);
					Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
					alertDialog.setTitle("Error");
					alertDialog.setMessage(description);
					// The listener is empty; tapping OK just closes the dialog, as AlertDialog
					// buttons do by default.
					alertDialog.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					alertDialog.show();
				}
			});
			// The initial page is base_url plus "/booking/ebookingprocess", loaded with the
			// headers built above.
			webview.loadUrl(getString(R.string.base_url) + "/booking/ebookingprocess", extraHeaders);

		}
		else
		{
			Utils.showAlertDialog(getActivity(), getString(R.string.app_name), getString(R.string.msg_no_internet));
		}
	}


	public static boolean isSameOrigin(Uri baseUri, String url)
	{
		Uri uri = Uri.parse(url);
		String baseHost = baseUri.getHost();
		String baseScheme = baseUri.getScheme();
		return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
				&& baseScheme != null && baseScheme.equalsIgnoreCase(uri.getScheme())
				&& baseUri.getPort() == uri.getPort();
	}


	/**
	 * The fragment must be attached, since getActivity() is dereferenced directly.
	 */
	public boolean isCameraAvailable()
	{
		PackageManager pm = getActivity().getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes the result straight on to BaseFragment.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Asks for confirmation before leaving the e-booking page. Because the dialog is not
	 * cancelable, only its buttons close it. "Okey" hands over to
	 * MainActivity.activity.replaceFragment(), so that static reference must be set by then.
	 */
	private void RedirectFragment(String tag)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getString(R.string.dialog_titlename));
		alertDialogBuilder.setMessage("Are you sure you change tab remove ebooking fill data");
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setIcon(R.drawable.app_icon);

		alertDialogBuilder.setPositiveButton("Okey", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				MainActivity.activity.replaceFragment();

			}
		});

		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
