/*
 * Pairs a Drink with a double weight and moves that pair across three channels: Android Parcel,
 * the codec's JsonObject form and Java serialization. The Parcel constructor and writeToParcel
 * must agree on field order, drink first and then weight. Both pick the same drink encoding, based
 * on whether Drink implements Parcelable. toJson and fromJson use the key "d" for the drink and
 * "w" for the weight.
 */
package com.tallevex.api.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.domain.Drink;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class SearchResult implements Parcelable, JsonSerializable, Serializable {

	private Drink drink;
	private double weight;

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public SearchResult createFromParcel(Parcel in) {
			return new SearchResult(in);
		}

		@Override
		public SearchResult[] newArray(int size) {
			return new SearchResult[size];
		}
	};

	public SearchResult() {
	}
	
	private SearchResult(Parcel in) {
		// Reads in the same order and with the same Parcelable test as writeToParcel, so a change
		// to one side must be mirrored here or the weight is read from the wrong bytes.
		if (Parcelable.class.isAssignableFrom(Drink.class)) {
			this.drink = (Drink) in.readParcelable(SearchResult.class.getClassLoader());
		} else {
			this.drink = (Drink) in.readValue(SearchResult.class.getClassLoader());
		}
		this.weight = in.readDouble();
	}

	/**
	 * @see com.tallevex.codec.JsonSerializable#toJson()
	 */
	@Override
	public final JsonObject toJson() {
		return toJson(true);
	}
	
	/**
	 * @see com.tallevex.codec.JsonSerializable#toJson(boolean)
	 */
	@Override
	public final JsonObject toJson(boolean includeType) {
        JsonObject root = new JsonObject();
        
        // do we have to add type information?
        if (includeType) {
            Class cls = this.getClass();

        	root.put("type", TypeIdRegistry.getInstance().getId(cls));
        }
        
        // A null drink writes no "d" key, and fromJson then leaves the drink field as it was.
        if (drink != null) {
        	root.put("d", NodeFactory.unwrap(drink));
        }
        root.put("w", weight);
        
        return root;
	}

	/**
	 * @see com.tallevex.codec.JsonSerializable#fromJson(com.tallevex.codec.JsonObject)
	 */
	@Override
	public final void fromJson(JsonObject jsonObj) {
        if (jsonObj.has("d")) {
			this.drink = (Drink) NodeFactory.instantiate(jsonObj.getJsonObject("d"), Drink.class);
		}
		this.weight = jsonObj.getDouble("w");
	}

	public final Drink getDrink() {
		return drink;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (Parcelable.class.isAssignableFrom(Drink.class)) {
			dest.writeParcelable(this.drink, flags);
		} else {
			dest.writeValue(this.drink);
		}
		dest.writeDouble(this.weight);
	}

	/**
	 * Marker interface.
	 */
	public interface Json {
	}
}
