package com.tallevex.api.converters;

/**
 * Base interface for all Converter implementations.
 */
public interface Converter
{
	// marker interface
}
