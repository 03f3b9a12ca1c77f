/*
 * Generates an RSA key pair, writes the encoded public key to a file, encrypts a small HTML file
 * with FileEncrypt and checks the output size and that the plain text is not in it. The second
 * test gives FileEncrypt a key path where no file was ever written.
 */
package com.ws.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;

import javax.wbem.WBEMException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Encrypts a report for the holder of a key pair made here; a missing key fails as the run
 * expects.
 */
public class FileEncryptTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void encryptsForThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		File key = mFolder.newFile("public.der");
		Files.write(key.toPath(), generator.generateKeyPair().getPublic().getEncoded());
		File index = mFolder.newFile("index.html");
		Files.writeString(index.toPath(), "<html>PASS</html>");
		File out = new File(mFolder.getRoot(), "results.encrypted");

		new FileEncrypt(key.getPath()).encryptFile(index.getPath(), out.getPath());

		byte[] encrypted = Files.readAllBytes(out.toPath());
		// key length, RSA-2048 wrapped key, nonce, text, GCM tag
		assertEquals(4 + 256 + 12 + 17 + 16, encrypted.length);
		// ISO-8859-1 maps each byte to one character, so any byte sequence decodes and a plain
		// "PASS" would be found.
		assertFalse(new String(encrypted, "ISO-8859-1").contains("PASS"));
	}

	@Test(expected = WBEMException.class)
	public void missingKeyFails() throws Exception {
		File index = mFolder.newFile("index.html");
		// The key file is only named, never created, and the test expects this to end in a
		// WBEMException.
		new FileEncrypt(new File(mFolder.getRoot(), "public.der").getPath()).encryptFile(index.getPath(), new File(mFolder
				.getRoot(), "results.encrypted").getPath());
	}
}
