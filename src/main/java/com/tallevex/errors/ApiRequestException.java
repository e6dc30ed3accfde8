package com.tallevex.errors;

import com.tallevex.api.exceptions.ApiException;

/**
 * Marker subtype of ApiException with no state of its own, so callers can catch it by type.
 */
public final class ApiRequestException extends ApiException { }
