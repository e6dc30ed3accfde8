package com.tallevex.api;

/**
 * Empty interface: it declares no methods, so implementers take on nothing.
 */
public interface TestService
{
}
