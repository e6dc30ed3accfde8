/*
 * Checked exception for codec failures; the wrapping constructor takes the message of its non-null
 * cause and returns that cause from getCause.
 */
package com.tallevex.codec;

public final class CodecException extends Exception {
    private Throwable cause;

    public CodecException(String message) {
        super(message);
    }

    public CodecException(Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }

    @Override
    public final synchronized Throwable getCause() {
        return cause;
    }
}
