package com.tallevex.api.domain;

/**
 * Empty marker interface with no members.
 */
public interface RatingView$Json {

}
