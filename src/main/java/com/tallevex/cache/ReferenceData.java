/*
 * Process-wide holder for reference lists (ingredients, alcohol types, measurements and glasses)
 * and a location object, which other code sets and reads. Lookups of an ingredient or an alcohol
 * type by id go through maps built lazily from the lists.
 */
package com.tallevex.cache;

import com.tallevex.api.domain.AlcoholType;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.domain.Measurement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReferenceData {
	
	private static final ReferenceData instance = new ReferenceData();
	
	private Map ingredientsById;
	private Map alcoholTypesById;
	
	private Object location;
	
	private List measurements;
	private List glasses;
	private List ingredients;
	private List alcoholTypes;
	
	private ReferenceData(){
		
	}
	
	public static ReferenceData getInstance(){
		return instance;
	}
	
	public final Ingredient getIngredient(long id){
		
		// The index is built on the first lookup made after setIngredients, from the list present
		// then, and kept afterwards; a later setIngredients does not rebuild it. The result is
		// null before any list is set and for an unknown id.
		if(ingredientsById == null && ingredients != null){
			ingredientsById = new HashMap();
			Iterator it = ingredients.iterator();
			while(it.hasNext()){
				Ingredient ingredient = (Ingredient)it.next();
				ingredientsById.put(ingredient.getId(), ingredient);
			}
		}
		return ingredientsById != null ? (Ingredient)ingredientsById.get(id) : null;
	}
	
	public final void setLocation(Object location){
		this.location = location;
	}

	public final void setIngredients(List ingredients){
		this.ingredients = ingredients;
	}
	
	public final AlcoholType getAlcoholType(long id){
		// Same lazy, build-once index as getIngredient, taken from the alcohol types list.
		if(alcoholTypesById == null && alcoholTypes != null){
			alcoholTypesById = new HashMap();
			Iterator it = alcoholTypes.iterator();
			while(it.hasNext()){
				AlcoholType type = (AlcoholType)it.next();
				alcoholTypesById.put(type.getId(), type);
			}
		}	
		return alcoholTypesById != null ? (AlcoholType)alcoholTypesById.get(id) : null;
	}
	
	public final List getIngredients(){
		return ingredients;
	}
	
	public final void setAlcoholTypes(List types){
		this.alcoholTypes = types;
	}
	
	public final List getAlcoholTypes(){
		return alcoholTypes;
	}
	
	public final void setMeasurements(List measurements){
		this.measurements = measurements;
	}
	
	/** The measurement units; LoadEditDrinkDataTask stores them here. */
	public final List<Measurement> getMeasurements(){
		return measurements;
	}
	
	public final void setGlasses(List glasses){
		this.glasses = glasses;
	}
	
	public final List getGlasses(){
		return glasses;
	}
	
	public final Object getLocation(){
		return location;
	}
}
