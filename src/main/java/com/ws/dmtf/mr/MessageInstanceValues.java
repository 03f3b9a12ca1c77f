package com.ws.dmtf.mr;

/**
 * Represents the instance values for a message in a message registry.
 * 
 *
 */
public abstract class MessageInstanceValues {
	
	/**
	 * Each concrete subclass returns one fixed type, either ALERT or ERROR.
	 */
	public enum MessageType{ALERT, ERROR};
	public abstract MessageType getMessageType();
	
	public abstract String toString();
}
