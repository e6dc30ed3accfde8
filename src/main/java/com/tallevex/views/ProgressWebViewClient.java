package com.tallevex.views;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A {@link WebViewClient} that displays a progress dialog while the site is loading.
 */
public final class ProgressWebViewClient extends WebViewClient {

	private ProgressDialog progressDialog;
	private WebView webView;
	
	/**
	 * Creates a new instance of {@link ProgressWebViewClient}.
	 * @param progressDialog the dialog to show while the page loads
	 * @param webView the view that is obscured when the page loads
	 */
	public ProgressWebViewClient(final ProgressDialog progressDialog, final WebView webView){
		this.progressDialog = progressDialog;
		this.webView = webView;
	}

	/**
	 * Dismisses the progress dialog and shows the web view.
	 * @param view the view that loaded the page
	 * @param url the url for the newly loaded page
	 */
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		// Both callbacks act on the stored web view, not the one passed in, so this client should
		// only be attached to that view.
		this.progressDialog.dismiss();
		this.webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the progress dialog and hides the web view.
	 * @param view the view that is loading the page
	 * @param url the url for the page being loaded
	 * @param favicon the favorite icon for the page (if available)
	 */
	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		// Each page start shows the dialog again, including redirects, and each finish dismisses
		// it.
		this.webView.setVisibility(View.INVISIBLE);
		this.progressDialog.show();
	}
}
