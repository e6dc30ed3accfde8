/*
 * Opens help from the home screen's menu and checks that HelpActivity loads the raw help page into
 * a WebView, keeps it visible once loading has finished, and that the bundled resource contains
 * the help title.
 */
package com.tallevex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tallevex.R;
import com.tallevex.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** Help from the menu: the page shipped with the app in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTest {

    @Test
    public void helpMenuOpensBundledPage() throws Exception {
        TalleVexActivity home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.mnu_help);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        // The WebView is the first child of the content frame, that is, the activity's content
        // view.
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_res/raw/help.html", url);
        // The shadow WebView only records the URL, so the test calls the client's onPageFinished
        // itself to run the activity's on-load handling.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, page.getVisibility());
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.help)) {
            // The "\\A" delimiter makes the whole stream one token, so next() returns the entire
            // page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("TalleVex help"));
        }
    }
}
