/*
 * Shows the undelivered vouchers for one document number, read from the local database on each
 * resume, and lets the user filter them, open one voucher's details, or pick two or more for bulk
 * delivery. The list, the select-all flag and the options menu are static, so other classes can
 * read or change them without a reference to this activity. Menu visibility is derived from the
 * list size and the select-all flag, both in onPrepareOptionsMenu and in the static changeMenu.
 * When a reload finds no vouchers left, a success dialog is shown and the activity closes.
 */
package com.torvara.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvador.android.R;
import com.torvara.DB.DBItemDataSource;
import com.torvara.adapter.VoucherListAdapter;
import com.torvara.baseapi.BaseFragmentActivity;
import com.torvara.model.VoucherModel;
import com.torvara.utills.AppLog;
import com.torvara.utills.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class UndeliverListDataActivity extends BaseFragmentActivity {
	VoucherListAdapter adapter;
	ListView list;
	EditText Doc_No;
	TextView txtDRS;
	public static Menu optionsMenu;
	/**
	 * Holds the selected document numbers joined by commas and line separators, written by the
	 * last bulk delivery of two or more vouchers.
	 */
	public static String s="";
	/**
	 * Shared list that onResume replaces from the database and onBackPressed clears; the menu
	 * logic reads its size.
	 */
	public static ArrayList<VoucherModel> voucherList = new ArrayList<VoucherModel>();
	private static final String TAG = UndeliverListDataActivity.class.getName();
	public static String doc_no = "";
	private static String user_id = "";
	public static String flg = "0";
	/**
	 * True when all entries are treated as selected; decides whether the menu offers select all or
	 * deselect all.
	 */
	public static boolean selall = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_task);
		// A fresh launch reads doc_no and flg from the extras; a recreated activity restores only
		// doc_no from the saved state, so flg keeps its static value.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				doc_no = null;
				flg = "0";
			} else {
				doc_no = extras.getString("doc_no");
				flg = extras.getString("flg");
			}
		} else {
			doc_no = (String) savedInstanceState.getSerializable("doc_no");
		}
		if (doc_no != null) {
			getSupportActionBar().setTitle(doc_no);
		} else {
			getSupportActionBar().setTitle(getString(R.string.voucher));
		}
		getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(Color
								.parseColor("#FFFFFF")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initwidget();
		SharedPreferences spSetting = getSharedPreferences("MyPrefs",MODE_PRIVATE);
		user_id = spSetting.getString("user_id", "");

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VoucherModel modelObj = (VoucherModel) adapter.getItem(position);
				AppLog.e(TAG, "===modelObj===>>>" + modelObj.getDoc_number());
				// String.valueOf turns a null doc_no into the text "null", so the extra is never
				// null.
				String drsno = String.valueOf(doc_no);
				Intent vdetails = new Intent(UndeliverListDataActivity.this, VoucherDetails.class);
				vdetails.putExtra("doc_no", modelObj.getDoc_number());
				vdetails.putExtra("sr_no", modelObj.getSr_no());
				vdetails.putExtra("drs_no", drsno);
				startActivity(vdetails);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With two or more vouchers, bulk delivery shows and selall picks select all or deselect
		// all; with zero or one voucher all three are hidden, e.g. a single voucher leaves no bulk
		// option.
		menu.findItem(R.id.action_sync).setVisible(false);
		if (voucherList != null && voucherList.size() > 1) {
			if (!selall) {
				menu.findItem(R.id.select_all).setVisible(true);
				menu.findItem(R.id.deselect_all).setVisible(false);
				menu.findItem(R.id.bulk_delivery).setVisible(true);
			} else {
				menu.findItem(R.id.select_all).setVisible(false);
				menu.findItem(R.id.deselect_all).setVisible(true);
				menu.findItem(R.id.bulk_delivery).setVisible(true);
			}
		} else {
			menu.findItem(R.id.select_all).setVisible(false);
			menu.findItem(R.id.deselect_all).setVisible(false);
			menu.findItem(R.id.bulk_delivery).setVisible(false);
		}
		// Kept so the static changeMenu can change item visibility later without a reference to
		// this activity.
		optionsMenu = menu;
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a document number nothing is loaded and the static list keeps whatever it last
		// held.
		if (doc_no != null) {
			txtDRS.setText(doc_no);
			DBItemDataSource db = new DBItemDataSource(this);
			db.open();
			voucherList = db.getUndeliverVoucherListing(doc_no);
			db.close();
			try {
				// A new adapter is built only for a non-empty list, so after an empty load the
				// adapter may still be null.
				if (voucherList.size() > 0) {
					adapter = new VoucherListAdapter(this, voucherList);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty reload means nothing remains undelivered for this document; the dialog's OK
			// button then leaves the screen.
			if (voucherList.size() == 0) {
				successDialog("Shipment has been updated successfully.");
			}
			// Each entry is replaced by a new VoucherModel carrying only area, doc number,
			// receiver, sr_no and the selection flag. selall ends up as the flag of the last
			// entry, e.g. selected then unselected gives false.
			for (int i = 0; i < voucherList.size(); i++) {
				if (voucherList.get(i).isSelected()) {
					VoucherModel copy = new VoucherModel();
					copy.setArea(voucherList.get(i).getArea());
					copy.setDoc_number(voucherList.get(i).getDoc_number());
					copy.setReceiver(voucherList.get(i).getReceiver());
					copy.setSelected(true);
					copy.setSr_no(voucherList.get(i).getSr_no());
					voucherList.set(i, copy);
					selall = true;
				} else {
					VoucherModel copy = new VoucherModel();
					copy.setArea(voucherList.get(i).getArea());
					copy.setDoc_number(voucherList.get(i).getDoc_number());
					copy.setReceiver(voucherList.get(i).getReceiver());
					copy.setSelected(false);
					copy.setSr_no(voucherList.get(i).getSr_no());
					voucherList.set(i, copy);
					selall = false;
				}
			}
			// The try keeps a null adapter, left when the list was empty, from stopping onResume.
			try {
				adapter.notifyDataSetChanged();
				invalidateOptionsMenu();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the title and the list after the activity is recreated.
		outState.putSerializable("doc_no", doc_no);
	}

	private void initwidget() {
		list = (ListView) findViewById(R.id.drs_deliverylist);
		// Multiple choice mode lets several rows be checked at once for bulk delivery.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		Doc_No = (EditText) findViewById(R.id.editdoc_number);
		txtDRS = (TextView) findViewById(R.id.txtDRS);
		Doc_No.addTextChangedListener(textWatcher);
		Doc_No.setInputType(InputType.TYPE_CLASS_TEXT);
		Doc_No.setHint("Search with Name or Shipment No");
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				String searchString = Doc_No.getText().toString().toLowerCase(
						Locale.getDefault());
				// The lower-cased search text is passed to the adapter's filter; selall is reset
				// so the flag no longer claims every row is selected.
				adapter.getFilter().filter(searchString);
				selall = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Applies the same visibility rule as onPrepareOptionsMenu to the stored menu. It does nothing
	 * until a menu has been prepared, and any exception is swallowed.
	 */
	public static void changeMenu() {

		try {
			if (optionsMenu != null) {
				if (voucherList != null && voucherList.size() > 1) {
					if (!selall) {
						optionsMenu.findItem(R.id.select_all).setVisible(true);
						optionsMenu.findItem(R.id.deselect_all).setVisible(false);
						optionsMenu.findItem(R.id.bulk_delivery).setVisible(true);
					} else {
						optionsMenu.findItem(R.id.select_all).setVisible(false);
						optionsMenu.findItem(R.id.deselect_all).setVisible(true);
						optionsMenu.findItem(R.id.bulk_delivery).setVisible(true);
					}
				} else {
					optionsMenu.findItem(R.id.select_all).setVisible(false);
					optionsMenu.findItem(R.id.deselect_all).setVisible(false);
					optionsMenu.findItem(R.id.bulk_delivery).setVisible(false);
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * method will be used to navigate on current activity when user clicked on
	 * back button in action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// call native back button functionality of android
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.select_all) {
			// Every entry is rebuilt with the selected flag set, then the adapter redraws the
			// rows.
			for (int k = 0; k < voucherList.size(); k++) {
				VoucherModel copy = new VoucherModel();
				copy.setArea(voucherList.get(k).getArea());
				copy.setDoc_number(voucherList.get(k).getDoc_number());
				copy.setReceiver(voucherList.get(k).getReceiver());
				copy.setSelected(true);
				copy.setSr_no(voucherList.get(k).getSr_no());
				voucherList.set(k, copy);
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
			selall = true;
		} else if (item.getItemId() == R.id.deselect_all) {
			// Mirrors select all with the flag cleared; the try covers a null adapter.
			for (int k = 0; k < voucherList.size(); k++) {
				VoucherModel copy = new VoucherModel();
				copy.setArea(voucherList.get(k).getArea());
				copy.setDoc_number(voucherList.get(k).getDoc_number());
				copy.setReceiver(voucherList.get(k).getReceiver());
				copy.setSelected(false);
				copy.setSr_no(voucherList.get(k).getSr_no());
				voucherList.set(k, copy);
			}
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			selall = false;
		}else if (item.getItemId() == R.id.bulk_delivery) {
			// Each selected doc number and sr_no is appended with a comma and a line separator,
			// e.g. A and B give "A,\nB,\n", and the first selected doc number is kept separately.
			StringBuffer sb = new StringBuffer();
			StringBuffer sbsr_no = new StringBuffer();
			int selcount = 0;
			String firstdoc = "";
			for (int k = 0; k < voucherList.size(); k++) {
				if (voucherList.get(k).isSelected()) {
					if(firstdoc.equals("")){
						firstdoc=voucherList.get(k).getDoc_number();
					}
					sb.append(voucherList.get(k).getDoc_number());
					sbsr_no.append(voucherList.get(k).getSr_no());
					sb.append(","
							+ System.getProperty("line.separator"));
					sbsr_no.append(","
							+ System.getProperty("line.separator"));
					selcount++;
				}
			}
			// Bulk delivery needs at least two selections; zero or one shows the bulk delivery
			// message instead.
			if (selcount > 1) {
				try {
					// Removes the final comma found in the trimmed text, so "A,\nB,\n" becomes
					// "A,\nB\n".
					sb.replace(
							sb.toString().trim()
									.lastIndexOf(","),
							sb.toString().trim()
									.lastIndexOf(",") + 1, "");
					s = sb.toString();
					VoucherListActivity.selectedDocNumbers = sb.toString();
				} catch (Exception e) {
					AppLog.d("s", e.toString());
				}
				String drs_no = String.valueOf(doc_no);
				sbsr_no.replace(
						sbsr_no.toString().trim()
								.lastIndexOf(","),
						sbsr_no.toString().trim()
								.lastIndexOf(",") + 1, "");
				Intent vdetails = new Intent(this,
						BulkVoucherDetails.class);
				// The whole list, unselected entries included, is handed over through a static
				// field rather than the intent.
				VoucherListActivity.SelectedDoc = voucherList;
				// Under the "doc_no" key this extra carries the selection count, not a document
				// number.
				vdetails.putExtra("doc_no", selcount);
				vdetails.putExtra("firstdoc", firstdoc);
				vdetails.putExtra("sr_no",
						sbsr_no.toString().trim());
				vdetails.putExtra("drs_no", drs_no);
				startActivity(vdetails);
				invalidateOptionsMenu();
				overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);

			} else {
				Utils.showAlertDialog(this, "",
						getString(R.string.bulkdeliverymessage));
			}
		}
		invalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * method will be used to navigate on previous activity when user clicked
	 * on native back button of android
	 */
	@Override
	public void onBackPressed() {
		// Clearing the shared list keeps its entries from lingering in the static field after this
		// screen closes.
		if(voucherList != null)
			voucherList.clear();
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out. OK calls onBackPressed, which
	 * clears the list and finishes the activity.
	 */
	private void successDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_titlename));
		builder.setMessage(message);
		builder.setIcon(R.drawable.app_icon);
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}
						onBackPressed();
						finish();
					}
				});
		builder.create().show();
	}
}
