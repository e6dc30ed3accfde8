/*
 * Drives SocialLinkDialog's web page. It ties the progress dialog to page loads, closes the dialog
 * with an alert on a load error, and detects the success redirect that completes the account link.
 */
package com.tallevex.dialogs;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallevex.actions.AppHelper;
import com.tallevex.preferences.AppPreferences;

final class SocialLinkWebViewClient extends WebViewClient
{
    final SocialLinkDialog dialog;

    SocialLinkWebViewClient(SocialLinkDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onPageFinished(WebView webView, String url)
    {
        dialog.webView.setVisibility(View.VISIBLE);
        dialog.progressDialog.dismiss();
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap)
    {
        dialog.progressDialog.show();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // On an error the page is revealed, the dialog closes, and the user sees the error
        // description in an alert.
        dialog.webView.setVisibility(View.VISIBLE);
        dialog.dismiss();
        AppHelper.showAlert(dialog.getActivity(), "Error linking account", description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean handled = false;

        // On the success redirect, the provider is marked linked in preferences and enabled, the
        // listener is told and the dialog closes. Returning true keeps the WebView from loading
        // that address, while any other address returns false and loads normally.
        if (url.startsWith("cheersapp://success"))
        {
            AppPreferences.setLinked(dialog.provider.getKey());
            dialog.provider.setEnabled(true);
            dialog.progressDialog.dismiss();

            if (dialog.listener != null)
            {
                dialog.listener.onLinked();
            }

            dialog.dismiss();

            handled = true;
        }

        return handled;
    }
}
