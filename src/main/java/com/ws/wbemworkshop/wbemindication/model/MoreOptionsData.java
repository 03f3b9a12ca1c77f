/*
 * Holds extra subscription settings: a destination URI, null until set, and a secure flag that
 * stays false until setIsSecure is called.
 */
package com.ws.wbemworkshop.wbemindication.model;

public class MoreOptionsData {
	
	private String mDestinationURI;
	private boolean mIsSecure;


	public String getDestinationURI() {
		return mDestinationURI;
	}
	
	public boolean isSecure() {
		return mIsSecure;
	}
	
	public void setDestinationURI(String destination) {
		mDestinationURI = destination;
	}

	public void setIsSecure(boolean isSecure) {
		mIsSecure = isSecure;
	}
}
