/*
 * Untyped helpers for converting, joining, filtering and mapping collections, plus boxing
 * conversions between long arrays. ItemMapper plays both roles. where expects it to return a
 * Boolean, and join expects it to return a String.
 */
package com.tallevex.util;

import com.tallevex.api.util.ApiCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils {

	public static ApiCollection toApiCollection(List list) {
		ApiCollection collection = new ApiCollection();
		for(Object item : list) {
			collection.add(item);
		}
		return collection;
	}

    public static String join(String separator, Collection collection) {
        return join(separator, collection, new ToStringTransformer());
    }

    /**
     * The separator goes only between items, so [a, b, c] with ", " gives "a, b, c"; an empty
     * collection gives "".
     */
    public static String join(String separator, Collection collection, ItemMapper transformer) {
        StringBuilder builder = new StringBuilder();
        Iterator it = collection.iterator();
        if (it.hasNext()) {
            builder.append((String)transformer.transform(it.next()));
            while(it.hasNext()) {
                builder.append(separator).append((String)transformer.transform(it.next()));
            }
        }
        return builder.toString();
    }

    public static Collection where(Collection list, ItemMapper predicate) {
        try {
            // The result has the input's concrete class, built through a public no-argument
            // constructor; a class without one fails here.
            Collection copy = (Collection)list.getClass().newInstance();

            for (Object item : list) {
                // A null or non-Boolean from the predicate throws, and like every other failure it
                // surfaces as IllegalArgumentException.
                if ((Boolean)predicate.transform(item))
                    copy.add(item);
            }
            return copy;
        } catch (Exception ex) {
            throw new IllegalArgumentException("Error executing where", ex);
        }
    }

    /**
     * Always returns a new ArrayList, whatever the input type.
     */
    public static List select(Iterable list, ItemMapper transformer) {
        List copy = new ArrayList();

        for (Object item : list) {
            copy.add(transformer.transform(item));
        }
        return copy;
    }

    public static boolean isEmpty(Collection collection) {
        // Null counts as empty.
        return collection == null || collection.isEmpty();
    }

    /** Casts a Long[] to a long[] */
    public static long[] toPrimitiveLongs(Long[] boxedLongs) {
        long[] primitiveLongs = new long[boxedLongs.length];
        // A null element throws NullPointerException when unboxed.
        for(int i = 0; i < boxedLongs.length; i++)
            primitiveLongs[i] = boxedLongs[i];
        return primitiveLongs;
    }

    /** Casts a long[] to a Long[] */
    public static Long[] toBoxedLongs(long[] primitiveLongs) {
        Long[] boxedLongs = new Long[primitiveLongs.length];
        for(int i = 0; i < primitiveLongs.length; i++)
            boxedLongs[i] = primitiveLongs[i];
        return boxedLongs;
    }
}
