package com.tallevex.activities;

import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.tallevex.R;
import com.tallevex.api.domain.Drink;

import java.util.List;

/**
 * Pages through the drinks of a list, one DisplayDrinkFragment each, starting at the index the
 * list was opened at.
 */
public class DisplayDrinkPagerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	List drinks;
	ViewPager pager;
	int currentIndex;

	@Override
	public void bindViews() {
		pager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_drink_pager);

		// Null when the extra is missing.
		drinks = getIntent().getParcelableArrayListExtra("com.tallevex.drink_list");
		// Defaults to the first drink; an index outside the list makes getCurrentDrinkId throw.
		currentIndex = getIntent().getIntExtra("com.tallevex.drink_index", 0);
		pager.setAdapter(new DrinkPagerAdapter(this, getSupportFragmentManager()));
		pager.setCurrentItem(currentIndex);
		// Attached after setCurrentItem, so the start position comes from the extra, not from
		// onPageSelected.
		pager.setOnPageChangeListener(this);

		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (Build.VERSION.SDK_INT >= 14 && nfcAdapter != null) {
			nfcAdapter.setNdefPushMessageCallback(new NfcPagerCallback(this), this);
		}
	}

	public long getCurrentDrinkId() {
		// Throws when the list is null or currentIndex lies outside it.
		return ((Drink) drinks.get(currentIndex)).getId();
	}

	@Override
	public void onPageSelected(int position) {
		// Kept in step with the pager, so getCurrentDrinkId names the drink on screen.
		currentIndex = position;
		// Only the current page's fragment may fill the shared menu, so it is rebuilt for it.
		invalidateOptionsMenu();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
