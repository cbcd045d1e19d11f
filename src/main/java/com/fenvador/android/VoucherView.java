/*
 * Full-screen viewer that loads the URL passed as the "link" extra into a WebView and keeps
 * followed links inside it. While a page loads the WebView is hidden and a progress bar is shown,
 * and the two swap back when loading finishes. The back button, the action-bar home arrow and the
 * system back key all close the activity.
 */
package com.fenvador.android;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class VoucherView extends AppCompatActivity {

	 ProgressBar progressBar;

	 WebView webViewVoucher;

	 /**
	  * Set true when a link is followed and reset to false when a page finishes.
	  */
	 boolean isUrlLoading = true;
	 String link = "";
	 Button btnBackApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_view);
		// The tracking fragment's POD label supplies this extra.
		link = getIntent().getStringExtra("link");




		getSupportActionBar().setTitle("Voucher Signature");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Must run before the listener setup and loadUrl, which use the fields it assigns.
		initWidgets();

		btnBackApp.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
			finish();
			}
		});

		// Loading starts only after the WebViewClient is installed, so onPageStarted hides the
		// WebView for the first page too.
		webViewVoucher.loadUrl(link);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow enabled above; here it finishes the activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
			super.onBackPressed();
	    
	}
	

	    private void initWidgets() {


	        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	       btnBackApp=(Button)findViewById(R.id.btnBackApp);
	        try {
	            webViewVoucher = (WebView) findViewById(R.id.webViewVoucher);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }

	        webViewVoucher.getSettings().setJavaScriptEnabled(true);
	        webViewVoucher.getSettings().setUseWideViewPort(true);
	        webViewVoucher.getSettings().setBuiltInZoomControls(true);
	            webViewVoucher.setWebViewClient(new WebViewClient() {
	                @Override
	                public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                    super.onPageStarted(view, url, favicon);

	                    // Hidden at every page start, redirects included, until onPageFinished
	                    // shows it again.
	                    webViewVoucher.setVisibility(View.GONE);
	                    progressBar.setVisibility(View.VISIBLE);
	                }

	                @SuppressLint("NewApi")
	                @Override
	                public boolean shouldOverrideUrlLoading(WebView view, String url) {

	                    isUrlLoading = true;
	                    // Keeps followed links inside this WebView rather than handing them to
	                    // another app.
	                    view.loadUrl(url);
	                    return true;

	                }

	                @Override
	                public void onPageFinished(WebView view, String url) {

	                    if (isUrlLoading) {
	                        isUrlLoading = false;
	                    }

	                    webViewVoucher.setVisibility(View.VISIBLE);
	                    progressBar.setVisibility(View.GONE);
	                }
	            });
	    }



}
