package com.tallevex.util2;

final class ToStringTransformer implements ItemMapper {

    @Override
    public final Object transform(Object input) {
        return input.toString();
    }
}
