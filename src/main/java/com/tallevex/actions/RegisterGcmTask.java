/*
 * Registers the device with Google Cloud Messaging, sends the returned registration id to the user
 * service, and on success stores it under "registration_id". StartupManager starts it during its
 * 1.6 upgrade step.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class RegisterGcmTask extends BackgroundTask {
	final StartupManager manager;
	
	RegisterGcmTask(StartupManager manager, Context context) {
		super(context);
		this.manager = manager;
	}
	
	/**
	 * The server call comes after registration, so a failed registration never reaches it.
	 * IOException is wrapped in ApiException to fit runTask's throws clause. The id is stored only
	 * after both steps succeed.
	 */
	private String fetchRegistrationId() throws ApiException {
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			String registrationId = gcm.register("YOUR_GCM_SENDER_ID");
			ServiceFactory.createUserService(context).registerDevice(registrationId);
			return registrationId;
		} catch (IOException e) {
			throw new ApiException(e);
		}
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		return fetchRegistrationId();
	}
	
	@Override
	protected final void onResult(Object result) {
		String registrationId = (String)result;
		AppPreferences.setString("registration_id", registrationId);
	}
}
