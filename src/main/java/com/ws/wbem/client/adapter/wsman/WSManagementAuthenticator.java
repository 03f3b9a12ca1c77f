/*
 * Supplies HTTP authentication from a JAAS Subject. The constructor takes the user name from a
 * UserPrincipal and the password from a PasswordCredential, and getPasswordAuthentication hands
 * both back on every challenge.
 */
package com.ws.wbem.client.adapter.wsman;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Set;

import javax.security.auth.Subject;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class WSManagementAuthenticator extends Authenticator {

	private String mUserName = null;
	private char[] mPassword = null;
	private WSManagementAuthenticator() {}

	public WSManagementAuthenticator(Subject subject) {
		this( );
		Set<UserPrincipal> users = subject.getPrincipals(UserPrincipal.class);
		Set<PasswordCredential> credentials = subject
		.getPrivateCredentials(PasswordCredential.class);
		// Only the first principal is used; with none, the user name stays null.
		if (users.size() > 0) {
			UserPrincipal userPrincipal = users.iterator( ).next( );
			mUserName = userPrincipal.getUserName( );
		}
		while (credentials.size() > 0) {
                	PasswordCredential credential = credentials   
               			    	.iterator( ).next( );   
		    if ( credential == null )
			continue;
		    char[] passwordChars = credential.getUserPassword( );
		    String password = new String(passwordChars);
		    if ( password != null ) {
		    	// The password is copied into a new array that this object owns.
		    	mPassword = new char [password.length( )];
		        password.getChars(0, password.length( ), mPassword, 0);
			break;
		    }
		}   	    
	}

	/**
	 * The same credentials are returned for any host, scheme or prompt.
	 */
	protected PasswordAuthentication getPasswordAuthentication( ) {
		return new PasswordAuthentication(mUserName, mPassword);
	}
}
