/*
 * Wraps the "friends" API on the ApiClient base: each method sets its action name, turns payload
 * encryption on and sends a single request object or id through call. Unlike the drink, ingredient
 * and error services, every friend call sets encryptPayloads to true. The flag is instance state
 * left over from the previous call on the same client, so each call sets it again.
 */
package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.FriendService;
import com.tallevex.api.domain.AddFriendRequest;
import com.tallevex.api.domain.FriendRequestUpdate;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;

/**
 * Friend service implementation
 */
public final class FriendServiceImpl extends ApiClient implements FriendService {

    /**
     * The constructor is protected and the class is final, so instances can only be created within
     * com.tallevex.services.
     */
    protected FriendServiceImpl(Context context) {
        super(context, "friends");
    }

    @Override
    public final void addFriend(AddFriendRequest request) throws ApiException {
        super.setAction("addFriendRequest");
        encryptPayloads = true;
        super.call(request);
    }

    @Override
    public final void updateFriendRequest(FriendRequestUpdate update) throws ApiException {
        super.setAction("updateFriendRequest");
        encryptPayloads = true;
        super.call(update);
    }

    @Override
    public final void revokeFriendRequest(Long friendRequestId) throws ApiException {
        super.setAction("revokeFriendRequest");
        // Only the request id is sent, not a request object.
        encryptPayloads = true;
        super.call(friendRequestId);
    }

    @Override
    public final List getFriends(Long userId) throws ApiException {
        super.setAction("getFriends");
        encryptPayloads = true;
        // getFriends and getFriendRequests cast the reply to a raw List; the other methods discard
        // any reply.
        return (List)super.call(userId);
    }

    @Override
    public final void removeFriend(Long userId) throws ApiException {
        super.setAction("removeFriend");
        encryptPayloads = true;
        super.call(userId);
    }

    @Override
    public final List getFriendRequests(Long userId) throws ApiException {
        super.setAction("getPendingRequests");
        encryptPayloads = true;
        return (List)super.call(userId);
    }

}
