package com.tallevex.api.location;

public enum ResultType
{
    /**
     * These codes go into JSON and parcels, and -1 is reserved there to mean null.
     */
    Recent(1),
    Search(2);

    private int code;

    private ResultType(int code)
    {
        this.code = code;
    }

    /**
     * returns the enum value for a given number.
     *
     * @param code the code of the enum.
     *
     * @return the enum.
     */
    public static ResultType fromCode(int code)
    {
        ResultType resultType = null;
        // Any code other than 1 or 2 leaves the result null and throws below.
        switch (code)
        {
            case 1:
                resultType = Recent;
                break;

            case 2:
                resultType = Search;
                break;
        }
        if (resultType == null)
        {
            throw new IllegalArgumentException("undefined value.");
        }

        return resultType;
    }

    /**
     * returns the code for the enum value.
     *
     * @return the code.
     */
    public final int getCode()
    {
        return this.code;
    }
}
