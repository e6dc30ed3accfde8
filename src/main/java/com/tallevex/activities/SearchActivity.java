/*
 * Drives the drink search form: a name field, a drink-type spinner, a list of ingredients to
 * include, a list of alcohol types to exclude and an any/all match choice. The two choice lists
 * live in selectedIngredients and selectedAlcoholTypes. Pickers add to them through listener
 * objects, tapping a row removes an entry, and each change is followed by a refresh method that
 * re-sorts and rebinds the matching ListView. performSearch packs the form into SearchParams and
 * passes it to SearchResultsActivity under "SEARCH_PARAMS". The same object is saved when the
 * activity is recreated and read back through restoreSearchParams.
 */
package com.tallevex.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.actionbarsherlock.view.MenuItem;
import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.IngredientService;
import com.tallevex.api.SearchParams;
import com.tallevex.api.domain.AlcoholType;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.drinks.IngredientFilterType;
import com.tallevex.cache.ReferenceData;
import com.tallevex.dialogs.ButtonMode;
import com.tallevex.dialogs.SelectItemsDialog;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.MyBarStore;
import com.tallevex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	EditText searchNameInput;
	Spinner typeSpinner;
	RadioButton includeAnyRadio;

	/**
	 * Hold the chosen Ingredient and AlcoholType objects; both lists are created in onCreate only
	 * when the form is shown, so every method that touches them depends on that path having run.
	 */
	List selectedAlcoholTypes;
	List selectedIngredients;
	IngredientService ingredientService;

	private ListView alcoholTypesList;
	private LinearLayout selectedAlcoholTypesPanel;
	private ListView ingredientsList;
	private LinearLayout selectedIngredientsPanel;

	private Button searchButton;
	private Button resetButton;

	private RadioGroup matchRadioGroup;
	private RadioButton includeAllRadio;

	private Button addFromMyBarButton;
	private Button addIngredientsButton;
	private Button addAlcoholTypesButton;

	/**
	 * Rebuilds the form from saved params, so it must run after the spinner adapter and both lists
	 * exist, as onCreate arranges. Excluded ingredient ids are looked up as alcohol types,
	 * mirroring buildSearchParams, which stores the chosen alcohol types as excluded ingredients.
	 */
	private void restoreSearchParams(SearchParams params) {
		searchNameInput.setText(params.getName());

		if (params.getDrinkType() != null) {
			// Position 0 holds "<Any>", so the ordinal is shifted by one: ordinal 0 selects
			// position 1, the first type label. This relies on DrinkType declaring its constants
			// in the same order as the spinner labels.
			typeSpinner.setSelection(params.getDrinkType().ordinal() + 1);
		}

		ReferenceData refData = ReferenceData.getInstance();

		if ((params.getIncludedIngredients() != null) && !params.getIncludedIngredients().isEmpty()) {
			for (long id : params.getIncludedIngredients()) {
				selectedIngredients.add(refData.getIngredient(id));
			}

			refreshIngredientList();
		}

		if ((params.getExcludedIngredients() != null) && !params.getExcludedIngredients().isEmpty()) {

			for (long id : params.getExcludedIngredients()) {
				selectedAlcoholTypes.add(refData.getAlcoholType(id));
			}

			refreshAlcoholTypeList();
		}

		// A null filter leaves the radio group as it was.
		if (params.getIngredientFilter() != null) {
			if (params.getIngredientFilter() == IngredientFilterType.IncludeAny) {
				includeAnyRadio.setChecked(true);
			} else {
				includeAllRadio.setChecked(true);
			}
		}
	}

	/**
	 * Returns the form to its empty state; the lists are cleared before the refresh calls, so both
	 * selection panels end up hidden.
	 */
	static void resetSearch(SearchActivity activity) {
		activity.searchNameInput.setText("");
		activity.typeSpinner.setSelection(0);
		activity.selectedIngredients.clear();
		activity.selectedAlcoholTypes.clear();
		activity.includeAnyRadio.setChecked(true);
		activity.refreshIngredientList();
		activity.refreshAlcoholTypeList();
	}

	/**
	 * Offers every cached ingredient not yet chosen. The reference list is copied so removeAll
	 * leaves the cache unchanged, and removeAll drops entries equal to the selected ones.
	 * ReferenceData must already hold ingredients, which showIngredientPickerWhenLoaded checks.
	 */
	final void showIngredientPicker() {
		SelectItemsDialog dialog = new SelectItemsDialog();
		List ingredients = new ArrayList(ReferenceData.getInstance().getIngredients());
		ingredients.removeAll(selectedIngredients);
		dialog.setItems(ingredients);
		dialog.setTitle(getString(R.string.search_add_ingredients));
		dialog.setButtonMode(ButtonMode.OkCancel);
		dialog.setItemsListener(new IngredientPickerOkListener(this));
		dialog.enableMultipleChoice();

		AppHelper.getInstance().showFragment(dialog, getSupportFragmentManager(), "ingredients");
	}

	// Loads the alcohol types first when they are not available yet
	static void showAlcoholTypePickerWhenLoaded(SearchActivity activity) {
		if (ReferenceData.getInstance().getAlcoholTypes() == null) {
			new LoadAlcoholTypesTask(activity, activity, R.string.loading_alcohol_types).executeTask(new Void[0]);
		} else {
			activity.showAlcoholTypePicker();
		}
	}

	/**
	 * Same pattern as showIngredientPicker, for alcohol types: a copy of the cached list minus the
	 * types already chosen.
	 */
	final void showAlcoholTypePicker() {
		SelectItemsDialog dialog = new SelectItemsDialog();
		List types = new ArrayList(ReferenceData.getInstance().getAlcoholTypes());
		types.removeAll(selectedAlcoholTypes);
		dialog.setItems(types);
		dialog.setTitle(getString(R.string.search_add_alcoholtypes));
		dialog.setButtonMode(ButtonMode.OkCancel);
		dialog.setItemsListener(new AlcoholTypePickerOkListener(this));
		dialog.enableMultipleChoice();

		AppHelper.getInstance().showFragment(dialog, getSupportFragmentManager(), "alcohol_types");
	}

	/**
	 * Offers the ingredients stored in My Bar. They are sorted before the already selected ones
	 * are removed, and removeAll keeps the sorted order of the rest.
	 */
	static void showMyBarPicker(SearchActivity activity) {
		SelectItemsDialog dialog = new SelectItemsDialog();
		List ingredients = new ArrayList(MyBarStore.getIngredients(activity));
		Collections.sort(ingredients, new MyBarIngredientComparator(activity));
		ingredients.removeAll(activity.selectedIngredients);
		dialog.setItems(ingredients);
		dialog.setTitle(activity.getString(R.string.search_add_from_my_bar));
		dialog.setButtonMode(ButtonMode.OkCancel);
		dialog.setItemsListener(new MyBarPickerOkListener(activity));
		dialog.enableMultipleChoice();

		AppHelper.getInstance().showFragment(dialog, activity.getSupportFragmentManager(), "my_bar");
	}

	/**
	 * Shows the ingredient panel only while something is selected, then binds a sorted copy as an
	 * array, so selectedIngredients itself keeps its insertion order. If no panel view was found,
	 * only the list is rebound.
	 */
	final void refreshIngredientList() {
		if (selectedIngredientsPanel != null) {
			selectedIngredientsPanel.setVisibility(selectedIngredients.size() > 0 ? View.VISIBLE : View.GONE);
		}

		List sorted = new ArrayList(selectedIngredients);
		Collections.sort(sorted, new IngredientListComparator(this));

		SelectedIngredientListAdapter adapter = new SelectedIngredientListAdapter(this, this, (Ingredient[]) sorted.toArray(new Ingredient[sorted.size()]));
		ingredientsList.setAdapter(adapter);
	}

	// Loads the ingredients first when they are not available yet
	static void showIngredientPickerWhenLoaded(SearchActivity activity) {
		if (ReferenceData.getInstance().getIngredients() == null) {
			new LoadIngredientsTask(activity, activity, R.string.loading).executeTask(new Void[0]);
		} else {
			activity.showIngredientPicker();
		}
	}

	/**
	 * Unlike the ingredient list, this sorts selectedAlcoholTypes in place, so the stored order
	 * changes on every refresh.
	 */
	final void refreshAlcoholTypeList() {
		if (selectedAlcoholTypesPanel != null) {
			selectedAlcoholTypesPanel.setVisibility(selectedAlcoholTypes.size() > 0 ? View.VISIBLE : View.GONE);
		}

		Collections.sort(selectedAlcoholTypes, new AlcoholTypeComparator(this));

		AlcoholTypeListAdapter adapter = new AlcoholTypeListAdapter(this, this, (AlcoholType[]) selectedAlcoholTypes.toArray(new AlcoholType[selectedAlcoholTypes.size()]));
		alcoholTypesList.setAdapter(adapter);
	}

	/**
	 * Refuses an empty search. A blank name, the "<Any>" type and no ingredients or alcohol types
	 * raise the no-criteria alert, while choosing only a drink type is enough to open
	 * SearchResultsActivity.
	 */
	final void performSearch() {
		if ((searchNameInput.getText().length() == 0) && "<Any>".equals(typeSpinner.getSelectedItem()) && (selectedIngredients.size() == 0) && (selectedAlcoholTypes.size() == 0)) {
			AppHelper.getInstance().showAlert(this, null, getResources().getString(R.string.search_no_criteria));
		} else {
			SearchParams params = buildSearchParams();

			Intent intent = new Intent(this, SearchResultsActivity.class);
			// The cast selects the Parcelable overload of putExtra.
			intent.putExtra("SEARCH_PARAMS", (Parcelable) params);

			startActivity(intent);
		}
	}

	/**
	 * Converts the current form into SearchParams; used both to launch a search and to save state.
	 */
	private SearchParams buildSearchParams() {
		SearchParams params = new SearchParams();
		params.setName(searchNameInput.getText().toString());

		String type = (String) typeSpinner.getSelectedItem();
		// valueOf maps the label back to a constant. This works only while DrinkType.toString(),
		// which supplied the spinner labels, returns the constant's name.
		if (!"<Any>".equals(type)) {
			params.setDrinkType(DrinkType.valueOf(type));
		}

		// Empty selections leave the included and excluded lists unset rather than empty, which
		// matches the null checks in restoreSearchParams.
		if (selectedIngredients.size() > 0) {
			params.setIncludedIngredients(CollectionUtils.toApiCollection(CollectionUtils.select(selectedIngredients, new IngredientToParamMapper(this))));
		}

		if (selectedAlcoholTypes.size() > 0) {
			params.setExcludedIngredients(CollectionUtils.toApiCollection(CollectionUtils.select(selectedAlcoholTypes, new AlcoholTypeToParamMapper(this))));
		}

		// Anything other than the all button, including no checked button (-1), means IncludeAny.
		params.setIngredientFilter((matchRadioGroup.getCheckedRadioButtonId() == R.id.rdoIncludeAllIngredients) ? IngredientFilterType.IncludeAll : IngredientFilterType.IncludeAny);
		return params;
	}

	@Override
	public final void bindViews() {
		// Caches every view the form uses; the view fields read elsewhere are assigned only here.
		searchNameInput = (EditText) findViewById(R.id.txtName);
		selectedIngredientsPanel = (LinearLayout) findViewById(R.id.pnlSelectedIngredients);
		selectedAlcoholTypesPanel = (LinearLayout) findViewById(R.id.pnlSelectedAlcoholTypes);
		ingredientsList = (ListView) findViewById(R.id.lvIngredients);
		alcoholTypesList = (ListView) findViewById(R.id.lvAlcoholTypes);
		typeSpinner = (Spinner) findViewById(R.id.ddType);

		searchButton = (Button) findViewById(R.id.btnSearch);

		matchRadioGroup = (RadioGroup) findViewById(R.id.rdgMatchIngredients);

		resetButton = (Button) findViewById(R.id.btnReset);

		includeAnyRadio = (RadioButton) findViewById(R.id.rdoIncludeAnyIngredients);
		includeAllRadio = (RadioButton) findViewById(R.id.rdoIncludeAllIngredients);

		addAlcoholTypesButton = (Button) findViewById(R.id.btnAddAlcoholTypes);
		addFromMyBarButton = (Button) findViewById(R.id.btnAddFromMyBar);
		addIngredientsButton = (Button) findViewById(R.id.btnAddIngredients);
	}

	@Override
	public final void initServices() {
		ingredientService = ServiceFactory.createIngredientService(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		final String action = intent.getAction();

		// A view intent opens one drink by the numeric id in its data string and closes the search
		// screen. Any other action, null included, shows the form.
		if (Intent.ACTION_VIEW.equals(action)) {
			finish();
			DrinkActions.getInstance().showDrinkById(this, Long.parseLong(intent.getDataString()));
		} else {
			// The view fields used below are assigned in bindViews, so they are usable only after
			// the content view is set.
			setContentView(R.layout.activity_search);

			searchNameInput.requestFocus();
			// Text typed into the system search box arrives as the query.
			searchNameInput.setText(intent.getStringExtra(SearchManager.QUERY));

			// Created before restoreSearchParams runs, because it adds to them.
			selectedIngredients = new ArrayList();
			selectedAlcoholTypes = new ArrayList();

			ingredientsList.setOnItemClickListener(this);
			alcoholTypesList.setOnItemClickListener(this);

			searchButton.setOnClickListener(new SearchButtonListener(this));
			resetButton.setOnClickListener(new ResetButtonListener(this));
			addAlcoholTypesButton.setOnClickListener(new AddAlcoholTypesListener(this));
			addFromMyBarButton.setOnClickListener(new AddFromMyBarListener(this));
			addIngredientsButton.setOnClickListener(new AddIngredientsListener(this));

			// Position 0 is the "<Any>" sentinel that performSearch and buildSearchParams compare
			// against. The other labels follow the order that the ordinal offset in
			// restoreSearchParams expects.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] { "<Any>", DrinkType.Cocktail.toString(), DrinkType.Shot.toString(), DrinkType.Punch.toString() });
			adapter.setDropDownViewResource(R.layout.spinner_text);
			typeSpinner.setAdapter(adapter);

			// Only a recreated activity carries saved params; the restored name then replaces the
			// query text set above.
			if ((savedInstanceState != null) && savedInstanceState.containsKey("SEARCH_PARAMS")) {
				restoreSearchParams((SearchParams) savedInstanceState.getParcelable("SEARCH_PARAMS"));
			}
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Tapping a selected ingredient or alcohol type removes it from the list by equality and
		// rebinds that list.
		if (parent == ingredientsList) {
			Ingredient ingredient = (Ingredient) parent.getItemAtPosition(position);

			selectedIngredients.remove(ingredient);
			refreshIngredientList();
		} else if (parent == alcoholTypesList) {
			AlcoholType type = (AlcoholType) parent.getItemAtPosition(position);

			selectedAlcoholTypes.remove(type);
			refreshAlcoholTypeList();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		if (item.getItemId() == R.id.mnu_search) {
			performSearch();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the form as the same SearchParams used for searching; onCreate reads it back
		// under this key.
		outState.putParcelable("SEARCH_PARAMS", buildSearchParams());
	}

	@Override
	public boolean onSearchRequested() {
		// A search key press runs this form's search; returning false tells the system that no
		// search UI was started.
		performSearch();
		return false;
	}

}
