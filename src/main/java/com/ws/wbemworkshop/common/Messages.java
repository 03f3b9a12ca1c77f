package com.ws.wbemworkshop.common;

import com.ws.utilities.Resources;

import java.text.MessageFormat;

/**
 * Static lookup of message texts from the Messages bundle, formatted with MessageFormat.
 */
public class Messages {
	private static final String		BUNDLE				= "com.ws.wbemworkshop.common.Messages";
	private static final String		EXCEPTION_ID		= "EXCEPTION_ID_";

	private static Resources	mResourceBundle	= new Resources(BUNDLE);

	// hide the constructor
	private Messages() {
	}

	/**
	 * Get Message for specific code passed with arguments.
	 * If the code cannot be loaded, the default exception message is returned.
	 * 
	 * @param code
	 * @param arguments
	 * @return
	 */
	public static String getMessage(final String code, final Object[] arguments) {
		String	str	= null;
		try {
			str = mResourceBundle.loadString(code);
		}
		catch (final Exception ex) {
			// A failed lookup returns the EXCEPTION_ID_XXX text instead, formatted without the
			// caller's arguments, or the key itself when that text cannot be loaded either.
			return code.equals(EXCEPTION_ID + "XXX") ? code : getMessage(EXCEPTION_ID + "XXX");
		}

		return MessageFormat.format(str, arguments);
	}

	/**
	 * Get Message without arguments for specific code passed.
	 * 
	 * @param code
	 * @return
	 */
	public static String getMessage(final String code) {
		return getMessage(code, null);
	}

	/**
	 * Get Message for a numeric exception code.
	 * 
	 * @param code
	 * @return
	 */
	public static String getMessage(final int code) {
		// Numeric codes become keys by prefix, for example 42 becomes "EXCEPTION_ID_42".
		return getMessage(EXCEPTION_ID + code, null);
	}
}
