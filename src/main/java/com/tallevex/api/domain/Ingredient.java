/*
 * Represents an ingredient: numeric id, name, description, an optional alcohol link held as an id
 * and a nested AlcoholType, barcode text and data, and a default count. It converts to and from a
 * JsonObject, an Android Parcel rebuilt by IngredientCreator, and Java serialization. Null fields
 * are left out of the JSON, and the Parcel side writes and reads the eight fields in one fixed
 * order. Equality and hash depend on the id only.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Ingredient implements Parcelable, JsonSerializable, Serializable {

	private String name;

	private String description;

	private Long alcoholId;

	private AlcoholType alcoholType;

	private Integer defaultCount;

	private String barcode;

	private String barcodeData;

	public static final Parcelable.Creator<Ingredient> CREATOR = new IngredientCreator();

	private long id;

	public Ingredient() {
		// nothing
	}
	
	/**
	 * Copies every field, but the AlcoholType reference is shared with the source rather than
	 * duplicated.
	 */
	public Ingredient(Ingredient ingredient) {
		this.id = ingredient.id;
		this.name = ingredient.name;
		this.description = ingredient.description;
		this.alcoholId = ingredient.alcoholId;
		this.alcoholType = ingredient.alcoholType;
		this.barcode = ingredient.barcode;
		this.barcodeData = ingredient.barcodeData;
		this.defaultCount = ingredient.defaultCount;
	}
	
	@Override
	final public JsonObject toJson() {
		return toJson(true);
	}

	@Override
	final public JsonObject toJson(boolean includeType) {
		JsonObject jso = new JsonObject();
		if (includeType) {
			jso.put("type", TypeIdRegistry.getInstance().getId(getClass()));
		}
		jso.put("i", this.id);
		if (null != this.name) {
			jso.put("n", this.name);
		}
		if (null != this.description) {
			jso.put("d", this.description);
		}
		if (null != this.alcoholId) {
			jso.put("aid", alcoholId);
		}
		if (null != this.alcoholType) {
			// AlcoholType is nested as its own JSON object through NodeFactory, and fromJson
			// rebuilds it with NodeFactory.instantiate only when "a" is present.
			jso.put("a", NodeFactory.unwrap(this.alcoholType));
		}
		if (null != this.barcode) {
			jso.put("bc", this.barcode);
		}
		if (null != this.barcodeData) {
			jso.put("bcd", this.barcodeData);
		}
		if (null != this.defaultCount) {
			jso.put("dc", this.defaultCount);
		}
		return jso;
	}

	final public void setId(long id) {
		this.id = id;
	}

	@Override
	final public void fromJson(JsonObject node) {
		this.id = node.getLong("i");
		this.name = node.getString("n");
		this.description = node.getString("d");

		// The value is read raw because it may come back as an Integer or a Long: Integer 7 is
		// widened to Long 7, and a missing key leaves alcoholId as it was.
		Object alcoholId = node.get("aid");

		if (null != alcoholId) {
			if (alcoholId instanceof Integer) {
				this.alcoholId = Long.valueOf(((Integer) alcoholId).intValue());
			} else {
				this.alcoholId = ((Long) alcoholId);
			}
		}

		if (node.has("a")) {
			this.alcoholType = NodeFactory.instantiate(node.getJsonObject("a"),
					AlcoholType.class);
		}
		this.barcode = node.getString("bc");
		this.barcodeData = node.getString("bcd");

		Object count = node.get("dc");

		// A missing "dc" keeps the current defaultCount, which is null on a fresh object; a
		// present value must be an Integer or the cast throws ClassCastException.
		if (null != count) {
			this.defaultCount = ((Integer) count);
		}
	}

	final public void setDefaultCount(Integer count) {
		this.defaultCount = count;
	}

	final public void setName(String name) {
		this.name = name;
	}

	final public long getId() {
		return this.id;
	}

	final public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	final public String getName() {
		return this.name;
	}

	final public void setBarcodeData(String barcodeData) {
		this.barcodeData = barcodeData;
	}

	final public String getDescription() {
		return this.description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	final public Long getAlcoholId() {
		return this.alcoholId;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Ingredient && id == ((Ingredient) obj).id;
	}

	final public AlcoholType getAlcoholType() {
		return this.alcoholType;
	}

	final public Integer getDefaultCount() {
		return this.defaultCount;
	}

	@Override
	public int hashCode() {
		int result = 0;
		result = (int) (result + id);
		return result;
	}

	@Override
	public String toString() {
		// Returns the name as is, so an ingredient without a name yields null.
		return this.name;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		out.writeString(this.name);
		out.writeString(this.description);

		// writeValue tags the value with its type, so a null alcoholId or defaultCount survives
		// the Parcel and readValue returns either null or the boxed number.
		out.writeValue(this.alcoholId);

		// This test depends only on AlcoholType's declared type, and the constructor makes the
		// same test, so the writer and the reader always pick the same encoding.
		if (Parcelable.class.isAssignableFrom(AlcoholType.class)) {
			out.writeParcelable(this.alcoholType, flags);
		} else {
			out.writeValue(this.alcoholType);
		}
		out.writeString(this.barcode);
		out.writeString(this.barcodeData);
		out.writeValue(this.defaultCount);
	}

	/**
	 * Reads must follow writeToParcel exactly: id, name, description, alcoholId, alcoholType,
	 * barcode, barcodeData, defaultCount; any shift misaligns every later field.
	 */
	private Ingredient(Parcel in) {
		this.id = in.readLong();
		this.name = in.readString();
		this.description = in.readString();
		this.alcoholId = ((Long) in.readValue(null));
		if (Parcelable.class.isAssignableFrom(AlcoholType.class)) {
			this.alcoholType = ((AlcoholType) in
					.readParcelable(Ingredient.class.getClassLoader()));
		} else {
			this.alcoholType = ((AlcoholType) in.readValue(Ingredient.class
					.getClassLoader()));
		}
		this.barcode = in.readString();
		this.barcodeData = in.readString();
		this.defaultCount = ((Integer) in.readValue(null));
	}

	// Package-private entry point for IngredientCreator.
	Ingredient(Parcel in, byte unused) {
		this(in);
	}

	public interface Json {

	}
}
