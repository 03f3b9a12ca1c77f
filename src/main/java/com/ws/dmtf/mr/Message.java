package com.ws.dmtf.mr;

import java.util.ArrayList;

/**
 * A message represents a record of a problem or change state that occurred
 * at a particular time.
 * 
 *
 */
public class Message {
	
	private final String mName;
	private ErrorMessageInstanceValues mErrorInstanceValue;
	private AlertMessageInstanceValues mAlertInstanceValue;
	private final boolean mExperimental;
	/**
	 * MessageRegistry keys entries by prefix plus sequence, so these two must not change while the
	 * message is registered.
	 */
	private final String mPrefix;
	private final String mSequenceNumber;
	private final String mDescription;
	private ArrayList<MessageElement> mElements = new ArrayList<MessageElement>();
	
	public Message(String name, boolean experimental, 
			String id_prefix, String id_sequence, String description){
		mName = name;
		mExperimental = experimental;
		mPrefix = id_prefix;
		mSequenceNumber = id_sequence;
		mDescription = description;		
	}
	
	public void addMessageElement(MessageElement element){
		mElements.add(element);
	}
	
	/**
	 * Keeps the given list itself, so later changes through either reference affect this message.
	 */
	public void setMessageElements(ArrayList<MessageElement> elements){
		mElements = elements;
	}
	
	public void setErrorMessageInstanceValues(ErrorMessageInstanceValues value){
		mErrorInstanceValue = value;
	}
	
	public void setAlertMessageInstanceValues(AlertMessageInstanceValues value){
		mAlertInstanceValue = value;
	}
	
	public ErrorMessageInstanceValues getErrorMessageInstanceValues(){
		return mErrorInstanceValue;
	}
	
	public AlertMessageInstanceValues getAlertMessageInstanceValues(){
		return mAlertInstanceValue;
	}
	
	/**
	 * Returns the live list, so additions by callers change this message.
	 */
	public ArrayList<MessageElement> getElements(){
		return mElements;
	}
	
	public String getName(){
		return mName;
	}
	
	public boolean isExperimental(){
		return mExperimental;
	}
	
	public String getDescription(){
		return mDescription;
	}

	public String getPrefix() {
		return mPrefix;
	}

	public String getSequenceNumber() {
		return mSequenceNumber;
	}
	
	/**
	 * Generates the string constant for the message in a Java language friendly
	 * format.
	 * @return java friendly string constant value
	 */
	public String getJavaString(){
		// Builds a key=pattern line. For example, prefix "XX", sequence "0001" and the elements
		// "Fan ", an expected dynamic element and " failed" give "XX0001=Fan {0} failed".
		StringBuilder b = new StringBuilder();
		b.append(mPrefix);
		b.append(mSequenceNumber);
		b.append("=");
		
		// go through each element to determine the output string
		int i = 0;
		// Placeholder indices count only expected dynamic elements, so an unexpected one shifts no
		// later index. REPEAT_DYNAMIC elements add nothing.
		for(MessageElement e:mElements){
			if(e.getElementType() == MessageElementType.STATIC){
				// The cast relies on getElementType matching the element's class.
				StaticMessageElement sme = (StaticMessageElement)e;
				b.append(sme.getMessage());
				
			}else if(e.getElementType() == MessageElementType.DYNAMIC){
				DynamicMessageElement dme = (DynamicMessageElement)e;
				if(dme.isExpected()){
					b.append("{");
					b.append(i++);
					b.append("}");
				}
			}			
		}
		return b.toString();
	}
	
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append("\nMessage: ");
		b.append(mPrefix);
		b.append(mSequenceNumber);
		b.append("\n");
		b.append(mName);
		if(mExperimental)b.append("(Experimental)");
		b.append("\n");
		b.append(mDescription);
		b.append("\n\n");
		
		// List all of the message elements
		int i = 1;
		for(MessageElement e:mElements){
			b.append("Message Element ");
			// Counting starts at 1, for example "Message Element 2 of 3".
			b.append(i++);
			b.append(" of ");
			b.append(mElements.size());
			b.append("\n");
			b.append(e);
			b.append("\n");
		}
		b.append("\n\n");
		
		// List the instance values (used for generating the alert/error instance data)
		if(null!= mErrorInstanceValue){
			b.append(mErrorInstanceValue);
		}
		if(null!= mAlertInstanceValue){
			b.append(mAlertInstanceValue);
		}
		b.append("\n\n");
		return b.toString();
	}
}
