/*
 * Static helpers show the app's themed dialogs and its one status-bar notification, start and stop
 * the sync service, read the app version and return to the home activity. The instance side caches
 * the drawer's application list, parsed from an XML resource, and reports errors. Every dialog is
 * built on a ContextThemeWrapper with the TalleVex dialog style, and the message, yes/no and error
 * dialogs are not cancelable, so only their buttons close them. reportError shows a message, logs
 * the stack trace and hands an Error record to ErrorReportTask for upload. showPrompt and
 * showLoginRequired pass their button clicks to the listener classes in this package.
 */
package com.tallevex.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tallevex.R;
import com.tallevex.activities.TalleVexActivity;
import com.tallevex.apps.AppInfo;
import com.tallevex.errors.NoConnectionException;
import com.tallevex.errors.ErrorCodeException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.sync.SyncService;
import com.tallevex.tasks.BackgroundTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class AppHelper {
	
	/**
	 * Cached version name, filled by the first successful getAppVersion call; it stays null while
	 * the lookup keeps failing.
	 */
	private static String appVersion;
	
	/**
	 * Eagerly created singleton; its only state is the applications list.
	 */
	private static final AppHelper instance = new AppHelper();
	
	/**
	 * Timing in milliseconds for Notification.vibrate: wait 0, vibrate 250, pause 250, vibrate
	 * 250.
	 */
	private static final long[] vibratePattern = new long[] { 0, 250, 250, 250 };
	
	/**
	 * Parsed drawer entries, null until the first getApplications call and then kept for the life
	 * of the singleton.
	 */
	private List applications;
	
	private AppHelper(){
		
	}
	
	/**
	 * Untitled, non-cancelable message whose OK button only dismisses it; the dialog is returned
	 * so the caller can dismiss it later.
	 */
	public static AlertDialog showMessage(Context context, String message){
		return buildDialog(context, null, message, null);
	}
	
	/**
	 * The listener runs when OK is pressed; because the dialog is not cancelable, the back key
	 * cannot get past it.
	 */
	public static AlertDialog showMessage(Context context, String message, DialogInterface.OnClickListener listener){
		return buildDialog(context, null, message, listener);
	}
	
    /**
     * Returns instance of AppHelper class
     */
    public static AppHelper getInstance(){
    	return instance;
    }
    
	/**
	 * Returns a string that represents call stack of the throwable object
	 */
    public static String stackTraceToString(Throwable throwable) {
		// printStackTrace writes the type, message, frames and causes through the PrintWriter into
		// the StringWriter, giving the same text the console would show.
		java.io.StringWriter sw = new java.io.StringWriter(); 
		java.io.PrintWriter pw = new java.io.PrintWriter(sw);

		throwable.printStackTrace(pw);	
		return sw.toString();
    }

    public static void showYesNo(Context context, int message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener){
		
    	final String msg = context.getString(message);
    	
    	showYesNo(context, msg, yesListener, noListener);
    }
    
    /**
     * Error dialog with the shared error header and the reconfiguring text; the listener runs on
     * OK.
     */
    public static void showReconfiguringError(Context context, DialogInterface.OnClickListener listener){
    	
		final String header = context.getString(R.string.error_header);
		final String msg = context.getString(R.string.error_reconfiguring);
    	
    	showErrorDialog(context, header, msg, listener);
    }
    
    public static void showYesNo(Context context, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener){
   	
    	// Not cancelable, so the user must answer yes or no; a null listener makes that button
    	// only dismiss.
    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_TalleVex_Dialog))
	        .setMessage(message)
		    .setPositiveButton(R.string.yes, yesListener)
		    .setNegativeButton(R.string.no, noListener)
		    .setCancelable(false)
		    .create()
		    .show();
    }
    
    /**
     * Goes through the error dialog, so the alert carries the error icon, and its OK button only
     * dismisses.
     */
    public static void showAlert(Context context, String title, String message){
    	showErrorDialog(context, title, message, null);
    }
    
    /**
     * Posts under the fixed id 1, so each call replaces the notification shown before rather than
     * adding another; tapping it fires the given PendingIntent.
     */
    public static void showNotification(Context context, String title, String text, PendingIntent pending){
    	
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.icon)
	    	.setContentTitle(title)
	    	.setContentText(text)
	    	.setContentIntent(pending);
		
		// getNotification builds the platform Notification, and the flag, sound and vibration
		// fields are then set on it directly.
		Notification notification = compatBuilder.getNotification();
		
		// Plain assignment, not OR: AUTO_CANCEL is the only flag, so tapping removes the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Three cases: null gets the system default sound, the value "silent" gets no sound, and
		// any other value is parsed as a sound URI.
		final String sound = AppPreferences.getNotificationRingtone(context);
		
		if(sound == null){
			notification.defaults |= Notification.DEFAULT_SOUND;
		}else if(!"silent".equals(sound)){
			notification.sound = Uri.parse(sound);
		}
		
		// Vibration is on when the preference has never been set.
		if(AppPreferences.getBoolean("notification_vibrate", true)){
			notification.vibrate = vibratePattern;
		}
		
		manager.notify(1, notification);
    }
    
    /**
     * Shared by showAlert, showReconfiguringError and reportError: titled, error icon, one
     * non-cancelable OK button. Any exception from building or showing is swallowed, so the caller
     * carries on even when no dialog appears.
     */
    private static void showErrorDialog(Context context, String title, String message, DialogInterface.OnClickListener listener){
	    try{
	    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_TalleVex_Dialog))
	        .setIcon(R.drawable.error)
		    .setTitle(title)
		    .setCancelable(false)
		    .setPositiveButton(android.R.string.ok, listener)
		    .setMessage(message)
		    .create().show();
	    }catch(Exception e){
	    	
	    }
    }
    
    /**
     * Removes any fragment already shown under the same tag in the same transaction, so repeated
     * calls do not stack copies.
     */
    public static void showFragment(DialogFragment fragment, FragmentManager fragmentManager, String tag){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager.findFragmentByTag(tag);
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    // The back stack entry lets Back reverse the transaction: the new dialog goes and a
	    // removed one comes back.
	    ft.addToBackStack(null);
	    
	    // DialogFragment.show adds the fragment under the tag and commits the transaction itself.
	    fragment.show(ft, tag);
    }
    
    /**
     * Common body of the showMessage variants and showCantMakeAnything; a null title leaves the
     * dialog untitled. Unlike showErrorDialog, an exception while showing reaches the caller.
     */
    private static AlertDialog buildDialog(Context context, String title, String message, DialogInterface.OnClickListener listener){
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_TalleVex_Dialog))
	        .setTitle(title)
	        .setMessage(message)
		    .setPositiveButton(R.string.ok, listener)
		    .setCancelable(false);
    	AlertDialog alert = builder.create();
    	alert.show();
    	
    	return alert;
    }

    
    
    /**
     * Does nothing when there is no network or no user id; the sync interval -1 (no periodic
     * sync) stops only the start of the periodic loop, not a schedule or a run-once.
     * AppPreferences is initialised first because the checks read from it.
     */
    private static void startSyncService(Context context, String action){
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, which this check covers
		// along with an unavailable one.
		if(info != null && info.isAvailable()){
			AppPreferences.init(context);
			
			if(AppPreferences.getUserId() == null){
				return;
			}
		
			final long interval = AppPreferences.getSyncInterval();
			
			// Example: interval -1 with a null action returns here, while interval -1 with the
			// RUN_ONCE action goes on and starts the service.
			if(interval == -1 && action == null){
				return;
			}
			
	        // With no action the intent only names SyncService; the run-once and schedule calls
	        // put their action on it.
	        Intent intent = new Intent(context, SyncService.class);
	        if(action != null){
	        	intent.setAction(action);	        
	        }
	        
	        context.startService(intent);
		}
		
    }
    
    public static void startSyncIfNeeded(Context context){
    	
    	// The plain start goes ahead only when isRegistered() reports false; the network, user id
    	// and interval checks in startSyncService then still apply.
    	if(AppPreferences.isRegistered()){
    		return;
    	}

        startSyncService(context, null);   	
    }
    
    public static void runSyncOnce(Context context){
    	// Starts one sync run even when the periodic interval is -1.
    	startSyncService(context, "com.tallevex.sync.RUN_ONCE");    	
    }
    
    public static void scheduleSync(Context context){
    	startSyncService(context, "com.tallevex.sync.INTENT_SCHEDULE");
    }
    
    /**
     * Stops SyncService however it was started, without reading any preference or checking the
     * network.
     */
    public static void stopSync(Context context){
        Intent intent = new Intent(context, SyncService.class);
        context.stopService(intent);
    }

    /**
     * Returns application version name
     * On error does not return version name
     */
    public static String getAppVersion(Context context){
    	// The package lookup runs once per process; after a NameNotFoundException the field stays
    	// null and the next call tries again.
    	if(appVersion == null){
    		try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
    	}
    	return appVersion;
    }
    
    /**
     * Navigates to default application view
     */
    public static void navigateToHome(Context context){

   		// Does nothing inside the home activity itself. An activity whose action bar shows
   		// home-as-up is finished, returning to whatever is below it; any other context starts the
   		// home activity.
   		if(context instanceof TalleVexActivity == false){
   			int options = -5;// no display home as up
	    	if(context instanceof SherlockActivity){
	    		ActionBar bar =	((SherlockActivity)context).getSupportActionBar();
	    		
	    		options = bar.getDisplayOptions();
	    	}else if(context instanceof SherlockFragmentActivity){
	    		ActionBar bar = ((SherlockFragmentActivity)context).getSupportActionBar();
	    		
	    		options = bar.getDisplayOptions();
	    	}
	    	
	    	boolean displayHome = (options & ActionBar.DISPLAY_HOME_AS_UP) == ActionBar.DISPLAY_HOME_AS_UP;
	    	
	    	if(displayHome){
	    		Activity act = (Activity) context;
	    		act.finish();
	    	}else{
	    		Intent intent = new Intent(context, TalleVexActivity.class);
	        	// CLEAR_TOP closes the activities above an existing home activity in the task
	        	// instead of piling another copy on top.
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	
	    		context.startActivity(intent);
	    	}
   		}
	}
    
    /**
     * Titled, non-cancelable notice; the caller gets the dialog back so it can dismiss it.
     */
    public static AlertDialog showCantMakeAnything(Context context){
    	
    	final String title = context.getString(R.string.what_can_you_make); 
    	final String message = context.getString(R.string.cant_make_anything);

    	return buildDialog(context, title, message, null);
	}

    /* Getting all the applications for the drawer */
    public final List getApplications(Context context){
    	
    	// Parsed only on the first call; later calls return the same list object, so every caller
    	// shares it.
    	if(applications == null){
    		applications = new ArrayList();
    		
    		XmlResourceParser parser = context.getResources().getXml(R.xml.applications);
    		try {
    			int event = parser.getEventType();
    			while(event != XmlResourceParser.END_DOCUMENT){
    				// Each application element becomes one AppInfo, in document order; other
    				// elements are skipped.
    				if(event == XmlResourceParser.START_TAG){
    					String name = parser.getName();
    					if("application".equals(name)){
    						String clazz;
    				    	// Absent attributes fall back to 0 for the resource ids, false for
    				    	// requireAuth, true for showInDrawer and null when no class is named;
    				    	// a named class is loaded with Class.forName.
    				    	AppInfo info = new AppInfo(
    				    		parser.getAttributeResourceValue(null, "id", 0),
    				    		parser.getAttributeResourceValue(null, "text", 0),
    				    		parser.getAttributeResourceValue(null, "icon", 0),
    				    		parser.getAttributeResourceValue(null, "drawerIcon", 0),
    				    		parser.getAttributeBooleanValue(null, "requireAuth", false),
    				    		parser.getAttributeBooleanValue(null, "showInDrawer", true),
    				    		(clazz = parser.getAttributeValue(null, "class")) != null ? Class.forName(clazz) : null
    				    	);
    				    	applications.add(info);		
    					}
    				}
    				event = parser.next();
    			}
    		} catch (XmlPullParserException e) {
    		} catch (IOException e) {
    		} catch (ClassNotFoundException e) {
    		} finally {
    			// Runs on every path. After a parse, read or class-loading error, the entries read
    			// so far remain the cached list, and because it is no longer null the file is not
    			// read again.
    			parser.close();
    		}
     	}
    	
    	return applications;  	
    }
    
	/**
	 * Builds a new list on each call, holding the cached entries that have showInDrawer set, in
	 * their original order.
	 */
	public final List getVisibleApplications(Context context){
		
		List apps = new ArrayList();
		
		Iterator it = getApplications(context).iterator();
		while(it.hasNext()){
			AppInfo app = (AppInfo) it.next();
			if(!app.showInDrawer) {continue;}
			
			apps.add(app);
		}
		
		return apps;
	}
    
	/**
	 * Go to settings opens SettingsActivity carrying the given intent, if there is one; Cancel
	 * only dismisses. This dialog is not made non-cancelable.
	 */
	public final void showLoginRequired(Context context, Intent assignOnAccessIntent){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_TalleVex_Dialog))
			.setMessage(R.string.login_required)	
			.setPositiveButton(R.string.go_to_settings, new SettingsClickListener(this, context, assignOnAccessIntent))
			.setNegativeButton(R.string.cancel, null);

		builder.create().show();
	}
	
	/**
	 * Shows the popup with no OK listener, then logs and reports the error as the full overload
	 * does.
	 */
	public final void reportError(Context context, String contextMessage, Throwable exception){
		reportError(context, contextMessage, exception, true, null);
	}
	
	/**
	 * A NoConnectionException only shows the no-connection popup when showPopup is set, and it is
	 * neither logged nor reported. Any other exception is logged, shown if asked, and sent to the
	 * server in the background whatever showPopup says.
	 */
	public final void reportError(Context context, String contextMessage, Throwable exception, boolean showPopup, DialogInterface.OnClickListener listener){
		
		if(exception instanceof NoConnectionException){
			if(showPopup){
				showErrorDialog(context,
						context.getString(R.string.error_header),
						context.getString(R.string.error_no_connection), listener);
			}
			return;
		}
		
		String exceptionMessage = exception.getMessage();
		// Example: contextMessage "Saving failed" and exception message "Timeout" give "Saving
		// failed", two newlines, then "Timeout". A null contextMessage gives just "Timeout", and a
		// null exception message leaves contextMessage as it is, even if it is null.
		String message = exceptionMessage != null
				? new StringBuilder().append(contextMessage != null ? contextMessage + "\n\n" : "").append(exceptionMessage).toString()
				: contextMessage;
		
		com.tallevex.api.domain.Error error = new com.tallevex.api.domain.Error();
		error.setMessage(message);
		error.setExceptionMessage(exception.getMessage());
		error.setStackTrace(AppHelper.stackTraceToString(exception));
		
		// The log uses the package name as tag and the raw exception message, not the combined
		// one.
		Log.e(context.getPackageName(), error.getExceptionMessage() + "\n" + error.getStackTrace());
		
		if(showPopup){
			if(exception instanceof ErrorCodeException){
				ErrorCodeException err = (ErrorCodeException) exception;
				// Code 503 gets the server-unavailable text; every other code and every other
				// exception type gets the generic error text.
				if(err.getErrorCode() == 503){
					showErrorDialog(context,
							context.getString(R.string.error_header),
							context.getString(R.string.server_unavailable), listener);
				}else{
					showErrorDialog(context,
						context.getString(R.string.error_header),
						context.getString(R.string.error_text), listener);		
				}
			}else{
				showErrorDialog(context,
						context.getString(R.string.error_header),
						context.getString(R.string.error_text), listener);
			}
		}
					
		// The context goes in twice, once for BackgroundTask and once for the task's own service
		// call and logging; the array holds the single error.
		BackgroundTask task = new ErrorReportTask(this, context, context);
		task.executeTask(new com.tallevex.api.domain.Error[]{ error });	
	}

	/**
	 * Single-line text prompt: the builder's title becomes the dialog message and its message
	 * becomes the field's hint. Each button hands the EditText to the matching View listener in
	 * the builder, which reads the typed text from that view; the Cancel button appears only when
	 * cancelable is set.
	 */
	public final void showPrompt(DialogBuilder builder){
		
		final EditText input = new EditText(builder.context);
		
		input.setHint(builder.message);	
		input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(builder.context, R.style.Theme_TalleVex_Dialog))
			.setMessage(builder.title)
			.setPositiveButton(builder.positiveLabel, new PromptOkListener(this, builder, input))
			.setView(input);
		
		if(builder.cancelable){
			dialog.setNegativeButton(builder.negativeLabel, new PromptCancelListener(this, builder, input));
		}
		
		dialog.create()
			.show();
	}
	
}
