/*
 * Builds a WebView as the whole content view and hands it, with a ProgressDialog that is not shown
 * here, to ProgressWebViewClient before loading help.html from the app's raw resources.
 */
package com.tallevex.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.tallevex.R;
import com.tallevex.views.ProgressWebViewClient;

/**
 * Shows the bundled help page, with a progress dialog while it loads.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);

		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		// The client is set before loadUrl so it receives this page's load events.
		webView.setWebViewClient(new ProgressWebViewClient(progressDialog, webView));
		webView.loadUrl("file:///android_res/raw/help.html");
	}

}
