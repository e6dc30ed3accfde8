/*
 * Links a drink to an ingredient with an amount and a measurement, and keeps a converted amount
 * and a converted measurement beside the originals. Like Drink, it converts to and from
 * short-keyed JSON through toJson and fromJson. It also converts to and from an Android Parcel
 * through writeToParcel and the private constructor, which must walk the fields in the same order.
 * Each link is held twice, as plain ids and as optional embedded Drink, Ingredient and Measurement
 * objects, and the code here never derives one form from the other. equals and hashCode depend on
 * the id alone.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class DrinkIngredient implements Parcelable, JsonSerializable, Serializable {

	private long id;
	private long drinkId;
	private long ingredientId;
	private String amount;
	private String convertedAmount;
	private Long measurementId;
	private Long convertedMeasurementId;
	private String notes;
	/**
	 * The nested drink is written in full in both the JSON and the Parcel forms, not just by
	 * drinkId.
	 */
	private Drink drink;
	private Ingredient ingredient;
	private Measurement measurement;
	private Measurement convertedMeasurement;

	public DrinkIngredient() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes.
	 */
	private DrinkIngredient(Parcel parcel) {
		this.id = parcel.readLong();
		this.drinkId = parcel.readLong();
		this.ingredientId = parcel.readLong();
		this.amount = parcel.readString();
		this.convertedAmount = parcel.readString();
		// The nullable ids go through readValue, so a null written on the other side comes back
		// null rather than 0.
		this.measurementId = (Long) parcel.readValue(null);
		this.convertedMeasurementId = (Long) parcel.readValue(null);
		this.notes = parcel.readString();
		if (Parcelable.class.isAssignableFrom(Drink.class)) {
			this.drink = parcel.readParcelable(DrinkIngredient.class.getClassLoader());
		} else {
			this.drink = (Drink) parcel.readValue(DrinkIngredient.class.getClassLoader());
		}
		if (Parcelable.class.isAssignableFrom(Ingredient.class)) {
			this.ingredient = parcel.readParcelable(DrinkIngredient.class.getClassLoader());
		} else {
			this.ingredient = (Ingredient) parcel.readValue(DrinkIngredient.class.getClassLoader());
		}
		if (Parcelable.class.isAssignableFrom(Measurement.class)) {
			this.measurement = parcel.readParcelable(DrinkIngredient.class.getClassLoader());
		} else {
			this.measurement = (Measurement) parcel.readValue(DrinkIngredient.class.getClassLoader());
		}
		// Both measurements use the Measurement test, so the two reads take the same branch and
		// match the two writes.
		if (Parcelable.class.isAssignableFrom(Measurement.class)) {
			this.convertedMeasurement = parcel.readParcelable(DrinkIngredient.class.getClassLoader());
		} else {
			this.convertedMeasurement = (Measurement) parcel.readValue(DrinkIngredient.class.getClassLoader());
		}
	}

	@Override
	public final JsonObject toJson() {
		return toJson(true);
	}

	@Override
	public final JsonObject toJson(boolean typeHints) {
		JsonObject jsonObject = new JsonObject();
		if (typeHints) {
			jsonObject.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
		}
		// The three primitive ids are always written, even when 0.
		jsonObject.put("i", id);
		jsonObject.put("did", drinkId);
		jsonObject.put("iid", ingredientId);
		if (amount != null)
			jsonObject.put("a", amount);
		if (convertedAmount != null)
			jsonObject.put("ca", convertedAmount);
		if (measurementId != null)
			jsonObject.put("mi", measurementId);
		if (convertedMeasurementId != null)
			jsonObject.put("cmi", convertedMeasurementId);
		if (notes != null)
			jsonObject.put("b", notes);
		if (drink != null)
			jsonObject.put("d", NodeFactory.unwrap(drink));
		if (ingredient != null)
			jsonObject.put("in", NodeFactory.unwrap(ingredient));
		if (measurement != null)
			jsonObject.put("m", NodeFactory.unwrap(measurement));
		if (convertedMeasurement != null)
			jsonObject.put("cm", NodeFactory.unwrap(convertedMeasurement));
		return jsonObject;
	}

	@Override
	public final void fromJson(JsonObject jsonObject) {
		// Keys must be the same ones toJson writes, or the field is silently left unset.
		this.id = jsonObject.optLong("i");
		this.drinkId = jsonObject.optLong("did");
		this.ingredientId = jsonObject.optLong("iid");
		this.amount = jsonObject.optString("a");
		this.convertedAmount = jsonObject.optString("ca");
		// ids may arrive as Integer or Long
		Object measurementId = jsonObject.opt("mi");
		// An absent "mi" leaves measurementId as it was, which is null for a fresh object; an
		// Integer such as 7 is widened to 7L, and any type other than Integer or Long fails the
		// cast.
		if (measurementId != null) {
			if (measurementId instanceof Integer) {
				this.measurementId = ((Integer) measurementId).longValue();
			} else {
				this.measurementId = (Long) measurementId;
			}
		}
		Object convertedMeasurementId = jsonObject.opt("cmi");
		if (convertedMeasurementId != null) {
			if (convertedMeasurementId instanceof Integer) {
				this.convertedMeasurementId = ((Integer) convertedMeasurementId).longValue();
			} else {
				this.convertedMeasurementId = (Long) convertedMeasurementId;
			}
		}
		this.notes = jsonObject.optString("b");
		// Embedded objects are replaced only when their key is present.
		if (jsonObject.has("d")) {
			this.drink = NodeFactory.instantiate(jsonObject.get("d"), Drink.class);
		}
		if (jsonObject.has("in")) {
			this.ingredient = NodeFactory.instantiate(jsonObject.get("in"), Ingredient.class);
		}
		if (jsonObject.has("m")) {
			this.measurement = NodeFactory.instantiate(jsonObject.get("m"), Measurement.class);
		}
		if (jsonObject.has("cm")) {
			this.convertedMeasurement = NodeFactory.instantiate(jsonObject.get("cm"), Measurement.class);
		}
	}

	public final long getId() {
		return id;
	}

	/**
	 * Changes only the id; an embedded ingredient set earlier stays as it was.
	 */
	public final void setIngredientId(long ingredientId) {
		this.ingredientId = ingredientId;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getConvertedAmount() {
		return convertedAmount;
	}

	public final Long getMeasurementId() {
		return measurementId;
	}

	public final void setMeasurementId(Long measurementId) {
		this.measurementId = measurementId;
	}

	public final String getNotes() {
		return notes;
	}

	public final void setNotes(String notes) {
		this.notes = notes;
	}

	public final Ingredient getIngredient() {
		return ingredient;
	}

	/**
	 * Leaves ingredientId unchanged, so callers that rely on the id must set it as well.
	 */
	public final void setIngredient(Ingredient ingredient) {
		this.ingredient = ingredient;
	}

	public final Measurement getMeasurement() {
		return measurement;
	}

	public final Measurement getConvertedMeasurement() {
		return convertedMeasurement;
	}

	/**
	 * Leaves measurementId unchanged; the id and the embedded measurement are set separately.
	 */
	public final void setMeasurement(Measurement measurement) {
		this.measurement = measurement;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeLong(drinkId);
		parcel.writeLong(ingredientId);
		parcel.writeString(amount);
		parcel.writeString(convertedAmount);
		// writeValue tags each Long, so null survives the trip.
		parcel.writeValue(measurementId);
		parcel.writeValue(convertedMeasurementId);
		parcel.writeString(notes);
		// Runs the same isAssignableFrom tests as the constructor, which keeps writer and reader
		// on the same encoding for each nested object.
		if (Parcelable.class.isAssignableFrom(Drink.class)) {
			parcel.writeParcelable(drink, flags);
		} else {
			parcel.writeValue(drink);
		}
		if (Parcelable.class.isAssignableFrom(Ingredient.class)) {
			parcel.writeParcelable(ingredient, flags);
		} else {
			parcel.writeValue(ingredient);
		}
		if (Parcelable.class.isAssignableFrom(Measurement.class)) {
			parcel.writeParcelable(measurement, flags);
		} else {
			parcel.writeValue(measurement);
		}
		if (Parcelable.class.isAssignableFrom(Measurement.class)) {
			parcel.writeParcelable(convertedMeasurement, flags);
		} else {
			parcel.writeValue(convertedMeasurement);
		}
	}

	/**
	 * Drink's Parcel constructor passes this to createTypedArrayList to rebuild its ingredient
	 * list.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel source) {
			return new DrinkIngredient(source);
		}

		@Override
		public final Object[] newArray(int size) {
			return new DrinkIngredient[size];
		}
	};

	@Override
	public boolean equals(Object object) {
		// Equality is by id only, so unsaved links at id 0 all compare equal.
		return object instanceof DrinkIngredient && this.id == ((DrinkIngredient) object).id;
	}

	@Override
	public int hashCode() {
		int code = 0;
		// Narrows the long id to its low 32 bits, as Drink does.
		code += this.id;
		return code;
	}

	public interface Json {
	}
}
