/*
 * Shows drinks by first character, which the user picks in a spinner of "0-9" followed by A to Z.
 * A map from each spinner label to its list of drinks holds what has been loaded. Picking a label
 * shows that label's list, or starts a background load task for that letter if the list is empty.
 * onActivityCreated builds the labels and the map, restores both from saved state, loads the
 * current label and sets how many early selection callbacks to ignore. onStop cancels a running
 * load, and onStart reruns it if the current list is still empty.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tallevex.R;
import com.tallevex.api.DrinkService;
import com.tallevex.services.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment that loads and displays drinks occurring in the database alphabetically
 */
public class BrowseDrinksByLetterFragment
        extends DrinkListFragment implements Spinner.OnItemSelectedListener {

    /**
     * The latest load task, kept so onStop can cancel it and onStart can see that it was
     * cancelled.
     */
    private LoadDrinksByLetterTask loadTask;

    /**
     * Number of "fake" item selections that should be skipped
     */
    private int skippedSelections;
    /**
     * How many onItemSelected callbacks to only count before selections start loads: 1 on a fresh
     * start and 2 after a restore, one for each setSelection call that onActivityCreated makes.
     */
    private int expectedSelections;

    private Spinner letterSpinner;

    /**
     * Dictionary of loaded drinks
     */
    Map drinksByLetter;

    DrinkService drinkService;

    /**
     * Loads the drinks for the selected letter.
     */
    private void loadSelectedLetter() {

        String letter = (String) letterSpinner.getSelectedItem();
        
        // onActivityCreated seeds every label with an empty list, so for the labels built there
        // this lookup finds a list; after a restore the lists come from the saved map.
        List drinks = (List) drinksByLetter.get(letter);

        // A non-empty list is shown at once without a network call; an empty one means the letter
        // still has to be fetched.
        if (drinks.size() > 0) {
            setDrinks(drinks);
        } else {
            setEmptyText(R.string.loading_drinks);
            loadTask = new LoadDrinksByLetterTask(this, getActivity(), letter);

            loadTask.executeTask();
        }
    }

    @Override
    protected final void onCreateContent() {

        drinkService = ServiceFactory.createDrinkService(getActivity());
    }

    @Override
    protected final void onContentReady() {
        letterSpinner = (Spinner) findView(R.id.ddLetter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        drinksByLetter = new HashMap();

        List<String> letterList = new ArrayList<String>();
        letterList.add("0-9");

        drinksByLetter.put("0-9", new ArrayList());

        // 65 to 90 are the character codes of 'A' to 'Z', which gives 26 letter labels after
        // "0-9", 27 positions in all.
        for (int i=65; i <= 90; i++) {
            String letter = Character.toString((char)i);
            letterList.add(letter);
            drinksByLetter.put(letter, new ArrayList());
        }

        ArrayAdapter<String> letterAdapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                letterList);
        letterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        letterSpinner.setAdapter(letterAdapter);
        // Position 1 is "A", so a fresh fragment opens on the letter A rather than on "0-9".
        letterSpinner.setSelection(1);
        letterSpinner.setOnItemSelectedListener(this);

        // restore the state
        if (savedInstanceState != null) {
            // Replaces the freshly seeded map with the saved one, so drinks already loaded survive
            // the restore.
            drinksByLetter = (Map) savedInstanceState.getSerializable("drink_by_letter");
            letterSpinner.setSelection(savedInstanceState.getInt("selected_letter"));
        }

        // The current label is loaded here directly, because the skip counters set below make the
        // first selection callbacks do nothing.
        loadSelectedLetter();

        if (savedInstanceState != null) {
            expectedSelections = 2;
        } else {
            expectedSelections = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_drinks_by_letter,
                container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // The first expectedSelections callbacks come from the setSelection calls in
        // onActivityCreated and are only counted, so a letter that was just loaded is not loaded
        // twice. For example, after a restore expectedSelections is 2, so the third callback is
        // the first one that loads.
        if (skippedSelections < expectedSelections) {
            skippedSelections++;
        } else {
            loadSelectedLetter();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast holds because the map is the HashMap built in onActivityCreated or the one
        // saved under this same key.
        outState.putSerializable("drink_by_letter", (HashMap)drinksByLetter);
        outState.putInt("selected_letter", letterSpinner.getSelectedItemPosition());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop cancelled before its drinks arrived starts again when the fragment is
        // back.
        if (loadTask != null && loadTask.isCancelled() && ((List) drinksByLetter.get(letterSpinner.getSelectedItem())).isEmpty()) {
            loadSelectedLetter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            // The task stays referenced after it is cancelled, and onStart relies on that to
            // decide whether to load again.
            loadTask.cancel(true);
        }
    }
}
