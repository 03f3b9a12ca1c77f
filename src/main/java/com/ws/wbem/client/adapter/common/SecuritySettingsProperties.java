/*
 * Lazily builds one shared object that loads TLS settings from a properties file whose path comes
 * from JServerProperties, with a "{0}" placeholder replaced by the server base directory. The
 * private constructor loads the file only when TLS security settings are enabled, and ends the
 * process if they are enabled but the file does not exist. The getters read raw strings from the
 * loaded properties, split comma-separated lists, and turn flags into Boolean values. getCiphers
 * picks the TLSv1.3 and TLSv1.2 cipher lists according to the Protocols entry and joins them.
 */
package com.ws.wbem.client.adapter.common;

import com.ws.wbem.jserver.JServerProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SecuritySettingsProperties {
	
	/**
	 * Volatile is required by the double-checked locking below, so that a thread reading a
	 * non-null reference also sees the fields the constructor set.
	 */
	private static volatile SecuritySettingsProperties mSecuritySettingsProperties = null;
	private static Logger mLogger = Logger.getLogger("com.ws.wbem.jserver");
	/**
	 * Static, but assigned only by the constructor; it stays empty when settings are disabled or
	 * the file could not be read, so every getter then returns null or its default.
	 */
	private static Properties mProps;
	private static boolean mEnabled;
	
	public static final String PROPS_PROTOCOLS = "Protocols";
	public static final String PROPS_CIPHERSUITES_TLSV1_2 = "CipherSuites_TLSv1.2";
	public static final String PROPS_CIPHERSUITES_TLSV1_3 = "CipherSuites_TLSv1.3";
	public static final String PROPS_DHE = "DHE";
	public static final String PROPS_ECDHE = "ECDHE";
	public static final String PROPS_RENEGOTIATION = "Renegotiation";
	public static final String PROPS_OCSPSTAPLING = "OCSPStapling";

    public static final String PROTOCOL_TLS1_2 = "TLSv1.2";
    public static final String PROTOCOL_TLS1_3 = "TLSv1.3";
    
    private static final String REPLACE_VALUE = "{0}"; 


	/**
	 * Reads the volatile field into a local once, and locks only when no instance exists yet; the
	 * second null check inside the lock stops two threads from both constructing.
	 */
	public static final SecuritySettingsProperties getSecuritySettingProperties() {
		SecuritySettingsProperties instance = mSecuritySettingsProperties;
		if (null == instance) {
			synchronized (SecuritySettingsProperties.class) {
				instance = mSecuritySettingsProperties;	
				if (null == instance) {
					mSecuritySettingsProperties = instance = new SecuritySettingsProperties();
				}
			}
		}
		return(instance);	
	}

	public String getTLSSecurityFilename() {
		String ret = JServerProperties.getTLSSecurityFilename();
		
		//insert basedir to properties filename string 
		if (null != ret  &&	 ret.contains(SecuritySettingsProperties.REPLACE_VALUE)) {
			String basedir = JServerProperties.getBasedir();
			ret = ret.replace(SecuritySettingsProperties.REPLACE_VALUE, basedir);
			
		}
		return(ret);
	}

	private SecuritySettingsProperties() {
		
		mProps = new Properties();
		
		mEnabled = JServerProperties.isTLSSecuritySettingsEnabled();
		
		String propFile = getTLSSecurityFilename();
		
		if (null != propFile) {
			File f = new File(propFile);
			
			// When the file exists but settings are disabled, nothing is loaded; when the path is
			// null, nothing is loaded even if settings are enabled.
			if (f.exists()) {
				if (mEnabled) {
					try (FileInputStream in = new FileInputStream(f)) {
						mLogger.log(Level.FINEST, "{0} loading TLS security setting data", propFile);
						mProps.load(in);
					} catch (FileNotFoundException fnf) {
						mLogger.log(Level.FINEST, "TLS security settings file {0} could not be found", propFile);
					} catch (IOException ioe) {
						mLogger.log(Level.WARNING, "Error getting data from TLS Security file: " + propFile, ioe);
					}
				}
			} else {
				if (mEnabled) {
					mLogger.log(Level.FINEST, "TLS Security setting file {0} could not be found", propFile);
					System.out.println("Server could not be started because the value of com.ws.jserver.SecuritySetting in the jserver.properties file "
							+ " has been set to \"enable\" but the TLSSecuritySettings file, " + propFile + 
							", could not be found. \n" +
							"Please check the settings in the jserver.properties file");
					// Stops the whole JVM with status 1, so the server does not run with TLS
					// settings enabled but none loaded.
					System.exit(1);
				}
			}
		}
	}
	
	public String [] getCiphers() {
		boolean isTLS12 = false;
		boolean isTLS13 = false;
		String ret[] = null;
		
		// Protocol names are compared ignoring case; any other protocol in the list is ignored.
		String protocols[] = getProtocols();
		if (null != protocols) {
			for (String protocol: protocols) {
				if (PROTOCOL_TLS1_2.equalsIgnoreCase(protocol)) isTLS12 = true;
				else if (PROTOCOL_TLS1_3.equalsIgnoreCase(protocol)) isTLS13 = true;
			}
		}
		
		String ciphers1_3[] = new String []{};
		if (isTLS13) {
			ciphers1_3 = getCiphersTLSv1_3();
			if (null != ciphers1_3) {
				ret = ciphers1_3;
			}
		} 
		// Worked case: Protocols "TLSv1.3,TLSv1.2", TLSv1.3 ciphers "A,B" and TLSv1.2 ciphers "C"
		// give [A, B, C], with the 1.3 suites first. If only one list is present it is returned
		// alone, and if neither is present the result is null.
		if (isTLS12) {
			String ciphers1_2[] = getCiphersTLSv1_2();
			if (null != ciphers1_2) {
				if (null == ret) {
					ret = ciphers1_2;
				} else {
					//merge them
					ret = new String [ciphers1_3.length + ciphers1_2.length];
					System.arraycopy(ciphers1_3, 0, ret, 0, ciphers1_3.length);
					System.arraycopy(ciphers1_2, 0, ret, ciphers1_3.length, ciphers1_2.length);
				}
			}
		}

		mLogger.log(Level.FINEST, "TLS security settings file: ciphers = " + Arrays.toString(ret));
		
		return(ret);
	}
	
	private String [] getCiphersTLSv1_2() {
		
		String [] ret = null;
		String val = getProperty(PROPS_CIPHERSUITES_TLSV1_2, null);
		if (null != val) {
			ret = val.split(",");
		}
		mLogger.log(Level.FINEST, "TLS security settings file: 1.2 ciphers = " + Arrays.toString(ret));
		return(ret);
	}
	
	private String [] getCiphersTLSv1_3() {
		
		String ret[] = null;
		
		String val = getSecuritySettingProperties().getProperty(PROPS_CIPHERSUITES_TLSV1_3, null);
		if (null != val) {
			ret = val.split(",");
		}
		mLogger.log(Level.FINEST, "TLS security settings file: 1.3 ciphers = " + Arrays.toString(ret));
		return(ret);
	}
	
	public String getDHE() {
		return(getSecuritySettingProperties().getProperty(PROPS_DHE, null));
	}
	
	public String getECDHE() {
		return(getSecuritySettingProperties().getProperty(PROPS_ECDHE, null));
	}

	
	public String getProperty(String propName) {
		return(getProperty(propName, null));
	}
	
	public String getProperty(String propName, String defaultValue) {
		return(mProps.getProperty(propName, defaultValue));
	}

	public String[] getProtocols() {
		String[] ret = null;
		String val = getProperty(PROPS_PROTOCOLS, null);
		if (null != val) {
			ret = val.split(",");
		}
		return(ret);
	}
	
	public boolean isEnabled() {
		return(mEnabled);
	}
	
	/**
	 * Returns null when the key is absent, so callers can tell "unset" from false; any value other
	 * than "true" in any letter case gives FALSE.
	 */
	public Boolean isOCSPStaplingEnabled() {
		Boolean ret = null;
		String val = getSecuritySettingProperties().getProperty(PROPS_OCSPSTAPLING, null);
		if (null != val) {
			ret = Boolean.valueOf(Boolean.parseBoolean(val));
		}
		return(ret);
	}
	public Boolean isRenegotiationEnabled() {
		Boolean ret = null;
		String val = getSecuritySettingProperties().getProperty(PROPS_RENEGOTIATION, null);
		if (null != val) {
			ret = Boolean.valueOf(Boolean.parseBoolean(val));
		}
		return(ret);
	}
}
