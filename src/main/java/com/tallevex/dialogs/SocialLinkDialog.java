/*
 * Links the user's account with a social provider through a full-screen WebView page. onCreate
 * prepares a progress dialog that SocialLinkWebViewClient shows while pages load. onCreateView
 * loads the link page with the provider key, a success redirect and a token for the current user,
 * keeping the WebView hidden until a page finishes. setProvider must be called before the view is
 * created, and the web client reports success through the LinkListener.
 */
package com.tallevex.dialogs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;

import com.tallevex.R;
import com.tallevex.api.social.SocialProvider;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.Encryption;

public final class SocialLinkDialog extends BaseDialog
{
    private static final LayoutParams LAYOUT_PARAMS = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    SocialProvider provider;
    ProgressDialog progressDialog;
    LinkListener listener;
    WebView webView;

    public final void setProvider(SocialProvider provider)
    {
        this.provider = provider;
    }

    public final void setListener(LinkListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_TalleVex_Dialog_NoTitle);

        // Built here so the web client can use it from the very first page start.
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getText(R.string.loading));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        webView = new WebView(getActivity());

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new SocialLinkWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // The base address comes from preferences, with a built-in default. The success redirect
        // is the value the web client watches for. The token is generated from the stored user id,
        // which must be set or the unboxing fails.
        webView.loadUrl(AppPreferences.getString("social_url", "https://m.cheers.example") + "/link-social.html?provider=" + provider.getKey()
                + "&successRedirect=cheersapp://success&auth_token="
                + Encryption.generateToken(AppPreferences.getUserId().longValue()));
        webView.setLayoutParams(LAYOUT_PARAMS);
        // Kept hidden until a page finishes, so no blank page shows while loading.
        webView.setVisibility(View.INVISIBLE);

        return webView;
    }
}
