package com.tallevex.activities;

/**
 * Base of the screens hosting a DrinkListFragment (R.id.drink_list), optionally beside a
 * DisplayDrinkFragment pane (R.id.fragment_detail) that the list fragment looks up itself.
 */
public class BaseDrinkListFragmentActivity extends BaseFragmentActivity {
}
