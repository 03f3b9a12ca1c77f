/*
 * Carries connection settings for a server: URI, user name, password, chosen protocol and the list
 * of supported protocols. The constructor seeds URI, user and password from the user's saved
 * preferences, falling back to bundled defaults, while the protocol stays null until its setter
 * runs.
 */
package com.ws.wbemworkshop.wbemindication.model;

import java.util.ResourceBundle;
import java.util.prefs.Preferences;

public class ConnectionInformationData {

	private String mUri;
	private String mUsername;
	private String mPassword;
	private String mProtocol;
	private String[] mSupportedProtocols;

	public ConnectionInformationData() {
		Preferences pref = Preferences.userRoot().node("WBEM Workshop");
		ResourceBundle resourceBundle = ResourceBundle
				.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");

		// Each bundle lookup runs even when a stored preference exists, so a key missing from the
		// bundle throws MissingResourceException regardless of saved values.
		String uri = pref.get("defaulturi", resourceBundle.getString("defaulturi"));
		String user = pref.get("defaultuser", resourceBundle.getString("defaultuser"));
		String pass = pref.get("defaultpass", resourceBundle.getString("defaultpass"));

		// Fixed list of two protocol names offered to the user; the setter call below assigns it
		// to the same field again.
		mSupportedProtocols = new String[] { "CIM-XML", "WS-Management" };

		setURI(uri);
		setUsername(user);
		setPassword(pass);
		setSupportedProtocols(mSupportedProtocols);
	}

	public String getPassword() {
		return mPassword;
	}

	public String getProtocol() {
		return mProtocol;
	}

	public String[] getSupportedProtocols() {
		return mSupportedProtocols;
	}

	public String getURI() {
		return mUri;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setProtocol(String protocol) {
		mProtocol = protocol;
	}

	public void setSupportedProtocols(String[] supportedProtocols) {
		mSupportedProtocols = supportedProtocols;
	}

	public void setURI(String uri) {
		mUri = uri;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

}
