/*
 * Parses a dotted version string laid out as major.minor.tag.build and orders versions field by
 * field. Major and minor compare numerically, then the tag as text, where any tag ranks above no
 * tag, and then build numerically. Trailing parts that are missing stay 0 or null. equals agrees
 * with this ordering.
 */
package com.tallevex.util;

public final class ApiVersion implements Comparable {
		
    private int major;
    private int minor;
	private String tag;
	private int build;
	
	/**
	 * For example, "2.1.beta.7" gives major 2, minor 1, tag beta and build 7; a non-numeric major,
	 * minor or build throws NumberFormatException.
	 */
	public ApiVersion(String version) {
		String[] parts = version.split("\\.");
		if (parts.length < 1) return;
		
		this.major = Integer.parseInt(parts[0]);
		if (parts.length < 2) return;
		
		this.minor = Integer.parseInt(parts[1]);
        if (parts.length < 3) return;

        this.tag = parts[2];
        if (parts.length < 4) return;

        this.build = Integer.parseInt(parts[3]);
	}
	
	private static int compareInts(int thisValue, int thatValue) {
		return thisValue > thatValue ? 1 : (thisValue < thatValue ? -1 : 0);
	}

	private int compareVersions(ApiVersion that) {

		int majorCompare = ApiVersion.compareInts(this.major, that.major);
		if (majorCompare != 0) return majorCompare;

		int minorCompare = ApiVersion.compareInts(this.minor, that.minor);
		if (minorCompare != 0) return minorCompare;

        int tagCompare = 0;
        if (this.tag == null && that.tag == null) {
            tagCompare = 0;
        }
        else if (this.tag != null) {
            if (that.tag == null) {
                tagCompare = 1;
            }
            else {
                // Tags compare lexically, so "rc" ranks above "beta" and "10" ranks below "9".
                tagCompare = this.tag.compareTo(that.tag);
            }
        }
        else {
            tagCompare = -1;
        }

        if (tagCompare != 0) return tagCompare;

        return ApiVersion.compareInts(this.build, that.build);
	}

	public int compareTo(Object object) {
		// Passing anything but an ApiVersion throws ClassCastException.
		return compareVersions((ApiVersion)object);
	}
	
	public boolean equals(Object object) {
		return (object instanceof ApiVersion) && (compareVersions((ApiVersion)object) == 0);
	}
	
	public int hashCode() {
		// Equal versions have equal fields, so they hash alike, as equals requires.
		return major ^ minor ^ (tag != null ? tag.hashCode() : 0) ^ build;
	}
	
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// A build of 0 is omitted, so "2.1.beta" prints back as 2.1.beta.
		if (build > 0)
			builder.append(".").append(build);
        if (tag != null || build > 0)
            builder.insert(0, "." + tag);

        builder.insert(0, major + "." + minor);
        return builder.toString();
	}

}
