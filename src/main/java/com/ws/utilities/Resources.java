package com.ws.utilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up texts in one resource bundle. Creating it never fails; a missing bundle or key shows
 * up as a MissingResourceException when a text is loaded.
 */
public class Resources {

	private final String mBundleName;

	/**
	 * @param pBundleName base name of the bundle, e.g. "com.ws.wbem.tools.CIMTestOperations"
	 */
	public Resources(String pBundleName) {
		mBundleName = pBundleName;
	}

	/**
	 * Returns the text of a key in the default locale.
	 *
	 * @param pKey the key
	 * @return the text
	 * @throws java.util.MissingResourceException if the bundle or the key is missing
	 */
	public String loadString(String pKey) {
		return ResourceBundle.getBundle(mBundleName).getString(pKey);
	}

	/**
	 * Returns the text of a key in the first of the given locales; null or no locales mean the
	 * default locale.
	 *
	 * @param pKey the key
	 * @param pLocales the preferred locales, may be null
	 * @return the text
	 * @throws java.util.MissingResourceException if the bundle or the key is missing
	 */
	public String loadString(String pKey, Locale[] pLocales) {
		Locale locale = (null != pLocales && pLocales.length > 0 && null != pLocales[0]) ? pLocales[0] : Locale.getDefault();
		return ResourceBundle.getBundle(mBundleName, locale).getString(pKey);
	}
}
