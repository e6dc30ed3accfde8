/*
 * Shows one ingredient, passed in the activity's intent extras under "ingredient": its name with
 * its alcohol type, its description, how many drinks use it, and a My Bar check box kept in step
 * with MyBarStore. The drink count comes from the ingredient when it has one, and otherwise from
 * an IngredientLoadTask; updateDrinkCount then shows it. When the activity has the
 * drinks-for-ingredient container (two-pane), a count above zero puts a SearchResultsFragment into
 * that container; otherwise it reveals a link whose listener receives this fragment.
 * buildSearchParams defines the search for both paths, and buildSearchIntent wraps it for
 * SearchResultsActivity.
 */
package com.tallevex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevex.R;
import com.tallevex.activities.SearchResultsActivity;
import com.tallevex.api.IngredientService;
import com.tallevex.api.SearchParams;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.drinks.IngredientFilterType;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.MyBarStore;
import com.tallevex.views.CheckedChangeListener;
import com.tallevex.views.CheckedImageView;

import java.util.Collections;

/**
 * The ingredient details screen allows users to view information about an ingredient and
 * indicate if they have that ingredient in their bar.
 */
public class IngredientDetailsFragment extends BaseFragment implements CheckedChangeListener {
    
    IngredientService ingredientService;
    private Ingredient ingredient;

    private TextView viewDrinksLink;
    private CheckedImageView myBarCheck;

    /**
     * Set in onActivityCreated from whether the activity contains the drinks-for-ingredient
     * container.
     */
    private boolean isTwoPane;
    
    void updateDrinkCount(Integer count) {

        // A missing count counts as zero. That shows the plural text with 0 and skips the link and
        // the embedded results below.
        if (count == null) {
            count = 0;
        }

        TextView drinkCount = (TextView) getViewById(R.id.lblDrinkCount);
        
        // Exactly one drink uses the singular string with just the name; any other count,
        // including zero, uses the string that also takes the number.
        if (count == 1) {
            drinkCount.setText(getString(R.string.drink_count_text_1, ingredient.getName()));
        } else {
            drinkCount.setText(getString(R.string.drink_count_text, count, ingredient.getName()));
        }
        
        if (count > 0) {
            if (!isTwoPane) {
                viewDrinksLink.setVisibility(View.VISIBLE);
                viewDrinksLink.setOnClickListener(new IngredientDetailsClickListener(this));
            } else {
                SearchResultsFragment fragment = new SearchResultsFragment();
                
                Bundle args = new Bundle();
                args.putParcelable("SEARCH_PARAMS", buildSearchParams());
                
                fragment.setArguments(args);
                // Replaces whatever fragment the container held, so each call shows results for
                // this ingredient only.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_drinks_for_ingredients, fragment)
                        .commit();
            }
        }
    }

    /**
     * Builds an intent that opens the search results for this ingredient.
     */
    final Intent buildSearchIntent() {
        Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
        intent.putExtra("SEARCH_PARAMS", (Parcelable) buildSearchParams());
        return intent;
    }

    final SearchParams buildSearchParams() {
        SearchParams params = new SearchParams();
        
        // A single id with IncludeAny matches every drink that contains this ingredient.
        params.setIncludedIngredients(new ApiCollection(new Long[] {ingredient.getId()}));
        params.setIngredientFilter(IngredientFilterType.IncludeAny);
        // setSortOrder receives the ingredient name followed by " Drinks", for example "Gin
        // Drinks".
        params.setSortOrder(ingredient.getName() + " Drinks");
        
        return params;
    }

    @Override
    protected final void initViews() {
        viewDrinksLink = (TextView) getViewById(R.id.lnkViewDrinksForIngredient);
        myBarCheck = (CheckedImageView) getViewById(R.id.chkMyBar);
    }

    @Override
    public final void onCheckedChanged(View checkboxView, boolean checked) {
        // Only the My Bar check box is handled here: checking adds the ingredient, and unchecking
        // removes its id through a one-element list.
        if (checkboxView.getId() == R.id.chkMyBar) {
            if (checked) {
                MyBarStore.addIngredient(getActivity(), ingredient);
            } else {
                MyBarStore.removeIngredients(getActivity(),
                        Collections.singletonList(ingredient.getId()), true);
            }
        }
    }
    
    @Override
    protected final void initService() {
        ingredientService = ServiceFactory.createIngredientService(getActivity());
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Two-pane mode is recognised only by whether this container view is present in the
        // activity.
        isTwoPane = getActivity().findViewById(R.id.fragment_drinks_for_ingredients) != null;
        
        Bundle extras = getActivity().getIntent().getExtras();
        // Without extras there is no ingredient to show, so the user gets a toast and the activity
        // finishes.
        if (extras == null) {
            Toast.makeText(getActivity(), "Error loading ingredient", Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            ingredient = extras.getParcelable("ingredient");
            
            StringBuilder title = new StringBuilder(ingredient.getName());
            if (ingredient.getAlcoholType() != null) {
                title
                    .append(" (")
                    .append(ingredient.getAlcoholType().getName())
                    .append(")");
            }

            TextView name = (TextView) getViewById(R.id.lblIngredientName);
            name.setText(title.toString());
            
            // When there is no description the label is set to GONE, so it takes up no space in
            // the layout.
            if (ingredient.getDescription() != null) {
                TextView description = (TextView) getViewById(R.id.lblIngredientDescription);
                description.setText(ingredient.getDescription());
            } else {
                // In case we have no description
                TextView emptyView = (TextView) getViewById(R.id.lblIngredientDescription);
                emptyView.setVisibility(View.GONE);
            }

            
            // A known default count is shown at once; otherwise a placeholder shows while the load
            // task fetches the count for this single id.
            if (ingredient.getDefaultCount() != null) {
                updateDrinkCount(ingredient.getDefaultCount());
            } else {
                ((TextView) getViewById(R.id.lblDrinkCount)).setText(R.string.loading_drink_count);
                new IngredientLoadTask(this, getActivity()).executeTask(new Long[]{ingredient.getId()});
            }
            
            // The stored state is applied before the listener is attached, so this first
            // setChecked does not reach onCheckedChanged.
            myBarCheck.setChecked(MyBarStore.hasIngredient(getActivity(), ingredient.getId()));
            myBarCheck.setOnCheckedChangeListener(this);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.fragment_ingredient_details, container, false);
    }
}
