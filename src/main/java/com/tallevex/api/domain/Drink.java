/*
 * Models a drink and moves it between three forms: short-keyed JSON through toJson and fromJson,
 * an Android Parcel through writeToParcel and the private Parcel constructor, and Java
 * serialization. Nested user, glass, ingredient list, ratings and disliked ingredients travel
 * embedded. In JSON each goes through NodeFactory. In a Parcel each goes as a typed list, a string
 * list or a nested parcelable. A Parcel carries no field names, so the writer and the reader must
 * handle fields in exactly the same order. Identity for equals and hashCode rests on the id alone.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.util.ArrayList;

public class Drink implements Parcelable, JsonSerializable, Serializable {

	private long id;
	private String name;
	private DrinkType type;
	private String description;
	private String instructions;
	private double originalRating;
	private int ratingCount;
	private int myRating;
	private String myRatingComment;
	private boolean custom;
	private Long userId;
	private User user;
	private Long glassId;
	private Glass glass;
	/**
	 * Ingredients are rebuilt from a Parcel with DrinkIngredient.CREATOR, ratings with
	 * Rating.CREATOR, and disliked ingredients as plain strings, so the element types of these
	 * three collections must stay in line with writeToParcel.
	 */
	private ApiCollection<DrinkIngredient> ingredients;
	private ApiCollection ratings;
	private ApiCollection dislikedIngredients;

	public Drink() {
	}

	/**
	 * Reads in the order writeToParcel writes; adding, removing or reordering a field on one side
	 * alone shifts every later read.
	 */
	private Drink(Parcel parcel) {
		this.id = parcel.readLong();
		this.name = parcel.readString();
		// -1 marks a missing type
		int typeCode = parcel.readInt();
		if (typeCode != -1) {
			this.type = DrinkType.fromCode(typeCode);
		}
		this.description = parcel.readString();
		this.instructions = parcel.readString();
		this.originalRating = parcel.readDouble();
		this.ratingCount = parcel.readInt();
		this.myRating = parcel.readInt();
		this.myRatingComment = parcel.readString();
		// The flag travels as text, and Boolean.valueOf maps anything but a case-insensitive
		// "true", null included, to false.
		this.custom = Boolean.valueOf(parcel.readString());
		this.userId = (Long) parcel.readValue(null);
		// The writer runs the same isAssignableFrom test, so both sides pick the same encoding for
		// the user; the glass below follows the same pattern.
		if (Parcelable.class.isAssignableFrom(User.class)) {
			this.user = parcel.readParcelable(Drink.class.getClassLoader());
		} else {
			this.user = (User) parcel.readValue(Drink.class.getClassLoader());
		}
		this.glassId = (Long) parcel.readValue(null);
		if (Parcelable.class.isAssignableFrom(Glass.class)) {
			this.glass = parcel.readParcelable(Drink.class.getClassLoader());
		} else {
			this.glass = (Glass) parcel.readValue(Drink.class.getClassLoader());
		}
		// A list written as null comes back null here and the field stays null, while an empty
		// list becomes an empty ApiCollection.
		ArrayList ingredients = parcel.createTypedArrayList(DrinkIngredient.CREATOR);
		if (ingredients != null) {
			this.ingredients = new ApiCollection(ingredients);
		}
		ArrayList ratings = parcel.createTypedArrayList(Rating.CREATOR);
		if (ratings != null) {
			this.ratings = new ApiCollection(ratings);
		}
		ArrayList<String> dislikedIngredients = parcel.createStringArrayList();
		if (dislikedIngredients != null) {
			this.dislikedIngredients = new ApiCollection(dislikedIngredients);
		}
	}

	/**
	 * Builds a fresh Drink, so any key the JSON lacks leaves that field at its Java default;
	 * CodecException from parsing reaches the caller.
	 */
	public static Drink parse(String json) throws CodecException {
		Drink drink = new Drink();
		drink.fromJson(new JsonObject(json));
		return drink;
	}

	@Override
	public final JsonObject toJson() {
		// Defaults to including the type hint.
		return toJson(true);
	}

	@Override
	public final JsonObject toJson(boolean typeHints) {
		JsonObject jsonObject = new JsonObject();
		if (typeHints) {
			// The hint sits under "type", apart from "t", which holds the drink type code; its id
			// is looked up for the runtime class, so a subclass gets its own id.
			jsonObject.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
		}
		// Primitive fields are always written, so a zero id or rating appears as 0, while object
		// fields are left out when null.
		jsonObject.put("i", id);
		if (name != null)
			jsonObject.put("n", name);
		if (type != null)
			jsonObject.put("t", type.getCode());
		if (description != null)
			jsonObject.put("d", description);
		if (instructions != null)
			jsonObject.put("h", instructions);
		jsonObject.put("or", originalRating);
		jsonObject.put("rc", ratingCount);
		jsonObject.put("mr", myRating);
		if (myRatingComment != null)
			jsonObject.put("mrc", myRatingComment);
		jsonObject.put("c", custom);
		if (userId != null)
			jsonObject.put("ui", userId);
		// NodeFactory.unwrap turns the nested object into a JSON node; fromJson reverses it with
		// NodeFactory.instantiate under the same key.
		if (user != null)
			jsonObject.put("u", NodeFactory.unwrap(user));
		if (glassId != null)
			jsonObject.put("gi", glassId);
		if (glass != null)
			jsonObject.put("g", NodeFactory.unwrap(glass));
		if (ingredients != null)
			jsonObject.put("di", NodeFactory.unwrap(ingredients));
		if (ratings != null)
			jsonObject.put("r", NodeFactory.unwrap(ratings));
		if (dislikedIngredients != null)
			jsonObject.put("dih", NodeFactory.unwrap(dislikedIngredients));
		return jsonObject;
	}

	@Override
	public final void fromJson(JsonObject jsonObject) {
		// Keys read here must match the ones toJson writes; renaming one side alone silently drops
		// the field.
		this.id = jsonObject.optLong("i");
		this.name = jsonObject.optString("n");
		// Only set when "t" is present, so reading JSON without a type into an existing Drink
		// keeps the type it already had.
		if (jsonObject.has("t")) {
			this.type = DrinkType.fromCode(jsonObject.getInt("t"));
		}
		this.description = jsonObject.optString("d");
		this.instructions = jsonObject.optString("h");
		this.originalRating = jsonObject.optDouble("or");
		this.ratingCount = jsonObject.optInt("rc");
		this.myRating = jsonObject.optInt("mr");
		this.myRatingComment = jsonObject.optString("mrc");
		this.custom = jsonObject.optBoolean("c");
		// ids may arrive as Integer or Long
		Object userId = jsonObject.opt("ui");
		// Widening keeps the value, so an id of 42 parsed as Integer becomes 42L; a value of any
		// type other than Integer or Long fails the cast on the else branch with
		// ClassCastException.
		if (userId != null) {
			if (userId instanceof Integer) {
				this.userId = ((Integer) userId).longValue();
			} else {
				this.userId = (Long) userId;
			}
		}
		// Nested objects are replaced only when their key exists, so fromJson on a populated Drink
		// keeps the nested values the JSON omits.
		if (jsonObject.has("u")) {
			this.user = NodeFactory.instantiate(jsonObject.get("u"), User.class);
		}
		Object glassId = jsonObject.opt("gi");
		if (glassId != null) {
			if (glassId instanceof Integer) {
				this.glassId = ((Integer) glassId).longValue();
			} else {
				this.glassId = (Long) glassId;
			}
		}
		if (jsonObject.has("g")) {
			this.glass = NodeFactory.instantiate(jsonObject.get("g"), Glass.class);
		}
		if (jsonObject.has("di")) {
			this.ingredients = NodeFactory.instantiate(jsonObject.get("di"), ApiCollection.class);
		}
		if (jsonObject.has("r")) {
			this.ratings = NodeFactory.instantiate(jsonObject.get("r"), ApiCollection.class);
		}
		if (jsonObject.has("dih")) {
			this.dislikedIngredients = NodeFactory.instantiate(jsonObject.get("dih"), ApiCollection.class);
		}
	}

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final DrinkType getType() {
		return type;
	}

	public final void setType(DrinkType type) {
		this.type = type;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getInstructions() {
		return instructions;
	}

	public final void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public final double getOriginalRating() {
		return originalRating;
	}

	public final void setOriginalRating(double originalRating) {
		this.originalRating = originalRating;
	}

	public final int getMyRating() {
		return myRating;
	}

	public final void setMyRating(int myRating) {
		this.myRating = myRating;
	}

	public final String getMyRatingComment() {
		return myRatingComment;
	}

	public final void setMyRatingComment(String myRatingComment) {
		this.myRatingComment = myRatingComment;
	}

	public final boolean isCustom() {
		return custom;
	}

	public final Long getUserId() {
		return userId;
	}

	public final void setUserId(Long userId) {
		this.userId = userId;
	}

	public final Long getGlassId() {
		return glassId;
	}

	public final void setGlassId(Long glassId) {
		this.glassId = glassId;
	}

	public final Glass getGlass() {
		return glass;
	}

	public final ApiCollection<DrinkIngredient> getIngredients() {
		return ingredients;
	}

	public final void setIngredients(ApiCollection ingredients) {
		this.ingredients = ingredients;
	}

	public final ApiCollection getDislikedIngredients() {
		return dislikedIngredients;
	}

	public final void setDislikedIngredients(ApiCollection dislikedIngredients) {
		this.dislikedIngredients = dislikedIngredients;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeString(name);
		// The type is stored as its code, with -1 written for null, so the reader always finds an
		// int in this slot before the description.
		if (type != null) {
			parcel.writeInt(type.getCode());
		} else {
			parcel.writeInt(-1);
		}
		parcel.writeString(description);
		parcel.writeString(instructions);
		parcel.writeDouble(originalRating);
		parcel.writeInt(ratingCount);
		parcel.writeInt(myRating);
		parcel.writeString(myRatingComment);
		// Written as text to match the Boolean.valueOf read in the Parcel constructor.
		parcel.writeString(Boolean.toString(custom));
		// writeValue records a type tag with the value, which lets a null Long travel and come
		// back null.
		parcel.writeValue(userId);
		if (Parcelable.class.isAssignableFrom(User.class)) {
			parcel.writeParcelable(user, flags);
		} else {
			parcel.writeValue(user);
		}
		parcel.writeValue(glassId);
		if (Parcelable.class.isAssignableFrom(Glass.class)) {
			parcel.writeParcelable(glass, flags);
		} else {
			parcel.writeValue(glass);
		}
		// A null list is written as a marker that createTypedArrayList turns back into null.
		parcel.writeTypedList(ingredients);
		parcel.writeTypedList(ratings);
		parcel.writeStringList(dislikedIngredients);
	}

	/**
	 * Android finds this field by name to rebuild a Drink, and it delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel source) {
			return new Drink(source);
		}

		@Override
		public final Object[] newArray(int size) {
			return new Drink[size];
		}
	};

	@Override
	public String toString() {
		// Returns null when the drink has no name.
		return name;
	}

	@Override
	public boolean equals(Object object) {
		// Two drinks with the same id are equal whatever their other fields, so two unsaved drinks
		// both at id 0 compare equal.
		return object instanceof Drink && this.id == ((Drink) object).id;
	}

	@Override
	public int hashCode() {
		int code = 0;
		// The compound assignment narrows the long id to int by keeping its low 32 bits, so id 5
		// and id 4294967301 share a hash; equal drinks always share one.
		code += this.id;
		return code;
	}

	public interface Json {
	}
}
