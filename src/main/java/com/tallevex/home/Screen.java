/*
 * Pairs a home screen key with a title; toString yields the title, not the key.
 */
package com.tallevex.home;

public final class Screen {
    public String key;
    private String title;

    public Screen(String key, String title) {
        this.key = key;
        this.title = title;
    }

    @Override
    public final String toString() {
        return title;
    }
}
