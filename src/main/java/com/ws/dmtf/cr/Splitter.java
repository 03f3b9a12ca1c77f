package com.ws.dmtf.cr;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits text on a regular expression, optionally keeping each delimiter as a part of its own.
 * Unlike String.split, every text part is kept, empty ones included, so two adjacent delimiters
 * have an empty part between them.
 */
class Splitter {

	private final Pattern mPattern;
	private final boolean mKeepDelimiters;

	/**
	 * @param regex the delimiter expression
	 * @param keepDelimiters true to return each delimiter as a part
	 */
	Splitter(String regex, boolean keepDelimiters) {
		mPattern = Pattern.compile(regex);
		mKeepDelimiters = keepDelimiters;
	}

	/**
	 * Splits the text. For example "<A></A>x" on "<A>|</A>" with delimiters kept gives "", "<A>",
	 * "", "</A>", "x".
	 *
	 * @param text the text to split
	 * @return the parts in order
	 */
	String[] split(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		Matcher m = mPattern.matcher(text);
		int start = 0;
		while (m.find()) {
			parts.add(text.substring(start, m.start()));
			if (mKeepDelimiters) {
				parts.add(m.group());
			}
			start = m.end();
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}
}
