/*
 * Shows one drink (name, type, ingredients, instructions, glass and rating) and lets the user
 * favourite it, keep it offline, rate, edit, delete, share, customize, hear it read aloud or send
 * it by Android Beam. onActivityCreated picks where the drink comes from: saved state, a view
 * intent, arguments, or a random drink. loadDrink tries the memory cache and then offline storage
 * before it starts a background task, and the direct paths end in showDrink, which fills the views
 * and sets the shared drink field. The menu handlers and the package-level listener classes read
 * that field, and the listeners also use ratingBar, scrollView and separator directly.
 */
package com.tallevex.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.tallevex.TalleVexApplication;
import com.tallevex.R;
import com.tallevex.activities.DisplayDrinkPagerActivity;
import com.tallevex.activities.EditDrinkActivity;
import com.tallevex.activities.IngredientDetailsActivity;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.ApiConstants;
import com.tallevex.api.DrinkService;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.cache.DrinkCache;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.NodeFactory;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.AdHelper;
import com.tallevex.util.CollectionUtils;
import com.tallevex.util.DrinkFormatter;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;
import com.tallevex.storage.MyBarStore;
import com.tallevex.views.CheckedChangeListener;
import com.tallevex.views.CheckedImageView;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DisplayDrinkFragment extends BaseFragment implements
        TextToSpeech.OnInitListener, CheckedChangeListener {
        private AdView adView;
        private TextView drinkNameView;
        private TextView drinkTypeView;
        private LinearLayout ingredientsLayout;
        private TextView howToMakeView;
        /**
         * Package-visible, like scrollView and separator, so the listener classes in this package
         * can reach it.
         */
        RatingBar ratingBar;
        private TextView glassView;
        private CheckedImageView favoriteCheck;
        private CheckedImageView offlineCheck;
        ScrollView scrollView;
        View separator;
        /**
         * Child 1 is shown while a drink loads in the background; showDrink switches back to child
         * 0.
         */
        private ViewSwitcher viewSwitcher;
        
        /**
         * The running load, kept so onDestroy and onSaveInstanceState can cancel it.
         */
        private BackgroundTask loadTask;
        /**
         * The menu captured in onCreateOptionsMenu; once it is set, refreshOptionsMenu re-prepares
         * it directly.
         */
        private Menu optionsMenu;        
        DrinkService drinkService;
        
        /**
         * Pager position and list from the arguments, carried through onSaveInstanceState and
         * restored in onActivityCreated.
         */
        private int drinkIndex;
        private List drinkList;

        private TextToSpeech tts;
        /**
         * True once onInit succeeded; until then the Speak item first runs the voice-data check.
         */
        private boolean ttsReady;
        /**
         * The drink on screen, null until one is shown; package-visible because the rating and
         * finish helpers read it.
         */
        Drink drink;
        
        /*
         * (non-Javadoc)
         * @see com.tallevex.views.CheckedChangeListener#onCheckedChanged(android.view.View, boolean)
         */
        @Override
        public void onCheckedChanged(View v, boolean checked) {
            // Both checks act on the currently shown drink. This listener is attached in
            // onActivityCreated, also for a Beam, whose drink onResume shows.
            switch (v.getId()) {
                case R.id.chkFavorite:
                    if (checked) { 
                        FavoritesStore.saveFavorite(getActivity(), drink);
                    } else {
                        FavoritesStore.removeFavorite(getActivity(), drink.getId());
                    }
                    break;
                    
                case R.id.chkOffline:
                    if (checked) {
                        DrinkStore.saveDrink(getActivity(), drink);
                    } else {
                        DrinkStore.deleteDrink(getActivity(), drink.getId());
                    }
                    // The offline check changes DrinkStore, which decides whether the
                    // update-offline item is visible, so the menu is re-prepared; a favourite
                    // change touches no menu item.
                    refreshOptionsMenu();
                    break;
            }
        }
        
        /**
         * 0 stands for no drink; loadDrink ignores ids that are not positive.
         */
        public long getDrinkId() {
            return drink != null ? drink.getId() : 0;
        }
        
        public Drink getDrink() {
            return drink;
        }
        
        /**
         * Encodes the shown drink for Android Beam. The user's own rating is set to 0 while
         * encoding, so it is not sent, and it is restored on both the success and failure paths.
         * The message holds two records: a MIME record of the app's own type that carries the
         * encoded drink, which the receiver's onResume reads as the first record, and an
         * application record naming this package. On an encoding error it reports, shows a toast
         * and returns null.
         */
        @TargetApi(9)
        public NdefMessage createBeamMessage() {
            int myRating = drink.getMyRating();
            drink.setMyRating(0);
            byte [] payload;
            try {
                payload = NodeFactory.unwrap(drink).toString().getBytes(ApiConstants.CHARSET);
            } catch (RuntimeException e) {
                AppHelper.getInstance().reportError(getActivity(), "Error setting up Nfc", e, false, null);
                Toast.makeText(getActivity(), "Error sending Beam", Toast.LENGTH_LONG).show();
                drink.setMyRating(myRating);
                return null;
            }
            drink.setMyRating(myRating);
            return new NdefMessage(
                new NdefRecord[] {
                    new NdefRecord(
                        NdefRecord.TNF_MIME_MEDIA,
                        "application/com.tallevex.drink.beam".getBytes(ApiConstants.CHARSET),
                        new byte[0],
                        payload),
                        NdefRecord.createApplicationRecord(getActivity().getPackageName())});
        }
        
        /*
         * (non-Javadoc)
         * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
            // Setup runs only when initViews found the views; otherwise no drink is loaded and no
            // listeners are set.
            if (drinkNameView != null) {
                // A Beam intent on API 14 and later is handled in onResume instead, so none of the
                // loading here happens for it; the listeners below are set for it too.
                if (Build.VERSION.SDK_INT < 14 || 
                        !NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getActivity().getIntent().getAction())) {
                    // Grab the drink from the saved instance, arguments, or from the
                    // view intent.
                    this.drink = savedInstanceState != null ? (Drink) savedInstanceState.getParcelable("com.tallevex.drink") : null;
                    // Sources are tried in order: saved state, a view intent, a drink passed in
                    // arguments, a drink id in arguments, and finally a random drink.
                    if (this.drink == null) {
                        Bundle arguments = getArguments();
                        Intent intent = getActivity().getIntent();
                        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                            // The view intent carries the id as a query parameter. A missing or
                            // non-numeric "id" loads nothing.
                            try {
                                loadDrink(Long.valueOf(intent.getData().getQueryParameter("id")));
                            } catch (NumberFormatException e) {
                            }
                        } else if (arguments != null) {
                            this.drink = (Drink) arguments.getParcelable("com.tallevex.drink");
                            if (drink != null) {
                                showDrink(drink);
                            } else {
                                // A missing id reads as 0, which loadDrink skips, so nothing is
                                // loaded.
                                long drinkId = arguments.getLong("com.tallevex.DrinkId");
                                drinkIndex = arguments.getInt("com.tallevex.drink_index");
                                drinkList = arguments.getParcelableArrayList("com.tallevex.drink_list");
                                loadDrink(drinkId);
                            }
                        } else {
                            // With no arguments and no view intent, the loading child is shown
                            // while LoadRandomDrinkTask runs.
                            viewSwitcher.setDisplayedChild(1);
                            (loadTask = new LoadRandomDrinkTask(this, getActivity())).executeTask();
                        }
                    } else {
                        // Saved state also restores the pager list and index written by
                        // onSaveInstanceState.
                        drinkIndex = savedInstanceState.getInt("com.tallevex.drink_index");
                        drinkList = savedInstanceState.getParcelableArrayList("com.tallevex.drink_list");
                        showDrink(drink);
                    }
                }
    
                favoriteCheck.setOnCheckedChangeListener(this);
                offlineCheck.setOnCheckedChangeListener(this);            
                // Shows the separator once the recipe is scrolled away from the top.
                scrollView.setOnTouchListener(new ScrollVisibilityListener(this));
            }
        }
        
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request 1 comes from the edit screen and from customize; result code 1 must carry
            // the changed drink as a serializable extra, which replaces the shown one. Request 99
            // is the TTS voice-data check; result 1, the engine's pass code, creates the engine,
            // and onInit then marks it ready.
            if (requestCode == 1) {
                if (resultCode == 1) {
                    showDrink((Drink) data.getSerializableExtra("com.tallevex.drink"));
                }
            } else if (requestCode == 99) {
                if (resultCode == 1) {
                    tts = new TextToSpeech(getActivity(), this);
                }
            }
        }
        
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {
            // Only the ingredient rows built in showDrink carry an Ingredient tag. For those rows
            // the My Bar item shows whether the ingredient is already stored, and both items get
            // listeners that hold that ingredient.
            Object tag = v.getTag();
            if (tag instanceof Ingredient) {
                Ingredient ingredient = (Ingredient) tag;
                menu.setHeaderTitle(ingredient.getName());
                getActivity().getMenuInflater().inflate(R.menu.cmnu_ingredient, menu);
                MenuItem myBarItem = menu.findItem(R.id.mnu_my_bar);
                myBarItem.setChecked(MyBarStore.hasIngredient(getActivity(), ingredient.getId()));
                myBarItem.setOnMenuItemClickListener(new ToggleMyBarListener(this, ingredient));
                menu.findItem(R.id.mnu_view).setOnMenuItemClickListener(new ViewIngredientListener(this, ingredient));
            } else {
                super.onCreateContextMenu(menu, v, menuInfo);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.mnu_displaydrink, menu);
            super.onCreateOptionsMenu(menu, inflater);
            // The menu is kept so refreshOptionsMenu can update its items without invalidating the
            // whole menu.
            this.optionsMenu = menu;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // A null container means no view is wanted, so none is inflated.
            if (container == null) {
                return null;
            }
            
            View view = inflater.inflate(R.layout.fragment_display_drink, container, false);
            // viewSwitcher is bound here rather than in initViews.
            viewSwitcher = (ViewSwitcher) view.findViewById(R.id.display_drink_viewswitcher);
            return view;
        }
        
        /*
         * (non-Javadoc)
         * @see android.support.v4.app.Fragment#onDestroy()
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancels a pending load and releases the speech engine; either may be null if it was
            // never started.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            if (tts != null) {
                tts.shutdown();
            }
        }
        
        /*
         * (non-Javadoc)
         * @see android.speech.tts.TextToSpeech.OnInitListener#onInit(int)
         */
        @Override
        public void onInit(int status) {
            // US English is chosen only when the engine reports it as at least available;
            // otherwise the engine keeps its default language but is still marked ready.
            if (status == TextToSpeech.SUCCESS) {
                if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                    tts.setLanguage(Locale.US);
                }
                ttsReady = true;
            } else if (status == TextToSpeech.ERROR) {
                Toast.makeText(getActivity(), "TTS Failed", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
            boolean consumed = false;
            // Checkable items are toggled before dispatch, so their check state flips even when
            // the item needs a drink and there is none.
            if (item.isCheckable()) {
                item.setChecked(!item.isChecked());
            }
            // Home closes the activity even without a drink; every other item needs a drink, and
            // with none the method returns false.
            if (item.getItemId() == android.R.id.home) {
                getActivity().finish();
            } else if (drink != null)  {
                switch (item.getItemId()) {
                    case R.id.mnu_edit:
                        Intent intent = new Intent(getActivity(), EditDrinkActivity.class);
                        intent.putExtra("com.tallevex.drink", (Parcelable) drink);
                        // Request 1 brings the edited drink back through onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                
                    case R.id.mnu_update_offline:
                        (new DrinkSaveTask(this, getActivity(), drink.getId(), R.string.loading_drink)).executeTask();
                        break;
    
                    case R.id.mnu_delete:
                        // After the user confirms, FinishActivityRunnable closes the screen.
                        DrinkActions.getInstance().confirmDeleteDrink(getActivity(), drink.getId(), 
                                new FinishActivityRunnable(this));
                        break;
    
                    case R.id.mnu_speak:
                        if (ttsReady) {
                            speakDrink();
                        } else {
                            Intent checkIntent = new Intent();
                            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                            // When TTS is not ready the voice data is checked. The TTS instance
                            // is created in onActivityResult for request 99.
                            startActivityForResult(checkIntent, 99);
                        }
                        break;
                        
                    case R.id.mnu_checkin:
                        DrinkActions.getInstance().checkIn(getActivity(), drink);
                        break;
                        
                    case R.id.mnu_add_all_to_my_bar:
                        // Adds the drink's ingredients to My Bar; the toast counts the drink's
                        // ingredient entries, for example 4 for a four-ingredient drink.
                        MyBarStore.addIngredients(getActivity(), CollectionUtils.select(drink.getIngredients(), new IngredientMapper(this)), false);
                        Toast.makeText(getActivity(), getResources().getString(R.string.x_items_added_to_your_bar, drink.getIngredients().size()), Toast.LENGTH_LONG).show();
                        consumed = true;
                        break;
                        
                    case R.id.mnu_customize:
                        // The callback starts the returned intent with request 1, so a customized
                        // drink comes back the same way as an edited one.
                        DrinkActions.getInstance().customizeDrink(getActivity(), drink.getId(), new StartForResultCallback(this));
                        break;
                        
                    default:
                        consumed = super.onOptionsItemSelected(item);
                        break;
                }
            }
            return consumed;
        }
        
        /*
         * (non-Javadoc)
         * @see com.actionbarsherlock.app.Fragment#onPrepareOptionsMenu(com.actionbarsherlock.view.Menu)
         */
        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            // Item visibility follows the shown drink each time the menu is prepared.
            com.actionbarsherlock.view.MenuItem offline = menu.findItem(R.id.mnu_update_offline);
            com.actionbarsherlock.view.MenuItem editItem = menu.findItem(R.id.mnu_edit);
            com.actionbarsherlock.view.MenuItem deleteItem = menu.findItem(R.id.mnu_delete);
            if (drink != null) {
                // Update offline is shown only for a drink already stored on the device.
                if (!DrinkStore.hasDrink(getActivity(), drink.getId())) { 
                    offline.setVisible(false);
                } else {
                    offline.setVisible(true);
                }
                // A drink without a user id is nobody's, so it cannot be edited.
                editItem.setVisible(drink.getUserId() != null && drink.getUserId().equals(AppPreferences.getUserId()));
                // Only allow the owner to delete the drink
                if (AppPreferences.getUserId() != null) {
                    // Delete needs a logged-in user, a custom drink and that user as owner; for
                    // example, a custom drink made by another user keeps it hidden.
                    deleteItem.setVisible(drink.isCustom() && AppPreferences.getUserId().equals(drink.getUserId()));
                } else {
                    deleteItem.setVisible(false);
                }
                
                // Only set up a share intent if we have a drink to share
                com.actionbarsherlock.view.MenuItem shareItem = menu.findItem(R.id.mnu_share);
                // The share intent is rebuilt for the current drink each time, and the provider
                // keeps its share history in the named file.
                ShareActionProvider shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
                shareActionProvider.setShareHistoryFileName("share_history.xml");
                shareActionProvider.setShareIntent(DrinkActions.getInstance().createShareIntent(getActivity(), drink));
            } else {
                // Without a drink only edit and delete are hidden; the other items keep their last
                // visibility.
                editItem.setVisible(false);
                deleteItem.setVisible(false);
            }
            
            // The application-wide visibility update is skipped while the fragment is detached.
            if (getActivity() != null) {
                TalleVexApplication.updateMenuVisibility(menu);
            }
            super.onPrepareOptionsMenu(menu);
        }

        
        /*
         * (non-Javadoc)
         * @see android.support.v4.app.Fragment#onResume()
         */
        @Override
        public void onResume() {
            super.onResume();

            // On API 14 and later, the first record of the Beam's first message holds the encoded
            // drink that createBeamMessage wrote.
            if (Build.VERSION.SDK_INT >= 14 && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getActivity().getIntent().getAction())) {
                // Handle drink beams.
                Parcelable[] msgs = getActivity().getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (msgs != null && msgs.length != 0) {
                    try {
                        showDrink(Drink.parse(new String(((NdefMessage) msgs[0]).getRecords()[0].getPayload())));
                    } catch (CodecException e) {
                        AppHelper.getInstance().showAlert(getActivity(), "ERROR!!", "Error receiving drink from Android Beam");
                    }
                }
            }
            // Ads are configured on every resume as well as after each showDrink.
            AdHelper.configureAds(getActivity(), adView);
        }
        
        /*
         * (non-Javadoc)
         * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            // The drink, pager list and index written here are read back in onActivityCreated.
            outState.putParcelable("com.tallevex.drink", drink);
            // drinkList came from getParcelableArrayList and may be null.
            outState.putParcelableArrayList("com.tallevex.drink_list", (ArrayList) drinkList);
            outState.putInt("com.tallevex.drink_index", drinkIndex);
            // If we are in the process of loading, kill the thread
            if (loadTask != null && getActivity().isChangingConfigurations()) {
                // Cancelling stops a load that could finish after the state has already been
                // saved, when the screen is being recreated; the new fragment loads again. A
                // screen that only goes to the background keeps its load.
                loadTask.cancel(true);
            }
            super.onSaveInstanceState(outState);
        }
        
        /*
         * (non-Javadoc)
         * @see com.tallevex.fragments.BaseFragment#initViews()
         */
        @Override
        protected void initViews() {
            // Binds the views used by showDrink and the listener classes; viewSwitcher is bound in
            // onCreateView instead.
            drinkNameView = (TextView) findView(R.id.txtDisplayDrinkName);
            drinkTypeView = (TextView) findView(R.id.txtDisplayDrinkType);
            ingredientsLayout = (LinearLayout) findView(R.id.pnlIngredients);
            howToMakeView = (TextView) findView(R.id.txtHowToMake);
            ratingBar = (RatingBar) findView(R.id.rtbRating);
            glassView = (TextView) findView(R.id.txtGlass);
            adView = (AdView) findView(R.id.adView);
            favoriteCheck = (CheckedImageView) findView(R.id.chkFavorite);
            offlineCheck = (CheckedImageView) findView(R.id.chkOffline);
            scrollView = (ScrollView) findView(R.id.svScrollView);
            separator = findView(R.id.separator);
        }
        
        /*
         * (non-Javadoc)
         * @see com.tallevex.fragments.BaseFragment#initServices()
         */
        @Override
        protected void initServices() {
            drinkService = ServiceFactory.createDrinkService(getActivity());
        }

        /**
         * Shows the drink from the cache or offline storage, or loads it in the background.
         */
        private void loadDrink(long id) {
            // Ids of 0 or less, such as a missing argument read as 0, load nothing. The memory
            // cache is tried before offline storage, and only when both miss does
            // LoadDrinkByIdTask run behind the loading child.
            if (id > 0) {
                Drink drink = null;
                if (DrinkCache.getInstance().containsDrink(id)) {
                    drink = DrinkCache.getInstance().getDrink(id);
                } else if (DrinkStore.hasDrink(getActivity(), id)) {
                    drink = DrinkStore.getDrink(getActivity(), id);
                }
                if (drink != null) {
                    showDrink(drink);
                } else {
                    viewSwitcher.setDisplayedChild(1);
                    (this.loadTask = new LoadDrinkByIdTask(this, getActivity(), id)).executeTask();
                }
            }
        }

        /**
         * Fills every view from the drink and makes it the shown drink. It is called again for a
         * new drink, for example after an edit or a Beam.
         */
        void showDrink(Drink drink) {
            Activity activity = getActivity();
            this.drink = drink;
            // Caching means a later loadDrink for the same id skips storage and the background
            // task.
            DrinkCache.getInstance().addDrink(this.drink);
            
            // Only a logged-in user can open the rating dialog by touching the stars.
            if (AppPreferences.getUserId() != null) {
                ratingBar.setOnTouchListener(new RatingTouchListener(this));
            } else {
                ratingBar.setOnTouchListener(null);
            }
            
            drinkNameView.setText(this.drink.getName());
            drinkTypeView.setText(this.drink.getType().toString());
            drinkTypeView.setCompoundDrawablesWithIntrinsicBounds(DrinkFormatter.iconFor(this.drink.getType()), 0, 0, 0);
            howToMakeView.setText(this.drink.getInstructions());
            if (this.drink.getGlass() != null) {
                glassView.setText(this.drink.getGlass().getName());
            } else {
                glassView.setText(getString(R.string.unknown));
            }
            
            Resources resources = getResources();
            // Rows are cleared first, so showing another drink does not add to the old list.
            ingredientsLayout.removeAllViews();
            for (DrinkIngredient drinkIngredient : this.drink.getIngredients()) {
                TextView view = (TextView) activity.getLayoutInflater().inflate(R.layout.textview_link, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                Ingredient ingredient = drinkIngredient.getIngredient();
                String ingredientText = DrinkFormatter.describe(drinkIngredient);
                // The tag tells the click listener and the context menu which ingredient the row
                // is for.
                view.setTag(ingredient);
                view.setOnClickListener(new IngredientClickListener(this));
                registerForContextMenu(view);
                view.setText(ingredientText);
                view.setLayoutParams(params);
                view.setMinHeight(resources.getDimensionPixelSize(R.dimen.display_drink_ingredient_height));
                view.setGravity(Gravity.CENTER_VERTICAL);
                ingredientsLayout.addView(view);
            }
            
            // The bar shows the drink's original rating; the user's own rating goes to the dialog
            // in RatingTouchListener.
            ratingBar.setRating((float) this.drink.getOriginalRating());
            
            // Check states mirror the stores for this drink each time it is shown.
            favoriteCheck.setChecked(FavoritesStore.isFavorite(getActivity(), this.drink.getId()));
            offlineCheck.setChecked(DrinkStore.hasDrink(getActivity(), this.drink.getId()));
                
            // Outside the pager the menu is always refreshed. Inside it, only the page whose drink
            // id equals the pager's current id refreshes it, so pages that finish loading off
            // screen leave the visible menu alone.
            if (!(getActivity() instanceof DisplayDrinkPagerActivity) || 
                    ((DisplayDrinkPagerActivity) getActivity()).getCurrentDrinkId() == this.drink.getId()) {
                refreshOptionsMenu();
            } 
            
            // Leaves the loading child once a drink is on screen.
            if (viewSwitcher.getDisplayedChild() == 1) {
                viewSwitcher.setDisplayedChild(0);
            }
            
            AdHelper.configureAds(getActivity(), adView);
        }
        
        /**
         * Opens the details screen with the ingredient as a parcelable extra named "ingredient".
         */
        void showIngredientDetails(Ingredient ingredient) {
            Intent intent = new Intent(getActivity(), IngredientDetailsActivity.class);
            intent.putExtra("ingredient", (Parcelable) ingredient);
            startActivity(intent);
        }
        
        /**
         * Reads the drink's name, type, ingredients and instructions aloud.
         */
        private void speakDrink() {
            // Called only when ttsReady is true, so tts exists. Every part is queued with
            // QUEUE_ADD, so it plays after what is already queued, with 1000 ms of silence between
            // parts and 500 ms after the ingredients heading.
            tts.speak(DrinkFormatter.stripQuotes(drink.getName()), TextToSpeech.QUEUE_ADD, null);
            tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
            tts.speak("Type ... " + drink.getType(), TextToSpeech.QUEUE_ADD, null);
            tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
            tts.speak("Ingredients", TextToSpeech.QUEUE_ADD, null);
            tts.playSilence(500, TextToSpeech.QUEUE_ADD, null);
            
            for (DrinkIngredient ingredient : drink.getIngredients()) {
                StringBuilder text = new StringBuilder();
                if (ingredient.getAmount() != null) {
                    text.append(ingredient.getAmount());
                }
                // A space follows the amount only when an amount was added.
                if (text.length() > 0) {
                    text.append(" ");
                }
                if (ingredient.getMeasurement() != null) {
                    // Plural markers are dropped; for example amount "2", measurement "ounce(s)"
                    // and ingredient "Gin" give "2 ounce Gin".
                    text.append(ingredient.getMeasurement().getName().replace("(s)", "").replace("(es)", ""))
                        .append(" ");
                }
                // Blank notes are skipped; other notes go before the ingredient name, as in "2
                // ounce  fresh Gin".
                if (ingredient.getNotes() != null && ingredient.getNotes().trim().length() > 0) {
                    text.append(" ")
                        .append(ingredient.getNotes())
                        .append(" ");
                }
                text.append(ingredient.getIngredient().getName());
                tts.speak(DrinkFormatter.stripQuotes(text.toString()), TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
            }
            
            tts.speak(drink.getInstructions(), TextToSpeech.QUEUE_ADD, null); 
            // The description is optional; the instructions are always read.
            if (drink.getDescription() != null) {
                tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
                tts.speak(drink.getDescription(), TextToSpeech.QUEUE_ADD, null);
            }
            tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
            tts.speak("Cheers", TextToSpeech.QUEUE_ADD, null);
        }

        private void refreshOptionsMenu() {
            // With a captured menu the items are updated at once; before onCreateOptionsMenu has
            // run, the activity is asked to rebuild its menu.
            if (optionsMenu != null) {
                onPrepareOptionsMenu(optionsMenu);
            } else {
                getSherlockActivity().invalidateOptionsMenu();
            }
        }
}
