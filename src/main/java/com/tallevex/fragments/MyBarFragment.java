package com.tallevex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.api.IngredientService;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.cache.ReferenceData;
import com.tallevex.dialogs.BarcodeNotFoundDialog;
import com.tallevex.dialogs.ButtonMode;
import com.tallevex.dialogs.SelectItemsDialog;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.MyBarStore;
import com.tallevex.views.IngredientListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The My Bar screen: the ingredients the user owns, each with the number of drinks that use it.
 * Ingredients are added from a picker or by scanning a barcode; the checked ones can be removed,
 * and the bar can be beamed to another device.
 */
public final class MyBarFragment extends BaseFragment implements View.OnClickListener {
    IngredientService ingredientService;
    /**
     * Raw list of Ingredient, sorted by name. It is also what showIngredientPicker removes from
     * the choices.
     */
    List ingredients = new ArrayList();
    /** Drink counts by ingredient id, filled by DrinkCountsTask. */
    Map<Long, Integer> drinkCounts = new HashMap<Long, Integer>();
    /**
     * Ids of the checked rows. The remove button passes a copy of it to the store.
     */
    List<Long> checkedIds = new ArrayList<Long>();
    IngredientListView listView;
    private MyBarReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_bar, container, false);
    }

    @Override
    protected void initViews() {
        listView = (IngredientListView) findView(R.id.lstMyBar);
        listView.setEmptyView(findView(android.R.id.empty));
        findView(R.id.btnAddIngredients).setOnClickListener(this);
        findView(R.id.btnScanBarcode).setOnClickListener(this);
        findView(R.id.btnRemoveChecked).setOnClickListener(this);
    }

    @Override
    protected void initServices() {
        ingredientService = ServiceFactory.createIngredientService(getActivity());
    }

    @Override
    protected void onContentReady() {
        receiver = new MyBarReceiver(this);
        // Only senders that hold the sync-notification permission can reach this receiver and
        // cause a reload.
        getActivity().registerReceiver(receiver,
                new IntentFilter("com.tallevex.action.MYBAR_UPDATED"),
                "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);

        // getDefaultAdapter returns null on devices without NFC, so beaming is set up only where
        // NFC exists.
        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        if (nfcAdapter != null) {
            nfcAdapter.setNdefPushMessageCallback(new BarNdefMessageCallback(this), getActivity());
        }

        loadIngredients();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null when onContentReady never ran, and then there is nothing to
        // unregister.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddIngredients:
                // The picker needs every ingredient; they are loaded once into ReferenceData.
                if (ReferenceData.getInstance().getIngredients() == null) {
                    new AllIngredientsLoadTask(this, getActivity(), R.string.loading).executeTask();
                } else {
                    showIngredientPicker();
                }
                break;

            case R.id.btnScanBarcode:
                // onActivityResult treats request code 1 as a scan result.
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 1);
                break;

            case R.id.btnRemoveChecked:
                // The store broadcasts the change, and MyBarReceiver then reloads the list.
                if (!checkedIds.isEmpty()) {
                    // A copy is passed, so later changes to checkedIds do not alter the list being
                    // removed.
                    MyBarStore.removeIngredients(getActivity(), new ArrayList<Long>(checkedIds), true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or any other request code is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            final String code = data.getStringExtra("SCAN_RESULT");
            new BarcodeIngredientTask(this, getActivity(), R.string.looking_up_barcode, code)
                    .executeTask(new String[] {code});
        }
    }

    /**
     * Shows the bar from the local store and asks the server how many drinks use each ingredient.
     */
    void loadIngredients() {
        // The stored list is copied, so sorting here never reorders the store's own list.
        ingredients = new ArrayList(MyBarStore.getIngredients(getActivity()));
        Collections.sort(ingredients, new IngredientNameComparator(this));
        // Each load sets a new adapter over the new list.
        listView.setAdapter(new MyBarIngredientAdapter(this));

        // An empty bar makes no server call for drink counts.
        if (!ingredients.isEmpty()) {
            final Long[] ingredientIds = new Long[ingredients.size()];
            // Ids follow the sorted order, for example three ingredients give an array of their
            // three ids.
            for (int i = 0; i < ingredientIds.length; i++) {
                ingredientIds[i] = ((Ingredient) ingredients.get(i)).getId();
            }
            new DrinkCountsTask(this, getActivity()).executeTask(ingredientIds);
        }
    }

    /**
     * Same as loadIngredients: a full reload from the store, including a new count request.
     */
    void reloadIngredients() {
        loadIngredients();
    }

    /**
     * Opens the picker of the ingredients not yet in the bar, from the list AllIngredientsLoadTask
     * loaded.
     */
    void showIngredientPicker() {
        // Copied so that removeAll does not change the cached list. ReferenceData must already be
        // filled, or the copy throws on null.
        final List items = new ArrayList(ReferenceData.getInstance().getIngredients());
        // removeAll matches by Ingredient.equals, so a bar item is dropped only if it equals the
        // cached one.
        items.removeAll(ingredients);
        Collections.sort(items, new IngredientNameComparator(this));

        final SelectItemsDialog dialog = new SelectItemsDialog();
        dialog.setItems(items);
        dialog.setTitle(getString(R.string.search_add_ingredients));
        dialog.setButtonMode(ButtonMode.AddCancel);
        dialog.setItemsListener(new IngredientsListener(this));
        dialog.enableMultipleChoice();

        AppHelper.getInstance().showFragment(dialog, getFragmentManager(), "add_ingredients");
    }

    /**
     * Adds the ingredients to the bar; showToast tells how many were added.
     */
    void addIngredients(List items, boolean showToast) {
        // The list is wrapped in a one-element List array, which is the task's parameter.
        new AddToBarTask(this, getActivity(), showToast).executeTask(new List[] {items});
    }

    /**
     * A known barcode adds its ingredient; an unknown one asks which ingredient it is.
     */
    void handleBarcodeResult(Ingredient ingredient, String barcode) {
        if (ingredient != null) {
            // A scanned ingredient is added alone, and a toast always reports it.
            addIngredients(Collections.singletonList(ingredient), true);
        } else {
            final BarcodeNotFoundDialog dialog = new BarcodeNotFoundDialog();
            dialog.setIngredientListener(new BarcodeScanCallback(this, barcode));
            AppHelper.getInstance().showFragment(dialog, getFragmentManager(), "barcode_not_found");
        }
    }

    /**
     * Sends the barcode for the ingredient to the server.
     */
    void linkBarcode(Ingredient ingredient, String barcode) {
        // The barcode is set on the ingredient object itself before the task sends it.
        ingredient.setBarcode(barcode);
        new AddIngredientTask(this, getActivity()).executeTask(new Ingredient[] {ingredient});
    }
}
