/*
 * Immutable pair of a name and a pattern, stored exactly as passed, with no validation and getters
 * only.
 */
package com.ws.dmtf.profile;

import java.io.Serializable;

public class NamePattern extends Object implements Serializable {

	private static final long serialVersionUID = 1827802153546154336L;
	private final String mName;
	private final String mPattern;

	public NamePattern(String name, String pattern) {
		mName = name;
		mPattern = pattern;
	}

	public String getName() {
		return mName;
	}

	public String getPattern() {
		return mPattern;
	}
}
