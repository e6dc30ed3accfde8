/*
 * String helpers for URL encoding, blank checks and slugs, plus a fixed list of keywords.
 */
package com.tallevex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public final class StringUtils {

    public static String urlEncode(String url) {
    	try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
    }

    public static boolean isBlank(String s) {
        // Whitespace-only strings do not count as blank here.
        return (s == null) || (s.length() == 0);
    }

    /** Turns a lower-case name into a URL slug: runs of other characters become one dash. */
    public static String slugify(String s) {
        // For example, "gin & tonic!" becomes "gin-tonic"; upper-case letters count as other
        // characters.
        return s.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws.
     */
    public static final List keywords = Arrays.asList("public", "private", "final", "void", "int", "boolean", "float", "double", "decimal");
	

}
