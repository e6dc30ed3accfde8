/*
 * Single-call contract that reports an Error and returns a Boolean.
 */
package com.tallevex.api;

import com.tallevex.api.exceptions.ApiException;

public interface ErrorService
{

    public abstract Boolean reportError(com.tallevex.api.domain.Error error)
        throws ApiException;
}
