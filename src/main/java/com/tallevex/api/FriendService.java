/*
 * Contract for friend operations: sending, revoking and updating friend requests, listing a user's
 * friends and requests by user id, and removing a friend. Every call declares ApiException, and
 * the list methods return raw Lists.
 */
package com.tallevex.api;

import com.tallevex.api.domain.AddFriendRequest;
import com.tallevex.api.domain.FriendRequestUpdate;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;

public interface FriendService
{

    public abstract void addFriend(AddFriendRequest request)
        throws ApiException;

    public abstract void revokeFriendRequest(Long friendRequestId)
        throws ApiException;

    public abstract List getFriends(Long userId)
        throws ApiException;

    public abstract void updateFriendRequest(FriendRequestUpdate update)
        throws ApiException;

    public abstract void removeFriend(Long userId)
        throws ApiException;

    public abstract List getFriendRequests(Long userId)
        throws ApiException;
}
