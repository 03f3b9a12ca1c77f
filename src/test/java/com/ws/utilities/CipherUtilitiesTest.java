/*
 * Expects null for null input and for names that are all supported, and otherwise the unsupported
 * names joined by ", " in input order; the lower-case copy of a supported name counts as
 * unsupported, so names are compared case-sensitively.
 */
package com.ws.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Cipher suite names checked against the Java runtime.
 */
public class CipherUtilitiesTest {

	@Test
	public void onlyUnsupportedNamesAreReported() {
		assertNull(CipherUtilities.validateCiphers(null));
		assertNull(CipherUtilities.validateCiphers(new String[] {"TLS_AES_128_GCM_SHA256"}));
		assertEquals("TLS_NO_SUCH_CIPHER, tls_aes_128_gcm_sha256", CipherUtilities.validateCiphers(
				new String[] {"TLS_NO_SUCH_CIPHER", "TLS_AES_128_GCM_SHA256", "tls_aes_128_gcm_sha256"}));
	}
}
