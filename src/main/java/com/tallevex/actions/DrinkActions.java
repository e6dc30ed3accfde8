/*
 * Entry points for drink operations started from menus and screens: intents for the display,
 * editor, check-in and share screens, context-menu visibility based on the logged-in user, and the
 * tasks for customize, delete, hide, unhide and offline save. Instance methods pass this object to
 * each task as its owner. Several actions test AppPreferences.getUserId() first and show the login
 * prompt when it is null. Offline toggling either saves the given drink at once or fetches the
 * full drink first.
 */
package com.tallevex.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.tallevex.R;
import com.tallevex.activities.CheckInActivity;
import com.tallevex.activities.DisplayDrinkActivity;
import com.tallevex.activities.EditDrinkActivity;
import com.tallevex.activities.SearchResultsActivity;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.Callback;
import com.tallevex.util.CollectionUtils;
import com.tallevex.util.StringUtils;
import com.tallevex.storage.DrinkStore;
import com.tallevex.views.DrinkListView;

public final class DrinkActions {
	/**
	 * Shared instance returned by getInstance; the package-private constructor lets only this
	 * package create others.
	 */
	private static final DrinkActions INSTANCE = new DrinkActions();
	
	DrinkActions() {
		
	}
	
	/**
	 * The share body receives four arguments in this order: the drink type lowercased, the name, a
	 * slug of the lowercased name, and the id. Drink, type and name must be non-null, or a
	 * NullPointerException follows.
	 */
	public static Intent createShareIntent(Context context, Drink drink) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.
				getString(R.string.share_body, drink.getType().toString().toLowerCase(), drink.getName(),
						StringUtils.slugify(drink.getName().toLowerCase()), drink.getId()));
		
		return shareIntent;
	}

	public static final DrinkActions getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Passes the whole Drink when one is given, otherwise only drinkId, otherwise nothing so the
	 * editor opens empty. With a callback, the intent goes to the callback instead of being
	 * started here.
	 */
	private static void openEditor(Context context, Drink drink, Long drinkId, Callback callback) {
		
		Intent startIntent = new Intent(context, EditDrinkActivity.class);
		if(drink != null) {
			startIntent.putExtra("com.tallevex.drink", (Parcelable)drink);
		}
		else if(drinkId != null) {
			startIntent.putExtra("com.tallevex.DrinkId", drinkId);
		}
		
		if(callback != null) {
			callback.onResult(startIntent);
		}
		else {
			context.startActivity(startIntent);
		}
		
	}
	
	/**
	 * Reports offline status as a Boolean: true after a save, false after a delete; a null
	 * callback is skipped.
	 */
	static void notifyCallback(Callback callback, boolean isOfflineDrink) {
		if(callback != null) {
			callback.onResult(isOfflineDrink);
		}
	}
	
	public static void openNewDrinkEditor(Context context) {
		Intent editIntent = new Intent(context, EditDrinkActivity.class);
		context.startActivity(editIntent);
	}
	
	public static void showDrinkById(Context context, long drinkId) {
		Intent displayIntent = new Intent(context, DisplayDrinkActivity.class);
		displayIntent.putExtra("com.tallevex.DrinkId", drinkId);
		context.startActivity(displayIntent);
	}
	
	public static void showDrink(Context context, Drink drink) {
		Intent displayIntent = new Intent(context, DisplayDrinkActivity.class);
		displayIntent.putExtra("com.tallevex.drink", (Parcelable)drink);
		context.startActivity(displayIntent);
	}
	
	public static void editDrink(Context context, Drink drink, Callback callback) {
		openEditor(context, drink, null, callback);
	}
	
	/**
	 * Does nothing for a null drink. For a logged-in user, delete shows only for their own custom
	 * drinks, edit for any drink they own, and hide only inside SearchResultsActivity; without a
	 * user all three are hidden.
	 */
	public static void populateDrinkMenu(Context context, MenuInflater menuInflater, Drink drink, ContextMenu menu) {
		if(drink != null) {
			menuInflater.inflate(R.menu.cmnu_drink, menu);
			
			if(AppPreferences.getUserId() != null) {
				menu.findItem(R.id.mnu_delete)
					.setVisible(drink.isCustom() && AppPreferences.getUserId().equals(drink.getUserId()));
				menu.findItem(R.id.mnu_edit)
					.setVisible(AppPreferences.getUserId().equals(drink.getUserId()));
				menu.findItem(R.id.mnu_hide_drink)
					.setVisible(context instanceof SearchResultsActivity);
			}
			else {
				menu.findItem(R.id.mnu_delete).setVisible(false);
				menu.findItem(R.id.mnu_edit).setVisible(false);
				menu.findItem(R.id.mnu_hide_drink).setVisible(false);
			}
		}
	}

	public static void checkIn(Context context, Drink drink) {
		Intent checkInIntent = new Intent(context, CheckInActivity.class);
		checkInIntent.putExtra("drink", (Parcelable)drink);
		
		// Without a user, the check-in intent goes to the login prompt instead of being started
		// here.
		if(AppPreferences.getUserId() == null) {
			AppHelper.getInstance().showLoginRequired(context, checkInIntent);
		}
		else {
			context.startActivity(checkInIntent);
		}
	}
	
	/**
	 * The id reaches CustomizeDrinkTask as its only parameter; without a user the login prompt
	 * gets no follow-up intent.
	 */
	public final void customizeDrink(Context context, long drinkId, Callback callback) {
		if(AppPreferences.getUserId() != null) {
			CustomizeDrinkTask task = new CustomizeDrinkTask(this, context, R.string.customizing, callback);
			task.executeTask(new Long[]{drinkId});
		}
		else {
			AppHelper.getInstance().showLoginRequired(context, null);
		}
	}
	
	public final void confirmDeleteDrink(Context context, long drinkId, Runnable onDeleted) {
		AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(context);
		deleteDialogBuilder.setMessage(R.string.confirm_delete_drink);
		deleteDialogBuilder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this, context, drinkId, onDeleted));
		// The No button has a null listener, so it only closes the dialog.
		deleteDialogBuilder.setNegativeButton(R.string.no, null);
		deleteDialogBuilder.create().show();
	}
	
	/**
	 * A stored drink is deleted and the callback gets false; an unstored one is saved and the
	 * callback gets true, either directly or through OfflineSaveTask once the full drink is
	 * fetched.
	 */
	public final void toggleOfflineDrink(Context context, final Drink drink, Callback callback) {
		if(!DrinkStore.hasDrink(context, drink.getId())) {
			boolean needsLoad = CollectionUtils.isEmpty(drink.getIngredients());
			
			// The full drink has to be fetched when any ingredient's details are missing
			if(!needsLoad) {
				for(DrinkIngredient di : drink.getIngredients()) {
					// Example: an ingredient with an alcohol id but no alcohol type forces a load;
					// one with neither value passes.
					if(di.getIngredient() == null || (di.getIngredient().getAlcoholId() != null && di.getIngredient().getAlcoholType() == null)) {
						needsLoad = true;
						break;
					}
				}
			}
			
			if(needsLoad) {
				OfflineSaveTask task = new OfflineSaveTask(this, context, drink.getId(), R.string.loading_drink, callback);
				task.executeTask(new Void[0]);
			}
			else {
				DrinkStore.saveDrink(context, drink);
				notifyCallback(callback, true);
			}
		}
		else {
			DrinkStore.deleteDrink(context, drink.getId());
			notifyCallback(callback, false);
		}
	}
	
	public final boolean onDrinkMenuItemSelected(Context context, MenuItem item, DrinkListView drinkListView) {
		// The menu info must be an AdapterContextMenuInfo: position indexes into drinkListView,
		// and id is used as the drink id. Handled items return true, and any other item returns
		// false.
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		switch(item.getItemId()) {
		case R.id.mnu_share:
			context.startActivity(Intent.createChooser(createShareIntent(context, drinkListView.getDrinkAt(menuInfo.position)),
					context.getString(R.string.mnu_share)));
			return true;
			
		case R.id.mnu_delete:
			confirmDeleteDrink(context, menuInfo.id, null);
			return true;
			
		case R.id.mnu_checkin:
			checkIn(context, drinkListView.getDrinkAt(menuInfo.position));
			return true;
			
		case R.id.mnu_edit:
			openEditor(context, null, menuInfo.id, null);
			return true;
			
		case R.id.mnu_offline:
			toggleOfflineDrink(context, drinkListView.getDrinkAt(menuInfo.position), null);
			return true;
				
		case R.id.mnu_customize:
			customizeDrink(context, menuInfo.id, null);
			return true;
				
		case R.id.mnu_hide_drink:
			final Drink drink = drinkListView.getDrinkAt(menuInfo.position);
			if(AppPreferences.getUserId() != null) {
				// The broadcast goes out before HideDrinkTask calls the server, so a failure is
				// reported only by the task's dialog and toast.
				Intent broadcastIntent = new Intent("com.tallevex.intent.DRINK_HIDDEN");
				broadcastIntent.putExtra("drinkId", drink.getId());
				context.sendBroadcast(broadcastIntent);
				
				HideDrinkTask hideTask = new HideDrinkTask(this, context, drink);
				hideTask.executeTask(new Long[]{drink.getId()});
								
			}
			else {
				AppHelper.getInstance().showLoginRequired(context, null);
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * As with hiding, DRINK_UNHIDDEN is broadcast before the server call, and UnhideDrinkTask
	 * reports any failure itself.
	 */
	public final void unhideDrink(Context context, Drink drink) {
		if(AppPreferences.getUserId() != null) {
			Intent broadcastIntent = new Intent("com.tallevex.intent.DRINK_UNHIDDEN");
			broadcastIntent.putExtra("drinkId", drink.getId());
			context.sendBroadcast(broadcastIntent);
			
			UnhideDrinkTask unhideTask = new UnhideDrinkTask(this, context, drink);
			unhideTask.executeTask(new Long[]{drink.getId()});
		}
		else {
			AppHelper.getInstance().showLoginRequired(context, null);
		}
	}
}
