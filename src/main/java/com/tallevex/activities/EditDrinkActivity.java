/*
 * Edits a drink in a form. onCreate reads the drink or its id from the intent, then either runs
 * LoadEditDrinkDataTask or fills the form at once through onDataLoaded. onDataLoaded builds the
 * type and glass spinners and the ingredient list and wires the save button, while each ingredient
 * row opens a dialog whose OK goes to IngredientAddClickListener. save copies every field back
 * into the same Drink object and passes it to SaveDrinkTask.
 */
package com.tallevex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.adapters.IngredientListAdapter;
import com.tallevex.api.DrinkService;
import com.tallevex.api.IngredientService;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.cache.ReferenceData;
import com.tallevex.dialogs.EditDrinkIngredientDialog;
import com.tallevex.services.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates a drink, or edits the one passed in ("com.tallevex.drink") or named by id
 * ("com.tallevex.DrinkId"). A saved drink comes back as result code 1 with the drink under
 * "com.tallevex.drink" and is shown.
 */
public class EditDrinkActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Null until the intent supplies a drink or onDataLoaded creates an empty one; save then
	 * writes the form into this same object.
	 */
	Drink drink;
	/**
	 * This is 0 when the intent has no id.
	 */
	long drinkId;
	DrinkService drinkService;
	IngredientService ingredientService;
	ListView ingredientListView;
	private EditText nameInput;
	private Spinner typeSpinner;
	private Spinner glassSpinner;
	private EditText instructionsInput;
	private Button saveButton;

	@Override
	public void bindViews() {
		nameInput = (EditText) findViewById(R.id.txtDrinkName);
		typeSpinner = (Spinner) findViewById(R.id.ddDrinkType);
		glassSpinner = (Spinner) findViewById(R.id.ddGlass);
		instructionsInput = (EditText) findViewById(R.id.txtInstructions);
		ingredientListView = (ListView) findViewById(R.id.lvDrinkIngredients);
		saveButton = (Button) findViewById(R.id.btnSave);
	}

	@Override
	public void initServices() {
		drinkService = ServiceFactory.createDrinkService(this);
		ingredientService = ServiceFactory.createIngredientService(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_drink);

		drink = getIntent().getParcelableExtra("com.tallevex.drink");
		drinkId = getIntent().getLongExtra("com.tallevex.DrinkId", 0L);

		LoadEditDrinkDataTask task = new LoadEditDrinkDataTask(this, this);
		// needsInitialData decides whether the task runs; otherwise the form is filled straight
		// away.
		if (task.needsInitialData()) {
			task.executeTask();
		} else {
			onDataLoaded();
		}
	}

	/**
	 * Fills the form from the drink, an empty one for a new drink.
	 */
	void onDataLoaded() {
		if (drink == null) {
			drink = new Drink();
		}
		nameInput.setText(drink.getName());
		ArrayAdapter typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, DrinkType.values());
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		if (drink.getType() != null) {
			// Selecting by ordinal works because the adapter holds DrinkType.values() in
			// declaration order.
			typeSpinner.setSelection(drink.getType().ordinal());
		}

		// The glasses are copied before sorting, so the reference data's collection keeps its own
		// order.
		List glasses = new ArrayList(ReferenceData.getInstance().getGlasses());
		Collections.sort(glasses, new GlassNameComparator(this));
		GlassSpinnerAdapter glassAdapter = new GlassSpinnerAdapter(this, this, glasses);
		glassSpinner.setAdapter(glassAdapter);
		// The loop does not stop at a match, so with duplicate ids the last matching row wins.
		// With no glass id, the spinner keeps its default selection.
		for (int i = 0; i < glassAdapter.getCount(); i++) {
			if (drink.getGlassId() != null && glassAdapter.getItemId(i) == drink.getGlassId()) {
				glassSpinner.setSelection(i);
			}
		}

		instructionsInput.setText(drink.getInstructions());
		// The adapter gets a copy of the ingredients, so edits stay in the list until save writes
		// them back.
		ingredientListView.setAdapter(new IngredientListAdapter(this,
				drink.getIngredients() != null ? new ArrayList(drink.getIngredients()) : new ArrayList()));
		ingredientListView.setOnItemClickListener(this);
		saveButton.setOnClickListener(new SaveDrinkClickListener(this));
	}

	/**
	 * Opens the ingredient dialog for a row, or for a new ingredient on the last ("add") row.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DrinkIngredient ingredient = (DrinkIngredient) parent.getItemAtPosition(position);
		EditDrinkIngredientDialog dialog = new EditDrinkIngredientDialog();
		dialog.setIngredient(ingredient);
		dialog.setOkListener(new IngredientAddClickListener(this, ingredient, dialog, position));
		AppHelper.showFragment(dialog, getSupportFragmentManager(), "edit_ingredient");
	}

	/**
	 * Copies the form into the drink and saves it on the server.
	 */
	static void save(EditDrinkActivity activity) {
		Drink drink = activity.drink;
		// Only the name is trimmed; the instructions are kept exactly as typed.
		drink.setName(activity.nameInput.getText().toString().trim());
		drink.setType((DrinkType) activity.typeSpinner.getSelectedItem());
		// This is the glass adapter's item id for the chosen row, the same id that was matched
		// when the form was filled.
		drink.setGlassId(activity.glassSpinner.getSelectedItemId());
		drink.setInstructions(activity.instructionsInput.getText().toString());
		// The ingredients are taken from the list adapter, because the drink still holds the
		// original ones until this line.
		drink.setIngredients(new ApiCollection(((IngredientListAdapter) activity.ingredientListView.getAdapter()).getItems()));
		new SaveDrinkTask(activity).executeTask(new Drink[] { drink });
	}

}
