/*
 * Holds the property values that an alert message's instance carries, each wrapped as an
 * InstancePropertyValue. Every value is set once by a constructor and then only read through
 * getters. The two-argument constructor fills the managed element and alert type and leaves the
 * other five null. getMessageType always reports ALERT, which separates these values from
 * ErrorMessageInstanceValues under the shared MessageInstanceValues base.
 */
package com.ws.dmtf.mr;

/**
 * Object representation for message instance values valid for an alert message.
 * 
 *
 */
public class AlertMessageInstanceValues extends MessageInstanceValues{
	private final InstancePropertyValue mAlertingManagedElement;
	private final InstancePropertyValue mAlertingElementFormat;
	private final InstancePropertyValue mOtherAlertingElementFormat;
	private final InstancePropertyValue mAlertType;
	private final InstancePropertyValue mOtherAlertType;
	private final InstancePropertyValue mRecommendedAction;
	private final InstancePropertyValue mPerceivedSeverity;	
		
	/**
	 * Delegates to the full constructor, so alerting element format, other format, other alert
	 * type, recommended action and severity all stay null.
	 */
	public AlertMessageInstanceValues(
			InstancePropertyValue alertingManagedElement, 
			InstancePropertyValue alertType){
		this(alertingManagedElement, alertType, null, null, null, null, null);
	}
	
	/**
	 * The argument order differs from the field order: alert type comes second, and other alert
	 * type comes after the two format values. Callers must match this order, because every
	 * parameter has the same type and a swap will still compile.
	 */
	public AlertMessageInstanceValues(
			InstancePropertyValue alertingManagedElement, 
			InstancePropertyValue alertType,
			InstancePropertyValue alertingElementFormat,
			InstancePropertyValue otherAlertingElementFormat,
			InstancePropertyValue otherAlertType,
			InstancePropertyValue recommendedAction,
			InstancePropertyValue severity){
		mAlertingManagedElement = alertingManagedElement;		
		mAlertType = alertType;
		mAlertingElementFormat = alertingElementFormat;
		mOtherAlertingElementFormat = otherAlertingElementFormat;
		mOtherAlertType = otherAlertType;		
		mRecommendedAction = recommendedAction;
		mPerceivedSeverity = severity;
	}
	
	public InstancePropertyValue getAlertingManagedElement() {
		return mAlertingManagedElement;
	}

	public InstancePropertyValue getAlertingElementFormat() {
		return mAlertingElementFormat;
	}

	public InstancePropertyValue getOtherAlertingElementFormat() {
		return mOtherAlertingElementFormat;
	}

	public InstancePropertyValue getAlertType() {
		return mAlertType;
	}

	public InstancePropertyValue getOtherAlertType() {
		return mOtherAlertType;
	}

	public InstancePropertyValue getRecommendedAction() {
		return mRecommendedAction;
	}

	public InstancePropertyValue getPerceivedSeverity() {
		return mPerceivedSeverity;
	}

	/**
	 * The result is fixed and does not depend on which fields are set.
	 */
	@Override
	public MessageType getMessageType() {
		return MessageType.ALERT;
	}
	
	/**
	 * Writes one label per field followed by that field's value. A null field prints as "null". A
	 * set field prints through InstancePropertyValue.toString, which indents its lines with tabs.
	 */
	@Override
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append("Alert Message Instance Values");
		
		b.append("\nAlerting Managed Element: \n");
		b.append(mAlertingManagedElement);
		
		b.append("\nAlerting Element Format: \n");
		b.append(mAlertingElementFormat);
		
		b.append("\nOther Alerting Element Format: \n");
		b.append(mOtherAlertingElementFormat);
		
		b.append("\nAlert Type: \n");
		b.append(mAlertType);
		
		b.append("\nOther Alert Type: \n");
		b.append(mOtherAlertType);
		
		b.append("\nRecommended Actions: \n");
		b.append(mRecommendedAction);
		
		b.append("\nPerceived Severity: \n");
		b.append(mPerceivedSeverity);
		
		return b.toString();
	}
}
