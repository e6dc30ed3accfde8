/*
 * Holds a friend request with the sender's user id, full name, message and the time it was sent,
 * and converts it to and from JSON and an Android Parcel. The sent time travels as formatted text
 * in JSON and as epoch milliseconds in a Parcel, so only the Parcel form keeps milliseconds. Only
 * getters are shown, so fields are filled through fromJson or the Parcel constructor.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendRequest implements Parcelable, JsonSerializable, Serializable {

	private long id;
	private long userId;
	private String fullName;
	private String message;
	private Date sentDate;

	public FriendRequest() {
	}

	private FriendRequest(Parcel parcel) {
		this.id = parcel.readLong();
		this.userId = parcel.readLong();
		this.fullName = parcel.readString();
		this.message = parcel.readString();
		// A request without a date comes back without one.
		Long sent = (Long) parcel.readValue(null);
		this.sentDate = sent == null ? null : new Date(sent);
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
		jsonObject.put("i", id);
		jsonObject.put("uid", userId);
		if (fullName != null)
			jsonObject.put("fn", fullName);
		if (message != null)
			jsonObject.put("m", message);
		if (sentDate != null)
			jsonObject.put("t", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(sentDate));
		return jsonObject;
	}

	@Override
	public final void fromJson(JsonObject jsonObject) throws CodecException {
		this.id = jsonObject.optLong("i");
		this.userId = jsonObject.optLong("uid");
		this.fullName = jsonObject.optString("fn");
		this.message = jsonObject.optString("m");
		if (jsonObject.has("t")) {
			try {
				// The text must carry seconds and an offset; otherwise ParseException is thrown,
				// and it is rethrown as an unchecked IllegalArgumentException rather than a
				// CodecException.
				this.sentDate = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(jsonObject.getString("t")));
			} catch (ParseException pe) {
				throw new IllegalArgumentException("Date field is in the wrong format. sentDate: \"" + jsonObject.getString("t") + "\"", pe);
			}
		}
	}

	public final long getId() {
		return id;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getFullName() {
		return fullName;
	}

	public final String getMessage() {
		return message;
	}

	public final Date getSentDate() {
		// Returns a copy, so callers cannot change the stored date.
		return sentDate == null ? null : new Date(sentDate.getTime());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeLong(userId);
		parcel.writeString(fullName);
		parcel.writeString(message);
		// Stored as boxed epoch milliseconds, so null can be written and the constructor can
		// detect it.
		parcel.writeValue(sentDate == null ? null : sentDate.getTime());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel source) {
			return new FriendRequest(source);
		}

		@Override
		public final Object[] newArray(int size) {
			return new FriendRequest[size];
		}
	};

	public interface Json {
	}
}
