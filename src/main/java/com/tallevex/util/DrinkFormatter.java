/*
 * Turns drink data into display values: an icon resource per drink type, a sorted comma-separated
 * ingredient summary, and a one-line description of one ingredient with its amounts and notes.
 */
package com.tallevex.util;

import com.tallevex.R;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.drinks.DrinkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class DrinkFormatter {
	
	/**
	 * Shot and Punch have their own icons and every other type gets the cocktail icon; a null type
	 * throws.
	 */
	public static int iconFor(DrinkType type) {
		switch (type) {
            case Shot:
                return R.drawable.ic_shot;
            case Punch:
                return R.drawable.ic_punch;
            default:
                return R.drawable.ic_cocktail;
        }
    }

    public static String ingredientList(Drink drink) {
        // Disliked ingredients take priority; the names of all ingredients are used only when that
        // list is null or empty.
        List<String> ingredients = drink.getDislikedIngredients();
        if (CollectionUtils.isEmpty(ingredients) && !CollectionUtils.isEmpty(drink.getIngredients())) {
            ingredients = new ArrayList<String>();
 			for (DrinkIngredient di : drink.getIngredients()) {
                // Entries with no ingredient object are skipped.
                if (di.getIngredient() != null) {
                    ingredients.add(di.getIngredient().getName());
                }
            }
        }

        // Null only when the drink has neither list; an empty but non-null list gives "".
        if (ingredients != null) {
            // After sorting, the LinkedHashSet drops duplicates but keeps sorted order, so [lime,
            // gin, lime] gives "gin, lime".
            Collections.sort(ingredients);
            return CollectionUtils.join(", ", new LinkedHashSet(ingredients));
        }
        else
            return null;
    }

    /** Builds a one-line description of an ingredient with its amounts. **/
    public static String describe(DrinkIngredient ingredient) {
        // For example, amount 1, measurement oz, converted 30 ml, name gin and notes chilled give
        // "1 oz (30 ml) gin (chilled)".
        StringBuilder builder = new StringBuilder();
        if (ingredient.getAmount() != null)
            builder.append(ingredient.getAmount());

        if (builder.length() > 0)
            builder.append(" ");

        if (ingredient.getMeasurement() != null)
            builder.append(ingredient.getMeasurement().getName()).append(" ");

        if (ingredient.getConvertedAmount() != null) {
            builder.append("(").append(ingredient.getConvertedAmount());
            if (ingredient.getConvertedMeasurement() != null) {
                builder.append(" ").append(ingredient.getConvertedMeasurement().getName());
            }
            builder.append(") ");
        }

        // The ingredient must be non-null here, unlike in ingredientList.
        builder.append(ingredient.getIngredient().getName());

        // Whitespace-only notes are left out.
        if (ingredient.getNotes() != null && ingredient.getNotes().trim().length() > 0) {
            builder.append(" (").append(ingredient.getNotes()).append(")");
        }
        return builder.toString();
    }
    
    /** Removes single and double quotes from the message. */
    public static String stripQuotes(String message) {
        return message.replace("'", "").replace("\"", "");
    }
}
