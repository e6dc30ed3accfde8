package com.tallevex.errors;

import com.tallevex.api.exceptions.ApiException;

/**
 * Thrown when no network connection is available; a marker subtype of ApiException with no state
 * of its own, so callers can catch it by type.
 */
public final class NoConnectionException extends ApiException { }
