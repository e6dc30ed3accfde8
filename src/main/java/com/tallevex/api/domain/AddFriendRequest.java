/*
 * Holds a friend request, made of a target id and an optional message, and converts it to and from
 * the compact JSON form used by the codec: the friend id goes under "i" and the message under "m".
 */
package com.tallevex.api.domain;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class AddFriendRequest implements JsonSerializable, Serializable
{
		private long friendId;
		private String message;
		
		@Override
		public final JsonObject toJson()
		{
			return toJson(true);
		}
		
		@Override
		public final JsonObject toJson(final boolean typeField)
		{
			JsonObject json = new JsonObject();
			if (typeField)
			{
				json.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
			}		
			json.put("i", this.friendId);
			
			// The message key is written only when a message is set, which matches the optString
			// read in fromJson.
			if (this.message != null)
			{
				json.put("m", this.message);	
			}		
			return json;
		}

		public final void setFriendId(long friendId) {
			this.friendId = friendId;
		}

		@Override
		public final void fromJson(final JsonObject json)
		{
			this.friendId = json.getLong("i");
			this.message = json.optString("m");
		}

		public final void setMessage(String message) {
			this.message = message;
		}

		public interface Json
		{
		}
}
