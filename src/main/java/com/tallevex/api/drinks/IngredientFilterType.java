/*
 * Two ways of matching ingredients, each tied to an integer code. fromCode switches on the code
 * and throws IllegalArgumentException for anything but 1 or 2.
 */
package com.tallevex.api.drinks;

public enum IngredientFilterType
{
    IncludeAll(1),
    IncludeAny(2);

    private int code;

    IngredientFilterType(final int code)
    {
        this.code = code;
    }

    public static IngredientFilterType fromCode(final int code)
    {
        IngredientFilterType type = null;
        switch (code)
        {
            case 1:
                type = IncludeAll;
                break;

            case 2:
                type = IncludeAny;
                break;
        }
        // Reached with null for any unmatched code, such as 0 or 3.
        if (type == null)
        {
            throw new IllegalArgumentException("undefined value.");
        }
        return type;
    }

    public final int getCode()
    {
        return this.code;
    }
}
