package com.tallevex.api.domain;

/**
 * Empty interface with no members.
 */
public interface AddFriendRequest$Json
{
}
