/*
 * Carries an error report made of a message, a stack trace text and an exception message, and
 * converts it to and from short-keyed JSON. Unlike the other domain types here it has no Parcel
 * form. Within this package the simple name Error refers to this class, not to java.lang.Error.
 */
package com.tallevex.api.domain;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Error implements JsonSerializable, Serializable {

	private String message;
	private String stackTrace;
	private String exceptionMessage;

	public Error() {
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
		// Each field is written only when set, so an empty report serializes to just the optional
		// type hint.
		if (message != null)
			jsonObject.put("m", message);
		if (stackTrace != null)
			jsonObject.put("st", stackTrace);
		if (exceptionMessage != null)
			jsonObject.put("em", exceptionMessage);
		return jsonObject;
	}

	@Override
	public final void fromJson(JsonObject jsonObject) {
		this.message = jsonObject.optString("m");
		this.stackTrace = jsonObject.optString("st");
		this.exceptionMessage = jsonObject.optString("em");
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getStackTrace() {
		return stackTrace;
	}

	public final void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public final String getExceptionMessage() {
		return exceptionMessage;
	}

	public final void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public interface Json {
	}
}
