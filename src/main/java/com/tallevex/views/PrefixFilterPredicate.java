/*
 * Gives ListFilterView its filter test: transform returns a Boolean that is true when the item's
 * text starts with the prefix.
 */
package com.tallevex.views;

import com.tallevex.util.ItemMapper;

/**
 * Matches an item's text by prefix, ignoring case.
 */
final class PrefixFilterPredicate implements ItemMapper {
	final ListFilterView owner;
	final String prefix;
	PrefixFilterPredicate(final ListFilterView owner, final String prefix){
		this.owner = owner;
		this.prefix = prefix;
	}
	@Override
	public final Object transform(final Object input) {
		// Both sides are lowercased, so prefix "Gin" matches "gin fizz".
		return input.toString().toLowerCase().startsWith(this.prefix.toLowerCase());
	}
}
