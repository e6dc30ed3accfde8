/*
 * Carries a friend request's id and an optional new FriendRequestState, converting them to and
 * from a compact JsonObject under keys "i" and "s". Callers fill both fields through the setters
 * before toJson, and fromJson restores them from a received object.
 */
package com.tallevex.api.domain;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class FriendRequestUpdate implements JsonSerializable, Serializable {
	
	private long requestId;
	
	private FriendRequestState state;
	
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
		jso.put("i", requestId);
		// A null state is left out, so fromJson then skips "s" and keeps the state it already
		// held.
		if (null != state) {
			jso.put("s", state.getValue());
		}
		return jso;
	}

	final public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	final public void setState(FriendRequestState state) {
		this.state = state;
	}

	@Override
	final public void fromJson(JsonObject node) {
		this.requestId = node.getLong("i");
		if (node.has("s")) {
			this.state = FriendRequestState.fromValue(node.getInteger("s"));
		}
	}

	public interface Json {

	}
}
