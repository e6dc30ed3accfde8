package com.tallevex.util2;

public interface ItemMapper {

    public Object transform(Object input);
}
