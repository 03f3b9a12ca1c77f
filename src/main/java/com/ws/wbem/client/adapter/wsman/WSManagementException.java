/*
 * Carries a SOAP fault from a WS-Management exchange: its code value, subcode, reason text and
 * detail code, machine and message. All of these are fixed at construction and read through
 * getters, and getMessage joins the non-null code and detail parts with colons.
 */
package com.ws.wbem.client.adapter.wsman;

public class WSManagementException extends Exception {

	static final long serialVersionUID = -9043565860796211398L;

	// SOAP fault code value (Sender | Receiver), its subcode and the fault details
	private final String codeValue;
	private final String codeSubCode;
	private final String reason;
	private final String detailedCode;
	private final String detailedMachine;
	private final String detailedMessage;

	private static final String COLON = ":";

	public WSManagementException(String codeValue, String codeSubValue, 
			               String reason) {

		// The short form sets the three detail fields to empty strings rather than null, so
		// getMessage still appends them as empty parts.
		this (codeValue, codeSubValue, reason, "", "", "");
	}

	public WSManagementException(String codeValue, 
                      String codeSubCode, 
		      String reason,
		      String detailedCode, 
		      String detailedMachine,
		      String detailedMessage) {
	
		this.codeValue 		= codeValue;
		this.codeSubCode 	= codeSubCode;
		this.reason 		= reason;
		this.detailedCode 	= detailedCode;
		this.detailedMachine 	= detailedMachine;
		this.detailedMessage 	= detailedMessage;
	}

	public String getCodeValue ()
	{
		return codeValue;
	}
	 
	public String getSubCode ()
	{
		return codeSubCode;
	}
	 
	public String getDetailedCode()
	{
		return detailedCode;
	}
	 
	public String getDetailedMachine ()
	{
		return detailedMachine;
	}
	 
	public String getDetailedMessage()
	{
		return detailedMessage;
	}	 

	public String getReason ()
	{
		return reason;
	}	 

	/**
	 * The reason is not part of this text. With code Sender, subcode AccessDenied and the empty
	 * details from the short constructor, the buffer becomes Sender:AccessDenied::: and the last
	 * step drops one colon, giving Sender:AccessDenied::.
	 */
	public String getMessage ()
	{	 
		StringBuilder buf = new StringBuilder("");
		
		if (codeValue != null) 
			buf.append(codeValue + COLON);
		
		if (codeSubCode != null)  
			buf.append(codeSubCode + COLON);
			
		if (detailedCode != null)
			buf.append(detailedCode + COLON);
		
		if (detailedMachine != null)
			buf.append(detailedMachine + COLON);
		
		if (detailedMessage != null)
			buf.append(detailedMessage);
	
		// remove trailing colon if there is one
		if ((buf.length() > 0) && 
				(buf.lastIndexOf(COLON) == (buf.length() - COLON.length())))
			buf.deleteCharAt(buf.length() - 1);
		
		return buf.toString();
	}	 

}
