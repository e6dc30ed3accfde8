/*
 * Shows the top-rated or the newest drinks, chosen with a two-entry spinner. Each load goes
 * through loadSelectedType, which either uses the cached list for the selected position or starts
 * LoadTopDrinksTask, whose result fills that cache entry. Selection events caused by setting up
 * the view are counted and skipped, so only a user's change reloads.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tallevex.R;
import com.tallevex.api.DrinkService;
import com.tallevex.api.domain.Drink;
import com.tallevex.services.ServiceFactory;

import java.util.List;

public final class TopDrinksFragment
      extends DrinkListFragment
      implements AdapterView.OnItemSelectedListener
{
   @SuppressWarnings({ "unchecked" })
   private void loadSelectedType()
   {
      // Positions double as task types: 0 is top rated and 1 is newest, matching the spinner
      // entries in order.
      final List<Drink> drinks = (List<Drink>)typeCache.get(typeSpinner.getSelectedItemPosition());
      if (drinks == null)
      {
         setEmptyText(R.string.loading_drinks);

         // The empty text reads as loading until the task calls setDrinks.
         new LoadTopDrinksTask(this, getActivity(), typeSpinner.getSelectedItemPosition()).executeTask();
      }
      else
      {
         setDrinks(drinks);
      }
   }

   @Override
   protected final void onCreateContent()
   {
      drinkService = ServiceFactory.createDrinkService(getActivity());
   }

   @Override
   protected final void onContentReady()
   {
      typeSpinner = (Spinner)findView(R.id.ddType);
   }

   @Override
   public final void onActivityCreated(final Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      emptyTextResId = R.string.no_drinks_found;

      // Loaded drink lists are cached by spinner position.
      typeCache = new SparseArray<List<Drink>>();

      // Entry order must stay in step with the type numbers LoadTopDrinksTask switches on.
      final ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
                                                            android.R.layout.simple_spinner_item,
                                                            new String[] {getActivity().getString(R.string.top_rated),
                                                                          getActivity().getString(R.string.newest)});
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      typeSpinner.setAdapter(adapter);
      typeSpinner.setOnItemSelectedListener(this);

      final Bundle arguments = getArguments();
      if (arguments != null)
      {
         // A missing "type" argument selects position 0.
         final int type = arguments.getInt("type", 0);

         typeSpinner.setSelection(type);
      }

      // With saved state, one more setup selection event is expected than on a fresh start, so two
      // events are skipped instead of one. For example, a fresh start ignores the first
      // onItemSelected and loads on the second.
      if (savedInstanceState != null)
      {
         initialSelections = 2;
      }
      else
      {
         initialSelections = 1;
      }

      // When restored is set, the list already shown is kept and no load starts.
      if (!restored)
      {
         loadSelectedType();
      }
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater,
                                  final ViewGroup container,
                                  final Bundle savedInstanceState)
   {
      return inflater.inflate(R.layout.fragment_top10_drinks, container, false);
   }

   @Override
   public final void onItemSelected(final AdapterView parent,
                                    final View view,
                                    final int position,
                                    final long id)
   {
      if (skippedSelections < initialSelections)
      {
         skippedSelections++;
      }
      else
      {
         // Once initialSelections events have been skipped, every later selection loads, from the
         // cache when an entry is present.
         loadSelectedType();
      }
   }

   @Override
   public final void onNothingSelected(final AdapterView parent)
   {
   }

   DrinkService drinkService;

   /**
    * Holds List<Drink> values keyed by spinner position. It is recreated in onActivityCreated, so
    * cached lists last only as long as one view setup.
    */
   SparseArray typeCache;

   /**
    * Counts the selection events that are skipped so that the initial or restored selection
    * doesn't reload the drink list.
    */
   private int skippedSelections;

   private int initialSelections;

   private Spinner typeSpinner;
}
