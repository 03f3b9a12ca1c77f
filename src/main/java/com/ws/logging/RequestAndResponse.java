package com.ws.logging;

/**
 * One request message and the response to it, as recorded by a TraceDocument.
 */
public class RequestAndResponse {

	private final String mRequest;
	private String mResponse;

	RequestAndResponse(String pRequest, String pResponse) {
		mRequest = pRequest;
		mResponse = pResponse;
	}

	/**
	 * @return the request text, null when only a response was recorded
	 */
	public String getRequest() {
		return mRequest;
	}

	/**
	 * @return the response text, null when no response was received
	 */
	public String getResponse() {
		return mResponse;
	}

	void setResponse(String pResponse) {
		mResponse = pResponse;
	}
}
