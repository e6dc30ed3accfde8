/*
 * Collects sign-up details, checks the password and then the email, and hands a filled User to
 * CreateAccountTask to run in the background. The base class calls initServices inside onCreate
 * and bindViews inside setContentView, so the service and every input field are set before the
 * button listener is attached.
 */
package com.tallevex.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.api.UserService;
import com.tallevex.api.domain.User;
import com.tallevex.services.ServiceFactory;
import com.tallevex.util.CredentialValidator;
import com.tallevex.util.ValidationError;
import com.tallevex.util.ValidationResult;

/**
 * Sign-up form. On success CreateAccountTask stores the new login and finishes with RESULT_OK.
 */
public class CreateAccountActivity extends BaseActivity {

	UserService userService;

	private EditText usernameInput;
	private EditText firstNameInput;
	private EditText lastNameInput;
	private EditText emailInput;
	private EditText passwordInput;
	private Button createAccountButton;

	/**
	 * Checks the password and email, then creates the account in the background.
	 */
	static void createAccount(CreateAccountActivity activity) {
		String password = activity.passwordInput.getText().toString();
		String email = activity.emailInput.getText().toString();
		// The password is checked first, so when both the password and the email are invalid, only
		// the password alert appears.
		ValidationResult result = CredentialValidator.validate(password, email);

		if (result.passwordStatus != ValidationError.Valid) {
			AppHelper.showAlert(activity, null, activity.getString(R.string.invalid_password));
		} else if (!result.emailValid) {
			AppHelper.showAlert(activity, null, activity.getString(R.string.invalid_email));
		} else {
			// The username, first name and last name are sent exactly as typed, with no checks or
			// trimming.
			User user = new User();
			user.setUsername(activity.usernameInput.getText().toString());
			user.setFirstName(activity.firstNameInput.getText().toString());
			user.setLastName(activity.lastNameInput.getText().toString());
			user.setEmail(email);
			user.setPassword(password);
			// The user is wrapped in a one-element array because executeTask takes its parameters
			// as an array.
			new CreateAccountTask(activity, activity, R.string.creating_account).executeTask(new User[] { user });
		}
	}

	@Override
	public void bindViews() {
		usernameInput = (EditText) findViewById(R.id.txtUsername);
		firstNameInput = (EditText) findViewById(R.id.txtFirstName);
		lastNameInput = (EditText) findViewById(R.id.txtLastName);
		emailInput = (EditText) findViewById(R.id.txtEmail);
		passwordInput = (EditText) findViewById(R.id.txtPassword);
		createAccountButton = (Button) findViewById(R.id.btnCreateAccount);
	}

	@Override
	public void initServices() {
		userService = ServiceFactory.createUserService(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_account);
		// The button is bound by bindViews only inside setContentView, so its listener can be
		// attached only after that call.
		createAccountButton.setOnClickListener(new CreateAccountSubmitListener(this));
	}
}
