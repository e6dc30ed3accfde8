package com.tallevex.activities;

import com.tallevex.api.domain.AlcoholType;
import com.tallevex.util.ItemMapper;

/**
 * Maps a selected alcohol type to the id SearchParams holds.
 */
final class AlcoholTypeToParamMapper implements ItemMapper
{
    final SearchActivity activity;

    AlcoholTypeToParamMapper(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object transform(Object item)
    {
        // Boxed because the mapper returns Object; a type with id 7 maps to Long 7.
        return Long.valueOf(((AlcoholType) item).getId());
    }
}
