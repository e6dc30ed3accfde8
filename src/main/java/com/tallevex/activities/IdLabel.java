/*
 * Pairs a numeric ID with a text label. toString returns the label, so list widgets display it.
 */
package com.tallevex.activities;

final class IdLabel
{
    long id;
    private String label;

    public IdLabel(long id, String label)
    {
        this.id = id;
        this.label = label;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
