/*
 * Maps each drink style to a fixed integer code used in JSON, and turns a code back into its
 * constant by scanning values().
 */
package com.tallevex.api.drinks;

/** The three styles of drinks we support. */
public enum DrinkType
{
    Cocktail(1),
    Shot(2),
    Punch(3);

    private int code;

    private DrinkType(final int code)
    {
        this.code = code;
    }

    /**
     * Any code other than 1, 2 or 3 (for example 0) matches no constant, so type stays null and an
     * IllegalArgumentException is thrown.
     */
    public static DrinkType fromCode(int code)
    {
        DrinkType type = null;
        for (DrinkType value : DrinkType.values())
        {
            if (value.code == code)
            {
                type = value;
                break;
            }
        }
        if (type == null)
        {
            throw new IllegalArgumentException("undefined value.");
        }
        return type;
    }

    public final int getCode()
    {
        return code;
    }
}
