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
        return (s == null) || (s.length() == 0);
    }

    public static final List keywords = Arrays.asList("public", "private", "final", "void", "int", "boolean", "float", "double", "decimal");
	

}
