/*
 * A two-part version number ordered by major, then minor. Equality, hashing and text use only
 * those two fields, so a version parsed from "2" equals new Version(2, 0).
 */
package com.prinovan.moietcie.utils;

public class Version implements Comparable<Version> {
	private final int _major;
	private final int _minor;

	public Version(int major, int minor) {
		_major = major;
		_minor = minor;
	}

	/**
	 * Reads "major[.minor[...]]"; parts after the minor are ignored.
	 */
	public static Version fromString(String version) {
		String[] parts = version.trim().split("\\.");
		// The text " 2.5.9 " is trimmed and split into three parts and gives 2.5, and "3" gives
		// 3.0. A part that is not a number throws NumberFormatException.
		return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	@Override
	public int compareTo(Version other) {
		return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Version && compareTo((Version) other) == 0;
	}

	@Override
	public int hashCode() {
		return _major * 31 + _minor;
	}

	@Override
	public String toString() {
		return _major + "." + _minor;
	}
}
