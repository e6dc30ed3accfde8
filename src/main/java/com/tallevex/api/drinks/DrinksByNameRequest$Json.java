package com.tallevex.api.drinks;

/**
 * Empty marker interface; it declares no members.
 */
public interface DrinksByNameRequest$Json
{
}
