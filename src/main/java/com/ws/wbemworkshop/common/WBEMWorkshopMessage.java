package com.ws.wbemworkshop.common;

import com.ws.utilities.Resources;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * This is a helper class that retrieves the 
 * associated messages using message id keys.  
 * 
 */
public class WBEMWorkshopMessage {
		
	private static final String   ERROR = "Could not retrieve error message with ID: ";
	private static final String   BUNDLE_NAME = "com.ws.wbemworkshop.common.WBEMWorkshopMessage"; 
	
	private static final Resources mLocalHandle = new Resources(BUNDLE_NAME);

	/**
	 * Locales passed to every lookup. The field is static, so setLocale changes it for all
	 * callers, and the array is stored as given.
	 */
	private static Locale[] defaultLocale;

	private WBEMWorkshopMessage(){
		defaultLocale = new Locale[]{Locale.getDefault()};
	}
	/**
	 * This method accepts a locale - use this to change the default
	 * language.
	 * 
	 * @param locale Locale[]
	 */
	public static void setLocale(Locale[] locale){
		defaultLocale = locale;
	}
	
	/*
	 * This method retrieves the message value associated to the 
	 * messageKey passed and formats the message, replacing the index 
	 * placeholders  {0, 1...} with the strings from the Object array msg.
	 * 
	 * The message is loaded from the WBEMWorkshopMessage resource bundle
	 * using the current locale. If it cannot be loaded, an error text
	 * containing the key is returned.
	 */
	public static String getMessage(String msgKey, Object[] msg){

		String retval = null;

		try {
			retval = mLocalHandle.loadString(msgKey, defaultLocale);
		} catch (Exception e){
			e.printStackTrace();
			// On failure the stack trace is printed, and the key is returned inside the error
			// text, for example "Could not retrieve error message with ID:
			// MESSAGE_STOP_LISTENING".
			return ERROR + msgKey;
		}
		
		// With null arguments, MessageFormat leaves placeholders such as {0} in the text.
		return MessageFormat.format(retval, msg);

	}
	
	/*
	 * This method retrieves the message value associated to the 
	 * messageKey pass.
	 */
	public static String getMessage(String msgKey){
		return WBEMWorkshopMessage.getMessage(msgKey,null);
	}
	
	public static void main(String[] args){
		// Prints the text for one key to standard output.
		System.out.println(WBEMWorkshopMessage.getMessage("MESSAGE_STOP_LISTENING"));
		
	}
	
}
