package com.tallevex.api.domain;

/**
 * Empty interface with no members.
 */
public interface CheckInView$Json
{
	// Empty body
}
