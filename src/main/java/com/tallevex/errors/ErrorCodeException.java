package com.tallevex.errors;

/**
 * Checked exception that carries a numeric error code alongside its message; the no-argument
 * constructor leaves the code at 0.
 */
public final class ErrorCodeException extends Exception {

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
