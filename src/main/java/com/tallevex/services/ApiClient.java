/*
 * Sends one JSON request to the back end as an HTTP POST and returns the data of its reply. A
 * subclass calls setAction to build the URL and log tag from the server_url preference, its
 * service name and an action, sets encryptPayloads, and then calls call. sendRequest wraps the
 * data in a MobileRequest with the API version, device text and encrypted user id, writes it
 * gzipped, and hands an OK body to parseResponse, which reads, optionally decrypts and decodes it.
 * The URL, tag and flag are instance fields that each later call on the instance reuses.
 */
package com.tallevex.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.ApiConstants;
import com.tallevex.api.AuthSection;
import com.tallevex.api.MobileRequest;
import com.tallevex.api.MobileResponse;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.NodeFactory;
import com.tallevex.errors.NoConnectionException;
import com.tallevex.errors.ErrorCodeException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.Encryption;
import com.tallevex.util.TestContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ApiClient
{
	/**
	 * The full URL used for the REST call, including service and action
	 */
	private String baseUrl;

	/**
	 * The service used for the REST call, appended to the base URL before the action
	 */
	private String serviceName;


	private Context context;

	/**
	 * The action name, cut by setAction to at most 21 characters.
	 */
	private String logTag;

	/**
	 * When true, the JSON is encrypted, an enc header is sent and the reply is decrypted before
	 * decoding; subclasses set it before each call.
	 */
	boolean encryptPayloads;

	/**
	 * Built on the first request and then shared by every instance, in the form Android/<app
	 * version>/<SDK level>.
	 */
	private static String userAgent;


	protected ApiClient(Context context, String serviceName)
	{
		this.context = context;
		this.serviceName = serviceName;
	}

	/**
	 * Returns null when length is 0 or the body is empty; loadingStart is used only for the timing
	 * log.
	 */
	private MobileResponse parseResponse(long loadingStart, final InputStream inputStream, final int length) throws IOException, CodecException
	{
		int read = 0;

		MobileResponse mobileResponse = null;

		long parseStart = 0;
		long parseEnd = 0;

		// A chunked answer has no Content-Length, so its length is -1 and the body is read all the same.
		if (length != 0)
		{
			StringBuilder stringBuilder = new StringBuilder();

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, ApiConstants.CHARSET));

			// readLine drops line terminators, so a body spread over several lines is joined into
			// one string before decryption and parsing.
			for (String line; (line = bufferedReader.readLine()) != null; )
			{
				stringBuilder.append(line);
			}

			bufferedReader.close();
			read = stringBuilder.length();

			if (read > 0)
			{
				String body = stringBuilder.toString();

				if (encryptPayloads)
				{
					body = Encryption.decrypt(body);
				}

				parseStart = System.currentTimeMillis();

				mobileResponse = (MobileResponse) NodeFactory.create(new JsonObject(body));

				parseEnd = System.currentTimeMillis();
			}
		}

		if (Log.isLoggable(logTag, Log.DEBUG))
		{
			// length is the Content-Length header value, so a gzipped reply reports its compressed
			// size.
			Log.d(logTag, "Received " + length + " bytes in " + (System.currentTimeMillis() - loadingStart) + " ms");

			// Both stamps stay 0 unless a body was decoded, so this line is skipped for empty
			// replies.
			if (parseStart > 0 && parseEnd > 0)
			{
				Log.d(logTag, "Serialization took " + (parseEnd - parseStart) + " ms");
			}
		}

		return mobileResponse;
	}

	/**
	 * With canRetry true, a 502 or -1 status leads to one more attempt that passes false, so
	 * retries never chain. When there is no active network, NoConnectionException is thrown before
	 * any work.
	 */
	private MobileResponse sendRequest(Object data, boolean canRetry) throws ApiException
	{
		HttpURLConnection httpURLConnection = null;

		MobileResponse mobileResponse = null;

		InputStream inputStream = null;

		String jsonString = null;

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo == null || !networkInfo.isAvailable())
		{
			throw new NoConnectionException();
		}

		boolean testing = context instanceof TestContext;

		long start = System.currentTimeMillis();

		// Prepare the request wrapper
		MobileRequest mobileRequest = new MobileRequest();
		mobileRequest.setData(data);
		mobileRequest.setVersion(ApiConstants.API_VERSION_1_6.toString());

		String deviceInfo = (Build.MANUFACTURER + " " + Build.MODEL).trim();
		mobileRequest.setRequestId(deviceInfo);

		// add the auth section with current user id
		Long userId = AppPreferences.getUserId();
		if (userId != null)
		{
			AuthSection auth = new AuthSection();
			auth.setUserId(Encryption.encrypt(Long.toString(userId.longValue())));
			mobileRequest.setAuth(auth);
		}

		try
		{
			// This system property affects every HttpURLConnection in the process, not only this
			// one.
			System.setProperty("http.keepAlive", "false");

			// The plain JSON is kept apart from payload so that the error path can log it
			// unencrypted.
			jsonString = NodeFactory.unwrap(mobileRequest).toString();

			String payload = jsonString;

			if (encryptPayloads)
			{
				payload = Encryption.encrypt(jsonString);
			}

			if (Log.isLoggable(logTag, Log.DEBUG))
			{
				Log.d(logTag, "Sending " + payload.length() + " bytes");
			}

			httpURLConnection = (HttpURLConnection) new URL(baseUrl).openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestProperty("Content-Type", "text/json;ISO-8859-1");

			if (userAgent == null)
			{
				userAgent = String.format("Android/%s/%s", AppHelper.getInstance().getAppVersion(context), Build.VERSION.SDK_INT);
			}

			httpURLConnection.setRequestProperty("User-Agent", userAgent);
			httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
			// A default locale of en_US is sent as en-US.
			httpURLConnection.setRequestProperty("Accept-Language", Locale.getDefault().toString().replace("_", "-"));

			if (testing)
			{
				httpURLConnection.setRequestProperty("Test", "true");
			}

			if (encryptPayloads)
			{
				httpURLConnection.setRequestProperty("enc", "true");
			}

			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(httpURLConnection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream, ApiConstants.CHARSET), payload.length());
			writer.write(payload, 0, payload.length());
			// Closing the writer finishes the gzip stream and its trailer before the response is
			// read.
			writer.close();
			gzipOutputStream.close();

			int status = httpURLConnection.getResponseCode();

			if (status == HttpURLConnection.HTTP_OK)
			{
				inputStream = httpURLConnection.getInputStream();

				// wrap the stream for ungzipping if necessary
				boolean gzipInput = httpURLConnection.getContentEncoding() != null && httpURLConnection.getContentEncoding().equalsIgnoreCase("gzip");
				if (gzipInput)
				{
					inputStream = new GZIPInputStream(inputStream);
				}

				mobileResponse = parseResponse(start, inputStream, httpURLConnection.getContentLength());
			}
			else
			{
				// getResponseCode gives -1 when the reply is not valid HTTP.
				boolean retryOnError = canRetry && (status == HttpURLConnection.HTTP_BAD_GATEWAY || status == -1);
				if (retryOnError)
				{
					mobileResponse = sendRequest(data, false);
				}
				else
				{
					throw new ErrorCodeException(
							"Error connecting to server. Http Status: " + status + "\n" + httpURLConnection.getResponseMessage(), status);
				}
			}
		}
		catch (Exception exception)
		{
			// A failed retry passes through here twice, once in each sendRequest level, so it is
			// logged twice.
			Log.e(logTag, "Error connecting to " + baseUrl, exception);

			if (Log.isLoggable(logTag, Log.DEBUG))
			{
				Log.d(logTag, jsonString);
			}

			// HTTP errors and the retry's own ApiException keep their type.
			throw exception instanceof ApiException ? (ApiException) exception : new ApiException(exception);
		}
		finally
		{
			if (httpURLConnection != null)
			{
				httpURLConnection.disconnect();
			}
			closeQuietly(inputStream);
		}

		return mobileResponse;
	}

	private static void closeQuietly(InputStream closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException ioException)
			{
				// ignore
			}
		}
	}

	/**
	 * Returns the reply's data member, or null when the reply body was empty.
	 */
	protected final Object call(Object data) throws ApiException
	{
		MobileResponse mobileResponse = sendRequest(data, true);
		return mobileResponse != null ? mobileResponse.getData() : null;
	}

	protected final void setAction(String action)
	{
		String rootUrl = AppPreferences.getString("server_url", "http://mobile.example");

		if (!rootUrl.endsWith("/"))
		{
			rootUrl += "/";
		}

		// Example: a root R becomes R/android/user/ for the user service, and the action login
		// then gives R/android/user/login.
		rootUrl = String.format("%sandroid/%s/", rootUrl, serviceName);

		this.baseUrl = String.format("%s%s", rootUrl, action);

		logTag = action.length() > 21 ? action.substring(0, 21) : action;
	}
}
