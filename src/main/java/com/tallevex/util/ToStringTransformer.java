/*
 * Default mapper for join; it returns each item's toString, and a null item throws.
 */
package com.tallevex.util;

final class ToStringTransformer implements ItemMapper {

    @Override
    public final Object transform(Object input) {
        return input.toString();
    }
}
