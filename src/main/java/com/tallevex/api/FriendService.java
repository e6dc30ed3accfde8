package com.tallevex.api;

import com.tallevex.api.domain.AddFriendRequest;
import com.tallevex.api.domain.FriendRequestUpdate;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;

/**
 * Friend operations; Long arguments are ids.
 */
public interface FriendService
{

    public abstract void addFriend(AddFriendRequest addfriendrequest)
        throws ApiException;

    public abstract void acceptFriendRequest(Long long1)
        throws ApiException;

    public abstract List getFriends(Long long1)
        throws ApiException;

    public abstract void updateFriendRequest(FriendRequestUpdate friendrequestupdate)
        throws ApiException;

    public abstract void removeFriend(Long long1)
        throws ApiException;

    public abstract List getFriendRequests(Long long1)
        throws ApiException;
}
