package com.tallevex.api.drinks;

/** enum for U.S. versus metric measurements. */
public enum MeasurementUnit
{
    /**
     * No fromCode or getCode exists here, so these codes are not read outside this enum.
     */
    US(1),
    Metric(2);

    private int code;

    private MeasurementUnit(final int code)
    {
        this.code = code;
    }
}
