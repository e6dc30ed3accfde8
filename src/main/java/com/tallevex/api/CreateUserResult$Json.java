package com.tallevex.api;

/**
 * Marker interface with no members.
 */
public interface CreateUserResult$Json
{
}
