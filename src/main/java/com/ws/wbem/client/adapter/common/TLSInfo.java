package com.ws.wbem.client.adapter.common;

import com.ws.utilities.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Object containing information about the TLS keystore and truststore.
 */
public class TLSInfo {
    
    //boolean to indicate if authentication is required
    private final boolean mAuthReq;
    private final String mKeystoreFile;
    private final String mKeystorePassword;
    private final String mTruststoreFile;
    private final boolean mValidateCertHostName;
    private final String [] mCiphers;
    private final String [] mProtocolVersions;
    private final boolean mCipherSuitesOrdered;
    private final boolean mOCSPStaplingEnabled;
    private final boolean mRejectClientInitiatedRenegotiation;
    private final String mEphemeralDHKeySize;
    private final String mTLSNamedGroups;
    

    /**
     * Reverses the stored form of a password: the text is Base64-decoded, then decrypted with
     * DESede using a key built from passKey. It throws on malformed Base64, a wrong key or bad
     * padding.
     */
    public static String decryptPassword(String password) throws Exception {

        String passKey = "PLACEHOLDER_DESEDE_PASSWORD_KEY_MATERIAL_" +
                "AT_LEAST_24_BYTES_LONG";
        // DESedeKeySpec uses only the first 24 bytes and throws InvalidKeyException when fewer are
        // given.
        byte[] passKeyBytes = passKey.getBytes("UTF8");
        DESedeKeySpec keySpec = new DESedeKeySpec(passKeyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // Without a mode or padding, the provider's default transformation is used, and the
        // encrypting side must use the same one.
        Cipher cipher = Cipher.getInstance("DESede");
        SecretKey key = keyFactory.generateSecret(keySpec);
        cipher.init(Cipher.DECRYPT_MODE, key);
        
        byte[] textBytes = Base64.decode(password);
        byte[] cipherBytes = cipher.doFinal(textBytes);
        
        // The bytes are decoded with the platform default charset. trim() removes leading and
        // trailing characters up to U+0020, including padding spaces.
        return(new String(cipherBytes).trim());
    }
    /**
     * Constructor.
     * 
     * @param authRequired boolean supplied from the JServerProperties
     * @param keystoreFile String supplied from the JServerProperties
     * @param encryptedPassword String supplied from the JServerProperties (and has to be Base64 encrypted).
     * @param truststoreFile String supplied from the JServerProperties
     * @param ciphers String array supplied from the JServer properties.  Can be null.
     */
    public TLSInfo(
    		boolean authRequired,
    		boolean validateCertHostname,
    		String keystoreFile,
    		String encryptedPassword,  
    		String truststoreFile,
    		String [] ciphers) {
    	
    	// The defaults are: no protocol versions or named groups, suites unordered, OCSP stapling
    	// off, client renegotiation not rejected, and no DH key size.
    	this(authRequired, validateCertHostname, keystoreFile, encryptedPassword, truststoreFile, ciphers, null, null, false, false, false, null);
    }
    
    /**
     * Constructor.  If no ciphers are given, the default context's supported cipher suites are used.
     * @param authRequired boolean supplied from the JServerProperties
     * @param keystoreFile String supplied from the JServerProperties
     * @param encryptedPassword String supplied from the JServerProperties (and has to be Base64 encrypted).
     * @param truststoreFile String supplied from the JServerProperties
     * @param ciphers String array supplied from the JServer properties.  Can be null.
     * @param protocolVersions String array supplied from JServer properties.  Can be null
     */
    public TLSInfo(
    		boolean authRequired,
    		boolean validateCertHostname,
    		String keystoreFile,
    		String encryptedPassword,  
    		String truststoreFile,
    		String [] ciphers,
    		String [] protocolVersions,
    		String tlsNamedGroups,
    		boolean cipherSuitesOrdered,
    		boolean ocspStaplingEnabled,
    		boolean rejectClientInitiatedRenegotiation,
    		String ephemeralDHKeySize) {
    	
		mAuthReq = authRequired;
		mKeystoreFile = keystoreFile;
		// The password is kept as given, still encoded; getKeystorePassword returns that encoded
		// form.
		mKeystorePassword = encryptedPassword;
		mTruststoreFile = truststoreFile;
		// A null or empty list is replaced by the default context's supported suites. If no
		// default context is available, the null or empty value is kept.
		if (null == ciphers || 0 == ciphers.length) {
			String tmp[] = ciphers;
			
	        try {
				SSLContext context = SSLContext.getDefault();
				SSLSocketFactory sf = context.getSocketFactory();
				tmp = sf.getSupportedCipherSuites();
			} catch (NoSuchAlgorithmException e) {
				//do nothing as we want ciphers to keep the supplied value if this occurs
			} 
			ciphers = tmp;
		}
    	mCiphers = ciphers;
        mValidateCertHostName = validateCertHostname;
        mProtocolVersions = protocolVersions;
        mTLSNamedGroups = tlsNamedGroups;
        mCipherSuitesOrdered = cipherSuitesOrdered;
        mOCSPStaplingEnabled = ocspStaplingEnabled;
        mRejectClientInitiatedRenegotiation = rejectClientInitiatedRenegotiation;
        mEphemeralDHKeySize = ephemeralDHKeySize;
    }

    /**
     * Constructor without host name validation and with default values for the remaining settings.
     * 
     * @param authRequired a boolean
     * @param keystoreFile a string
     * @param encryptedKeystorePassword a string
     * @param truststoreFile a string
     * @param ciphers a string array
     */
    public TLSInfo(
    		boolean authRequired,
    		String keystoreFile,
    		String encryptedKeystorePassword,
    		String truststoreFile,
    		String [] ciphers) {
    	
    	// Same defaults as the six-argument constructor, and host name validation is also off.
    	this(authRequired, false, keystoreFile, encryptedKeystorePassword, truststoreFile, ciphers, null, null, false, false, false, null);
    }

    /**
	 * @return whether the server represented by this TLS information has ordered the 
	 * cipher suites returned by the server in getCiphers()
	 */
    public boolean areCipherSuitesOrdered() {
    	return mCipherSuitesOrdered;
    }

    /**
     * The return value from this object should NOT be an encrypted string.
     * @return the ciphers
     */
    public String [] getCiphers() {
    	// This is the internal array, so changes made by callers are visible to this object.
    	return mCiphers;
    }
    
	/**
	 * @return the mEphemeralDHKeySize
	 */
	public String getEphemeralDHKeySize() {
		return mEphemeralDHKeySize;
	}
	
    /**
     * @return the keystoreFile
     */
    public String getKeystoreFile() {
    	return mKeystoreFile;
    }
        
	/**
	 * @return the keystorePassword
	 */
	public String getKeystorePassword() {
		return mKeystorePassword;
	}
	
	/**
	 * @return the mProtocolVersions
	 */
	public String[] getProtocolVersions() {
		return mProtocolVersions;
	}
	
    /**
     * @return the value of the TLS named groups in the Server
     */
    public String getTLSNamedGroups() {
    	return mTLSNamedGroups;
    }
	
    /**
     * @return the truststoreFile
     */
    public String getTruststoreFile() {
    	return mTruststoreFile;
    }
        
    /**
     * @return the authReq
     */
    public boolean isAuthRequired() {
    	return mAuthReq;
    }

	public boolean isClientInitiatedRenegotiationAllowed() {
		// The flag is stored as "reject" and exposed inverted as "allowed".
		return !mRejectClientInitiatedRenegotiation;
	}
    
	public boolean isOCSPStaplingEnabled() {
		return mOCSPStaplingEnabled;
	}
	
    /**
     * @return whether the certificate used by the server needs to have the host name check
     */
    public boolean needToValidateCertHostName() {
    	return mValidateCertHostName;
    }

}
