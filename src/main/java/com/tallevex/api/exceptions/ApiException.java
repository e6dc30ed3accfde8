package com.tallevex.api.exceptions;

/** base class for exceptions thrown by the api. */
public class ApiException extends Exception
{
    /** default constructor. */
    public ApiException()
    {
    }

    /** constructor with a message. */
    public ApiException(final String message)
    {
        super(message);
    }

    /**
     * constructor for wrapping another exception.
     *
     * @param cause the wrapped exception.
     */
    public ApiException(final Throwable cause)
    {
        // The cause is kept so callers can read the underlying failure.
        super(cause);
    }
}
