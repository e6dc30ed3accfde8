/*
 * Shared constants for the API layer: the ISO-8859-1 charset and ApiVersion values built from
 * "1.4", "1.5" and "1.6".
 */
package com.tallevex.api;

import com.tallevex.util.ApiVersion;

import java.nio.charset.Charset;

public final class ApiConstants
{

    private ApiConstants()
    {
    }

    public static final Charset CHARSET;
    public static final ApiVersion API_VERSION_1_4 = new ApiVersion("1.4");
    public static final ApiVersion API_VERSION_1_5 = new ApiVersion("1.5");
    public static final ApiVersion API_VERSION_1_6 = new ApiVersion("1.6");

    static 
    {
        // ISO-8859-1 uses one byte per character and covers only code points up to U+00FF.
        CHARSET = Charset.forName("ISO-8859-1");
    }
}
