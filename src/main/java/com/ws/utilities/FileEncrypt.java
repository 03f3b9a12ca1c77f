package com.ws.utilities;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.wbem.WBEMException;

/**
 * Encrypts a file so that only the holder of the private key matching a given RSA public key
 * (X.509 DER file) can read it. The output is: the length of the wrapped key (4 bytes), the
 * AES-256 key wrapped with RSA/OAEP, the 12-byte GCM nonce, then the file encrypted with
 * AES/GCM.
 */
public class FileEncrypt {

	private final String mPublicKeyFile;

	/**
	 * Creates an encrypter for the holder of a public key.
	 * 
	 * @param publicKeyFile
	 *            the RSA public key file, X.509 DER
	 */
	public FileEncrypt(String publicKeyFile) {
		mPublicKeyFile = publicKeyFile;
	}

	/**
	 * Encrypts a file.
	 * 
	 * @param in
	 *            the file to encrypt
	 * @param out
	 *            the encrypted file to write
	 * @throws WBEMException
	 *             CIM_ERR_FAILED if the key or the file cannot be read, or the output written
	 */
	public void encryptFile(String in, String out) throws WBEMException {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Files.readAllBytes(Paths.get(mPublicKeyFile))));
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256);
			SecretKey secret = generator.generateKey();
			Cipher wrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			wrap.init(Cipher.WRAP_MODE, key);
			byte[] wrapped = wrap.wrap(secret);
			byte[] nonce = new byte[12];
			new SecureRandom().nextBytes(nonce);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(128, nonce));
			byte[] encrypted = cipher.doFinal(Files.readAllBytes(Paths.get(in)));
			try (DataOutputStream data = new DataOutputStream(new FileOutputStream(out))) {
				data.writeInt(wrapped.length);
				data.write(wrapped);
				data.write(nonce);
				data.write(encrypted);
			}
		} catch (Exception e) {
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Cannot encrypt " + in + " with " + mPublicKeyFile
					+ ": " + e, null, e);
		}
	}
}
