package com.tallevex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.tallevex.R;
import com.tallevex.TalleVexApplication;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.User;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.tallevex.services.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J32-J34: create an account, sign out, sign in, through the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ApiServer server;
    private TalleVexActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SettingsActivity openSettings() {
        TalleVexApplication.handleMenuItem(home, new ActionMenuItem(home, 0, R.id.mnu_settings, 0, 0, null));
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Accepts the licence and fills the sign-up form; returns the form after its button was clicked. */
    private static CreateAccountActivity signUp(SettingsActivity settings, String username, String email, String password) {
        settings.findViewById(R.id.btnCreateAccount).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();
        type(form, R.id.txtUsername, username);
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtPassword, password);
        form.findViewById(R.id.btnCreateAccount).performClick();
        return form;
    }

    private static String alertMessage() {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static boolean loggedIn(SettingsActivity settings) {
        return settings.findViewById(R.id.pnlAuthenticated).getVisibility() == View.VISIBLE
                && settings.findViewById(R.id.pnlLogin).getVisibility() == View.GONE;
    }

    @Test
    public void createdAccountIsLoggedInThenSignsOutAndInAgain() {
        SettingsActivity settings = openSettings();
        CreateAccountActivity form = signUp(settings, "newbie", "newbie@example.com", "abc123x");
        TestSupport.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(settings).receiveResult(shadowOf(settings).peekNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(loggedIn(settings));
        assertEquals("newbie", ((TextView) settings.findViewById(R.id.lblUsername)).getText().toString());
        Long id = AppPreferences.getUserId();

        settings.findViewById(R.id.lnkLogout).performClick();
        assertFalse(loggedIn(settings));
        assertNull(AppPreferences.getUserId());

        type(settings, R.id.txtUsername, "newbie");
        type(settings, R.id.txtPassword, "wrong");
        settings.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid username or password", alertMessage());
        assertNull(AppPreferences.getUserId());

        ShadowAlertDialog.reset();
        type(settings, R.id.txtPassword, "abc123x");
        settings.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor(() -> loggedIn(settings));
        assertEquals(id, AppPreferences.getUserId());
    }

    @Test
    public void signUpRejectsBadFormAndShowsServerError() {
        SettingsActivity settings = openSettings();
        signUp(settings, "newbie", "newbie@example.com", "abc");
        assertEquals(settings.getString(R.string.invalid_password), alertMessage());
        signUp(settings, "newbie", "not-an-email", "abc123x");
        assertEquals(settings.getString(R.string.invalid_email), alertMessage());

        TestSupport.waitFor(signUp(settings, "newbie", "a@example.com", "abc123x")::isFinishing);
        CreateAccountActivity again = signUp(settings, "NEWBIE", "b@example.com", "abc123x");
        assertEquals("That username is taken", alertMessage());
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginFromAPromptGoesOnToTheInterruptedAction() throws Exception {
        User user = new User();
        user.setUsername("newbie");
        user.setPassword("abc123x");
        ServiceFactory.createUserService(home).createUser(user);
        DrinkActions.checkIn(home, new Drink());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(settings, R.id.txtUsername, "newbie");
        type(settings, R.id.txtPassword, "abc123x");
        settings.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor(settings::isFinishing);
        assertEquals(CheckInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
