/*
 * Sends an Error domain object to the "log" action of the "error" service without payload
 * encryption, and returns the server's reply cast to Boolean.
 */
package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.ErrorService;
import com.tallevex.api.exceptions.ApiException;

/**
 * Error service implementation
 */
public final class ErrorServiceImpl extends ApiClient implements ErrorService {

    public ErrorServiceImpl(Context context) {
        super(context, "error");
    }

    @Override
    public final Boolean reportError(com.tallevex.api.domain.Error error) throws ApiException {
        super.setAction("log");
        encryptPayloads = false;
        return (Boolean) super.call(error);
    }

}
