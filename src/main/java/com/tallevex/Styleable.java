package com.tallevex;

/** The attribute arrays the custom views read by index, as aapt generates them in R.styleable. */
public final class Styleable {
	public static final int[] CheckedImageView = R.styleable.CheckedImageView;
	public static final int[] SectionHeadingView = R.styleable.SectionHeadingView;
	public static final int[] ListFilterView = R.styleable.ListFilterView;
	public static final int[] SettingView = R.styleable.SettingView;
}
