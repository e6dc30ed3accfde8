/*
 * Untyped single-method mapping; CollectionUtils uses it both to transform items and, when it
 * returns a Boolean, as a filter.
 */
package com.tallevex.util;

public interface ItemMapper {

    public Object transform(Object input);
}
