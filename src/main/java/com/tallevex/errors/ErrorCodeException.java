/*
 * An API exception that carries an integer error code with its message; the no-argument
 * constructor leaves the code at zero.
 */
package com.tallevex.errors;

import com.tallevex.api.exceptions.ApiException;

public final class ErrorCodeException extends ApiException {

    private int errorCode;

    public ErrorCodeException() { }

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
