/*
 * Immutable pair of a value and a pattern. PXFWriter writes each pair as an ENTRY element with
 * VALUE and PATTERN attributes, and toString gives "[2 - x]" for value "2" and pattern "x".
 */
package com.ws.dmtf.profile;

import java.io.Serializable;

public class CorrespondingValueEntry extends Object implements Serializable {

	private static final long serialVersionUID = -2859072409927696938L;
	private final String mValue;
	private final String mPattern;

	public CorrespondingValueEntry(String value, String pattern) {
		mValue = value;
		mPattern = pattern;
	}

	public String getPattern() {
		return mPattern;
	}

	public String getValue() {
		return mValue;
	}

	public String toString() {
		return "[" + mValue + " - " + mPattern + "]";
	}
}
