package com.ws.utilities;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Standard error texts of the repository checks, kept in the bundle of the same name.
 */
public class WSIStandardMessages {

	private static final String BUNDLE = WSIStandardMessages.class.getName();

	private WSIStandardMessages() {
	}

	/**
	 * Returns the text of a key with its {n} placeholders filled from the arguments.
	 *
	 * @param pKey the message key, e.g. "ERROR_QUALIFIER_INVALID"
	 * @param pArgs the arguments, null when the text takes none
	 * @return the formatted text, or the key itself when the bundle has no such key
	 */
	public static String getMessage(String pKey, Object[] pArgs) {
		String text;
		try {
			text = ResourceBundle.getBundle(BUNDLE).getString(pKey);
		} catch (MissingResourceException e) {
			return pKey;
		}
		return (null == pArgs) ? text : MessageFormat.format(text, pArgs);
	}
}
