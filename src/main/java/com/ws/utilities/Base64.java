package com.ws.utilities;

/**
 * Base64 decoding of stored values, such as encrypted key store passwords and octet strings.
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * Decodes Base64 text. Line breaks and other characters outside the Base64 alphabet are
	 * ignored.
	 *
	 * @param pText the encoded text
	 * @return the decoded bytes
	 * @throws IllegalArgumentException if the text is not valid Base64
	 */
	public static byte[] decode(String pText) {
		return java.util.Base64.getMimeDecoder().decode(pText);
	}
}
